/*
 * Stand-in for io.rong.imkit.RongContext of RongCloud IM 2.x, written from the app's callers.
 */
package io.rong.imkit;

import android.content.Context;
import android.content.ContextWrapper;

/**
 * The IM kit's context: the application context given to {@link RongIM#init(Context)}.
 */
public class RongContext extends ContextWrapper {

    private static RongContext instance;

    private RongContext(Context base) {
        super(base);
    }

    static void init(Context context) {
        instance = new RongContext(context.getApplicationContext());
    }

    /** Null before {@link RongIM#init(Context)}. */
    public static RongContext getInstance() {
        return instance;
    }
}
