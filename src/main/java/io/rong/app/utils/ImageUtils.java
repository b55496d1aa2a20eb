/*
 * Loads an image URL into an ImageView with ImageLoader and shows the resource id as the
 * placeholder while it loads.
 */
package io.rong.app.utils;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import unnamed.ImageLoader;

public class ImageUtils {
    public static void setImageToView(ImageView view, String url, int resid){
        Context context = view.getContext();
        if (!TextUtils.isEmpty(url)) {
            ImageLoader.with(context)
                    .load(url)
                    .placeholder(resid)
                    .into(view);
        } else {
            // A null or empty URL skips load() and asks only for the placeholder.
            ImageLoader.with(context)
                    .placeholder(resid)
                    .into(view);
        }
    }
}
