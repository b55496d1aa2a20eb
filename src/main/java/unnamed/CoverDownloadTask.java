/*
 * Background task body that downloads the first cover image of a CoverDataBean into the external
 * cover folder, naming the file by HashUtil.hash of its URL. It records the bean in the cache once
 * the file is complete, then deletes every other file in that folder.
 */
package unnamed;

import android.content.Context;

import com.torvivex.client.bean.CoverBean;
import com.torvivex.client.bean.CoverDataBean;

import java.io.File;

class CoverDownloadTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	private final Context context;
	private final CoverDataBean bean;
	final CoverManager manager;

	CoverDownloadTask(CoverManager coverManager, CoverDataBean bean,
			Context context) {
		this.manager = coverManager;
		this.bean = bean;
		this.context = context;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		if (!DisplayUtil.isExternalStorageAvailable()) {
			return 0;
		}

		String pathString = StoragePaths.getExternalAppPath("/cover");
		File appFilePath = new File(pathString);
		if (!appFilePath.exists()) {
			appFilePath.mkdirs();
		}

		// Only the first entry of the data list is used.
		String url = bean.getData().get(0).getImgUrl();
		if (TextInputUtils.isEmpty(url)) {
			return 0;
		}
		String filePath = pathString + "/" + HashUtil.hash(url);
		File imageFile = new File(filePath);
		long imgLength = Long
				.valueOf(bean.getData().get(0).getImgLength());
		// A download runs when the file is missing or shorter than the expected length; for
		// example, an expected 5000 bytes with 3000 on disk triggers a new download.
		if (!imageFile.exists() || imageFile.length() < imgLength) {
			DownloadRequest request = new DownloadRequest.Builder().setContext(
					context).setUri(url).setFilePath(filePath).setUri(url)
					.build();
			imageFile = Downloader.download(context, request);
		}

		// The bean is cached only when the length matches exactly, so an incomplete download
		// leaves the previous cache entry in place.
		if (imageFile != null && imageFile.exists()
				&& imageFile.length() > 0
				&& imageFile.length() == imgLength) {
			manager.cacheCoverData(context, bean);
		}

		// 删除其他封面
		String thum_filePath = filePath + "_gallery_thumb";
		// Cleanup runs whether or not the download succeeded, and it keeps only this image and its
		// _gallery_thumb file.
		for (File file : appFilePath.listFiles()) {
			// 图片文件不是当前图片能删除本地文件
			if (!filePath.equals(file.getPath())
					&& !thum_filePath.equals(file.getPath())) {
				file.delete();
			}
		}
		return 0;
	}
}
