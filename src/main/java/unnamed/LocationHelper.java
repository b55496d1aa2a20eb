/*
 * Wraps a Baidu LocationClient that reports to the given BDLocationListener. The constructor sets
 * GPS on, full address results, bd09ll coordinates and a POI search of up to 20 points within 500.
 * start, stop and requestPoi forward to the client, requestPoi only while it is started, and
 * setPoiNumber changes the option and applies it again. openMap stands apart: it sends a geo: URI
 * to an activity that handles ACTION_VIEW.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.torvivex.client.activity5629.R;

public class LocationHelper {

    private LocationClient locationClient;
    private LocationClientOption locationOption;

    public LocationHelper(Context context, BDLocationListener listener) {
        this.locationClient = new LocationClient(context);

        this.locationClient.registerLocationListener(listener);

        this.locationOption = new LocationClientOption();
        this.locationOption.setOpenGps(true);// 打开gps
        this.locationOption.setAddrType("all");// 返回的定位结果包含地址信息
        this.locationOption.setCoorType("bd09ll");// 设置坐标类型
        this.locationOption.setPriority(2);
        this.locationOption.setPoiNumber(20); // 最多返回POI个数
        this.locationOption.setPoiDistance(500.0f); // poi查询距离

        this.locationOption.disableCache(false);
        this.locationOption.setPoiExtraInfo(true); // 是否需要POI的电话和地址等详细信息
        this.locationClient.setLocOption(locationOption);
    }

    public static void openMap(Activity activity, String lat, String lng) {
        // Whitespace-only values pass this check and are trimmed to empty in the URI. Example: lat
        // " 39.9 " and lng "116.3" give "geo:39.9,116.3".
        if (lat == null || lng == null || "".equals(lat) || "".equals(lng)) {
            Toast.makeText(activity, R.string.sj_location_error, Toast.LENGTH_SHORT)
                    .show();
        } else {
            Uri uri = Uri.parse("geo:" + lat.trim() + "," + lng.trim());
            // If no installed activity handles the geo URI, startActivity throws
            // ActivityNotFoundException, which is not caught here.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, uri));
        }
    }

    public void start() {
        if (this.locationClient != null) {
            this.locationClient.start();
        }
    }

    public void setPoiNumber(int number) {
        if (this.locationClient != null && this.locationOption != null) {
            // The stored option object is reused, so only the POI count changes and the
            // constructor's other settings stay in force.
            this.locationOption.setPoiNumber(number);
            this.locationClient.setLocOption(locationOption);
        }
    }

    public void stop() {
        if (this.locationClient != null) {
            this.locationClient.stop();
        }
    }

    public void requestPoi() {
        if (this.locationClient != null && this.locationClient.isStarted()) {
            this.locationClient.requestPoi();
        }
    }
}
