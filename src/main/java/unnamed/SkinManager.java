/*
 * Keeps the current theme type, theme file and style file, read from ThemePreferences when the
 * single instance is first built. applyTheme and applyStyle save the choice, have ThemeResolver
 * refresh, and then call each registered VoidCallback in order. getSkinPath returns a file under
 * the app's files directory for skin themes and the package name for any other type.
 */
package unnamed;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SkinManager {
    public static final int THEME_TYPE_SKIN = 1;

    ThemePreferences preferences = null;

    static SkinManager instance = null;

    String themeRoot = "/torvivex/theme";

    int themeType;

    String themeFileName;

    String styleFile = null;

    Context context = null;

    List<VoidCallback> listeners = null;

    private SkinManager(Context context) {
        preferences = new ThemePreferences(context);
        themeType = preferences.getThemeType();
        themeFileName = preferences.getThemeFileName();
        styleFile = preferences.getStyleFile();
        listeners = new ArrayList<VoidCallback>();

        this.context = context;
    }

    /**
     * The first caller's context is kept for the instance's whole life, and contexts passed later
     * are ignored.
     */
    public static SkinManager getInstance(Context context) {
        if (instance == null) {
            instance = new SkinManager(context);
        }
        return instance;
    }

    public int getThemeType() {
        return themeType;
    }

    /**
     * Listeners run after ThemeResolver.refresh(), so they are called once the refresh has
     * returned.
     */
    public void applyTheme(Context context, int themeType, String fileName) {
        this.themeType = themeType;
        themeFileName = fileName;
        preferences.setTheme(themeType, themeFileName);
        ThemeResolver.getInstance(this.context).refresh();
        notifyListeners();
    }

    //Stores the style and re-applies the current theme so that ThemeResolver picks up the style
    public void applyStyle(String fileName) {
        preferences.setStyleFile(fileName);
        styleFile = fileName;
        applyTheme(context, themeType, themeFileName);
    }

    /**
     * A listener already present is not added again, so each one is called once per change.
     */
    public void addListener(VoidCallback listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private void notifyListeners() {
        int size = listeners.size();
        for (int i = 0; i < size; i++) {
            listeners.get(i).invoke();
        }
    }


    public String getThemeFileName() {
        return themeFileName;
    }

    public void removeListener(VoidCallback listener) {
        if (listeners.contains(listener)) {
            listeners.remove(listener);
        }
    }


    /**
     * Reads the stored value from preferences rather than the styleFile field; applyStyle writes
     * both.
     */
    public String getStyleFile() {
        return preferences.getStyleFile();
    }

    /**
     * With styleFile "blue", the result is the files directory path followed by /theme/style/blue.
     */
    public String getStylePath() {
        return context.getFilesDir().getAbsolutePath() + "/theme/style" + File.separator + styleFile;
    }

    public String getSkinPath() {
        if (themeType == THEME_TYPE_SKIN) {
            return context.getFilesDir().getAbsolutePath() + "/theme/skin" + File.separator + themeFileName;
        } else {
            return context.getPackageName();
        }
    }
}
