// Stand-in for Google Analytics' ExceptionReporter (play-services-analytics): an uncaught exception
// is sent to the tracker as a fatal exception hit and then handed on to the previous handler.
package com.google.android.gms.analytics;

import android.content.Context;

public class ExceptionReporter implements Thread.UncaughtExceptionHandler {

    private final Tracker tracker;
    private final Thread.UncaughtExceptionHandler originalHandler;

    public ExceptionReporter(Tracker tracker, Thread.UncaughtExceptionHandler originalHandler, Context context) {
        // The context is unused here; the SDK builds its exception parser from it.
        this.tracker = tracker;
        this.originalHandler = originalHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        String description = throwable.getClass().getSimpleName()
                + " (@" + thread.getName() + "): " + throwable.getMessage();
        tracker.send(new HitBuilders.ExceptionBuilder()
                .setDescription(description)
                .setFatal(true)
                .build());
        if (originalHandler != null) {
            originalHandler.uncaughtException(thread, throwable);
        }
    }
}
