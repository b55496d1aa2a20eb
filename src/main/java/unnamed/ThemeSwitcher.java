/*
 * Starts a theme or style switch from the caller's thread. It rejects a switch to the current
 * selection with a toast, stores the context, queues SHOW_PROGRESS on its handler and starts a
 * worker thread that later posts the apply message back. The static resolver is created on first
 * use and shared with ThemeSwitchHandler.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

//主题切换
public class ThemeSwitcher {
    public static ThemeSwitcher instance = null;

    final String configFile = "config.xml";

    protected static ThemeResolver resolver = null;

    /**
     * Returns one shared instance, created on the first call.
     */
    public static ThemeSwitcher getInstance() {

        if (null == instance) {
            instance = new ThemeSwitcher();

        }
        return instance;
    }

    /**
     * Set by each switch call; the handler uses it for dialogs and toasts.
     */
    Context context = null;
    Handler handler;
    ProgressDialog progressDialog = null;

    final void showProgress() {
        progressDialog = ProgressDialog.show(context, "", "努力切换中...");
        progressDialog.show();
    }

    final void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public ThemeSwitcher() {
        // The no-argument Handler binds to the constructing thread's Looper, so construct this on
        // a thread that has one.
        handler = new ThemeSwitchHandler(this);
    }

    @SuppressWarnings("deprecation")
    public void switchTheme(Context context, int type, String theme) {
        if (resolver == null) {
            resolver = ThemeResolver.getInstance(context);
        }
        String originalTheme = resolver.getManager().getThemeFileName();
        // theme must be non-null; with no theme saved, "yellow" counts as already applied.
        if (theme.equals(originalTheme)
                || ((theme.equals("yellow")) && (originalTheme == null))) {
            Toast.makeText(context, "不需要切换主题", Toast.LENGTH_SHORT).show();
            return;
        }
        this.context = context;

        // 257 is ThemeSwitchHandler.SHOW_PROGRESS; it is queued before the worker thread starts.
        handler.sendEmptyMessage(257);
        SkinApplyThread at = new SkinApplyThread(this, type, theme);
        at.start();

    }

    @SuppressWarnings("deprecation")
    public void switchStyle(Context context, String style) {
        if (resolver == null) {
            resolver = ThemeResolver.getInstance(context);
        }
        String originalStyle = resolver.getManager().getStyleFile();
        // Same rule as for themes, checked against the stored style name.
        if (style.equals(originalStyle)
                || ((style.equals("yellow")) && (originalStyle == null))) {
            Toast.makeText(context, "不需要切换样式", Toast.LENGTH_SHORT).show();
            return;
        }
        this.context = context;

        handler.sendEmptyMessage(257);
        StyleApplyThread at = new StyleApplyThread(this, style);
        at.start();

    }
}
