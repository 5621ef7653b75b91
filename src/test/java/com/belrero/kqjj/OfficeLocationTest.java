/*
 * Checks the officer tracking map reached from a sent-out case's detail. The track helper builds
 * the case on the server and taps the officer's location button. The tests then poll the main
 * looper in real time while the screen fetches the officer's position. One marker is expected,
 * moved and re-centred on each fetch, and after the screen is destroyed no fetch may bring one
 * back. When no position is known, each failed fetch toasts, and five failures in a row stop the
 * polling.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.belrero.kqjj.activity.office.OfficeDetailActivity;
import com.belrero.kqjj.activity.office.OfficeLocationActivity;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

public class OfficeLocationTest extends OfficeSteps {

    /** A case sent out with officer 王五 (p7), its detail opened from the history, and his 位置 tapped. */
    private ActivityController<OfficeLocationActivity> track() throws Exception {
        user();
        String id = newCase("柯桥区群贤路");
        admin("advanceCase", "caseid", id, "status", "10002");
        admin("advanceCase", "caseid", id, "status", "10003", "policecode", "p7", "policename", "王五", "policeno", "001234");
        OfficeDetailActivity detail = open(history(), 1);
        ListView officers = (ListView) detail.findViewById(R.id.lv_office);
        // Main-looper work is run for 100 ms of looper time before getChildAt is read, because it
        // returns only rows the list has laid out.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        officers.getChildAt(0).findViewById(R.id.btn_location).performClick();
        Intent intent = shadowOf(detail).getNextStartedActivity();
        // The officer's code is handed to the tracking screen in the "code" extra.
        assertEquals("p7", intent.getStringExtra("code"));
        return Robolectric.buildActivity(OfficeLocationActivity.class, intent).setup();
    }

    /** Runs the main looper for up to ms of real time until the condition holds; returns whether it did. */
    private boolean within(long ms, Callable<Boolean> condition) throws Exception {
        // Sleeping sits in the update clause, so the condition is checked at once and then about
        // every 50 ms until the real-time deadline.
        for (long end = System.currentTimeMillis() + ms; System.currentTimeMillis() < end; Thread.sleep(50)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return true;
        }
        return false;
    }

    private static boolean at(LatLng p, double lat, double lng) {
        // Positions must agree within 1e-6 degrees in both axes; a null position never matches.
        return p != null && Math.abs(p.latitude - lat) < 1e-6 && Math.abs(p.longitude - lng) < 1e-6;
    }

    /** One police marker at the point (GCJ-02), with the camera centred on it. */
    private static boolean shows(AMap map, double lat, double lng) {
        // Exactly one marker is required, so a second marker left from an earlier fetch fails the
        // check.
        return map.getMapScreenMarkers().size() == 1 && at(map.getMapScreenMarkers().get(0).getPosition(), lat, lng)
                && map.getCameraPosition() != null && at(map.getCameraPosition().target, lat, lng);
    }

    @Test
    public void tracksTheOfficerEveryFiveSecondsWithOneMarkerUntilLeft() throws Exception {
        // The position is registered before the screen opens, so the first fetch already finds it.
        registerGps("30.08", "120.48");
        ActivityController<OfficeLocationActivity> controller = track();
        AMap map = controller.get().aMap;
        // WGS-84 (30.08, 120.48) is GCJ-02 (30.077601, 120.484393).
        assertTrue(within(3000, () -> shows(map, 30.077601, 120.484393)));
        Marker marker = map.getMapScreenMarkers().get(0);
        // The camera is moved away on purpose; a later fetch must move it back to the officer.
        map.animateCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(30, 120), 16));
        assertTrue(within(7000, () -> shows(map, 30.077601, 120.484393)));
        // The same Marker object is still shown, so each fetch moves the one marker and does not
        // replace it.
        assertSame(marker, map.getMapScreenMarkers().get(0));
        registerGps("30.09", "120.49");
        assertTrue(within(7000, () -> shows(map, 30.087572, 120.494356)));
        controller.pause().stop().destroy();
        registerGps("30.10", "120.50");
        // Leaving took the markers off; no later fetch puts one back or moves the camera.
        assertFalse(within(5500, () -> !map.getMapScreenMarkers().isEmpty()
                || !at(map.getCameraPosition().target, 30.087572, 120.494356)));
    }

    private void registerGps(String lat, String lng) {
        admin("policeGps", "policecode", "p7", "latitude", lat, "longitude", lng);
    }

    @Test
    public void noPositionToastsAndFiveFailuresInARowStopThePolling() throws Exception {
        ActivityController<OfficeLocationActivity> controller = track();
        // No position was ever registered for p7, so every fetch fails.
        assertTrue(within(3000, () -> "获取位置失败！".equals(lastToast())));
        // The count is taken after the first failure's toast, so four more make five failures in a
        // row.
        int first = ShadowToast.shownToastCount();
        assertTrue(within(25000, () -> ShadowToast.shownToastCount() - first >= 4));
        // No sixth toast may come within a further 5.5 s, which shows the polling has stopped.
        assertFalse(within(5500, () -> ShadowToast.shownToastCount() - first > 4));
        assertEquals(0, controller.get().aMap.getMapScreenMarkers().size());
        controller.pause().stop().destroy();
    }
}
