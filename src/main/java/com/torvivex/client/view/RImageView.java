/*
 * Shows images set through setImageBitmap or setImageDrawable as rounded squares of a fixed size
 * that follows screen density. The constructors derive the target edge length from a 49 dp base
 * and the corner radius from that length. setImageBitmap center-crops a bitmap to a square and
 * scales it to the target. setImageDrawable hands drawables to
 * RoundedBitmapDrawable.createRounded. Both paths pass the rounded result to ImageView.
 */
package com.torvivex.client.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import unnamed.DisplayUtil;
import unnamed.RoundedBitmapDrawable;

public class RImageView extends ImageView {

    private int density = 0;
    private float targetSize = 0;

    private int baseSize = 49;
    private int cornerRadius;
    private Drawable drawable; // 显示图片对应的Drawable对象
    private ScaleType scaleType;

    public RImageView(Context context) {
        super(context);
        // Integer division truncates the density, so 240 dpi gives 1; the target size is taken from
        // the exact dpi instead. The context must be an Activity or
        // the cast fails.
        density = DisplayUtil.getDensityDpi((Activity) context) / 160;
        targetSize = baseSize * DisplayUtil.getDensityDpi((Activity) context) / 160f;
        // The radius multiplies the pixel size by the truncated density: at 480 dpi targetSize is
        // 147 and the radius is (int)(147 * 3 / 2) = 220; at 240 dpi it is 73.5 and 36.
        cornerRadius = (int) (targetSize * density / 2);
    }

    public RImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Same derivation as the single-argument constructor.
        density = DisplayUtil.getDensityDpi((Activity) context) / 160;
        targetSize = baseSize * DisplayUtil.getDensityDpi((Activity) context) / 160f;
        cornerRadius = (int) (targetSize * density / 2);
    }

    @Override
    public ScaleType getScaleType() {
        // Returns the value stored by setScaleType instead of ImageView's own field.
        return scaleType;
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // 如果bm不为空
        if (bm != null) {
            int w = bm.getWidth();
            int h = bm.getHeight();
            Bitmap scaleBitmap;
            Matrix matrix = new Matrix();
            // The larger factor is used so the shorter side fills the target and the longer side
            // is cropped. A 200x100 bitmap with target 147 gets factors 0.735 and 1.47, so the
            // centered 100x100 square from x=50 is scaled by 1.47 to 147x147.
            float scalewidth = targetSize / w;
            float scaleheight = targetSize / h;
            if (scalewidth == scaleheight) {
                matrix.postScale(scalewidth, scaleheight);
                scaleBitmap = Bitmap.createBitmap(bm, 0, 0, w, h, matrix, true);
            } else if (scalewidth < scaleheight) {
                matrix.postScale(scaleheight, scaleheight);
                scaleBitmap = Bitmap.createBitmap(bm, (w - h) / 2, 0, h, h, matrix, true);
            } else {
                matrix.postScale(scalewidth, scalewidth);
                scaleBitmap = Bitmap.createBitmap(bm, 0, (h - w) / 2, w, w, matrix, true);
            }
            drawable = new RoundedBitmapDrawable(scaleBitmap, cornerRadius, density);
            // 否则把它清除
        } else {
            drawable = null;
        }

        super.setImageDrawable(drawable);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null) {
            this.drawable = RoundedBitmapDrawable.createRounded(drawable, cornerRadius, density, (int) targetSize);
        } else {
            this.drawable = null;
        }
        super.setImageDrawable(this.drawable);
    }

    @Override
    public void setScaleType(ScaleType scaleType) {
        // The argument is ignored; the view is always center-cropped.
        this.scaleType = ImageView.ScaleType.CENTER_CROP;
        super.setScaleType(this.scaleType);
    }
}
