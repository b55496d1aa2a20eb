/*
 * Background thread that prepares a theme and then hands it to the switcher's handler. For
 * THEME_TYPE_SKIN it replaces the extracted copy: it deletes files/theme/skin/<name>, unzips
 * <external>/theme/skin/<name>.zip into files/theme/skin, and requires <name>/config.xml in the
 * result. Other types skip the file work. Every path ends with exactly one message to
 * switcher.handler: apply, error or unsupported version.
 */
package unnamed;

import android.os.Message;

import java.io.File;

class SkinApplyThread extends Thread {
    final ThemeSwitcher switcher;

    SkinApplyThread(ThemeSwitcher switcher, int type, String fileName) {
        this.switcher = switcher;
        this.skinType = type;
        this.themeName = fileName;
    }

    @Override
    public void run() {
        try {
            // Waits 100 ms before any work; an interrupt is printed and the thread carries on.
            sleep(100);
        } catch (InterruptedException e1) {
            e1.printStackTrace();
        }
        if (skinType == SkinManager.THEME_TYPE_SKIN) {
            String sdcardPath = StoragePaths
                    .getExternalAppPath("/theme/skin");
            String dataFilePath = sdcardPath + File.separator
                    + themeName + ".zip";
            StoragePaths.getDataAppPath("/theme/skin");
            String outDir = switcher.context.getFilesDir().getAbsolutePath()+"/theme/skin";
            String skinDir = outDir + File.separator + themeName;
            // 先删除原来的皮肤文件
            FileUtils.deletePath(skinDir);

            // For a theme named "ocean", this extracts into files/theme/skin and then expects
            // files/theme/skin/ocean/config.xml.
            boolean isSuccess = FileUtils.unzip(dataFilePath, outDir);
            if (!isSuccess) {// 解压皮肤失败;///data/data/pkg/files/theme/skin
                switcher.handler.sendEmptyMessage(ThemeSwitchHandler.MESSAGE_APPLY_ERROR);
                return;
            } else {
                String configPath = skinDir + File.separator + "config.xml";
                File configFile = new File(configPath);
                if (!configFile.exists()) {// 检查config文件是否存在;
                    // Both the extracted folder and the source zip are removed, so the theme
                    // archive must be supplied again.
                    FileUtils.deletePath(skinDir);
                    FileUtils.deletePath(dataFilePath);
                    switcher.handler
                            .sendEmptyMessage(ThemeSwitchHandler.MESSAGE_VERSION_NO_SUPPORT);
                    return;
                }

            }
        }
        // arg1 carries the type and obj the name; the handler treats it as MESSAGE_APPLY_THEME on
        // its own thread.
        Message message = switcher.handler.obtainMessage();
        message.what = ThemeSwitchHandler.MESSAGE_APPLY_THEME;
        message.obj = themeName;
        message.arg1 = skinType;
        message.sendToTarget();

    }

    private final String themeName;

    private final int skinType;

}
