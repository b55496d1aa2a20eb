/*
 * Shows a point on a map taken from the intent's data URI, whose scheme-specific part holds
 * latitude and longitude separated by a comma. The coordinates are scaled to integer millionths of
 * a degree for a GeoPoint that seeds LocalMapFragment, and pause, resume and state save and
 * restore are passed on to that fragment.
 */
package com.torvivex.client.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.torvivex.client.activity5629.R;

import unnamed.LocalMapFragment;

/**
 * 展示当前位置
 */
public class MapActivity extends BaseActivity {

	private double longitude;
	private double latitude;
	private LocalMapFragment mapView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			Uri uri = intent.getData();
			if (uri != null) {
				// Example: a part of "31.2, 121.5" splits at the comma into latitude 31.2 and
				// longitude 121.5; with no comma indexOf returns -1 and substring throws, which
				// the catch turns into an error toast.
				String schemeSp = uri.getSchemeSpecificPart();
				int index = schemeSp.indexOf(",");
				try {
					String lat = schemeSp.substring(0, index).trim();
					String lon = schemeSp.substring(index + 1).trim();
					latitude = Double.parseDouble(lat);
					longitude = Double.parseDouble(lon);
				} catch (NumberFormatException | IndexOutOfBoundsException e) {
					Toast.makeText(this, R.string.sj_location_error,
							Toast.LENGTH_SHORT).show();
					finish();
				}
				mapView = new LocalMapFragment();
				// Scaling by 1E6 then casting truncates, so 31.2 becomes 31200000.
				GeoPoint p = new GeoPoint((int) (latitude * 1E6),
						(int) (longitude * 1E6));
				mapView.initMap(this, p);
			} else {
				Toast.makeText(this, R.string.sj_location_error,
						Toast.LENGTH_SHORT).show();
				finish();
			}
		} else {
			Toast.makeText(this, R.string.sj_location_error,
					Toast.LENGTH_SHORT).show();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// The null check covers the paths where the URI was missing and no map was made.
		if (mapView != null) {
			mapView.stopLocating();
		}
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.pauseMap();
	};

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		mapView.restoreMapState(savedInstanceState);
	}

	@Override
	protected void onResume() {
		super.onResume();
		mapView.resumeMap();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		mapView.saveMapState(outState);
	}

}
