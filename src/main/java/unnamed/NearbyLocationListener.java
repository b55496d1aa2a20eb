/*
 * Turns a location fix into an ordering of the owner's plaza items and posts it to the owner's
 * handler as message 769. Each item's distance comes from GeoUtils using its stored latitude and
 * longitude, then the list is sorted in place.
 */
package unnamed;

import android.os.Message;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.PlazaItemBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the nearby ordering for DealsListView: one DealsPageInfo per plaza item, holding its index
 * and distance, sorted nearest first.
 */
class NearbyLocationListener implements BDLocationListener {
    final DealsListView owner;

    NearbyLocationListener(DealsListView owner) {
        this.owner = owner;
    }

    /**
     * Point-of-interest results are not used.
     */
    @Override
    public void onReceivePoi(BDLocation poiLoc) {
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null) {
            int i;
            double currentLat = location.getLatitude();
            double currentLng = location.getLongitude();
            int size = 0;
            // With no loaded items the size stays 0 and an empty list is posted, which the handler
            // shows as nothing nearby.
            if (this.owner.plazaItems != null) {
                size = this.owner.plazaItems.size();
            }
            List pageInfos = new ArrayList();
            for (i = 0; i < size; i++) {
                PlazaItemBean pi = this.owner.plazaItems.get(i);
                DealsPageInfo page = new DealsPageInfo();
                page.setPage(i);
                // Items without a latitude get Integer.MAX_VALUE, so they sort after every located
                // item.
                if (!(pi.getLat() == null || pi.getLat().length() == 0)) {
                    page.setPageSize(GeoUtils.getDistance(currentLat, currentLng, Float.valueOf(pi.getLat()).floatValue(), Float.valueOf(pi.getLng()).floatValue()));
                } else {
                    page.setPageSize(Integer.MAX_VALUE);
                }
                pageInfos.add(page);
            }
            int length = pageInfos.size();
            // Bubble sort by distance with a strict greater-than test, so equal distances keep
            // their original order; distances 5, MAX and 2 for items 0, 1 and 2 end as items 2, 0,
            // 1.
            for (i = 0; i < length - 1; i++) {
                for (int j = 0; j < (length - i) - 1; j++) {
                    if (((DealsPageInfo) pageInfos.get(j)).getPageSize() > ((DealsPageInfo) pageInfos.get(j + 1)).getPageSize()) {
                        DealsPageInfo pi1 = (DealsPageInfo) pageInfos.get(j);
                        DealsPageInfo pi2 = (DealsPageInfo) pageInfos.get(j + 1);
                        pageInfos.set(j, pi2);
                        pageInfos.set(j + 1, pi1);
                    }
                }
            }
            Message msg = this.owner.messageHandler.obtainMessage();
            msg.what = 769;
            msg.obj = pageInfos;
            msg.sendToTarget();
            return;
        }
        // Without a fix only a toast is shown and no message is posted.
        Toast.makeText(this.owner.context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
    }
}
