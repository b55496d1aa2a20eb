/*
 * Handles message 4 by storing the picked PicFileBean on PicFilesSelectActivity and listing its
 * files in the activity's list view; other codes are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity.PicFilesSelectActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PicFileBean;

public class PicFilesSelectHandler extends Handler {

	final PicFilesSelectActivity activity;

	public PicFilesSelectHandler(PicFilesSelectActivity pa) {
		this.activity = pa;
	}

	@Override
	public void handleMessage(Message msg) {
		switch(msg.what) {
			case 4:
				// The bean is stored before the check, so a null obj clears the activity's
				// selection and shows no_pic_files instead of replacing the adapter.
				PicFilesSelectActivity.setSelectedPic(activity, (PicFileBean)msg.obj);
				if(PicFilesSelectActivity.getSelectedPic(activity)!=null) {
					PicFileAdapter picFilesListAdapter = new PicFileAdapter(activity, PicFilesSelectActivity.getPicListView(activity), PicFilesSelectActivity.getSelectedPic(activity).getPicFileList());
					PicFilesSelectActivity.getPicListView(activity).setAdapter(picFilesListAdapter);
				} else {
					activity.showShortToast(R.string.no_pic_files);
				}
				
				break;
		}
	}


}
