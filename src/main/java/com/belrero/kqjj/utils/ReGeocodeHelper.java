/*
 * Wraps an AMap GeocodeSearch for reverse geocoding: fetchAddress builds a RegeocodeQuery and
 * starts an asynchronous search, and searchListener forwards each result to the stored listener.
 */
package com.belrero.kqjj.utils;

import android.content.Context;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.belrero.kqjj.interfaces.OnReGeocodeListener;

public class ReGeocodeHelper {

	private GeocodeSearch search;
	private OnReGeocodeListener reGeocodeListener;

	public ReGeocodeHelper(Context mContext) {
		search = new GeocodeSearch(mContext);
		search.setOnGeocodeSearchListener(searchListener);
	}
	
	public void fetchAddress(LatLonPoint latLonPoint, float radius, String latLngType, OnReGeocodeListener reGeocodeListener){
		// Only one listener is kept, so a second call before the first result arrives sends both
		// results to the second listener.
		this.reGeocodeListener = reGeocodeListener;
		RegeocodeQuery query = new RegeocodeQuery(latLonPoint, radius, latLngType);
		search.getFromLocationAsyn(query);
	}

	GeocodeSearch.OnGeocodeSearchListener searchListener = new GeocodeSearch.OnGeocodeSearchListener() {

		@Override
		public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
			if(reGeocodeListener != null){
				reGeocodeListener.onRegeocodeSearched(result, rCode);
			}
		}

		// Forward geocoding results are ignored; this helper issues only reverse queries.
		@Override
		public void onGeocodeSearched(GeocodeResult result, int rCode) {
		}

	};
}
