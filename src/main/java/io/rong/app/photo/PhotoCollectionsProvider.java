/*
 * Input-area plugin showing a gallery icon and the photo title; a click opens a system chooser of
 * apps that can pick an image.
 */
package io.rong.app.photo;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;

import io.rong.app.R;
import io.rong.imkit.RongContext;
import io.rong.imkit.widget.provider.InputProvider;

/**
 * 输入区扩展：从相册选择图片。
 */
public class PhotoCollectionsProvider extends InputProvider.ExtendProvider {

    public PhotoCollectionsProvider(RongContext context) {
        super(context);
    }

    @Override
    public Drawable obtainPluginDrawable(Context context) {
        return context.getResources().getDrawable(android.R.drawable.ic_menu_gallery);
    }

    @Override
    public CharSequence obtainPluginTitle(Context context) {
        return context.getString(R.string.im_plugin_photo);
    }

    @Override
    public void onPluginClick(View view) {
        Context context = view.getContext();
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        Intent chooser = Intent.createChooser(intent, context.getString(R.string.im_plugin_photo));
        // Starting an activity from a non-Activity context without FLAG_ACTIVITY_NEW_TASK throws,
        // so the flag is added only in that case.
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            // When no app can answer, the click is only logged and nothing opens.
            Log.e("PhotoCollectionsProvider", "no gallery", e);
        }
    }
}
