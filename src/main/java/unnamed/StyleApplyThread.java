/*
 * Background thread that prepares a style and posts MESSAGE_APPLY_STYLE with the style's name to
 * the switcher's handler. Only the "blue" style is unpacked, from <external>/theme/style/blue.zip
 * into files/theme/style, after its old folder is removed; any other name is posted without file
 * work.
 */
package unnamed;

import android.os.Message;

import java.io.File;

class StyleApplyThread extends Thread {
    final ThemeSwitcher switcher;

    StyleApplyThread(ThemeSwitcher switcher, String styleName) {
        this.switcher = switcher;
        this.styleName = styleName;

    }

    @Override
    public void run() {
        try {
            // Waits 100 ms first; an interrupt is printed and ignored.
            sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        // 应用样式;
        if ("blue".equals(styleName)) {

            String sdcardPath = StoragePaths
                    .getExternalAppPath("/theme/style");
            String dataFilePath = sdcardPath + File.separator
                    + styleName + ".zip";
            StoragePaths.getDataAppPath("/theme/style");
            String outDir = switcher.context.getFilesDir().getAbsolutePath()+"/theme/style";
            // 先删除原来的样式文件
            FileUtils.deletePath(outDir + File.separator + styleName);
            // 解压样式文件
            FileUtils.unzip(dataFilePath, outDir);
        }
        // Posted whether or not the unzip step succeeded.
        Message message = switcher.handler.obtainMessage();
        message.what = ThemeSwitchHandler.MESSAGE_APPLY_STYLE;
        message.obj = styleName;
        message.sendToTarget();

    }

    private final String styleName;

}
