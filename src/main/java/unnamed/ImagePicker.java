/*
 * Keeps the picked pictures in a map and shows them in a grid through AddPicAdapter. onStart opens
 * a picture chooser (request 700) and onProgress opens an editor on one tapped picture (request
 * 503). Both pass the current list, and handleResult takes the returned list back to rebuild or
 * refresh the adapter. Item callbacks (onAdd, onRemove, onSelect, onUpload) do not touch views.
 * They post coded messages to an UploadHandler, which updates each picture's views on the
 * handler's thread. init must run before the others, since it sets gridView and builds the first
 * adapter through resetPics.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.GridView;

import com.torvivex.client.activity.PicEditActivity;
import com.torvivex.client.activity.PicSelectActivity;
import com.torvivex.client.bean.AddPicItemBean;
import com.torvivex.client.bean.AddPicItemListBean;

import java.util.HashMap;

public class ImagePicker extends BasePage implements TaskCallback, PicItemCallback {

	GridView gridView = null;
	protected AddPicAdapter adapter = null;

	protected AddPicItemListBean picList = new AddPicItemListBean();
	protected HashMap<String, AddPicItemBean> picsMap = new HashMap<String, AddPicItemBean>();

	/**
	 * While true, onStart and onProgress launch nothing, so the list cannot be swapped during an
	 * upload.
	 */
	boolean uploading = false;
	int uploadCount = 0;

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that builds this
	 * object, so callbacks posted here run on that thread.
	 */
	protected Handler uploadHandler = new UploadHandler(this);

	public ImagePicker() {

	}

	@Override
	public void onStart() {
		if (!uploading) {
			Intent intent = new Intent(context, PicSelectActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("addPicItemList", picList);
			intent.putExtras(bundle);
			// Request code 700 is matched in handleResult to read back the chosen list.
			activity.startActivityForResult(intent, 700);
			animateTransition();
		}
	}
	
	@Override
	public void onProgress(int position) {
		if (!uploading) {
			Intent intent = new Intent(context, PicEditActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("addPicItemList", picList);
			intent.putExtras(bundle);
			// The position tells the editor which picture was tapped; request code 503 routes its
			// result to the second branch of handleResult.
			intent.putExtra("click_pic_position", position);
			activity.startActivityForResult(intent, 503);
			animateTransition();
		} 
	}

	protected void handleResult(int requestCode, int resultCode, Intent data) {

		// Both branches read the same "addPicItemList" extra. When the returned map is null or
		// empty, the grid's adapter is not touched.
		if (resultCode == Activity.RESULT_OK && requestCode == 700) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				picList = (AddPicItemListBean) bundle.getSerializable("addPicItemList");

				picsMap = picList.getPicsHashMap();
				if (null != picsMap && !picsMap.isEmpty()) {
					// The adapter is null after clearPics, so the first result after a clear
					// builds a fresh one instead of updating.
					if (null == adapter) {
						adapter = new AddPicAdapter(context, picsMap, gridView, this);
						gridView.setAdapter(adapter);
					}
					else {
						adapter.updatePics(picsMap);
					}
				}
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 503) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				picList = (AddPicItemListBean) bundle.getSerializable("addPicItemList");

				picsMap = picList.getPicsHashMap();
				if (null != picsMap && !picsMap.isEmpty()) {
					if (null == adapter) {
						adapter = new AddPicAdapter(context, picsMap, gridView, this);
						gridView.setAdapter(adapter);
					}
					else {
						adapter.updatePics(picsMap);
					}
				}
			}
		}
	}

	public void init(Context context, GridView gridView) {
		super.init(context);
		this.gridView = gridView;
		
		// Density is truncated to an int, so 1.5 becomes 1. Example: density 3 and width 1080 give
		// spacing 60 and 18, item width (1080-60-60)/5 = 192, and grid height 18+192*2 = 402.
		int dp = (int) this.context.getResources().getDisplayMetrics().density;
		int horizonSpacing = dp*20;
		int verticalSpacing = dp*6;
		int itemWidth = (this.context.getResources().getDisplayMetrics().widthPixels-horizonSpacing-horizonSpacing)/5;
		ViewGroup.LayoutParams lp = this.gridView.getLayoutParams();
		// The height fits two rows of five-per-row items plus one vertical gap. The existing
		// params object is changed in place.
		lp.height = verticalSpacing+itemWidth*2;
		
		resetPics();
	}

	protected void saveState(Bundle bundle) {
		// The live map is written back into picList before it is serialized. The key
		// "addPicItemListBean" differs from the one used with the activities and must match
		// restoreState.
		picList.setPicsHashMap(picsMap);
		bundle.putSerializable("addPicItemListBean", picList);
	}

	@Override
	public void onAdd(AddPicItemBean addPicItemBean) {
		// Codes 16385 to 16388 and 0x400401 are the cases UploadHandler switches on.
		Message message = uploadHandler.obtainMessage(16385, addPicItemBean);
		uploadHandler.sendMessage(message);
	}

	@Override
	public void onFinish() {

	}

	protected void restoreState(Bundle bundle) {
		// Rebuilds the grid from the state saveState wrote, with the same empty-map rule as
		// handleResult.
		picList = (AddPicItemListBean) bundle.getSerializable("addPicItemListBean");
		picsMap = picList.getPicsHashMap();
		if (null != picsMap && !picsMap.isEmpty()) {
			if (null == adapter) {
				adapter = new AddPicAdapter(context, picsMap, gridView, this);
				gridView.setAdapter(adapter);
			}
			else {
				adapter.updatePics(picsMap);
			}
		}
	}

	@Override
	public void onRemove(AddPicItemBean addPicItemBean) {
		Message message = uploadHandler.obtainMessage(16386, addPicItemBean);
		uploadHandler.sendMessage(message);
	}

	protected void resetPics() {
		// Leaves one placeholder entry keyed "none" with position -1 and addPic false. A new
		// adapter is always built here, whatever existed before.
		picsMap.clear();
		AddPicItemBean defaultPicItemBean = new AddPicItemBean();
		defaultPicItemBean.setAddPic(false);
		defaultPicItemBean.setPosition(-1);
		picsMap.put("none", defaultPicItemBean);
		picList.setPicsHashMap(picsMap);

		adapter = new AddPicAdapter(context, picsMap, gridView, this);
		gridView.setAdapter(adapter);
	}

	@Override
	public void onSelect(AddPicItemBean addPicItemBean) {
		Message message = uploadHandler.obtainMessage(16387, addPicItemBean);
		uploadHandler.sendMessage(message);
	}

	public void refreshPics() {
		resetPics();
	}

	@Override
	public void onUpload(AddPicItemBean addPicItemBean) {
		// A null bean stands for a failed upload: 0x400401 makes the handler show the send-fail
		// message and hide loading.
		if (addPicItemBean == null) {
			uploadHandler.sendEmptyMessage(0x400401);
		}
		else {
			Message message = uploadHandler.obtainMessage(16388, addPicItemBean);
			uploadHandler.sendMessage(message);
		}
	}

	public void clearPics() {
		// Dropping the adapter makes the next result or restore create a new one; the grid keeps
		// its current adapter until then.
		picsMap.clear();
		adapter = null;
	}

	public HashMap<String, AddPicItemBean> getPicsMap() {
		return picsMap;
	}

}
