/*
 * The size limit becomes a cap on total bitmap bytes rather than on the number of entries.
 */
package unnamed;

import android.graphics.Bitmap;

/**
 * Bitmap cache of a file theme; its size is counted in bytes of bitmap memory.
 */
class ThemeBitmapCache extends SizeLimitedCache<String, Bitmap> {

    ThemeBitmapCache(FileThemeProvider provider, int maxBytes) {
        super(maxBytes);
    }

    @Override
    protected int sizeOf(String key, Bitmap bitmap) {
        // Row bytes times height; for example, 100 rows of 400 bytes count as 40000.
        return bitmap.getRowBytes() * bitmap.getHeight();
    }
}
