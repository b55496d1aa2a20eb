/*
 * Supplies theme drawables and colors from the Resources of another installed package, named at
 * construction. Those Resources are fetched on first use through createPackageContext and kept for
 * the life of the provider; if the package is not installed, the caller's own Resources are used
 * instead. Drawable lookups try a drawable resource first and fall back to a color resource
 * wrapped in a ColorDrawable.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

public class PackageThemeProvider implements ThemeProvider {

    String themePackage = null;

    Resources resources = null;

    public PackageThemeProvider(String packageName) {
        this.themePackage = packageName;
    }

    private Resources loadResources(Context context) {
        // Only the first call's context matters; later calls return the cached Resources.
        if (resources == null) {
            try {
                Context packageContext = context.createPackageContext(themePackage,
                        Context.CONTEXT_INCLUDE_CODE);
                resources = packageContext.getResources();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                resources = context.getResources();
            }
        }

        return resources;
    }

    private boolean hasResource(Context context, String name, String type) {
        // Names are looked up in the loaded Resources under the calling context's package name; an
        // id of 0 means not found.
        int resId = loadResources(context).getIdentifier(name, type,
                context.getPackageName());
        return resId != 0;
    }

    public Drawable getDrawable(Context context, String name, int width, int height) {
        Drawable result = null;

        int resId = loadResources(context).getIdentifier(name, "drawable",
                context.getPackageName());
        if (resId != 0) {
            result = loadResources(context).getDrawable(resId);
        } else {

            int colorResId = loadResources(context).getIdentifier(name, "color",
                    context.getPackageName());
            // A color with the same name is wrapped so it can stand in for a drawable; the result
            // is null when neither exists.
            if (colorResId != 0) {
                int color = loadResources(context).getColor(colorResId);
                result = new ColorDrawable(color);
            }

        }

        return result;
    }

    /**
     * There is nothing to clear, and the cached Resources survive reset.
     */
    @Override
    public void reset() {
    }

    @Override
    public boolean hasDrawable(Context context, String name) {
        return (hasResource(context, name, "drawable") || hasResource(context, name, "color"));
    }

    @Override
    public Drawable getDrawable(Context context, String name) {
        return getDrawable(context, name, Integer.MAX_VALUE, Integer.MAX_VALUE);
    }

    @Override
    public boolean hasColor(Context context, String name) {
        return hasResource(context, name, "color");
    }

    @Override
    public int getColor(Context context, String name) {
        int colorResId = loadResources(context).getIdentifier(name, "color",
                context.getPackageName());
        // Returns 0 when no color with that name exists.
        if (colorResId != 0) {
            return loadResources(context).getColor(colorResId);
        } else {
            return 0;
        }
    }
}
