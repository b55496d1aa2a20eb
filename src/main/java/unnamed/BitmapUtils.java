/*
 * Static helpers that decode, downsample, scale, rotate, re-encode and save Android bitmaps, plus
 * one that draws a ringed circular avatar. Most decoding paths share createDecodeOptions, so their
 * results are RGB_565 with no alpha channel; decodeFileScaled lets the caller pick the config
 * instead. Several methods print and swallow exceptions and hand back their input bitmap or null,
 * so callers must check what they get back. Methods that make an intermediate bitmap recycle it
 * only when it differs from the caller's source, because Bitmap.createBitmap can return the source
 * itself.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.media.ExifInterface;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class BitmapUtils {
    /**
     * Round-trips through a quality-100 JPEG from bitmapToInputStream and decodes again with the
     * given sample size. The result therefore loses any alpha, and each side shrinks by about
     * inSampleSize.
     */
    public static Bitmap decodeSampledFromBitmap(Bitmap bitmap, int inSampleSize) {
        InputStream stream = bitmapToInputStream(bitmap);
        return BitmapFactory.decodeStream(stream, null, createDecodeOptions(inSampleSize));
    }

    /**
     * The whole JPEG is held in memory, and the returned stream reads from a byte array copy of
     * it.
     */
    public static InputStream bitmapToInputStream(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        return new ByteArrayInputStream(baos.toByteArray());
    }

    /**
     * Picks a sample size from a bounds-only decode. It starts from the rounded smaller of the
     * height and width ratios of actual to requested size. It then raises that value until the
     * sampled pixel count fits in twice the requested area. It returns 1 when neither dimension
     * exceeds the request.
     */
    public static int calculateInSampleSize(BitmapFactory.Options options,
                                            int req_width, int req_higth) {
        final int height = options.outHeight;
        final int width = options.outWidth;
        int inSampleSize = 1;

        if (height > req_higth || width > req_width) {
            final int halfHeight = Math.round((float) height / (float) req_higth);
            final int halfWidth = Math.round((float) width / (float) req_width);
            inSampleSize = halfHeight < halfWidth ? halfHeight : halfWidth;
            // Example: a 4000x3000 image with 1000x1000 requested gives ratios 3 and 4, so the
            // start is 3. Then 12,000,000 / 9 is about 1,333,333, which is under the 2,000,000
            // cap, so 3 is returned.
            final float totalPixels = width * height;
            float totalReqPixelsCap = req_width * req_higth * 2;
            while (totalPixels / (inSampleSize * inSampleSize) > totalReqPixelsCap) {
                inSampleSize++;
            }

        }
        return inSampleSize;
    }

    /**
     * Scales non-uniformly to exactly width by height. Any failure, such as a zero target size,
     * returns the original bitmap.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int width,int height){
        try {
            int cur_width = bitmap.getWidth();
            int cur_height = bitmap.getHeight();
            Matrix martix = new Matrix();
            martix.postScale((float) width / cur_width, (float) height / cur_height);
            return Bitmap.createBitmap(bitmap, 0, 0, cur_width, cur_height, martix, true);
        }catch (Exception e){
            e.printStackTrace();
            return bitmap;
        }
    }

    /**
     * Scales to the requested size and converts to RGB_565. The intermediate is recycled only if
     * it is a new object, so the caller's source stays usable. If scaling throws, source comes
     * back; if the copy returns null, the scaled bitmap is returned.
     */
    public static Bitmap scaleToRgb565(Bitmap source,Context context,int width,int height){
        int cur_width = source.getWidth();
        int cur_height = source.getHeight();
        Matrix martix = new Matrix();
        martix.postScale((float) width / cur_width, (float) height / cur_height);
        Bitmap scaled = null;
        try {
            scaled = Bitmap.createBitmap(source, 0, 0, cur_width,cur_height,martix, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (scaled != null){
            Bitmap config = scaled.copy(Bitmap.Config.RGB_565, false);
            if (config != null && scaled != null) {
                if (scaled != source) {
                    scaled.recycle();
                }
                return config;
            }else{
                return scaled;
            }
        }else{
            return source;
        }

    }

    /**
     * Uses the same scaling and RGB_565 conversion as scaleToRgb565, then writes the converted
     * copy to outputFile as a quality-100 JPEG. If the file cannot be opened, the converted bitmap
     * is still returned, just unsaved.
     */
    public static Bitmap scaleAndSaveJpeg(Bitmap source,Context context,String outputFile,int width,int height){
        int cur_width = source.getWidth();
        int cur_height = source.getHeight();
        Matrix martix = new Matrix();
        martix.postScale((float) width / cur_width, (float) height / cur_height);
        Bitmap scaled = null;
        try {
            scaled = Bitmap.createBitmap(source, 0, 0, cur_width,cur_height,martix, true);
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        if (scaled != null){
            Bitmap bitmap = scaled.copy(Bitmap.Config.RGB_565, false);
            if (bitmap != null){

                File out = new File(outputFile);
                FileOutputStream fos = null;
                try {
                    fos = new FileOutputStream(out);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                if (fos != null){
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                    try {
                        fos.flush();

                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                FileUtils.closeQuietly(fos);

                if (scaled != null && scaled != source) {
                    scaled.recycle();
                }
            }else{
                bitmap = scaled;
            }
            return bitmap;
        }else{
            return source;
        }

    }

    public static Bitmap decodeStreamSampled(InputStream is){
        Bitmap result = null;
        try {
            // available() counts the bytes readable without blocking, which for a byte-array
            // stream is its full remaining length.
            long available = is.available();
            int scale = 1;
            if (available >= 100 * 1024) {
                // Example: 1,000,000 bytes gives 9 whole 100 KiB units. sqrt(9.5) + 0.5 is about
                // 3.58, which rounds to a sample size of 4. Any exception leaves the result null.
                scale = (int) Math.round(Math.sqrt((available / (100 * 1024)) + 0.5) + 0.5);
            }
            result = BitmapFactory.decodeStream(is, null, createDecodeOptions(scale));
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    public static Bitmap decodeFile(String path) {
        // Decodes at full size with the shared RGB_565 options.
        return BitmapFactory.decodeFile(path, createDecodeOptions(1));
    }

    /**
     * Decodes with the given sample size. When the EXIF tag asks for 90, 180 or 270 degrees, it
     * returns an upright copy. The unrotated decode is recycled because rotateBitmap with a
     * nonzero angle produces a new bitmap.
     */
    public static Bitmap decodeFileRotated(String path, int inSampleSize) {
        int degree = readExifRotation(path);
        if (degree == 0) {
            return BitmapFactory.decodeFile(path, createDecodeOptions(inSampleSize));
        } else {
            Bitmap original = BitmapFactory.decodeFile(path, createDecodeOptions(inSampleSize));
            Bitmap rotated = BitmapUtils.rotateBitmap(degree, original);
            original.recycle();
            return rotated;
        }
    }

    /**
     * Reads the file twice. The first pass, with inJustDecodeBounds, only fills outWidth and
     * outHeight without allocating pixels. calculateInSampleSize then picks the sample size, and
     * the second pass decodes for real. inJustDecodeBounds must be reset before the second call,
     * or no bitmap is returned.
     */
    public static Bitmap decodeFileScaled(String path, int width, int height, Bitmap.Config config) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPreferredConfig = config;
        options.inJustDecodeBounds = true;

        BitmapFactory.decodeFile(path, options);

        options.inSampleSize = calculateInSampleSize(options, width, height);
        options.inJustDecodeBounds = false;

        return BitmapFactory.decodeFile(path, options);
    }

    public static Bitmap decodeFileWithConfig(String path, Bitmap.Config config) {
        // No image exceeds Integer.MAX_VALUE requests, so calculateInSampleSize returns 1 and the
        // file decodes at full size in the given config.
        return decodeFileScaled(path, Integer.MAX_VALUE, Integer.MAX_VALUE, config);
    }

    /**
     * Shared by decodeSampledFromBitmap, decodeStreamSampled, decodeFile and decodeFileRotated.
     * RGB_565 uses two bytes per pixel, half of ARGB_8888, and an inSampleSize of 2 halves each
     * side.
     */
    public static BitmapFactory.Options createDecodeOptions(int inSampleSize) {
        final BitmapFactory.Options options = new BitmapFactory.Options();

        options.inJustDecodeBounds = false;
        options.inPurgeable = true;
        options.inPreferredConfig = Bitmap.Config.RGB_565;
        options.inSampleSize = inSampleSize;

        return options;
    }

    /**
     * Replaces any existing file and writes at quality 80 in the given format. Errors are printed,
     * not thrown.
     */
    public static void saveBitmap(Bitmap bm, Bitmap.CompressFormat format, String filename) {
        File file = new File(filename);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);

            bm.compress(format, 80, out);
            out.flush();
            out.close();

        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public static byte[] bitmapToBytes(Bitmap bitmap, boolean recycle){
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // Compression runs before the optional recycle because a recycled bitmap can no longer be
        // encoded.
        bitmap.compress(Bitmap.CompressFormat.JPEG,100,baos);
        if (recycle){
            bitmap.recycle();
        }
        byte[] result = baos.toByteArray();
        try {
            baos.close();
        }catch (Exception e){
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Downscales uniformly so the width is at most 960, keeping the aspect ratio; for example,
     * 1920x1080 becomes 960x540. Narrower bitmaps and failures return the input unchanged.
     */
    public static Bitmap limitBitmapWidth(Bitmap bitmap){
        final int MAX_WIDTH = 960;
        try {
            int width = bitmap.getWidth();
            int height = bitmap.getHeight();
            Matrix matrix;
            if(width > MAX_WIDTH){
                float s = (float) MAX_WIDTH/width;
                matrix = new Matrix();
                matrix.postScale(s,s);
                Bitmap bm = Bitmap.createBitmap(bitmap,0,0,width,height, matrix,true);
                return  bm;
            }else{
                return bitmap;
            }
        }catch (Exception e){
            e.printStackTrace();
            return bitmap;
        }


    }

    public static Bitmap rotateQuarter(Bitmap bitmap, int type){
        Matrix matrix = new Matrix();
        // A type of 1 rotates 90 degrees counterclockwise, and any other value rotates 90 degrees
        // clockwise. On failure the input is returned.
        int rotation = ( type == 1 ) ? -90 : 90;
        matrix.postRotate(rotation);
        Bitmap temp;
        Bitmap result;
        try{
            temp = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
            result = temp;
        }catch (Exception e){
            e.printStackTrace();
            result = bitmap;
        }

        return result;
    }

    /**
     * Reads only the header. The returned options carry outWidth, outHeight and outMimeType, and
     * no bitmap is allocated.
     */
    public static BitmapFactory.Options readImageBounds(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options;
    }


    /**
     * Maps the EXIF orientation tag to clockwise degrees. Normal, missing, flipped and transposed
     * orientations all give 0, as do files that cannot be read.
     */
    public static int readExifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
            return 0;
        }
        return 0;
    }

    /**
     * For 90 and 270 degrees, the result's width and height are swapped relative to the input.
     */
    public static Bitmap rotateBitmap(int degree, Bitmap bitmap) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degree);
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static Bitmap createCircleAvatar(Context context,Bitmap resource, int diameter){
        int width = resource.getWidth();
        int height = resource.getHeight();
        int min_size = 0;
        if (width > height){
            min_size = height;
        }else{
            min_size = width;
        }

        Bitmap output = null;
        int wh = 0;
        // The output size comes from the screen density, not from diameter. It is 85 dp rounded
        // down to an even pixel count; for example, density 3.0 gives 255, trimmed to 254.
        wh = (int) (85 * context.getResources().getDisplayMetrics().density);
        if( wh % 2 == 1){
            wh -= 1;
        }
        output = Bitmap.createBitmap(wh, wh, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        Rect target_rect = new Rect(0,0,wh,wh);

        int color = 0xffffffff;

        Paint paint = new Paint();
        paint.setColor(color);

        Rect rect = new Rect(0, 0, min_size, min_size);
        RectF rectf = new RectF(target_rect);
        paint.setAntiAlias(true);
        // An opaque white circle is drawn first. With SRC_IN, the bitmap then paints only where
        // that circle already has pixels, which clips it round. The source region is the top-left
        // min_size square of resource, stretched to fill the output.
        canvas.drawCircle(wh / 2, wh / 2, (wh / 2) - 1, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(resource, rect, target_rect, paint);

        int circle_width = (int) (4 * context.getResources().getDisplayMetrics().density);


        Paint paint_stoke = new Paint();
        paint_stoke.setColor(Color.parseColor("#99c9e5"));
        paint_stoke.setStrokeWidth(circle_width);
        paint_stoke.setAntiAlias(true);
        paint_stoke.setStyle(Paint.Style.STROKE);
        // The 4 dp ring is stroked at a radius of wh/2 minus half its width, so its outer edge
        // meets the bitmap's edge without being cut off.
        canvas.drawCircle(wh / 2, wh / 2, (wh / 2) - circle_width / 2, paint_stoke);

        return output;

    }


}
