package mlkit.common.core;

import java.util.concurrent.Executor;

/**
 * Runs each runnable on the shared ML Kit handler thread (MlHandler).
 */
enum HandlerExecutor implements Executor {
    INSTANCE;

    @Override
    public void execute(Runnable runnable) {
        MlHandler.handlerOf(MlHandler.getInstance()).post(runnable);
    }
}
