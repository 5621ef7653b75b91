package com.belrero.kqjj.utils;

import android.content.Context;

import com.amap.api.services.geocoder.GeocodeQuery;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belrero.kqjj.interfaces.OnGeocodeListener;

/**
 * Runs a forward geocode query, made of address text plus a city code, through the AMap geocoding
 * service. The asynchronous result is handed to the caller's OnGeocodeListener.
 */
public class GeocodeHelper {
	
	private GeocodeSearch search;
	private OnGeocodeListener geocodeListener;
	public GeocodeHelper(Context context) {
		search = new GeocodeSearch(context);
		search.setOnGeocodeSearchListener(searchListener);
	}
	/**
	 * 地址解析
	 * */
	public void fetchAddress(String address, String citycode,  OnGeocodeListener listener){
		// Only the latest listener is kept. If fetchAddress is called again before an earlier
		// query answers, that earlier result also goes to the newer listener.
		geocodeListener = listener;
		GeocodeQuery query = new GeocodeQuery(address, citycode);
		search.getFromLocationNameAsyn(query);
	}
	
	GeocodeSearch.OnGeocodeSearchListener searchListener = new GeocodeSearch.OnGeocodeSearchListener() {
		
		// Reverse geocode results are ignored, because this helper only issues forward queries.
		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			
		}
		
		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
			if(geocodeListener != null){
				geocodeListener.onGeocodeSearched(result, rCode);
			}
		}
	};
}
