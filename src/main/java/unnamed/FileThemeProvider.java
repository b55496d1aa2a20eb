/*
 * Serves theme colors and drawables from files under baseDir. Colors come from colors.xml into
 * colorMap; they are loaded in the constructor and again, lazily, after reset. Drawables come
 * either from an XML state list, whose items point at other drawables or colors of the same theme,
 * or from a .9.png, .png or .jpg image. Decoded bitmaps stay in bitmapCache, keyed by their full
 * path, until reset evicts them.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings({"unchecked"})
public class FileThemeProvider implements ThemeProvider {

    String themeDir = "/torvivex/theme";

    final private HashMap<String, Integer> colorMap = new HashMap<String, Integer>();

    private boolean colorsLoaded = false;

    private String baseDir = null;

    // 8 * 1024 * 1024, passed to ThemeBitmapCache as its size limit.
    final int cacheSize = 8388608;

    public SizeLimitedCache<String, Bitmap> bitmapCache;

    String themeName = null;

    public FileThemeProvider(String themeName) {
        this.themeName = themeName;
        baseDir = StoragePaths.getDataAppPath(themeName);
        baseDir = this.themeName;
        bitmapCache = new ThemeBitmapCache(this, cacheSize);
        if (!colorsLoaded) {
            loadColors();
        }
    }

    // For example, "colors.xml" resolves to baseDir/colors.xml; null is returned when that file is
    // absent.
    private String resolveFile(String relVal) {
        String path = baseDir + File.separator + relVal;
        if (!fileExists(path)) {
            return null;
        }
        return path;
    }

    private void cacheBitmap(String pathKey, Bitmap bitmap) {
        // Keeps the first bitmap stored under a path; null keys and null bitmaps are never cached.
        if (pathKey != null && (bitmap != null) && bitmapCache.get(pathKey) == null) {
            bitmapCache.put(pathKey, bitmap);
        }
    }

    // Tries the extensions in a fixed order, so a nine-patch wins over a plain image: "btn" checks
    // btn.9.png, then btn.png, then btn.jpg, and returns null if none exists.
    private String resolveImagePath(String relVal) {
        String path = baseDir + File.separator + relVal + ".9.png";
        if (!fileExists(path)) {
            // no 9 patch, try for regular
            path = baseDir + File.separator + relVal + ".png";
            if (!fileExists(path)) {
                path = baseDir + File.separator + relVal + ".jpg";
                if (!fileExists(path)) {
                    path = null;
                }
            }
        }
        return path;
    }

    private synchronized boolean loadColors() {
        boolean result = false;
        // The map is cleared and marked loaded before reading, so a missing or unreadable
        // colors.xml leaves an empty map that is not reread until reset.
        colorMap.clear();
        colorsLoaded = true;
        try {
            String path = resolveFile("colors.xml");
            if (path != null) {
                result = XmlColorReader.loadColors(path, colorMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    private String resolveXmlPath(String relVal) {
        String path = baseDir + File.separator + relVal + ".xml";
        if (!fileExists(path)) {
            return null;
        } else {
            return path;
        }
    }

    private boolean hasXml(String relVal) {
        String file = resolveXmlPath(relVal);
        if (file == null) {
            return false;
        } else {
            return true;
        }
    }

    private Drawable loadStateDrawable(Context context, String relVal) {
        Drawable drawable = null;
        String drawablePath = relVal + ".xml";
        // Callers check hasXml first, so this path names an existing file.
        String state = resolveFile(drawablePath);
        ArrayList<HashMap<String, String>> map = XmlColorReader.readItems(state);
        if (map != null) {
            int size = map.size();
            Drawable defaultDrawable = null;
            Drawable pressedDrawable = null;
            for (int i = 0; i < size; i++) {
                HashMap<String, String> item = map.get(i);
                String isPressed = item.get("android:state_pressed");
                String drawableId = item.get("android:drawable");
                // A single item without android:drawable makes the whole state list null.
                if (drawableId == null) {
                    return null;
                }
                Drawable d;
                // "@drawable/" is 10 characters, so "@drawable/btn_bg" looks up "btn_bg" through
                // getDrawable, which may itself resolve to another state list.
                if (drawableId.startsWith("@drawable/")) {
                    d = getDrawable(context, drawableId.substring(10));
                } else {
                    // Any other value is read as a color reference with a 7-character prefix, so
                    // "@color/text" gives "text"; an unknown name yields color 0.
                    d = new ColorDrawable(getColor(context,
                            drawableId.substring(7)));
                }
                // Only android:state_pressed="true" marks the pressed drawable; every other item,
                // including one without the attribute, becomes the default, and later items
                // replace earlier ones.
                if ("true".equals(isPressed)) {
                    pressedDrawable = d;
                } else {
                    defaultDrawable = d;
                }
            }
            drawable = buildStateList(defaultDrawable, pressedDrawable);
        }
        return drawable;
    }

    private boolean fileExists(String path) {
        File f = new File(path);
        return f.exists();
    }

    //-------- helper methods --------
    public Bitmap getBitmap(Context context, String relVal, Bitmap.Config config) {
        String path = resolveImagePath(relVal);
        Bitmap result;

        // The key is the resolved path alone, so a cached bitmap is returned whatever config is
        // requested.
        if (bitmapCache.get(path) != null) {
            result = bitmapCache.get(path);
        } else {
            result = BitmapUtils.decodeFileWithConfig(path, config);
            cacheBitmap(path, result);
        }

        return result;
    }

    protected StateListDrawable buildStateList(Drawable drawable,
                                               Drawable pressedDrawable) {
        StateListDrawable stateDrawable = new StateListDrawable();
        // StateListDrawable uses the first state set that matches, so the pressed drawable also
        // serves selected and focused views, and the empty set, added last, covers every other
        // state.
        stateDrawable.addState(
                new int[]{android.R.attr.state_pressed}, pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_selected},
                pressedDrawable);
        stateDrawable.addState(new int[]{android.R.attr.state_focused},
                pressedDrawable);
        // A missing default falls back to a transparent ColorDrawable(0).
        Drawable defaultDrawable = (drawable != null) ? drawable
                : new ColorDrawable(0);
        stateDrawable.addState(new int[]{}, defaultDrawable);
        return stateDrawable;
    }

    @Override
    public void reset() {
        colorMap.clear();
        // Clearing the flag makes the next hasColor or getColor reread colors.xml.
        colorsLoaded = false;
        bitmapCache.evictAll();
    }


    @Override
    public boolean hasDrawable(Context context, String name) {
        return (hasXml(name) || resolveImagePath(name) != null);
    }


    @Override
    public Drawable getDrawable(Context context, String name) {
        Drawable result;
        // An XML state list takes precedence over an image with the same name.
        if (hasXml(name)) {
            result = loadStateDrawable(context, name);
        } else {
            // Decoded as RGB_565, which has no alpha channel.
            Bitmap bitmap = getBitmap(context, name, Bitmap.Config.RGB_565);
            if (bitmap != null) {
                result = new BitmapDrawable(bitmap);
            } else {
                result = null;
            }
        }

        return result;
    }


    @Override
    public boolean hasColor(Context context, String name) {
        // Reloads lazily after reset.
        if (!colorsLoaded) {
            loadColors();
        }
        boolean result = false;
        if (colorMap.containsKey(name)) {

            result = true;
        }
        return result;
    }


    @Override
    public int getColor(Context context, String name) {
        // Unknown names give 0, which is also transparent black, so use hasColor to tell the two
        // apart.
        int result = 0;
        if (hasColor(context, name)) {

            result = colorMap.get(name);
        }
        return result;
    }

}
