/*
 * Fills the post-detail ad gallery when an ad list arrives. On the first delivery it creates the
 * gallery adapter; on later ones it only swaps the ad data. It works on the adapter and gallery
 * fields that it shares with PostDetailAdapter.
 */
package unnamed;

import android.os.Handler;
import android.view.View;

import com.torvivex.client.bean.AdListBean;

class AdDataListener implements AdManager.AdCallback {
final PostDetailAdapter detailAdapter;
private final Handler handler;

AdDataListener(PostDetailAdapter detailAdapter, Handler handler) {
	this.detailAdapter = detailAdapter;
	this.handler = handler;
}
@Override
public void onAdLoaded(AdListBean bean) {
	// Does nothing without a gallery view or a non-empty ad list.
	if (detailAdapter.adGallery != null && bean != null && bean.getData() != null && bean.getData().size() >= 1) {
		if (detailAdapter.adapter == null) {
			detailAdapter.adGallery.setVisibility(View.VISIBLE);
			detailAdapter.adapter = new AdGalleryAdapter(detailAdapter.context, bean.getData(), detailAdapter.adGallery, 0.16666667F);
			detailAdapter.adGallery.setAdapter(detailAdapter.adapter);
			// Selection starts at size × 100000000, e.g. 3 ads select position 300000000.
			detailAdapter.adGallery.setSelection(bean.getData().size() * 100000000);
		} else {
			detailAdapter.adapter.setAds(bean.getData());
			detailAdapter.adGallery.setSelection(bean.getData().size() * 100000000);
		}
		// Auto-scroll runs with the given handler only when isscroll is "1"; any other value, null
		// included, cancels the timer.
		if ("1".equals(bean.getIsscroll())) {  // 轮播
			detailAdapter.adapter.startAutoScroll(handler);
		} else {
			detailAdapter.adapter.cancelTimer();
		}
	}
}
}
