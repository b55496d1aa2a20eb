/*
 * Builder that binds one url to one ImageView. into shows the placeholder, tags the view with the
 * url and initialises ImageLoadManager if it has no context yet. The picture is then set either
 * straight from the memory cache or later by ViewLoadListener. The view's tag is the state shared
 * between into and the listener.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import java.io.File;

/**
 * Short form of the app's image loading for one view:
 * {@code ImageLoader.with(context).load(url).placeholder(resId).into(imageView)}. The picture is
 * loaded through {@link ImageLoadManager} and kept with the head icons.
 */
public class ImageLoader {
    private final Context context;
    private String url;
    private int placeholderId;

    private ImageLoader(Context context) {
        this.context = context;
    }

    /**
     * Both factories return a fresh builder, so url and placeholder never carry over between
     * calls.
     */
    public static ImageLoader with(Context context) {
        return new ImageLoader(context);
    }

    public static ImageLoader getInstance(Context context) {
        return new ImageLoader(context);
    }

    public ImageLoader load(String url) {
        this.url = url;
        return this;
    }

    public ImageLoader placeholder(int resId) {
        this.placeholderId = resId;
        return this;
    }

    /**
     * Shows the placeholder, then the loaded picture once it arrives, unless the view has been
     * given another url in the meantime.
     */
    public void into(ImageView view) {
        if (placeholderId != 0) {
            view.setImageResource(placeholderId);
        }
        // Tagging happens before the null check, so a null url also clears the tag, and a late
        // result for an earlier url is then dropped.
        view.setTag(url);
        if (url == null) {
            return;
        }
        ImageLoadManager loader = ImageLoadManager.getInstance();
        if (loader.context == null) {
            // The application context is used, so the shared loader does not keep an activity
            // alive.
            loader.init(context.getApplicationContext());
        }
        // Width and height of 0 and async mode are passed on unchanged; a non-null result is a
        // memory-cache hit, for which the listener gets no success call.
        Bitmap bitmap = loader.loadUrlImage(view, url, BitmapDecoder.LoadType.TYPE_0, null, 0, 0, 0, true,
                new ViewLoadListener(view));
        if (bitmap != null) {
            view.setImageBitmap(bitmap);
        }
    }

    public void clearMemoryCache(Context context) {
        BaseImageLoader.clearMemory();
    }

    public void clearDiskCache(Context context) {
        // Deletes the head icon directory, then recreates it empty.
        String dir = StoragePaths.getExternalAppPath("/pic/headicon");
        FileUtils.deletePath(dir);
        new File(dir).mkdirs();
    }

    static class ViewLoadListener extends EmptyBitmapLoadListener {
        private final ImageView view;

        ViewLoadListener(ImageView view) {
            this.view = view;
        }

        @Override
        public void onLoadSuccess(Object tag, String url, Bitmap bitmap) {
            if (url != null && url.equals(view.getTag())) {
                view.setImageBitmap(bitmap);
            }
        }
    }
}
