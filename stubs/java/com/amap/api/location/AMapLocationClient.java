// Stand-in for the AMap location SDK's AMapLocationClient (com.amap.api.location.AMapLocationClient):
// reads the device's last known position from Android's LocationManager (GPS, else network) and
// hands it to the listener on the main thread, once or every interval until stopped. The address
// comes from the geocoding stand-in's Gazetteer. No position: a failed fix with its error code.
package com.amap.api.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.geocoder.Gazetteer;

public class AMapLocationClient {
    private final LocationManager locationManager;
    private final Handler main = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            Location fix = lastKnown(LocationManager.GPS_PROVIDER);
            if (fix == null)
                fix = lastKnown(LocationManager.NETWORK_PROVIDER);
            if (fix == null && listener != null) {
                listener.onLocationChanged(new AMapLocation(AMapLocation.ERROR_NO_POSITION));
            } else if (listener != null) {
                String address = option.needAddress
                        ? Gazetteer.nearest(fix.getLatitude(), fix.getLongitude()).getFormatAddress()
                        : null;
                listener.onLocationChanged(new AMapLocation(fix, address));
            }
            if (!option.onceLocation)
                main.postDelayed(this, option.interval);
        }
    };

    public AMapLocationClient(Context context) {
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    /** Starts (or restarts) locating; the first position is posted at once. */
    public void startLocation() {
        main.removeCallbacks(tick);
        main.post(tick);
    }

    /** Stops locating for good. */
    public void onDestroy() {
        main.removeCallbacks(tick);
        listener = null;
    }

    /** The provider's last position; null without one, without permission, or when it is mocked and mocks are off. */
    private Location lastKnown(String provider) {
        try {
            Location fix = locationManager.getLastKnownLocation(provider);
            return fix != null && !option.mockEnable && fix.isFromMockProvider() ? null : fix;
        } catch (SecurityException e) {
            return null;
        }
    }
}
