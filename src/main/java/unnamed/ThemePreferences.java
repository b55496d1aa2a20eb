/*
 * Keeps the chosen theme type, theme file name and style name in a private SharedPreferences file.
 * Values are read once in the constructor, with defaults 0, null and "yellow", and each setter
 * updates the field and commits synchronously.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class ThemePreferences {
    SharedPreferences prefs = null;

    final String prefsFileName = "theme_info_file.xml";

    final String keyThemeType = "theme_type";

    final String keyThemeFileName = "theme_fileName";

    final String keyStyleFile = "style_file";

    String versionTag = "version_tag";

    int themeType = 0;

    String themeFileName = null;

    String styleFile = null;

    public ThemePreferences(Context context) {
        prefs = context.getSharedPreferences(prefsFileName,
                Context.MODE_PRIVATE);
        themeType = prefs.getInt(keyThemeType, 0);
        themeFileName = prefs.getString(keyThemeFileName, null);
        styleFile = prefs.getString(keyStyleFile, "yellow");
    }

    private void save() {
        prefs.edit().putInt(keyThemeType, themeType)
                .putString(keyThemeFileName, themeFileName)
                .putString(keyStyleFile, styleFile).commit();
    }

    public int getThemeType() {
        return this.themeType;
    }

    /**
     * Writes all three keys through save, so the style is rewritten with its current value.
     */
    public void setTheme(int type, String fileName) {
        themeType = type;
        themeFileName = fileName;
        save();
    }

    public String getThemeFileName() {
        return themeFileName;
    }

    /**
     * Writes only the style key, leaving the theme keys untouched.
     */
    public void setStyleFile(String fileName) {
        styleFile = fileName;
        prefs.edit().putString(keyStyleFile, styleFile).commit();
    }

    public String getStyleFile() {
        return this.styleFile;
    }

}
