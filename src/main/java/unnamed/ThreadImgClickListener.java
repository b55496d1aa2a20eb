/*
 * Opens ImageBrowseActivity for a tapped thread image. It passes the URL from the img_url_id tag
 * and the image list held by PostDetailAdapter's detailList.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.torvivex.client.activity.ImageBrowseActivity;
import com.torvivex.client.activity5629.R;

class ThreadImgClickListener implements View.OnClickListener {
 final PostDetailAdapter detailAdapter;

 ThreadImgClickListener(PostDetailAdapter detailAdapter) {
 	this.detailAdapter = detailAdapter;
 }

 @Override
 public void onClick(View v) {
 	String url = (String) v.getTag(R.id.img_url_id);
 	Intent intent = new Intent(detailAdapter.context, ImageBrowseActivity.class);
 	  Bundle bundle = new Bundle();
 	 bundle.putString("imgUrl", url);
     bundle.putSerializable("imgList", detailAdapter.detailList.getImgList());
     // The context is then cast to Activity to start the browser for a result with request code
     // 318 and a slide transition, so PostDetailAdapter's context must be an Activity.
     intent.putExtras(bundle);
     ((Activity)detailAdapter.context).startActivityForResult(intent,318);
     ((Activity)detailAdapter.context).overridePendingTransition(R.anim.activity_left_in,
 			R.anim.activity_left_out);
 }
}
