/*
 * Callbacks for the stages of fetching a position, with onSuccess carrying latitude and longitude.
 */
package com.belrero.kqjj.interfaces;

public interface OnFetchPoliceLocationListener {
    public void onStart();
    public void onLoad();
    public void onComplate();
    public void onSuccess(double lat, double lng);
    public void onFail();
    public void onStop();
}
