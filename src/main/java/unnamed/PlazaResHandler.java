/*
 * Turns result codes from the resource loader into screen changes on the owning PlazaResView: 2
 * shows the load error, 4 fills the resource list, and 260 shows the empty state.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.torvivex.client.bean.ResourceBean;

class PlazaResHandler extends Handler {
	final PlazaResView owner;

	PlazaResHandler(PlazaResView view) {
		super();
		owner = view;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 2:
			owner.showLoadError();
			break;

		case 4:
			ResourceBean bean = (ResourceBean) msg.obj;
			if (bean != null && bean.getResource().size() > 0) {
				// The first non-empty result creates and binds the adapter; later results only
				// notify the adapter that already exists.
				if (owner.adapter == null) {
					owner.adapter = new CommunityResAdapter(owner.context, owner.listView, owner.parentView, bean);
					owner.listView.setAdapter(owner.adapter);
				} else {
					owner.adapter.notifyDataSetChanged();
				}
			}
			owner.hideLoading();
			break;
		case 260:
			owner.showEmpty();
			break;
		}
	}
}
