/*
 * Handler that receives the switcher's progress and result messages and acts on them on its
 * looper's thread. Apply messages pass the name, and for themes the type, to SkinManager through
 * the static ThemeSwitcher.resolver, then queue SHOW_HIDE_PROGRESS. Error messages hide the dialog
 * at once and show a short toast.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

@SuppressWarnings("HandlerLeak")
class ThemeSwitchHandler extends Handler {
    /**
     * Codes run from 257 to 262; ThemeSwitcher sends the literal 257 for SHOW_PROGRESS.
     */
    static final int SHOW_PROGRESS = 257;
    static final int SHOW_HIDE_PROGRESS = 258;
    static final int MESSAGE_APPLY_THEME = 259;
    static final int MESSAGE_APPLY_STYLE = 260;
    static final int MESSAGE_VERSION_NO_SUPPORT = 261;
    static final int MESSAGE_APPLY_ERROR = 262;

    final ThemeSwitcher switcher;

    ThemeSwitchHandler(ThemeSwitcher switcher) {
        this.switcher = switcher;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case SHOW_PROGRESS:// 显示进度
                switcher.showProgress();
                break;
            case SHOW_HIDE_PROGRESS:// 隐藏进度
                switcher.hideProgress();
                break;

            case MESSAGE_APPLY_THEME: {// 应用皮肤
                String fileName = (String) msg.obj;
                int type = msg.arg1;
                // switchTheme or switchStyle set resolver before starting the worker thread.
                ThemeSwitcher.resolver.getManager().applyTheme(switcher.context, type, fileName);
                // Hiding is queued behind the current message rather than done inline.
                switcher.handler.sendEmptyMessage(SHOW_HIDE_PROGRESS);
                break;
            }
            case MESSAGE_APPLY_STYLE: {// 应用样式
                String fileName = (String) msg.obj;
                ThemeSwitcher.resolver.getManager().applyStyle(fileName);
                switcher.handler.sendEmptyMessage(SHOW_HIDE_PROGRESS);
                break;
            }
            case MESSAGE_VERSION_NO_SUPPORT:
                switcher.hideProgress();
                Toast.makeText(switcher.context, "主题版本过低,使用失败,请下载最新版本主题", Toast.LENGTH_SHORT).show();
                break;
            case MESSAGE_APPLY_ERROR:
                switcher.hideProgress();
                Toast.makeText(switcher.context, "使用主题失败", Toast.LENGTH_SHORT).show();
                break;
        }
    }
}
