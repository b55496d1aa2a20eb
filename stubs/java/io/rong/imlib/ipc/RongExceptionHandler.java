/*
 * Stand-in for io.rong.imlib.ipc.RongExceptionHandler of RongCloud IM 2.x, written from the app's
 * caller (ImManager sets it as the default uncaught-exception handler).
 */
package io.rong.imlib.ipc;

import android.content.Context;
import android.util.Log;

/**
 * Logs an uncaught exception and passes it on to the handler that was the default before.
 */
public class RongExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Context context;
    private final Thread.UncaughtExceptionHandler previous;

    public RongExceptionHandler(Context context) {
        this.context = context;
        this.previous = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Log.e("RongExceptionHandler", "uncaught in " + thread.getName() + " ("
                + (context != null ? context.getPackageName() : "?") + ")", ex);
        if (previous != null && previous != this) {
            previous.uncaughtException(thread, ex);
        }
    }
}
