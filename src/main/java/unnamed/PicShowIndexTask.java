/*
 * Finds the index of the activity's image URL in its list off the main thread, then sends message
 * 4 with that index shifted by a large multiple of the list size.
 */
package unnamed;

import android.os.Message;

import com.torvivex.client.activity.PicShowActivity;
import com.torvivex.client.bean.PostDetailTypeBean;

public class PicShowIndexTask implements BackgroundTask.TaskBody<Integer, Void, Integer> {

	final PicShowActivity activity;

	public PicShowIndexTask(PicShowActivity pa) {
		this.activity = pa;
	}

	@Override
	public Integer runBody(
			BackgroundTask<Integer, Void, Integer> task, Integer[] params)
			throws Exception {
		int i = 0;
		for(PostDetailTypeBean data : PicShowActivity.getImgList(activity).getImgList()) {
			if(PicShowActivity.getImageUrl(activity).equals(data.getMsg())) {
				break;
			}
			i++;
		}
		
		Message msg = PicShowActivity.getHandler(activity).obtainMessage();
		msg.what = 4;
		int x = i;
		// Adding 100000 × size keeps the index's remainder modulo size, e.g. 4 images and index 2
		// give 400002, and 400002 % 4 = 2; more than 21474 images would overflow int.
		i = 100000 *PicShowActivity.getImgList(activity).getImgList().size();
		i += x;
		msg.obj = i;
		PicShowActivity.getHandler(activity).sendMessage(msg);
		return 0;
	}

}
