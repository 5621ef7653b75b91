/*
 * Launches the app, then asks the application's geocode helper for a place name within an area
 * code and checks that the listener gets code 1000 and a single address with the expected point.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;

import com.amap.api.services.geocoder.GeocodeAddress;
import com.amap.api.services.geocoder.GeocodeResult;
import com.belrero.kqjj.common.KqjjApplication;

import org.junit.Test;

public class GeocodeTest extends AppTest {

    @Test
    public void placeNameComesBackToTheListenerWithItsPoint() throws Exception {
        launch();
        // One-element arrays let the listener lambda hand its values back, as captured locals must
        // be effectively final.
        final GeocodeResult[] result = new GeocodeResult[1];
        final int[] code = new int[1];
        KqjjApplication.getInstance().getGeocodeHelper().fetchAddress("柯桥古镇", "0575", (r, rCode) -> {
            result[0] = r;
            code[0] = rCode;
        });
        // The answer comes asynchronously, so the main looper runs until the listener has fired.
        waitUntil(() -> result[0] != null);
        assertEquals(1000, code[0]);
        assertEquals(1, result[0].getGeocodeAddressList().size());
        GeocodeAddress place = result[0].getGeocodeAddressList().get(0);
        assertEquals(30.0765, place.getLatLonPoint().getLatitude(), 1e-9);
        assertEquals(120.4855, place.getLatLonPoint().getLongitude(), 1e-9);
    }
}
