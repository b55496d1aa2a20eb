/*
 * Shows a Baidu map with the user's current position and a fixed destination, and runs a walking,
 * transit or driving route search between them. initMap sets the layout, creates the shared
 * BMapManager on the application if needed, starts location updates and prepares the route search.
 * Each location fix updates the position overlay, centres the map and draws start and end markers,
 * which makes the send button clickable. The send button toggles the mode panel; a mode tap calls
 * searchRoute, and RouteSearchListener replaces all overlays with the route and zooms to fit it.
 * The host must forward pause, resume, save and restore calls and call stopLocating.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.LocationData;
import com.baidu.mapapi.map.MapController;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationOverlay;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.mapapi.map.RouteOverlay;
import com.baidu.mapapi.map.TransitOverlay;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKPlanNode;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvivex.client.activity5629.R;
import com.torvivex.client.config.TorvivexApplication;

public class LocalMapFragment extends BaseExtendedPage{

	private ImageView carIcon;

	private ImageView busIcon;

	private ImageView walkingIcon;

	private LinearLayout naviSelectLayout;

	private TextView sendButton;

	private LocationHelper locationHelper = null;
	private MyLocationOverlay myLocationOverlay = null;
	private LocationData locationData = null;
	/**
	 * Set from each location fix; searchRoute uses it as the route's start.
	 */
	private GeoPoint startPoint = null;
	private GeoPoint endPoint = null;

	private MKSearch routeSearch = null;
	private MyLocationListener locationListener = new MyLocationListener();

	private MapView mapView = null;
	private MapController mapController = null;
	private ItemizedOverlay<OverlayItem> markerOverlay = null;
	TransitOverlay transitOverlay = null;
	RouteOverlay routeOverlay = null;

	/**
	 * Type 0 searches walking, 1 transit and 2 driving, and any other value falls back to walking.
	 * Both ends use the same fixed city name, and results arrive later in RouteSearchListener.
	 */
	public void searchRoute(int type){
		MKPlanNode start = new MKPlanNode();
		start.pt = startPoint;
		MKPlanNode end = new MKPlanNode();
		end.pt = endPoint;
		switch(type){
		case 0:
			routeSearch.walkingSearch("广州", start, "广州", end);
			break;
		case 1:
			routeSearch.transitSearch("广州", start, end);
			break;
		case 2:
			routeSearch.drivingSearch("广州", start, "广州", end);
			break;
		default:
			routeSearch.walkingSearch("广州", start, "广州", end);
		}
	}

	public void initMap(Context ctx, GeoPoint endPoint){
		super.init(ctx);
		this.endPoint = endPoint;
		TorvivexApplication app = ((TorvivexApplication)activity.getApplication());
		// The map manager is kept on the application object and created once;
		// LocationSelectFragment uses the same check, so whichever runs first creates it.
		if(app.mapManager==null){
			app.mapManager = new BMapManager(ctx.getApplicationContext());
			app.mapManager.init("YOUR_BAIDU_MAP_KEY", new NetworkStateListener(this.context.getApplicationContext()));
		}
		// The layout must be set before the findViewById lookups below, which all resolve against
		// it.
		activity.setContentView(R.layout.map_activity_layout);
		this.mapView = (MapView) activity.findViewById(R.id.local_map_view);
		mapController = mapView.getController();
		mapController.setZoom(14);
		mapController.enableClick(true);
		mapController.setCompassMargin(20, 40);
		mapController.setRotation(1);
		mapView.setBuiltInZoomControls(true);

		locationHelper = new LocationHelper(context, locationListener);
		locationHelper.setPoiNumber(0);
		locationData = new LocationData();

		locationHelper.start();

		// The overlay holds the same LocationData object that MyLocationListener updates on each
		// fix.
		myLocationOverlay = new MyLocationOverlay(mapView);
		myLocationOverlay.setData(locationData);

		mapView.getOverlays().add(myLocationOverlay);

		routeSearch = new MKSearch();
		// Route searches need the map manager created above.
		routeSearch.init(app.mapManager, new RouteSearchListener());

		titleBar = activity.findViewById(R.id.title_bar);
		leftButton = (ImageView) activity.findViewById(R.id.btn_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.barbut_selector);
		leftButton.setOnClickListener( this);
		titleText = (TextView) activity.findViewById(R.id.title_text);
		titleText.setText(R.string.local_navigation);

		this.naviSelectLayout = (LinearLayout) activity.findViewById(R.id.local_map_navi_select);
		this.sendButton = (TextView) activity.findViewById(R.id.send);
		sendButton.setText(R.string.navi_method_select);
		sendButton.setBackgroundResource(R.drawable.btn_lbs_deleloc_selector);
		sendButton.setOnClickListener(this);
		// Stays unclickable until drawMarkers runs after the first location fix, so modes cannot
		// be chosen before a start point exists.
		sendButton.setClickable(false);

		this.walkingIcon = (ImageView) activity.findViewById(R.id.local_map_navi_walking);
		this.busIcon = (ImageView) activity.findViewById(R.id.local_map_navi_bus);
		this.carIcon = (ImageView) activity.findViewById(R.id.local_map_navi_car);
		walkingIcon.setOnClickListener(this);
		busIcon.setOnClickListener(this);
		carIcon.setOnClickListener(this);
		
		this.setupViews();

		mapView.refresh();
	}

	public void saveMapState(Bundle savedInstanceState){
		mapView.onSaveInstanceState(savedInstanceState);
	}

	/**
	 * Each call builds a new marker overlay with the user's position and the destination and adds
	 * it to the overlays already on the map.
	 */
	public void drawMarkers(){
		//添加自定义的覆盖物 
		markerOverlay = new ItemizedOverlay<OverlayItem>(context.getResources().getDrawable(R.drawable.icon_marka), mapView); 
		OverlayItem startItem = new OverlayItem(startPoint, "用户图标", "");  
		startItem.setMarker(context.getResources().getDrawable(R.drawable.icon_marka));  
		OverlayItem endItem = new OverlayItem(endPoint, "商家图标", "");
		endItem.setMarker(context.getResources().getDrawable(R.drawable.icon_markb));
		markerOverlay.addItem(startItem);
		markerOverlay.addItem(endItem);
		mapView.getOverlays().add(markerOverlay); 
		mapView.refresh();

		sendButton.setClickable(true);
	}

	public void restoreMapState(Bundle savedInstanceState ){
		mapView.onRestoreInstanceState(savedInstanceState);
	}

	public void stopLocating(){
		if(locationHelper!=null){
			locationHelper.stop();
		}
	}

	public void pauseMap(){
		mapView.onPause();
	}

	public void resumeMap(){
		mapView.onResume();
	}


	public void onClick(View v){
		// The base click handling runs before the switch, for every view id.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.local_map_navi_walking:
			searchRoute(0);
			naviSelectLayout.setVisibility(View.GONE);
			break;
		case R.id.local_map_navi_bus:
			searchRoute(1);
			naviSelectLayout.setVisibility(View.GONE);
			break;
		case R.id.local_map_navi_car:
			searchRoute(2);
			naviSelectLayout.setVisibility(View.GONE);
			break;
		case R.id.send:
			// The send button toggles the mode panel; choosing a mode above also hides it.
			if(naviSelectLayout.getVisibility()==View.VISIBLE){
				naviSelectLayout.setVisibility(View.GONE);
			}else{
				naviSelectLayout.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 定位SDK监听函数
	 */
	class MyLocationListener implements BDLocationListener {

		public void onReceiveLocation(BDLocation location) {
			// A null fix only shows a toast; the map and the start point are left as they were.
			if (location == null)
				Toast.makeText(context, R.string.get_location_error, Toast.LENGTH_SHORT).show();
			else{
				locationData.latitude = location.getLatitude();
				locationData.longitude = location.getLongitude();
				// GeoPoint takes integer microdegrees, so a latitude of 12.5 becomes 12500000.
				startPoint = new GeoPoint((int)(location.getLatitude()*1e6), (int)(location.getLongitude()*1e6));
				
				locationData.accuracy = location.getRadius();
				locationData.direction = location.getDerect();
				myLocationOverlay.setData(locationData);
				mapView.refresh();

				mapController.animateTo(new GeoPoint((int)(locationData.latitude* 1e6), (int)(locationData.longitude *  1e6)));

				// Markers are redrawn on every fix, so the start marker follows the latest
				// position.
				drawMarkers();
			}
		}


		public void onReceivePoi(BDLocation poiLocation) {
		}
	}

	class RouteSearchListener extends EmptySearchListener{
		
		@Override
		public void onGetDrivingRouteResult(MKDrivingRouteResult drivingRouteResult, int error) {
			// Error code 4 returns with no toast; any other non-zero code or a null result tells
			// the user nothing was found.
			if(error == 4){
				return;
			}
			if (error != 0 || drivingRouteResult == null) {
				showToast(R.string.sorry_had_found_nothing);
				return;
			}
			routeOverlay = new RouteOverlay(activity, mapView);
			// Draws the first route of the first plan only.
			routeOverlay.setData(drivingRouteResult.getPlan(0).getRoute(0));
			// Clearing removes every overlay, including the position overlay and markers, before
			// the route is added.
			mapView.getOverlays().clear();
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();
			
			// Zooms so the whole route's latitude and longitude span fits on screen.
			mapView.getController().zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		}

		@Override
		public void onGetTransitRouteResult(MKTransitRouteResult transitRouteResult, int error) {
			if(error == 4){
				return;
			}
			if (error != 0 || transitRouteResult == null) {
				showToast(R.string.sorry_had_found_nothing);
				return;
			}
			transitOverlay = new TransitOverlay(activity, mapView);
			// Transit results draw the whole first plan rather than a single route.
			transitOverlay.setData(transitRouteResult.getPlan(0));
			mapView.getOverlays().clear();
			mapView.getOverlays().add(transitOverlay);
			mapView.refresh();
			

			mapController.zoomToSpan(transitOverlay.getLatSpanE6(), transitOverlay.getLonSpanE6());
		}

		@Override
		public void onGetWalkingRouteResult(MKWalkingRouteResult walkingRouteResult, int error) {
			if(error == 4){
				return;
			}
			if (error != 0 || walkingRouteResult == null) {
				showToast(R.string.sorry_had_found_nothing);
				return;
			}

			routeOverlay = new RouteOverlay(activity, mapView);
			routeOverlay.setData(walkingRouteResult.getPlan(0).getRoute(0));
			mapView.getOverlays().clear();
			mapView.getOverlays().add(routeOverlay);
			mapView.refresh();

			mapController.zoomToSpan(routeOverlay.getLatSpanE6(), routeOverlay.getLonSpanE6());
		}
	}
}
