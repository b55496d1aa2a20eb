/*
 * Opens ImageBrowseActivity for the image tapped in SquareDetailAdapter's list. It passes the URL
 * both on its own and as a one-element image list.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.ImgListBean;
import com.torvivex.client.bean.PostDetailTypeBean;

import java.util.ArrayList;
import java.util.List;

class SquareImgClickListener implements View.OnClickListener {
	final SquareDetailAdapter adapter;
	SquareImgClickListener(SquareDetailAdapter adapter) {
		this.adapter = adapter;
	}
	@Override
	public void onClick(View v) {
		// The raw URL comes from the img_url_id tag set in getView, not from the plain tag, which
		// holds the load key.
		String url = (String)v.getTag(R.id.img_url_id);
		Intent intent = new Intent(adapter.context, ImageBrowseActivity.class);
		Bundle bundle = new Bundle();
		bundle.putString("imgUrl", url);
		ImgListBean imgListBean = new ImgListBean();
		PostDetailTypeBean bean = new PostDetailTypeBean();
		bean.setMsg(url);
		List<PostDetailTypeBean> imgBeans = new ArrayList<PostDetailTypeBean>();
		imgBeans.add(bean);
		imgListBean.setImgList(imgBeans);
		bundle.putSerializable("imgList",imgListBean);
		// The adapter's context is then cast to Activity to start the browser for a result with
		// request code 318 and a slide transition, so the adapter must be built with an Activity.
		intent.putExtras(bundle);
		((Activity)adapter.context).startActivityForResult(intent, 318);
		((Activity)adapter.context).overridePendingTransition(R.anim.activity_left_in, R.anim.activity_left_out);
	}
	
}
