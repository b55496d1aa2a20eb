/*
 * Stand-in for io.rong.imkit.widget.provider.VoIPInputProvider of RongCloud IM 2.x, written from
 * the app's callers. Voice calls are a service that is not rebuilt: a tap is only logged.
 */
package io.rong.imkit.widget.provider;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import io.rong.imkit.RongContext;

/** The "voice call" plugin. */
public class VoIPInputProvider extends InputProvider.ExtendProvider {

    public VoIPInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_call);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "语音通话";
    }

    @Override
    public void onPluginClick(View view) {
        Log.i("VoIPInputProvider", "voice call requested; no call service here");
    }
}
