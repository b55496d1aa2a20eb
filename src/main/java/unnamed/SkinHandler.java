/*
 * Reports ThemeDownloader results for SkinPresenter; every code except 5 carries the skin name in
 * msg.obj and updates that entry in skinAdapter. Codes 4 and 4098 clear the downloading mark and
 * show a success toast, 4099 clears it and shows a failure toast, and 6 clears it silently. Code
 * 4097 passes arg1 as the download progress, and 5 shows a no-network dialog.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;

class SkinHandler extends Handler {
    final SkinPresenter presenter;

    SkinHandler(SkinPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 4:
                String skinName = (String) msg.obj;
                presenter.skinAdapter.unmarkDownloading(skinName);
                // The toast text reads "theme download succeeded".
                Toast.makeText(presenter.context, "主题下载成功", Toast.LENGTH_SHORT).show();
                break;
            case 6:
                String failedSkin = (String) msg.obj;
                presenter.skinAdapter.unmarkDownloading(failedSkin);
                break;
            case 4099:
                String skinFinished = (String) msg.obj;
                presenter.skinAdapter.unmarkDownloading(skinFinished);
                // The toast text reads "theme download failed".
                Toast.makeText(presenter.context, "主题下载失败", Toast.LENGTH_SHORT).show();
                break;
            case 4098:
                String themeSkin = (String) msg.obj;
                presenter.skinAdapter.unmarkDownloading(themeSkin);
                Toast.makeText(presenter.context, "主题下载成功", Toast.LENGTH_SHORT).show();
                break;
            case 4097:
                String progressSkin = (String) msg.obj;
                int progressArg = msg.arg1;
                presenter.skinAdapter.setProgress(progressSkin, progressArg);
                break;
            case 5:
                presenter.showErrorDialog(R.string.no_net);
                break;
        }
    }
}
