/*
 * Receives theme download results for SkinThemePage and updates its StyleAdapter, with msg.obj
 * cast to the style key String. Codes 4 and 4098 both clear that key's downloading mark and show
 * the success toast, and 6 clears it without a toast. 4099 clears it and shows the failure toast,
 * and 5 shows the no-network message without touching the adapter.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.torvivex.client.activity5629.R;

class SkinThemeHandler extends Handler {
	final SkinThemePage page;
	
	SkinThemeHandler(SkinThemePage page) {
		this.page = page;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 4:
			String successStyle = (String)msg.obj;
			page.skinAdapter.unmarkDownloading(successStyle);
			Toast.makeText(page.context, "主题下载成功", Toast.LENGTH_SHORT).show();
			break;
		case 5:
			page.showMessage(R.string.no_net);
			break;
		case 6:
			String failStyle = (String)msg.obj;
			page.skinAdapter.unmarkDownloading(failStyle);
			break;
		case 4098:
			String successStyleTheme = (String)msg.obj;
			page.skinAdapter.unmarkDownloading(successStyleTheme);
			Toast.makeText(page.context, "主题下载成功", Toast.LENGTH_SHORT).show();
			break;
		case 4099:
			String errorStyle = (String)msg.obj;
			page.skinAdapter.unmarkDownloading(errorStyle);
			Toast.makeText(page.context, "主题下载失败", Toast.LENGTH_SHORT).show();
			break;
		case 4097:
			String styleProcess = (String)msg.obj;
			int progress = msg.arg1;
			break;
		}
	}
	
}
