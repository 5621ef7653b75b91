// Stand-in for the AMap geocoding service client (com.amap.api.services.geocoder.GeocodeSearch):
// answers from the local Gazetteer instead of the server. Answers are posted to the main thread
// with code 1000 (success), as the service's callbacks arrive.
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GeocodeSearch {

    public interface OnGeocodeSearchListener {
        void onRegeocodeSearched(RegeocodeResult result, int rCode);

        void onGeocodeSearched(GeocodeResult result, int rCode);
    }

    private static final int CODE_SUCCESS = 1000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private OnGeocodeSearchListener listener;

    public GeocodeSearch(Context context) {
    }

    public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
        this.listener = listener;
    }

    /** Reverse lookup: the formatted address of the place nearest to the query's point. */
    public void getFromLocationAsyn(final RegeocodeQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                String address = Gazetteer.nearest(query.point.getLatitude(),
                        query.point.getLongitude()).getFormatAddress();
                if (listener != null)
                    listener.onRegeocodeSearched(new RegeocodeResult(new RegeocodeAddress(address)),
                            CODE_SUCCESS);
            }
        });
    }

    /** Forward lookup: the places whose name holds the query's name (maybe none). */
    public void getFromLocationNameAsyn(final GeocodeQuery query) {
        main.post(new Runnable() {
            @Override
            public void run() {
                GeocodeResult result = new GeocodeResult(Gazetteer.find(query.locationName));
                if (listener != null)
                    listener.onGeocodeSearched(result, CODE_SUCCESS);
            }
        });
    }
}
