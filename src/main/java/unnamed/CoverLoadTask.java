/*
 * Background task body that rebuilds the cover bitmap held by CoverManager from the cached cover
 * data. It reads the coverPath cache entry and continues only when status is "0" and the data list
 * is non-empty. The first image file on disk must have exactly the expected length before a bitmap
 * is decoded. It prefers the _gallery_thumb file and otherwise decodes scaled from the full image.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;

import com.torvivex.client.bean.CacheBean;
import com.torvivex.client.bean.CoverBean;
import com.torvivex.client.bean.CoverDataBean;

import java.io.File;

class CoverLoadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	private final Context context;
	final CoverManager manager;

	CoverLoadTask(CoverManager coverManager, Context context) {
		this.manager = coverManager;
		this.context = context;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		// Clearing first means every early return leaves no cover rather than a stale one.
		manager.setBitmap(null);
		CacheBean bean = (CacheBean) ForumCacheTable.findForumByCid(context,
				DeviceInfo.getProductUrl("coverPath"));
		if (bean == null) {
			return 0;
		}

		CoverDataBean cData = JsonUtils.fromJson3(bean.getJsonData(),
				CoverDataBean.class);
		if (cData == null) {
			return 0;
		}

		if ("0".equals(cData.getStatus()) && cData.getData() != null
				&& cData.getData().size() > 0) {
			String url = cData.getData().get(0).getImgUrl();
			if (TextInputUtils.isEmpty(url)) {
				return 0;
			}
			String filePath = StoragePaths.getExternalFilePath("/cover",
					HashUtil.hash(url));
			File imageFile = new File(filePath);
			long imgLength = Long.valueOf(cData.getData().get(0).getImgLength());
			if (imageFile.exists() && imageFile.length() > 0
					&& imageFile.length() == imgLength) {
				Bitmap bitmap = null;
				String thum_filePath = filePath + "_gallery_thumb";
				File bitmapFile = new File(thum_filePath);
				if (bitmapFile.exists()) {
					bitmap = BitmapUtils.decodeFile(thum_filePath);
				} else {
					bitmap = BitmapDecoder.decodeScaled(filePath, context, 0, 0, thum_filePath);
				}
				// A null decode leaves the bitmap cleared.
				if (bitmap != null) {
					manager.setBitmap(bitmap);
				}
			}
		}
		return 0;
	}
}
