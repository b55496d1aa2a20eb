/*
 * Shows text in a short toast; call it from a Looper thread, normally the main one.
 */
package io.rong.app.ui;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toast messages.
 */
public class WinToast {

    public static void toast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
