package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.common.Constance;
import com.belrero.kqjj.utils.BaseSharedUtil;
import com.belrero.kqjj.utils.PoliceLocationUtil;
import com.belrero.kqjj.utils.UserInfoSharedUtil;
import com.belrero.kqjj.utils.XGPushHelper;
import com.belrero.net.AsyncHttpClient;
import com.belrero.net.RequestParams;
import com.belrero.util.StringUtils;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.StandInServer;

/**
 * Base of the app's tests: a fresh stand-in server and a fresh process state for each test, the
 * app started from its launcher, and the steps a person takes from screen to screen.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;

    @Before
    public void startServer() throws Exception {
        // Each test is a new process: the app's singletons start empty again.
        for (Class<?> cls : new Class<?>[]{BaseSharedUtil.class, UserInfoSharedUtil.class, XGPushHelper.class,
                PoliceLocationUtil.class}) {
            Field field = cls.getDeclaredField("instance");
            field.setAccessible(true);
            field.set(null, null);
        }
        for (String name : new String[]{"registered", "account"}) {
            Field field = com.tencent.android.tpush.XGPushManager.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, name.equals("registered") ? (Object) false : null);
        }
        Field roots = android.support.v4.content.FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((java.util.Map<?, ?>) roots.get(null)).clear();
        Constance.isAuthLoggedin = false;
        Constance.isOfficeComplate = false;
        server = StandInServer.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper until the condition holds (background tasks answer in their time). */
    protected void waitUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) return;
            Thread.sleep(25);
        }
        throw new AssertionError("timed out");
    }

    /** Lets background work and its answers settle. */
    protected void settle() throws Exception {
        for (int i = 0; i < 12; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(25);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected <T extends Activity> T start(Intent intent) throws Exception {
        @SuppressWarnings("unchecked")
        Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
        T activity = Robolectric.buildActivity(cls, intent).setup().get();
        settle();
        return activity;
    }

    /** Starts the app through its launcher intent, as the manifest declares it. */
    protected Activity launch() throws Exception {
        return start(RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belrero.kqjj"));
    }

    /** Opens the screen that the given one started, and checks it is the expected one. */
    protected <T extends Activity> T next(Activity from, Class<T> expected) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return start(intent);
    }

    /** Launches the app, passes the guide with its last button, and returns the home screen. */
    protected MainActivity home() throws Exception {
        return passGuide(launch());
    }

    /** On the launched screen, passes the guide (when it shows) to the home screen. */
    protected MainActivity passGuide(Activity start) throws Exception {
        if (!BaseSharedUtil.getInstance().isStartLauncher()) {
            View use = null;
            android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) start.findViewById(R.id.vp_start);
            pager.setCurrentItem(2);
            shadowOf(Looper.getMainLooper()).idle();
            for (int i = 0; i < pager.getChildCount(); i++) {
                View button = pager.getChildAt(i).findViewById(R.id.btn_use);
                if (button.getVisibility() == View.VISIBLE) use = button;
            }
            use.performClick();
        }
        return next(start, MainActivity.class);
    }

    protected void click(Activity activity, int id) throws Exception {
        assertTrue(activity.findViewById(id).performClick());
        settle();
    }

    protected String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /** A call of the back office's part of the stand-in server. */
    protected JSONObject admin(String path, String... keysAndValues) {
        RequestParams params = new RequestParams();
        for (int i = 0; i < keysAndValues.length; i += 2) params.put(keysAndValues[i], keysAndValues[i + 1]);
        return new AsyncHttpClient(5000, 5000).postToJson(server.baseUrl() + "admin/" + path, params);
    }

    /** Registers a user on the server (code sent, then used) and returns the user's JSON. */
    protected JSONObject registerOnServer(String phone, String password) throws Exception {
        AsyncHttpClient client = new AsyncHttpClient(5000, 5000);
        RequestParams send = new RequestParams();
        send.put("phone", phone);
        client.postToJson(server.baseUrl() + "message/sendMessageCodeWithAuth", send);
        RequestParams reg = new RequestParams();
        reg.put("userPhone", phone);
        reg.put("userPasswordMD5", StringUtils.md5(password));
        reg.put("phoneCode", admin("lastMessageCode", "phone", phone).getJSONObject("data").getString("code"));
        return client.postToJson(server.baseUrl() + "user/registerUserWithAuth", reg).getJSONObject("data");
    }
}
