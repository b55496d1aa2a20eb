/*
 * Background task body that copies a cached image into the photo folder and reports by handler
 * message. It sends 4101 when external storage is unavailable and 4103 when the cached file is
 * missing. Success sends 4099 with the destination path as obj, and a failed copy sends 4102.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class ImageSaveTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	private final Handler handler;
	private final String ranImageName;
	final ImageSaver manager;

	ImageSaveTask(ImageSaver imageSaver, Handler handler, String ranImageName) {
		this.manager = imageSaver;
		this.handler = handler;
		this.ranImageName = ranImageName;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> backgroundTask,
			Integer[] taskParams) throws Exception {
		if (!DisplayUtil.isExternalStorageAvailable()) {
			handler.sendEmptyMessage(4101);
			return 0;
		}
		// 读取沉浸缓存中缓存图片
		String ptid = "" + ranImageName.hashCode();
		String srcFile = StoragePaths.getExternalFilePath("/pic/image",
				ptid);

		// 检查源图片文件是否存在
		File srcFileFile = new File(srcFile);
		if (!srcFileFile.exists()) {
			handler.sendEmptyMessage(4103);
			return 0;
		}

		// 源图片文件存在
		String destFile = StoragePaths.getExternalFilePath("/photo", ptid);
		destFile += ".jpeg";
		File createdFile = new File(srcFile);
		if (!createdFile.exists()) {
			createdFile.mkdir();
		}
		// 调用复制代码开始进行图片从复制
		boolean ret_in = FileUtils.copyFile(srcFile, destFile);
		if (ret_in) {
			// 复制成功后，显示复制成功的提示
			PicFileLoader.getInstance().loadPicFile(
					manager.context.getApplicationContext());
			Message photoMessage = handler.obtainMessage(
					4099, destFile);
			handler.sendMessage(photoMessage);
		} else {
			handler.sendEmptyMessage(4102);
		}
		return 0;
	}
}
