/*
 * Finds the position of the activity's image URL in its image list off the main thread and sends
 * it to the activity's handler as message 4.
 */
package unnamed;

import android.os.Message;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.bean.PostDetailTypeBean;

public class ImageBrowseIndexTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final ImageBrowseActivity activity;

	public ImageBrowseIndexTask(ImageBrowseActivity ba) {
		this.activity = ba;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer[] params)
			throws Exception {
		// i stops at the first item whose msg equals the URL; with no match it ends equal to the
		// list size, for example 3 for three images.
		int i = 0;
		for(PostDetailTypeBean data : ImageBrowseActivity.getImgData(activity).getImgList()) {
			if(ImageBrowseActivity.getImageUrl(activity).equals(data.getMsg())) {
				break;
			}
			i++;
		}
		
		Message msg = ImageBrowseActivity.getHandler(activity).obtainMessage();
		msg.what = 4;
		msg.obj = i;
		ImageBrowseActivity.getHandler(activity).sendMessage(msg);
		return 0;
	}

}
