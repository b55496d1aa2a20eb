/*
 * Stand-in for io.rong.imkit.widget.provider.CameraInputProvider of RongCloud IM 2.x, written from
 * the app's callers.
 */
package io.rong.imkit.widget.provider;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;

import io.rong.imkit.RongContext;

/** The "take a photo" plugin: opens the camera. */
public class CameraInputProvider extends InputProvider.ExtendProvider {

    public CameraInputProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_camera);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return "拍照";
    }

    @Override
    public void onPluginClick(View view) {
        try {
            // The photo is never sent: the camera is opened without waiting for a result. In the
            // RongIM SDK, the camera plugin sends the photo taken as an image message.
            view.getContext().startActivity(new Intent(MediaStore.ACTION_IMAGE_CAPTURE));
        } catch (ActivityNotFoundException e) {
            Log.w("CameraInputProvider", "no camera app", e);
        }
    }
}
