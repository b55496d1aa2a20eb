/*
 * Resolves a named drawable or color by asking a style provider first, then a theme provider, then
 * the app's own resources. The single instance builds both providers from SkinManager's stored
 * theme type, skin path and style. refresh clears the theme provider's caches and rebuilds the
 * providers after a switch. A drawable that is found nowhere ends as null, and a color as 0.
 */
package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ThemeResolver {
    static ThemeResolver instance = null;

    SkinManager manager = null;

    ThemeProvider themeProvider = null;

    ThemeProvider styleProvider = null;

    String currentStyle = null;

    /**
     * Creates one shared instance on first call; that caller's context is used to build it.
     */
    public static ThemeResolver getInstance(Context context) {
        if (instance == null) {
            instance = new ThemeResolver(context);
        }
        return instance;
    }

    private ThemeResolver(Context context) {
        manager = SkinManager.getInstance(context);
        refreshProviders();
    }

    private void refreshProviders() {

        // The theme provider is rebuilt on every refresh.
        themeProvider = ThemeProviderFactory.createProvider(manager
                .getThemeType(), manager.getSkinPath());

        String style = manager.getStyleFile();
        // A null style would throw here.
        if (!style.equals(currentStyle)) {
            String stylePath = null;
            // The default "yellow" style gets no path, so createFileProvider returns null and
            // lookups go straight to the theme provider.
            if (!style.equals("yellow")) {
                stylePath = manager.getStylePath();
            }
            styleProvider = ThemeProviderFactory.createFileProvider(stylePath);
            currentStyle = stylePath;
        }

    }

    static class ThemeProviderFactory {
        public static ThemeProvider createProvider(int themeType,
                                                   String themeFile) {
            ThemeProvider result;
            // THEME_TYPE_SKIN reads files from a directory named by themeFile; any other type
            // treats themeFile as an installed package name.
            switch (themeType) {
                case SkinManager.THEME_TYPE_SKIN: {
                    result = new FileThemeProvider(themeFile);
                    break;
                }
                default: {
                    result = new PackageThemeProvider(themeFile);
                }
            }
            return result;
        }

        public static ThemeProvider createFileProvider(String filePath) {
            ThemeProvider result = null;
            if (filePath != null) {
                result = new FileThemeProvider(filePath);
            }
            return result;
        }
    }

    int getIdentifier(Context context, String resName, String resType) {
        // Always uses the app's own resources and package name.
        return context.getResources().getIdentifier(resName, resType,
                context.getPackageName());
    }

    public Drawable getDrawable(Context context, String resId) {
        Drawable result;
        // styleProvider is null for the default style, so the null check must come first.
        if (styleProvider != null && styleProvider.hasDrawable(context, resId)) {
            result = styleProvider.getDrawable(context, resId);
        } else if (themeProvider.hasDrawable(context, resId)) {
            result = themeProvider.getDrawable(context, resId);
        } else {
            result = getDrawableFromResources(context, resId);
        }
        return result;
    }

    Drawable getDrawableFromResources(Context context, String resName) {
        Drawable result;
        int resId = getIdentifier(context, resName, "drawable");
        if (resId != 0) {
            result = context.getResources().getDrawable(resId);
        } else {
            result = null;
        }
        return result;
    }

    public SkinManager getManager() {
        return manager;
    }

    int getColorFromResources(Context context, String resName) {
        int resId = getIdentifier(context, resName, "color");
        int result = 0;
        if (resId != 0) {
            result = context.getResources().getColor(resId);
        }
        return result;
    }

    public int getColor(Context context, String resId) {
        int result;
        if (styleProvider != null && styleProvider.hasColor(context, resId)) {
            result = styleProvider.getColor(context, resId);
        } else if (themeProvider.hasColor(context, resId)) {
            result = themeProvider.getColor(context, resId);
        } else {
            result = getColorFromResources(context, resId);
        }
        return result;
    }

    public void refresh() {
        if (themeProvider != null) {
            // Only the theme provider is reset; the style provider is kept unless the style
            // changed.
            themeProvider.reset();
        }
        refreshProviders();
    }

}
