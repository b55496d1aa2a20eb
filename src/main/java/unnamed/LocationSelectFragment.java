/*
 * Lets the user choose an address and returns it to the calling activity: the current location
 * comes first, followed by nearby points of interest, and keyword searches within the located city
 * add more rows. init starts locating and shows the loading state; a location fix records the
 * address and city and requests nearby points, whose JSON reply fills the list through
 * showPoiList. Keyword search results arrive in PoiSearchListener and are placed before the
 * existing rows. Picking a row, tapping back or tapping delete finishes the activity with an
 * address and a delete flag, and LocationSelectHandler switches the loading state by message code.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKPoiInfo;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearch;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.bean.LocPoiBean;
import com.torvivex.client.bean.LocPoiListBean;
import com.torvivex.client.config.TorvivexApplication;

import java.util.ArrayList;
import java.util.List;

public class LocationSelectFragment extends BaseExtendedPage implements AdapterView.OnItemClickListener{

	private EditText searchInput = null;
	private ListView poiListView = null;
	private boolean deleteFlag = false;

	private LocationHelper locationHelper = null;
	private LocPoiBean myLocation = null;
	private List<LocPoiBean> poiList = null;
	private String city = null;
	private String selectedAddress = null;

	private MKSearch poiSearch = null;

	private LocationPoiListener locationListener = new LocationPoiListener();

	private LocPoiAdapter poiAdapter = null;

	private View selectedView;

	private Handler handler = new LocationSelectHandler(this);

	/**
	 * A null address becomes an empty string. The result is always RESULT_OK with the extras
	 * "adress" and "delete", even when the user just goes back.
	 */
	private void finishWithResult(){
		if(this.selectedAddress==null || "".equals(this.selectedAddress)){
			this.selectedAddress = "";
		}
		Intent intent = new Intent();
		intent.putExtra("adress", this.selectedAddress);
		intent.putExtra("delete", this.deleteFlag);
		activity.setResult(Activity.RESULT_OK, intent);
		activity.finish();
		this.afterFinish();
	}

	@Override
	public void init(Context ctx){
		super.init(ctx);

		TorvivexApplication app = ((TorvivexApplication)activity.getApplication());
		if(app.mapManager==null){
			app.mapManager = new BMapManager(ctx.getApplicationContext());
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", new NetworkStateListener(this.context.getApplicationContext()));
		}

		activity.setContentView(R.layout.location_activity);

		activity.findViewById(R.id.location_start_search).setOnClickListener(this);
		this.searchInput = (EditText) activity.findViewById(R.id.search_mylocation);
		this.poiListView = (ListView) activity.findViewById(R.id.mylocation_poi_list);
		TextView sender = (TextView) activity.findViewById(R.id.send);
		sender.setText(R.string.del_mylocation);
		sender.setBackgroundResource(R.drawable.btn_lbs_deleloc_selector);
		sender.setOnClickListener(this);


		this.locationHelper = new LocationHelper(context, locationListener);
		this.locationHelper.start();

		this.poiSearch = new MKSearch();
		this.poiSearch.init(app.mapManager, new PoiSearchListener());

		titleBar = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.barbut_selector);
		leftButton.setOnClickListener( this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.mylocation);


		loadLayout = (LinearLayout) activity.findViewById(R.id.load_layout);
		loadProgress = (ProgressBar) activity.findViewById(R.id.load_pb);
		loadText = (TextView) activity.findViewById(R.id.load_tv);
		loadLayout.setOnClickListener(this);
		
		setupViews();

		// Loading stays visible until a location, point-of-interest or search callback sends code
		// 4.
		this.handler.sendEmptyMessage(1);
	}

	/**
	 * Rebuilds the list on each call, with the current location at index 0 and the nearby points
	 * after it.
	 */
	public void showPoiList(LocPoiListBean p){
		this.handler.sendEmptyMessage(4);
		this.poiList = new ArrayList<LocPoiBean>();
		this.poiList.add(this.myLocation);
		this.poiList.addAll(p.getP());

		this.poiAdapter = new LocPoiAdapter(context, this.poiList);
		this.poiListView.setAdapter(this.poiAdapter);
		this.poiListView.setOnItemClickListener(this);
	}

	public void stopLocating(){
		if(locationHelper!=null){
			locationHelper.stop();
		}
	}

	public void onClick(View v){
		switch (v.getId()) {
		case R.id.btn_left:
			this.finishWithResult();
			break;
		case R.id.location_start_search:
			InputUtils.hideKeyboard(context,v);
			// An empty keyword does nothing; otherwise the search runs within the city from the
			// last location fix, and loading is shown until PoiSearchListener replies.
			String keyword = this.searchInput.getText().toString();
			if(!TextUtils.isEmpty(keyword)){
				this.poiSearch.poiSearchInCity(this.city, keyword);
				this.handler.sendEmptyMessage(1);
			}
			break;
		case R.id.send:
			// Delete returns an empty address with the delete flag set and stores "no" under the
			// "location" setting.
			this.deleteFlag = true;
			if(this.selectedView!=null){
				this.selectedView.findViewById(R.id.location_select_flag).setVisibility(View.GONE);
			}
			PrefsUtils.saveSetting(context, "location", "no");
			this.finishWithResult();
			break;
		default:
			break;
		}
	}

	/**
	 * 定位SDK监听函数
	 */
	class LocationPoiListener implements BDLocationListener {

		public void onReceiveLocation(BDLocation location) {
			if (location == null){
				Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
				handler.sendEmptyMessage(4);
			}else{
				myLocation = new LocPoiBean();
				String address = location.getAddrStr();
				if(address==null){
					Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessage(4);
				}else{
					// Removes every literal "null" piece of text, so "null Road 5" becomes "Road
					// 5" after trimming.
					if(address.contains("null")){
						address = address.replace("null", "").trim();
					}else{
						address = address.trim();
					}
					myLocation.setAddr(address);
					city = location.getCity();
					// Nearby points are requested only when the fix includes a non-empty city.
					if(city!=null&&!"".equals(city)){
						locationHelper.requestPoi();
					}
				}
			}
		}

		public void onReceivePoi(BDLocation poiLocation) {
			if(poiLocation!=null){
				String p = poiLocation.getPoi();
				if(p!=null){
					LocPoiListBean plist = JsonUtils.fromJson3(p, LocPoiListBean.class);
					showPoiList(plist);
				}
			}
		}
	}

	class PoiSearchListener extends EmptySearchListener{
		@Override
		public void onGetPoiResult(MKPoiResult res, int type, int error) {

			// Loading is hidden before any checks, so it clears on failure as well as success.
			handler.sendEmptyMessage(4);
			
			if (error != 0 || res == null) {
				showToast(R.string.sorry_had_found_nothing);
				return;
			}
			// A result with zero points leaves the current list unchanged.
			if (res.getCurrentNumPois() <= 0) {
				return;
			}
			
			List<LocPoiBean> pois = new ArrayList<LocPoiBean>();
			
			for(int i=0; i<res.getCurrentNumPois(); i++){
				MKPoiInfo p = res.getAllPoi().get(i);
				LocPoiBean poi = new LocPoiBean();
				poi.setAddr(p.address);
				poi.setName(p.name);
				poi.setTel(p.phoneNum);
				poi.setEPoiType(p.ePoiType);
				pois.add(poi);
			}
			
			// Search results come before the existing rows, so 3 results plus 6 existing rows give
			// 9 rows with the results first.
			if(poiList!=null){
				pois.addAll(poiList);
			}
			// The adapter is created here when a search finishes before the nearby-point list has
			// been shown.
			if(poiAdapter==null){
				poiAdapter = new LocPoiAdapter(context, pois);
				poiListView.setAdapter(poiAdapter);
				poiListView.setOnItemClickListener(LocationSelectFragment.this);
			}else{
				poiAdapter.setPois(pois);
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Any row pick stores "yes" under the "location" setting and clears the delete flag below.
		PrefsUtils.saveSetting(context, "location", "yes");

		LocPoiBean poi = (LocPoiBean) poiAdapter.getItem(position);

		// Joins address and name and removes any "null" text, so a null address with the name
		// "Park" becomes "Park".
		this.selectedAddress = poi.getAddr()+poi.getName();
		if(this.selectedAddress.contains("null")){
			this.selectedAddress = this.selectedAddress.replace("null", "").trim();
		}else{
			this.selectedAddress = this.selectedAddress.trim();
		}
		this.deleteFlag = false;
		// Moves the selection mark from the previously tapped row to this one, then returns the
		// address at once.
		if(this.selectedView!=null){
			this.selectedView.findViewById(R.id.location_select_flag).setVisibility(View.GONE);
		}
		this.poiAdapter.setSelectedIndex(position);
		this.selectedView = view;
		this.selectedView.findViewById(R.id.location_select_flag).setVisibility(View.VISIBLE);
		this.finishWithResult();
	}	
}
