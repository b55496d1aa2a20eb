/*
 * Draws a square bitmap with rounded corners by filling a round rectangle through a BitmapShader.
 * createRounded renders a drawable with a positive intrinsic size into a sizePx by sizePx bitmap
 * and wraps that bitmap; otherwise it returns the input drawable unchanged. On each bounds change
 * the shader's matrix is rebuilt to map the bitmap square onto the destination square.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public class RoundedBitmapDrawable extends Drawable {
	public RoundedBitmapDrawable(Bitmap bm, float radius, int borderWidthDpi) {
		// Only the width is read, so the bitmap is treated as a square with that side length, and
		// srcRect covers exactly that square.
		this.size = bm.getWidth();
		this.srcRect.set(0, 0, size, size);
		this.radius = radius;

		shader = new BitmapShader(bm, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
		shader.setLocalMatrix(matrix);

		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setShader(shader);
	}

	private static Bitmap toBitmap(Drawable drawable, int edgeDpi, int sizePx) {
		Bitmap bitmap = null;

		if (drawable instanceof BitmapDrawable) {
			((BitmapDrawable) drawable).getBitmap();
		}

		int intrinsicWidth = drawable.getIntrinsicWidth();
		int intrinsicHeight = drawable.getIntrinsicHeight();

		// A drawable with no positive intrinsic size yields null, so createRounded returns the
		// original drawable.
		if ((intrinsicWidth > 0) && (intrinsicHeight > 0)) {
			bitmap = Bitmap.createBitmap(sizePx, sizePx, Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			// The drawable is stretched to fill the whole square whatever its own aspect ratio;
			// for example, a 200 by 100 drawable with sizePx 96 is squeezed into 96 by 96.
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
		}

		return bitmap;
	}

	public static Drawable createRounded(Drawable drawable, float radius, int edgeDpi, int sizePx) {
		if (drawable != null) {
			Bitmap bitmap = toBitmap(drawable, edgeDpi, sizePx);

			if (bitmap != null) {
				drawable = new RoundedBitmapDrawable(bitmap, radius, edgeDpi);
			}
		}

		return drawable;
	}

	private final int size;
	private float radius;
	private final RectF dstRect = new RectF();
	private final RectF srcRect = new RectF();
	private final BitmapShader shader;
	private ImageView.ScaleType scaleType = ImageView.ScaleType.CENTER_CROP;
	private final Paint paint;
	private final Matrix matrix = new Matrix();

	@Override
	public void draw(Canvas canvas) {
		// dstRect stays empty until the first bounds change calls updateMatrix, so nothing is
		// drawn before then.
		canvas.drawRoundRect(dstRect, radius, radius, paint);
	}

	@Override
	public int getIntrinsicHeight() {
		return size;
	}

	@Override
	public int getIntrinsicWidth() {
		return size;
	}

	@Override
	public int getOpacity() {
		return PixelFormat.TRANSLUCENT;
	}

	@Override
	protected void onBoundsChange(Rect bounds) {
		super.onBoundsChange(bounds);
		updateMatrix();
	}

	private void updateMatrix() {
		// srcRect and dstRect are both size by size, so the FILL mapping comes out as the
		// identity.
		dstRect.set(0, 0, size, size);
		matrix.set(null);
		matrix.setRectToRect(srcRect, dstRect, Matrix.ScaleToFit.FILL);
		shader.setLocalMatrix(matrix);
	}

	@Override
	public void setAlpha(int alpha) {
		paint.setAlpha(alpha);
	}

	@Override
	public void setColorFilter(ColorFilter cf) {
		paint.setColorFilter(cf);
	}
}
