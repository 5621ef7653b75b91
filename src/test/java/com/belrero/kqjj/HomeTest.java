/*
 * Checks the home screen and the all-functions screen: the rolling news pager, the strip of road
 * events, each tile's target screen or toast, and the location permission asked before the
 * navigation and office tiles. Expected contents come from fetch, which makes the same server call
 * as the app, so the checks follow whatever data the server holds. Both screens share assertTiles
 * and assertLocationRefused; they differ only in the broadcast tile's id and the list of tiles
 * that merely toast.
 */
package com.belrero.kqjj;

import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static android.content.pm.PackageManager.PERMISSION_GRANTED;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.*;

import com.belrero.kqjj.activity.*;
import com.belrero.kqjj.activity.office.OfficeNoticeActivity;
import com.belrero.kqjj.activity.user.UserCenterActivity;
import com.belrero.kqjj.activity.user.UserLoginActivity;
import com.belrero.net.AsyncHttpClient;
import com.belrero.net.RequestParams;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.json.JSONArray;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/** The home screen and the all-functions screen. */
public class HomeTest extends AppTest {

    /** The server's data[list] for one of the app's calls. */
    static JSONArray fetch(StandInServer server, String path, String list, String... kv) throws Exception {
        // Keys and values alternate in kv; an odd count would read past the end.
        RequestParams params = new RequestParams();
        for (int i = 0; i < kv.length; i += 2) params.put(kv[i], kv[i + 1]);
        // An answer without data or without the named list throws and fails the test.
        return new AsyncHttpClient(5000, 5000).postToJson(server.baseUrl() + path, params)
                .getJSONObject("data").getJSONArray(list);
    }

    /** The pager, the title and the dots (spacers between them) are on the given item. */
    private void assertCurrent(MainActivity main, JSONArray news, int position) throws Exception {
        assertEquals(position, ((ViewPager) main.findViewById(R.id.vp_data)).getCurrentItem());
        assertEquals(news.getJSONObject(position).getString("title"), ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
        LinearLayout dots = (LinearLayout) main.findViewById(R.id.ll_icon);
        // Every dot but the last is followed by a spacer, so n items give 2n-1 children; three
        // items give five, with dots at 0, 2 and 4.
        assertEquals(news.length() * 2 - 1, dots.getChildCount());
        for (int i = 0; i < news.length(); i++)
            assertEquals(i == position ? R.drawable.icon_main_check : R.drawable.icon_main_uncheck,
                    shadowOf(((ImageView) dots.getChildAt(2 * i)).getDrawable()).getCreatedFromResId());
    }

    /** Taps a tile while location is not held, and answers the request as the user does. */
    private void answerLocation(Activity activity, int tile, int code, int result) throws Exception {
        click(activity, tile);
        // The tap must have asked for coarse location with the expected request code: 3 for the
        // navigation tile and 4 for the office tile.
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(code, request.requestCode);
        assertEquals(Manifest.permission.ACCESS_COARSE_LOCATION, request.requestedPermissions[0]);
        // The permission request also appears as a started activity, so it is taken off the queue
        // before a later next reads the screen that the tile opens.
        shadowOf(activity).getNextStartedActivity(); // the system's permission dialog
        // The chosen result is handed to the activity as the system would after the user answers.
        activity.onRequestPermissionsResult(code, request.requestedPermissions, new int[]{result});
        settle();
    }

    private void assertTiles(Activity activity, int broadcasts, int... soon) throws Exception {
        // Once granted, the navigation tile goes straight on to its screen.
        answerLocation(activity, R.id.ll_navi, 3, PERMISSION_GRANTED);
        next(activity, NaviActivity.class);
        answerLocation(activity, R.id.ll_office, 4, PERMISSION_GRANTED);
        // Without a login, the office tile goes to the login screen and names the office notice
        // screen as the one to open afterwards.
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(UserLoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals(OfficeNoticeActivity.class.getName(), login.getStringExtra("className"));
        // Once granted, no more asking.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        click(activity, R.id.ll_navi);
        next(activity, NaviActivity.class);
        click(activity, broadcasts);
        next(activity, BroadcaseActivity.class);
        for (int tile : soon) {
            // Cleared so that the toast read belongs to this tap and not an earlier one.
            ShadowToast.reset();
            click(activity, tile);
            assertEquals("正在开发中，敬请期待！", lastToast());
        }
    }

    private void assertLocationRefused(Activity activity) throws Exception {
        for (int[] tile : new int[][]{{R.id.ll_navi, 3}, {R.id.ll_office, 4}}) {
            ShadowToast.reset();
            answerLocation(activity, tile[0], tile[1], PERMISSION_DENIED);
            assertEquals("获取位置权限失败！", lastToast());
            // A refused permission must open nothing, not even the login screen.
            assertNull(shadowOf(activity).getNextStartedActivity());
        }
    }

    private Activity allFunctions() throws Exception {
        // Started directly, since the home screen's more tile only toasts.
        return start(new Intent(RuntimeEnvironment.getApplication(), MainMoreActivity.class));
    }

    @Test
    public void newsPagerShowsThePicturesRollsEveryThreeSecondsAndOpensAnItemsPage() throws Exception {
        JSONArray news = fetch(server, "news/fetchnewslistWithAuth", "newslist");
        MainActivity main = home();
        ViewPager pager = (ViewPager) main.findViewById(R.id.vp_data);
        // News rows arrive from a background call.
        waitUntil(() -> pager.getAdapter().getCount() == news.length());
        assertCurrent(main, news, 0);
        // The loaded pictures are the server's (320 px wide; the placeholder is 96).
        waitUntil(() -> pager.getChildCount() > 1
                && ((BitmapDrawable) ((ImageView) pager.getChildAt(1)).getDrawable()).getBitmap().getWidth() == 320);

        // From item 0 the pager rolls to 1, 2, then wraps to 0; each wait allows about five
        // seconds, longer than one three-second roll.
        for (int position : new int[]{1, 2, 0}) {
            waitUntil(() -> pager.getCurrentItem() == position);
            assertCurrent(main, news, position);
        }

        // The page laid out at the left edge is the one on screen, item 0 after the wrap.
        View first = null;
        for (int i = 0; i < pager.getChildCount(); i++)
            if (pager.getChildAt(i).getLeft() == 0) first = pager.getChildAt(i);
        assertTrue(first.performClick());
        WebViewActivity web = next(main, WebViewActivity.class);
        // Tapping a news page hands that item's content field to the web screen as its url.
        assertEquals(news.getJSONObject(0).getString("content"), web.getIntent().getStringExtra("url"));
    }

    @Test
    public void aClosedHomeScreenStopsRollingTheNews() throws Exception {
        // Built directly, without launcher or guide, so the test drives the lifecycle through the
        // controller.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        ViewPager pager = (ViewPager) home.get().findViewById(R.id.vp_data);
        waitUntil(() -> pager.getAdapter().getCount() > 1);
        // After destroy, waiting past one three-second roll and running the looper must leave the
        // pager on its first item.
        home.pause().stop().destroy();
        Thread.sleep(3500);
        settle();
        assertEquals(0, pager.getCurrentItem());
    }

    @Test
    public void noNewsOrAnUnreadableAnswerLeavesThePagerEmpty() throws Exception {
        // The regular server is stopped so its port can serve a server that answers only the news
        // call, with a body set for each round.
        server.stop();
        String[] answer = new String[1];
        HttpServer news = HttpServer.create(new InetSocketAddress(URI.create(server.baseUrl()).getPort()), 0);
        news.createContext("/news/fetchnewslistWithAuth", ex -> {
            byte[] body = answer[0].getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        news.start();
        try {
            // Two rounds: an empty list and a null data field; both must leave the pager with no
            // pages.
            for (String data : new String[]{"{\"newslist\":[]}", "null"}) {
                answer[0] = "{\"status\":1,\"msg\":\"\",\"data\":" + data + "}";
                MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
                settle();
                assertEquals(0, ((ViewPager) main.findViewById(R.id.vp_data)).getAdapter().getCount());
            }
        } finally {
            // Stopped in finally so the port is freed even when an assertion fails.
            news.stop(0);
        }
    }

    @Test
    public void broadcastStripShowsTheRoadEventsAndTheirCount() throws Exception {
        // Type 10501 is the one the broadcast screen's first tab lists.
        JSONArray events = fetch(server, "eventinfo/fetchEventInfoWithAuth", "eventlist", "messagetype", "10501");
        MainActivity main = home();
        ViewFlipper flipper = (ViewFlipper) main.findViewById(R.id.flipper);
        waitUntil(() -> flipper.getChildCount() > 0);
        // One flipper child per event, in the server's order.
        assertEquals(events.length(), flipper.getChildCount());
        for (int i = 0; i < events.length(); i++)
            assertEquals(events.getJSONObject(i).getString("messagebody"),
                    ((TextView) flipper.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        assertEquals(String.valueOf(events.length()), ((TextView) main.findViewById(R.id.tv_count_sj)).getText().toString());
        assertTrue(flipper.isFlipping());
    }

    @Test
    public void homeTilesOpenTheirScreensOrToast() throws Exception {
        MainActivity main = home();
        // On the home screen the broadcast tile is ll_broad, and the rest, more included, only
        // toast.
        assertTiles(main, R.id.ll_broad, R.id.ll_quick, R.id.ll_move, R.id.ll_illegal, R.id.ll_guide, R.id.ll_more);
        click(main, R.id.iv_user);
        next(main, UserCenterActivity.class);
    }

    @Test
    public void homeRefusedLocationToastsAndBackOnceOnlyWarns() throws Exception {
        MainActivity main = home();
        assertLocationRefused(main);
        // A single back press: the first only warns and keeps the screen open.
        main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals("再按一次退出程序", lastToast());
        assertFalse(main.isFinishing());
    }

    @Test
    public void allFunctionsTilesOpenTheirScreensOrToast() throws Exception {
        // Here the broadcast tile's id is ll_borad, and the tiles that only toast are a longer
        // list.
        assertTiles(allFunctions(), R.id.ll_borad, R.id.ll_quick, R.id.ll_move, R.id.ll_illegal, R.id.ll_guide,
                R.id.ll_road, R.id.ll_tr, R.id.ll_baozhang, R.id.ll_bianmin, R.id.ll_baoliao, R.id.ll_auth, R.id.ll_setting);
    }

    @Test
    public void allFunctionsRefusedLocationToasts() throws Exception {
        assertLocationRefused(allFunctions());
    }
}
