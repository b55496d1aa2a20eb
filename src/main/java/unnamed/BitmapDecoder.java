/*
 * Decodes image files, or resizes bitmaps, to fit the screen, fit a box, or fill a box by
 * center-cropping, as chosen by LoadType. Each path first picks a whole sample factor from how far
 * the source exceeds the target. BitmapUtils then samples or decodes at that factor. Final pixel
 * sizes are computed and handed to scaleToRgb565, or to scaleAndSaveJpeg with a file URL.
 * cropBitmap recycles the bitmap it was given once a crop succeeds, so the caller must use the
 * returned one.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

public class BitmapDecoder {

    /**
     * TYPE_0 means no resizing: processByType returns the bitmap as is and decodeByType does a
     * plain decode. TYPE_1 fits the screen, TYPE_2 fits a width x height box, and TYPE_3
     * center-crops to it.
     */
    public static enum LoadType {
        TYPE_0,
        TYPE_1,
        TYPE_2,
        TYPE_3;
        
        private LoadType() {
        }
    }
    
    // Center-crops to the target aspect ratio, then scales to width x height.
    // If cropping fails the source bitmap is returned unchanged.
    public static Bitmap cropBitmap(Context ctx, Bitmap img, int width, int height) {
        if(img == null) {
            return null;
        }

        Bitmap croped = null;
        Bitmap target = null;
        int offx = 0;
        int offy = 0;
        int w = 0;
        int h = 0;
        int imageWidth = img.getWidth();
        int imageHeight = img.getHeight();
        // The ratio test picks the axis to trim. Example: an 800x600 source for a 100x200 target
        // gives 0.125 <= 0.333, so the crop keeps the full height and takes w = 100*600/200 = 300
        // columns from offx = 400-150 = 250.
        if(((float) width / imageWidth) <= ((float) height / imageHeight)) {
            w = width * imageHeight / height;
            offx = (int) ((imageWidth / 2.0f) - (w / 2.0f));
            offy = 0;
            h = imageHeight;
        } else {
            // Example: 800x600 into 200x100 gives 0.25 > 0.167, so the crop keeps the full width
            // and takes h = 100*800/200 = 400 rows from offy = 300-200 = 100.
            h = height * imageWidth / width;
            offy = (int) ((imageHeight / 2.0f) - (h / 2.0f));
            offx = 0;
            w = imageWidth;
        }
        
        // createBitmap throws IllegalArgumentException for a rectangle with non-positive size or
        // one lying outside the source. croped then stays null and the uncropped source is
        // returned.
        try {
            croped = Bitmap.createBitmap(img, offx, offy, w, h);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        if(croped != null) {
            // createBitmap may return the source itself when the region covers all of it, so the
            // source is recycled only when a new bitmap came back. The same identity test guards
            // the scaled result below.
            if(croped != img) {
                img.recycle();
            }
            target = BitmapUtils.scaleToRgb565(croped, ctx, width, height);
            if(croped != target) {
                croped.recycle();
            }
            return target;
        }
        
        return img;
    }

    /**
     * Reads only the bounds first, so the sample factor is known before any pixels are decoded.
     * ctx must be an Activity to query the display.
     */
    public static Bitmap decodeSampled(Context ctx, String path) {
        BitmapFactory.Options options = BitmapUtils.readImageBounds(path);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;
        
        DisplayMetrics outMetrics = new DisplayMetrics();
        ((Activity) ctx).getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        int screenWidth = outMetrics.widthPixels;
        int screenHeight = outMetrics.heightPixels;
        if(imageWidth > screenWidth || imageHeight > screenHeight) {
            float scaleWidth = 1.0f;
            float scaleHeight = 1.0f;
            int scale = 1;

            if(imageWidth > screenWidth) {
                scaleWidth = ((float) imageWidth) / screenWidth;
            }
            if(imageHeight > screenHeight) {
                scaleHeight = ((float) imageHeight) / screenHeight;
            }
            
            // Math.round(x + 0.5) lifts the larger ratio to a whole factor, and a whole ratio goes
            // one step further. Example: 3000x2000 on 1080x1920 gives ratios 2.78 and 1.04, so
            // scale = round(3.28) = 3; a ratio of exactly 2.0 gives round(2.5) = 3.
            scale = scaleWidth >= scaleHeight ? Math.round(scaleWidth + 0.5f) : Math.round(scaleHeight + 0.5f);
            return BitmapUtils.decodeFileRotated(path, scale);
        }
        
        return BitmapUtils.decodeFileRotated(path, 1);
    }

    /**
     * Applies the same center-crop as cropBitmap to a screen-sampled decode, then finishes with
     * scaleAndSaveJpeg under fileUrl. A failed decode returns null, and a failed crop returns the
     * sampled bitmap at its own size.
     */
    public static Bitmap decodeCropped(Context ctx, String path, int width, int height, String fileUrl) {
        Bitmap bm = decodeSampled(ctx, path);
        if(bm == null) {
            return null;
        }

        Bitmap croped = null;
        Bitmap target = null;
        int offx = 0;
        int offy = 0;
        int w = 0;
        int h = 0;
        int imageWidth = bm.getWidth();
        int imageHeight = bm.getHeight();
        
        if(((float) width / imageWidth) <= ((float) height / imageHeight)) {
            w = width * imageHeight / height;
            offx = (int) ((imageWidth / 2.0f) - (w / 2.0f));
            offy = 0;
            h = imageHeight;
        } else {
            h = height * imageWidth / width;
            offy = (int) ((imageHeight / 2.0f) - (h / 2.0f));
            offx = 0;
            w = imageWidth;
        }

        try {
            croped = Bitmap.createBitmap(bm, offx, offy, w, h);
        } catch(IllegalArgumentException e) {
            e.printStackTrace();
        }
        
        if(croped != null) {
            if(croped != bm) {
                bm.recycle();
            }
            target = BitmapUtils.scaleAndSaveJpeg(croped, ctx, fileUrl, width, height);
            if(croped != target) {
                croped.recycle();
            }
            return target;
        }
        
        return bm;
    }
    
    /**
     * Images within half the screen on both sides are doubled. Others are sized to the screen
     * width when landscape or square, or to the screen height when portrait, then clamped inside
     * the screen.
     */
    public static Bitmap scaleToScreen(Bitmap bm, Context ctx) {
        int imageWidth = bm.getWidth();
        int imageHeight = bm.getHeight();
        
        int screenWidth = DisplayUtil.getScreenWidth((Activity) ctx);
        int screenHeight = DisplayUtil.getScreenHeight((Activity) ctx);
        
        if(imageWidth > screenWidth || imageHeight > screenHeight) {
            float scaleWidth = 1.0f;
            float scaleHeight = 1.0f;
            int scale = 1;
            
            if(imageWidth > screenWidth) {
                scaleWidth = ((float) imageWidth) / screenWidth;
            }
            if(imageHeight > screenHeight) {
                scaleHeight = ((float) imageHeight) / screenHeight;
            }
            scale = scaleWidth >= scaleHeight ? Math.round(scaleWidth + 0.5f) : Math.round(scaleHeight + 0.5f);
            bm = BitmapUtils.decodeSampledFromBitmap(bm, scale);
        } else {
            bm = BitmapUtils.decodeSampledFromBitmap(bm, 1);
        }
        
        int sampledWidth = bm.getWidth();
        int sampledHeight = bm.getHeight();

        // The size checks use the original dimensions, the target size the sampled ones
        int width = 1;
        int height = 1;
        // Example on a 1080x1920 screen: a 400x300 original fits within 540x960, so if sampling
        // leaves it at 400x300, width = 800 and height = 800*300/400 = 600.
        if(imageWidth <= screenWidth/2 && imageHeight <= screenHeight/2) {
            if (imageWidth >= imageHeight) {
                width = 2 * sampledWidth;
                height = width * sampledHeight / sampledWidth;
            } else {
                height = 2 * sampledHeight;
                width = height * sampledWidth / sampledHeight;
            }
        } else {
            if(imageWidth >= imageHeight) {
                width = screenWidth;
                height = screenWidth * sampledHeight / sampledWidth;
            } else {
                height = screenHeight;
                width = screenHeight * sampledWidth / sampledHeight;
            }
            
            // A portrait image that comes out wider than the screen is shrunk back. Example:
            // sampled 600x1000 becomes 1152x1920, then height = 1920*1080/1152 = 1800 and width =
            // 1080.
            if(width > screenWidth || height > screenHeight) {
                if(width > screenWidth) {
                    height = height * screenWidth / width;
                    width = screenWidth;
                } else {
                    width = width * screenHeight / height;
                    height = screenHeight;
                }
            }
        }
        
        Bitmap target = BitmapUtils.scaleToRgb565(bm, ctx, width, height);
        if(bm != target) {
            bm.recycle();
        }
        return target;
    }

    /**
     * Zero or negative sizes mean the screen size. When no downsampling was needed (scale 1), the
     * sampled bitmap is returned without being rescaled to the box.
     */
    public static Bitmap scaleToFit(Bitmap bm, Context ctx, int width, int height) {
        int imageWidth = bm.getWidth();
        int imageHeight = bm.getHeight();
        
        if(width <= 0 || height <= 0) {
            width = DisplayUtil.getScreenWidth((Activity) ctx);
            height = DisplayUtil.getScreenHeight((Activity) ctx);
        }
        
        int scale = 1;
        if(imageWidth > width || imageHeight > height) {
            float scaleWidth = 1.0f;
            float scaleHeight = 1.0f;

            if(imageWidth > width) {
                scaleWidth = ((float) imageWidth) / width;
            }
            if(imageHeight > height) {
                scaleHeight = ((float) imageHeight) / height;
            }
            
            scale = scaleWidth >= scaleHeight ? Math.round(scaleWidth + 0.5f) : Math.round(scaleHeight + 0.5f);
        }

        bm = BitmapUtils.decodeSampledFromBitmap(bm, scale);
        imageWidth = bm.getWidth();
        imageHeight = bm.getHeight();
        if(scale > 1) {
            // Sampling by whole factors can overshoot. This branch grows the image until it
            // touches the tighter side: box 500x500 with sampled 400x200 gives 1.25 <= 2.5, so
            // height = 500*200/400 = 250 and the result is 500x250.
            if(imageWidth < width && imageHeight < height) {
                if(((float) width / imageWidth) <= ((float) height / imageHeight)) {
                    height = width * imageHeight / imageWidth;
                } else {
                    width = height * imageWidth / imageHeight;
                }
            } else if(imageWidth <= width && imageHeight <= height) {
                width = imageWidth;
                height = imageHeight;
            } else if(((float) imageWidth / width) >= ((float) imageHeight / height)) {
                height = width * imageHeight / imageWidth;
            } else {
                width = height * imageWidth / imageHeight;
            }
            Bitmap target = BitmapUtils.scaleToRgb565(bm, ctx, width, height);
            if(bm != target) {
                bm.recycle();
            }
            return target;
        }
        
        return bm;
    }

    public static Bitmap processByType(Bitmap img, Context ctx, int w, int h, LoadType loadType) {
        if(loadType == LoadType.TYPE_1) {
            img = scaleToScreen(img, ctx);
        } else if(loadType == LoadType.TYPE_2) {
            img = scaleToFit(img, ctx, w, h);
        } else if(loadType == LoadType.TYPE_3) {
            img = cropBitmap(ctx, img, w, h);
        }
        
        return img;
    }

    /**
     * Decodes at the screen sample factor. Without a fileUrl, or when decoding yields null, that
     * decode is returned with no resize and no JPEG save.
     */
    public static Bitmap decodeToScreen(String path, Context ctx, String fileUrl) {
        BitmapFactory.Options options = BitmapUtils.readImageBounds(path);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        Bitmap target = null;
        
        int screenWidth = DisplayUtil.getScreenWidth((Activity) ctx);
        int screenHeight = DisplayUtil.getScreenHeight((Activity) ctx);
        
        int scale = 1;
        if(imageWidth > screenWidth || imageHeight > screenHeight) {
            float scaleWidth = 1.0f;
            float scaleHeight = 1.0f;

            if(imageWidth > screenWidth) {
                scaleWidth = ((float) imageWidth) / screenWidth;
            }
            if(imageHeight > screenHeight) {
                scaleHeight = ((float) imageHeight) / screenHeight;
            }
            
            scale = scaleWidth >= scaleHeight ? Math.round(scaleWidth + 0.5f) : Math.round(scaleHeight + 0.5f);
        }
        
        Bitmap img = BitmapUtils.decodeFileRotated(path, scale);
        if(fileUrl == null || img == null) {
            return img;
        }

        imageWidth = img.getWidth();
        imageHeight = img.getHeight();

        int cWidth = 1;
        int cHeight = 1;

        // The half-screen and orientation tests use the file's original bounds. The target size,
        // though, comes from the decoded bitmap, which may already be sampled down.
        if(options.outWidth <= screenWidth/2 && options.outHeight <= screenHeight/2) {
            if (options.outWidth >= options.outHeight) {
                cWidth = 2 * imageWidth;
                cHeight = cWidth * imageHeight / imageWidth;
            } else {
                cHeight = 2 * imageHeight;
                cWidth = cHeight * imageWidth / imageHeight;
            }
        } else {
            if(options.outWidth >= options.outHeight) {
                cWidth = screenWidth;
                cHeight = screenWidth * imageHeight / imageWidth;
            } else {
                cHeight = screenHeight;
                cWidth = screenHeight * imageWidth / imageHeight;
            }
            
            if(cWidth > screenWidth || cHeight > screenHeight) {
                if(cWidth > screenWidth) {
                    cHeight = cHeight * screenWidth / cWidth;
                    cWidth = screenWidth;
                } else {
                    cWidth = cWidth * screenHeight / cHeight;
                    cHeight = screenHeight;
                }
            }
        }
        
        target = BitmapUtils.scaleAndSaveJpeg(img, ctx, fileUrl, cWidth, cHeight);
        if(img != target) {
            img.recycle();
        }
        
        return target;
    }

    /**
     * File-based counterpart of scaleToFit. Only when the sample factor exceeds 1 is the decode
     * rescaled and saved as JPEG under fileUrl; otherwise the plain decode is returned.
     */
    public static Bitmap decodeScaled(String path, Context ctx, int width, int height, String fileUrl) {
        BitmapFactory.Options options = BitmapUtils.readImageBounds(path);
        int imageWidth = options.outWidth;
        int imageHeight = options.outHeight;

        Bitmap target = null;
        
        if(width <= 0 || height <= 0) {
            width = DisplayUtil.getScreenWidth((Activity) ctx);
            height = DisplayUtil.getScreenHeight((Activity) ctx);
        }
        
        int scale = 1;
        if(imageWidth > width || imageHeight > height) {
            float scaleWidth = 1.0f;
            float scaleHeight = 1.0f;

            if(imageWidth > width) {
                scaleWidth = ((float) imageWidth) / width;
            }
            if(imageHeight > height) {
                scaleHeight = ((float) imageHeight) / height;
            }
            
            scale = scaleWidth >= scaleHeight ? Math.round(scaleWidth + 0.5f) : Math.round(scaleHeight + 0.5f);
        }
        
        Bitmap img = BitmapUtils.decodeFileRotated(path, scale);
        if(img == null) {
            return null;
        }
        imageWidth = img.getWidth();
        imageHeight = img.getHeight();

        // Both values start at the box size. Each branch below replaces one of them, except when
        // the sampled image already fits, in which case both take its size.
        int cWidth = width;
        int cHeight = height;

        if(scale > 1) {
            if(imageWidth < width && imageHeight < height) {
                if(((float) width / imageWidth) <= ((float) height / imageHeight)) {
                	cHeight = width * imageHeight / imageWidth;
                } else {
                	cWidth = height * imageWidth / imageHeight;
                }
            } else if(imageWidth <= width && imageHeight <= height) {
            	cWidth = imageWidth;
            	cHeight = imageHeight;
            } else if(((float) imageWidth / width) >= ((float) imageHeight / height)) {
            	cHeight = width * imageHeight / imageWidth;
            } else {
            	cWidth = height * imageWidth / imageHeight;
            }
            
            target = BitmapUtils.scaleAndSaveJpeg(img, ctx, fileUrl, cWidth, cHeight);
            if(img != target) {
                img.recycle();
            }
            
            return target;
        }
        
        return img;
    }

    /**
     * Any other loadType, including null, falls through to a plain decode that ignores fileUrl, w
     * and h.
     */
    public static Bitmap decodeByType(String path, String fileUrl, Context ctx, int w, int h, LoadType loadType) {
        
        if(loadType == LoadType.TYPE_1) {
            return decodeToScreen(path, ctx, fileUrl);
        } else if(loadType == LoadType.TYPE_2) {
            return decodeScaled(path, ctx, w, h, fileUrl);
        } else if(loadType == LoadType.TYPE_3) {
            return decodeCropped(ctx, path, w, h, fileUrl);
        }
        return BitmapUtils.decodeFile(path);
    }

}
