/*
 * Callback that receives an AMap reverse-geocode result together with its result code.
 */
package com.belrero.kqjj.interfaces;

import com.amap.api.services.geocoder.RegeocodeResult;

public interface OnReGeocodeListener {
	public void onRegeocodeSearched(RegeocodeResult result, int rCode);
}
