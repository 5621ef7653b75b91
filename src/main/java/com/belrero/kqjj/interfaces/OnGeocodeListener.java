/*
 * Callback that receives an AMap geocode search result together with its result code.
 */
package com.belrero.kqjj.interfaces;

import com.amap.api.services.geocoder.GeocodeResult;

public interface OnGeocodeListener {
	public void onGeocodeSearched(GeocodeResult result, int rCode);
}
