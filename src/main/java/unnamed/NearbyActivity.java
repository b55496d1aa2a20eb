/*
 * Finds the device's address with the Baidu location SDK through LocationHelper and shows it as a
 * single-row list. onCreate binds the list, creates and starts the locator with the inner
 * listener, then sets up the title bar and load layout and calls loadContent. Each callback with
 * an address replaces the list with one row; a null location or address shows a toast and keeps
 * the old list. Tapping a row toasts its address, and stopLocating ends the updates.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.LocPoiBean;

import java.util.ArrayList;
import java.util.List;

public class NearbyActivity extends BasePage implements AdapterView.OnItemClickListener {

	private ListView poiList = null;
	private LocationHelper locator = null;
	private LocPoiBean selectedPoi = null;
	private List<LocPoiBean> poiItems = null;
	private LocationListener locationListener = new LocationListener();
	private LocPoiAdapter poiAdapter = null;

	// 百度定位
	class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			// On a null location or a missing address, the toast is shown and the current adapter
			// is left untouched.
			if (location == null) {
				Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
				return;
			}
			String strAdd = location.getAddrStr();
			if (strAdd == null) {
				Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
				return;
			}

			// The address is shown as the list's row.
			selectedPoi = new LocPoiBean();
			selectedPoi.setAddr(strAdd);
			// A fresh list on every callback keeps only the latest address, so the rows never pile
			// up across updates.
			poiItems = new ArrayList<LocPoiBean>();
			poiItems.add(selectedPoi);
			poiAdapter = new LocPoiAdapter(context, poiItems);
			poiList.setAdapter(poiAdapter);
		}

		/**
		 * Only onReceiveLocation changes the list; POI callbacks are ignored.
		 */
		@Override
		public void onReceivePoi(BDLocation location) {
		}
	}

	private Handler locationHandler = new NearbyHandler(this);

	@Override
	public void onCreate(Context context) {
		super.onCreate(context);
		activity.setContentView(R.layout.nearby_ml_activity);
		poiList = (ListView) activity.findViewById(R.id.nearby_cl_list);
		poiList.setOnItemClickListener(this);
		// The listener is given at construction, so the locator must exist before start;
		// stopLocating checks for null.
		locator = new LocationHelper(this.context, locationListener);
		locator.start();

		titleBar = activity.findViewById(R.id.title_bar);
		backButton = (ImageView) activity.findViewById(R.id.btn_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setBackgroundResource(R.drawable.barbut_selector);
		backButton.setOnClickListener(this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.mylocation);
		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		loadContent();
	}

	/**
	 * Stops the locator; it does nothing if the locator was never created.
	 */
	public void stopLocating() {
		if (locator != null)
			locator.stop();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Rows exist only once poiAdapter is set, when the address has arrived.
		LocPoiBean poi = (LocPoiBean) poiAdapter.getItem(position);
		String address = poi.getAddr();
		showToast(address);
	}
}
