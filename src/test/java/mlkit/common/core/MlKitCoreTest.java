package mlkit.common.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.os.Looper;
import com.google.android.gms.tasks.CancellationToken;
import com.google.android.gms.tasks.CancellationTokenSource;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.components.Component;
import com.google.firebase.components.ComponentRegistrar;
import com.google.firebase.components.Dependency;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;
import mlkit.common.MlKitException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MlKitCoreTest {

    /** An ML Kit task as a detector makes one: counts its loads and unloads; process gives 100 / value. */
    static final class Divider extends MlTask<Integer, Divider.Input> {
        static final class Input implements TaskOptions {
            final int value;

            Input(int value) {
                this.value = value;
            }
        }

        final AtomicInteger loads = new AtomicInteger();
        final AtomicInteger unloads = new AtomicInteger();

        @Override
        public void load() {
            loads.incrementAndGet();
        }

        @Override
        protected void unload() {
            unloads.incrementAndGet();
        }

        @Override
        public Integer process(Input input) throws MlKitException {
            // A negative value fails with code 3; zero throws ArithmeticException, which the task
            // reports as code 13.
            if (input.value < 0) {
                throw new MlKitException("negative input", 3, null);
            }
            // Results used below: 100 / 4 = 25, 100 / 5 = 20, 100 / 2 = 50.
            return 100 / input.value;
        }

        Task<Integer> run(Executor executor, int value, CancellationToken token) {
            return runTask(executor, () -> process(new Input(value)), token);
        }
    }

    /**
     * Its source is never cancelled.
     */
    private static final CancellationToken NOT_CANCELLED = new CancellationTokenSource().getToken();

    /**
     * Waits for the task to settle. The test runs on the main thread, where Tasks.await is refused and
     * where a cancelled token delivers its cancellation, so the main looper is run meanwhile.
     */
    private static <T> Task<T> settled(Task<T> task) {
        // Gives up after 1000 rounds of 5 ms, about 5 seconds.
        for (int i = 0; i < 1000 && !task.isComplete(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            nap();
        }
        assertTrue("task settled", task.isComplete());
        return task;
    }

    /** Waits until everything submitted to the queue before this call has run. */
    private static void drain(TaskQueue queue, Executor executor) throws InterruptedException {
        CountDownLatch reached = new CountDownLatch(1);
        // This works only because the queue runs its runnables one at a time in submit order.
        queue.submit(executor, reached::countDown);
        assertTrue(reached.await(5, TimeUnit.SECONDS));
    }

    private static void nap() {
        try {
            Thread.sleep(5);
        } catch (InterruptedException e) {
            // Keeps the interrupt visible to the caller.
            Thread.currentThread().interrupt();
        }
    }

    // --- executors and the task queue

    @Test
    public void serialExecutorRunsWhatATaskSubmitsAfterItOnTheSameThread() throws Exception {
        SerialExecutor executor = new SerialExecutor();
        List<String> steps = Collections.synchronizedList(new ArrayList<>());
        Set<Thread> threads = ConcurrentHashMap.newKeySet();
        CountDownLatch done = new CountDownLatch(1);
        // A runnable submitted from inside a running one is queued, not run inline, so "first" is
        // added before "second".
        executor.execute(() -> {
            threads.add(Thread.currentThread());
            executor.execute(() -> {
                threads.add(Thread.currentThread());
                executor.execute(() -> {
                    threads.add(Thread.currentThread());
                    steps.add("third");
                    done.countDown();
                });
                steps.add("second");
            });
            steps.add("first");
        });
        assertTrue(done.await(5, TimeUnit.SECONDS));
        assertEquals(Arrays.asList("first", "second", "third"), steps);
        assertEquals(1, threads.size());
        // The work runs on the executor's own single thread, never on the caller's.
        assertFalse(threads.contains(Thread.currentThread()));
        executor.shutdown();
    }

    @Test
    public void taskQueueRunsOneAtATimeInOrderAndSkipsARefusedRunnable() throws Exception {
        TaskQueue queue = new TaskQueue();
        ExecutorService pool = Executors.newFixedThreadPool(4);
        ExecutorService refusing = Executors.newSingleThreadExecutor();
        // Shut down before use, so it rejects whatever the queue hands it.
        refusing.shutdown();
        List<Integer> order = Collections.synchronizedList(new ArrayList<>());
        AtomicInteger running = new AtomicInteger();
        AtomicBoolean overlapped = new AtomicBoolean();
        for (int i = 0; i < 5; i++) {
            int n = i;
            queue.submit(pool, () -> {
                // Any moment with two runnables running marks an overlap, although the pool has
                // four threads.
                overlapped.compareAndSet(false, running.incrementAndGet() > 1);
                nap();
                order.add(n);
                running.decrementAndGet();
            });
            if (i == 2) {
                queue.submit(refusing, () -> order.add(-1));
            }
        }
        drain(queue, pool);
        // The rejected runnable is dropped, -1 never appears, and the runnables after it still
        // run.
        assertEquals(Arrays.asList(0, 1, 2, 3, 4), order);
        assertFalse(overlapped.get());
        pool.shutdown();
    }

    // --- ML Kit tasks: MlTask / ManagedTask on the task queue, made by a ComputeCache

    @Test
    public void taskRunThroughTheMachineryCompletesWithTheResultOrTheException() throws Exception {
        AtomicInteger made = new AtomicInteger();
        ComputeCache<String, Divider> tasks = new ComputeCache<String, Divider>() {
            @Override
            protected Divider create(String options) {
                made.incrementAndGet();
                return new Divider();
            }
        };
        Divider task = tasks.get("latin");
        // The cache creates one task per key and returns it again on a repeat.
        assertSame(task, tasks.get("latin"));
        assertEquals(1, made.get());
        SerialExecutor pool = new SerialExecutor();
        ExecutorResolver resolver = new ExecutorResolver(() -> pool);
        Executor executor = resolver.getExecutor(null);
        assertSame(pool, executor);

        // Running before acquire throws at once instead of giving a failed Task.
        assertThrows(IllegalStateException.class, () -> task.run(executor, 4, NOT_CANCELLED)); // not acquired
        ExecutorService refusing = Executors.newSingleThreadExecutor();
        refusing.shutdown();
        task.acquire();
        Task<Integer> ok = task.run(executor, 4, NOT_CANCELLED);
        // A rejecting executor gives a Task that fails with RejectedExecutionException; run itself
        // does not throw.
        Task<Integer> refused = task.run(refusing, 4, NOT_CANCELLED);
        Task<Integer> failed = task.run(executor, -1, NOT_CANCELLED);
        Task<Integer> crashed = task.run(executor, 0, NOT_CANCELLED);
        assertEquals(25, (int) settled(ok).getResult());
        assertTrue(settled(refused).getException() instanceof RejectedExecutionException);
        assertEquals(3, ((MlKitException) settled(failed).getException()).getErrorCode());
        MlKitException internal = (MlKitException) settled(crashed).getException();
        assertEquals(13, internal.getErrorCode());
        assertTrue(internal.getCause() instanceof ArithmeticException);
        // Four runs after one acquire load the model once.
        assertEquals(1, task.loads.get());
        pool.shutdown();
    }

    @Test
    public void cancelledTokenCancelsTheTask() throws Exception {
        Divider task = new Divider();
        task.acquire();
        ExecutorService pool = Executors.newSingleThreadExecutor();
        CancellationTokenSource before = new CancellationTokenSource();
        before.cancel();
        AtomicBoolean called = new AtomicBoolean();
        // A token already cancelled gives a cancelled Task, and the callable is never called.
        assertTrue(task.runTask(pool, () -> called.getAndSet(true), before.getToken()).isCanceled());
        CancellationTokenSource midway = new CancellationTokenSource();
        // Cancelling during the run cancels the Task, even though process still returns 25.
        Task<Integer> cancelled = task.runTask(pool, () -> {
            midway.cancel();
            return task.process(new Divider.Input(4));
        }, midway.getToken());
        assertTrue(settled(cancelled).isCanceled());
        assertFalse(called.get());
        pool.shutdown();
    }

    @Test
    public void lastReleaseUnloadsAfterQueuedWorkAndNextUseLoadsAgain() throws Exception {
        Divider task = new Divider();
        ExecutorService pool = Executors.newFixedThreadPool(2);
        task.acquire();
        task.acquire();
        Task<Integer> first = task.run(pool, 5, NOT_CANCELLED);
        // One of two acquires is released, so nothing is unloaded yet.
        task.release(pool);
        // The unload is queued behind the run, so drain before checking.
        drain(task.taskQueue, pool);
        assertEquals(20, (int) first.getResult());
        assertEquals(0, task.unloads.get());
        assertTrue(task.isInitialized());
        task.release(pool);
        drain(task.taskQueue, pool);
        assertEquals(1, task.unloads.get());
        assertFalse(task.isInitialized());
        task.acquire();
        // The next acquire loads again, making two loads in all.
        assertEquals(50, (int) settled(task.run(pool, 2, NOT_CANCELLED)).getResult());
        assertEquals(2, task.loads.get());
        pool.shutdown();
    }

    // --- the ML Kit handler thread

    @Test
    public void mlHandlerRunsWorkOnItsThreadAndSettlesTasks() throws Exception {
        MlHandler handler = MlHandler.getInstance();
        assertSame(handler, MlHandler.getInstance());
        assertEquals("MLHandler", settled(handler.submit(() -> Thread.currentThread().getName())).getResult());
        Task<String> failed = handler.submit(() -> {
            // A checked exception becomes an MlKitException with code 13.
            throw new IOException("disk");
        });
        assertEquals(13, ((MlKitException) settled(failed).getException()).getErrorCode());
        // submitTask completes with the result of the Task the callable returns, not with that
        // Task.
        assertEquals("inner", settled(handler.submitTask(() -> Tasks.forResult("inner"))).getResult());
        CountDownLatch later = new CountDownLatch(1);
        handler.postDelayed(later::countDown, 50);
        // At 49 ms the 50 ms post has not run; one more millisecond runs it.
        shadowOf(handler.getHandler().getLooper()).idleFor(Duration.ofMillis(49));
        assertEquals(1, later.getCount());
        shadowOf(handler.getHandler().getLooper()).idleFor(Duration.ofMillis(1));
        assertTrue(later.await(5, TimeUnit.SECONDS));
    }

    // --- leak reporting

    private static final String LEAKED = "TextRecognizer@leaked";

    /** Guards two handles, closes one, and drops both. */
    private static void guardTwoHandles(CloseGuard.CloseGuardFactory factory, CountDownLatch leakedReleased, AtomicInteger closedReleases) {
        // The leak report is built from toString.
        Object leaked = new Object() {
            @Override
            public String toString() {
                return LEAKED;
            }
        };
        // The guard for this handle is not kept, so it can be collected; close was never called on
        // it.
        factory.create(leaked, CloseGuard.DEFAULT_TYPE, leakedReleased::countDown);
        CloseGuard closed = factory.create(new Object(), CloseGuard.DEFAULT_TYPE, closedReleases::incrementAndGet);
        closed.close();
        // A second close releases nothing more, so the count stays at 1.
        closed.close();
    }

    @Test
    public void closeGuardReportsACollectedHandleThatWasNeverClosed() throws Exception {
        CloseGuard.CloseGuardFactory factory = new CloseGuard.CloseGuardFactory(ReferenceCleaner.create());
        CountDownLatch leakedReleased = new CountDownLatch(1);
        AtomicInteger closedReleases = new AtomicInteger();
        // The handles are made in a separate method so that no local keeps them reachable during
        // the gc loop.
        guardTwoHandles(factory, leakedReleased, closedReleases);
        // Up to 100 gc rounds of 100 ms, about 10 seconds.
        for (int i = 0; i < 100 && leakedReleased.getCount() > 0; i++) {
            System.gc();
            leakedReleased.await(100, TimeUnit.MILLISECONDS);
        }
        assertEquals(0, leakedReleased.getCount());
        assertEquals(1, closedReleases.get());
        List<String> reports = new ArrayList<>();
        ShadowLog.getLogsForTag("MlKitCloseGuard").forEach(item -> reports.add(item.msg));
        // Only the handle that was never closed is reported, under the tag MlKitCloseGuard.
        assertEquals(Collections.singletonList(LEAKED + " has not been closed"), reports);
    }

    // --- the component context and common values

    @Test
    public void mlKitContextServesItsComponentsOnceInitialized() {
        Application app = RuntimeEnvironment.getApplication();
        // Before initialize, getInstance throws.
        assertThrows(IllegalStateException.class, MlKitContext::getInstance);
        ComponentRegistrar registrar = () -> Collections.singletonList(Component.builder(ContextComponent.class)
                .add(Dependency.required(Context.class)).factory(ComponentFactory.INSTANCE).build());
        MlKitContext context = MlKitContext.initialize(app, Collections.singletonList(registrar));
        assertSame(context, MlKitContext.getInstance());
        assertSame(app, context.getContext());
        assertSame(app, context.get(ContextComponent.class).context);
        // A second initialize throws; the first context stays.
        assertThrows(IllegalStateException.class, () -> MlKitContext.initialize(app, Collections.emptyList()));
    }

    @Test
    public void commonUtilsGiveAppVersionCodeAndLanguageTag() {
        assertEquals("1", CommonUtils.getAppVersion(RuntimeEnvironment.getApplication()));
        // Language and country are joined by a hyphen.
        assertEquals("en-US", CommonUtils.getLanguageTag(new Locale("en", "US")));
    }
}
