package unnamed;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ThemeResolver {
    static ThemeResolver instance = null;

    SkinManager manager = null;

    PackageHelper themeProvider = null;

    PackageHelper styleProvider = null;

    String currentStyle = null;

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

        themeProvider = ThemeProviderFactory.createProvider(manager
                .getThemeType(), manager.getSkinPath());

        String style = manager.getStyleFile();
        if (!style.equals(currentStyle)) {
            String stylePath = null;
            if (!style.equals("yellow")) {
                stylePath = manager.getStylePath();
            }
            styleProvider = ThemeProviderFactory.createFileProvider(stylePath);
            currentStyle = stylePath;
        }

    }

    static class ThemeProviderFactory {
        public static PackageHelper createProvider(int themeType,
                                                   String themeFile) {
            PackageHelper result;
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

        public static PackageHelper createFileProvider(String filePath) {
            PackageHelper result = null;
            if (filePath != null) {
                result = new FileThemeProvider(filePath);
            }
            return result;
        }
    }

    int getIdentifier2(Context context, String resName, String resType) {
        return context.getResources().getIdentifier(resName, resType,
                context.getPackageName());
    }

    public Drawable getDrawable3(Context context, String resId) {
        Drawable result;
        if (styleProvider != null && styleProvider.isInstalled(context, resId)) {
            result = styleProvider.getIcon(context, resId);
        } else if (themeProvider.isInstalled(context, resId)) {
            result = themeProvider.getIcon(context, resId);
        } else {
            result = getDrawableFromResources(context, resId);
        }
        return result;
    }

    Drawable getDrawableFromResources(Context context, String resName) {
        Drawable result;
        int resId = getIdentifier2(context, resName, "drawable");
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
        int resId = getIdentifier2(context, resName, "color");
        int result = 0;
        if (resId != 0) {
            result = context.getResources().getColor(resId);
        }
        return result;
    }

    public int getColor2(Context context, String resId) {
        int result;
        if (styleProvider != null && styleProvider.isEnabled(context, resId)) {
            result = styleProvider.getVersionCode(context, resId);
        } else if (themeProvider.isEnabled(context, resId)) {
            result = themeProvider.getVersionCode(context, resId);
        } else {
            result = getColorFromResources(context, resId);
        }
        return result;
    }

    public void refresh() {
        if (themeProvider != null) {
            themeProvider.reset();
        }
        refreshProviders();
    }

}
