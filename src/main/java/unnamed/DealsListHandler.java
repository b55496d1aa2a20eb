/*
 * Applies load results to a DealsListView by message code: 2 shows a load error, 261 fills the
 * list with the plate's plaza items, 514 and 517 report search results, and 769 switches the page
 * into nearby mode with a distance ordering. Each result case first calls showList to leave the
 * loading state, then either shows an empty-result message or hands the items to the adapter.
 */
package unnamed;

import android.view.View;
import android.os.Handler;
import android.os.Message;

import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PlazaListBean;

import java.util.List;

class DealsListHandler extends Handler {
    final DealsListView owner;

    DealsListHandler(DealsListView owner) {
        this.owner = owner;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Once detach has run, every message is dropped, so no view of a closed page is touched.
        if (!this.owner.detached) {
            switch (msg.what) {
                case 2:
                    this.owner.showError(this.owner.context.getResources().getString(R.string.load_error_tv));
                    break;
                case 261:
                    PlazaListBean bean = (PlazaListBean) msg.obj;
                    this.owner.showList();
                    // A null bean, null data or an empty list all count as no data; the list stays
                    // visible but empty under the message.
                    if (bean == null || bean.getData() == null || bean.getData().size() == 0) {
                        this.owner.showError(this.owner.context.getResources().getString(R.string.no_data));
                        break;
                    }
                    // plazaItems is kept as the plate's base list, which nearby mode and item
                    // clicks index into.
                    this.owner.plazaItems = bean.getData();
                    this.owner.adapter.setItems(this.owner.plazaItems, null);
                    break;
                case 514:
                    this.owner.showList();
                    this.owner.showError(this.owner.context.getResources().getString(R.string.search_no_data));
                    break;
                case 517:
                    PlazaListBean bean1 = (PlazaListBean) msg.obj;
                    this.owner.showList();
                    if (bean1 == null || bean1.getData() == null || bean1.getData().size() == 0) {
                        this.owner.showError(this.owner.context.getResources().getString(R.string.search_no_data));
                        this.owner.listView.setVisibility(View.GONE);
                        break;
                    }
                    // Search results go to searchItems, so plazaItems still holds the plate list
                    // for nearby mode.
                    this.owner.searchItems = bean1.getData();
                    this.owner.adapter.setItems(this.owner.searchItems, null);
                    break;
                case 769:
                    this.owner.showList();
                    this.owner.nearbyMode = true;
                    this.owner.titleText.setText("附近信息");
                    // msg.obj is the nearest-first DealsPageInfo list built by
                    // NearbyLocationListener; each page value is an index into plazaItems.
                    this.owner.sortedItems = (List) msg.obj;
                    if (this.owner.sortedItems == null || this.owner.sortedItems.size() == 0) {
                        this.owner.showError("没有找到附近的信息");
                        this.owner.listView.setVisibility(View.GONE);
                        break;
                    }
                    // The adapter gets the base list plus the ordering rather than a reordered
                    // copy.
                    this.owner.adapter.setItems(this.owner.plazaItems, this.owner.sortedItems);
                    break;
                default:
                    break;
            }
        }
    }
}
