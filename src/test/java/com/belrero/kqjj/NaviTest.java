/*
 * Drives the app from the home screen into the traffic map and checks what the map shows and how
 * it answers taps. The test opens the navigation screen through the home tile, then takes it
 * through pause, stop and resume before reading the map. It then walks the map's markers in list
 * order. It expects seven camera markers first, each opening a full-width dialog with its own
 * picture. The eight speed-limit markers follow, each answering with a toast whose number names
 * its icon.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.activity.NaviActivity;

import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

public class NaviTest extends AppTest {

    @Test
    public void mapHoldsCamerasAndSpeedLimitsAndAnswersTaps() throws Exception {
        MainActivity home = home();
        // Coarse location is granted before the tap; the intent checked just after must then name
        // NaviActivity.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(home, R.id.ll_navi);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(NaviActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the screen through create, start and resume, so the lifecycle round trip
        // below starts from a resumed screen.
        ActivityController<NaviActivity> navi = Robolectric.buildActivity(NaviActivity.class, intent).setup();
        // The person leaves the app and comes back: the map still holds each marker once.
        navi.pause().stop().restart().start().resume();
        settle();

        AMap map = ((MapView) navi.get().findViewById(R.id.mv_map)).getMap();
        assertEquals(30.0827697783, map.getCameraPosition().target.latitude, 1e-9);
        assertEquals(120.4950964451, map.getCameraPosition().target.longitude, 1e-9);
        assertEquals(13f, map.getCameraPosition().zoom, 0f);
        List<Marker> markers = map.getMapScreenMarkers();
        // Fifteen in all: seven camera markers (i 0 to 6) and eight speed markers (i 7 to 14), in
        // the order getMapScreenMarkers returns them.
        assertEquals(15, markers.size());

        Resources res = navi.get().getResources();
        for (int i = 0; i < markers.size(); i++) {
            Marker marker = markers.get(i);
            // The marker's first icon, compared below with the drawable its type should use.
            Bitmap icon = marker.getIcons().get(0).getBitmap();
            // Each marker carries a map as its object, and its "type" entry decides which branch
            // checks the marker.
            String type = ((Map<?, ?>) marker.getObject()).get("type").toString();
            // Each marker is tapped in turn and the main thread is let to settle before its dialog
            // or toast is read.
            map.clickMarker(marker);
            settle();
            if (i < 7) {
                assertEquals("cctv", type);
                assertTrue(BitmapFactory.decodeResource(res, R.drawable.icon_cctv).sameAs(icon));
                Dialog dialog = ShadowDialog.getLatestDialog();
                assertTrue(dialog.isShowing());
                assertEquals(WindowManager.LayoutParams.MATCH_PARENT, dialog.getWindow().getAttributes().width);
                String name = ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString();
                if (i == 0) assertEquals("群贤路柯华路路口", name);
                Bitmap picture = ((BitmapDrawable) ((ImageView) dialog.findViewById(R.id.iv_show)).getDrawable()).getBitmap();
                // The picture is looked up by name from the marker's place in the list, for
                // example i 0 gives img_cctv1 and i 6 gives img_cctv7.
                int pictureId = res.getIdentifier("img_cctv" + (i + 1), "drawable", navi.get().getPackageName());
                assertTrue(name, BitmapFactory.decodeResource(res, pictureId).sameAs(picture));
                // performClick returns true only when the close view has a click listener, and the
                // dialog must be gone after it.
                assertTrue(dialog.findViewById(R.id.iv_close).performClick());
                assertFalse(dialog.isShowing());
            } else {
                assertEquals("speed", type);
                if (i == 7) assertEquals("群贤西路限速60km/h", lastToast());
                // Every speed toast must be a place name, then 限速, then digits, then km/h.
                assertTrue(lastToast(), lastToast().matches("\\S+限速\\d+km/h"));
                // Stripping every non-digit leaves the limit, for example "群贤西路限速60km/h" gives
                // "60" and so icon_speed_60.
                int iconId = res.getIdentifier("icon_speed_" + lastToast().replaceAll("\\D", ""), "drawable",
                        navi.get().getPackageName());
                assertTrue(lastToast(), BitmapFactory.decodeResource(res, iconId).sameAs(icon));
            }
        }
    }
}
