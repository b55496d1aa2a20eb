/*
 * Singleton that holds the current cover Bitmap and launches cover work. loadCover runs
 * CoverLoadTask through a NotifyingHandlerTask given the caller's handler, and downloadCover runs
 * CoverDownloadTask in a SimpleTask. getBitmap returns null until a load succeeds, and again after
 * a load that finds no usable cover.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.CoverDataBean;

public class CoverManager {
	private static final CoverManager INSTANCE = new CoverManager();
	private Bitmap bitmap = null;

	private CoverManager() {

	}

	public static CoverManager getInstance() {
		return INSTANCE;
	}

	/**
	 * Caches the cover data under the coverPath cache id.
	 */
	public void cacheCoverData(Context context, CoverDataBean bean) {
		CacheBean cBean = new CacheBean();
		cBean.setCid(DeviceInfo.getProductUrl("coverPath"));
		// The stored JSON is bean.toString(), which CoverLoadTask later parses back into a
		// CoverDataBean.
		cBean.setJsonData(bean.toString());
		cBean.setCacheTime(String.valueOf(System.currentTimeMillis()));
		cBean.setType("cover");
		ForumCacheTable.saveForum(context, cBean);
	}

	public void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}

	public void loadCover(Handler handler, Context context) {
		NotifyingHandlerTask task = new NotifyingHandlerTask(context, handler);
		task.setTaskBody(new CoverLoadTask(this, context));
		task.execute(0);
	}

	/**
	 * 更新封面内容，当前仅支持更新一个封面
	 * 
	 */
	public void downloadCover(CoverDataBean bean, Context context) {
		SimpleTask task = new SimpleTask(context);
		task.setTaskBody(new CoverDownloadTask(this, bean, context));
		task.execute(0);
	}

	public Bitmap getBitmap() {
		return bitmap;
	}

}
