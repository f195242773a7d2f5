/*
 * Shows a map under a title, with a marker at zoom 16 when the intent carries a valid GeoLocation.
 * The map SDK is initialised before the layout holding the MapView is inflated. onResume, onPause
 * and onDestroy forward the MapView lifecycle. The raw latitude and longitude are converted with
 * CoordinateConverter before the marker is placed. Analytics events record creation, with the
 * unconverted coordinate, and destruction.
 */
package com.pellelix.xh;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.CoordinateConverter;
import com.tendcloud.tenddata.TCAgent;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class MapActivity extends Activity {

	/**
	 * Extra keys that MainActivity.startMapActivity fills in.
	 */
	public static final String PARAM_TITLE = "title";
	public static final String PARAM_LOCATION = "location";

	private BaiduMap map;
	private MapView mapView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Runs before setContentView inflates the MapView.
		SDKInitializer.initialize(getApplicationContext());
		setContentView(R.layout.activity_map);

		// 设置状态栏颜色
		initStatusBarColor();

		Intent intent = getIntent();
		String title = intent.getStringExtra(PARAM_TITLE);
		// Can be null; then there is no marker and no coordinate parameter.
		GeoLocation location = intent.getParcelableExtra(PARAM_LOCATION);

		TextView titleView = findViewById(R.id.titleView);
		titleView.setText(title);

		mapView = findViewById(R.id.mapView);
		map = mapView.getMap();
		map.setMapType(BaiduMap.MAP_TYPE_NORMAL);

		// Marker
		if(location != null && location.isValid()) {
			// An invalid location gets no marker, but its coordinate is still reported at
			// creation.
			LatLng position = getPosition(location);
			BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.ic_location);
			OverlayOptions options = new MarkerOptions()
					.position(position)
					.icon(descriptor);
			map.addOverlay(options);

			MapStatus status = new MapStatus.Builder()
					.target(position)
					.zoom(16)
					.build();
			MapStatusUpdate statusUpdate = MapStatusUpdateFactory.newMapStatus(status);
			map.setMapStatus(statusUpdate);
		}

		// TalkingData

		Map<String, Object> params = new HashMap<>();
		if(location != null) {
			// Example: latitude 31.2 and longitude 121.5 give "31.20000000,121.50000000";
			// Locale.US keeps the decimal point whatever the device locale.
			params.put("coordinate", String.format(Locale.US, "%.8f,%.8f",
					location.getLatitude(), location.getLongitude()));
		}
		TCAgent.onEvent(this, "map_create", null, params);
	}

	/**
	 * Treats the input as the COMMON coordinate type and returns the converted LatLng used by the
	 * map.
	 */
	private static LatLng getPosition(GeoLocation location) {
		LatLng position = new LatLng(location.getLatitude(), location.getLongitude());
		CoordinateConverter converter = new CoordinateConverter();
		converter.from(CoordinateConverter.CoordType.COMMON);
		converter.coord(position);
		return converter.convert();
	}

	@Override
	protected void onResume() {
		super.onResume();
		TCAgent.onResume(this);
		mapView.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		TCAgent.onPause(this);
		mapView.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		TCAgent.onEvent(this, "map_destroy");
	}

	@Override
	public void finish() {
		super.finish();
		// The pop animation applies to every finish, including back presses.
		overridePendingTransition(R.anim.activity_pop_enter, R.anim.activity_pop_exit);
	}

	public void onBackIconClick(View view) {
		// Acts exactly like the system back button.
		onBackPressed();
	}

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void initStatusBarColor() {
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			// Unlike MainActivity, this version also sets the status bar colour to the primary
			// colour.
			window.setStatusBarColor(getResources().getColor(R.color.primary));
		}
	}

}
