/*
 * Shows a live position on a map for the code passed in the intent. The PoliceLocationUtil
 * singleton fetches positions and reports each one through a listener. Each position redraws the
 * marker if it moved and recentres the map, and fetching stops when the activity is destroyed.
 */
package com.belrero.kqjj.activity.office;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.Marker;
import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseMapActivity;
import com.belrero.kqjj.interfaces.OnFetchPoliceLocationListener;
import com.belrero.kqjj.utils.PoliceLocationUtil;

public class OfficeLocationActivity extends BaseMapActivity {

	private String code = null;
	
	private Marker policeMapMarker = null;// 地图上的警车需要更新位置
	/**
	 * -1 in both coordinates means no position has arrived yet.
	 */
	private double lastLat = -1;
	private double lastLng = -1;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_base_map);
		mapView = (MapView) findViewById(R.id.mv_map);
		mapView.onCreate(savedInstanceState);
		aMap = mapView.getMap();

		code = getIntent().getStringExtra("code");
		
		loadFrame();
	}
	
	@Override
	public void init() {
		super.init();
		
		PoliceLocationUtil.getInstance().startFetchLocation(code);
		PoliceLocationUtil.getInstance().setOnFetchPoliceLocationListener(new OnFetchPoliceLocationListener() {
			
			@Override
			public void onSuccess(double lat, double lng) {
				// The first position always draws the marker. Later ones replace it only when
				// latitude or longitude changed, though the map is recentred every time.
				if (lastLat!=-1&&lastLng!=-1) {
					if (!(lng==lastLng&&lat==lastLat)) {
						if(policeMapMarker!=null) policeMapMarker.remove();
						policeMapMarker = addMarkerToMap(lat, lng, BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_policeman)));
					}
				} else {
					if(policeMapMarker!=null) policeMapMarker.remove();
					policeMapMarker = addMarkerToMap(lat, lng, BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_policeman)));
				}
				lastLat = lat;
				lastLng = lng;
				setMapCenter(lat, lng);
			}
			
			@Override
			public void onStop() {
			}
			
			@Override
			public void onStart() {
			}
			
			@Override
			public void onLoad() {
			}
			
			@Override
			public void onFail() {
				showShortToast("获取位置失败！");
			}
			
			@Override
			public void onComplate() {
			}
			
		});
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the shared fetcher so it no longer polls or calls back into this destroyed
		// activity.
		PoliceLocationUtil.getInstance().stopFetchLocation();
	}
	
}
