package com.belrero.kqjj;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.kqjj.activity.office.OfficeDetailActivity;
import com.belrero.kqjj.activity.office.OfficeHistoryActivity;
import com.belrero.kqjj.activity.user.UserCenterActivity;
import com.belrero.kqjj.activity.user.UserLoginActivity;
import com.belrero.kqjj.webserver.PolicecaseWS;
import com.tencent.android.tpush.XGPushBaseReceiver;

import java.time.Duration;

import org.robolectric.RuntimeEnvironment;

/** Steps shared by the case screens' tests: a user with cases on the server, and the history screen. */
abstract class OfficeSteps extends AppTest {
    protected static final String PHONE = "13900000001";
    protected String userid;

    protected void user() throws Exception {
        userid = registerOnServer(PHONE, "abc123").getString("userid");
    }

    /** A case of the user, as the accident report sends it; returns its id. */
    protected String newCase(String address) throws Exception {
        return new PolicecaseWS(RuntimeEnvironment.getApplication()).uploadcaseWithAuth(address, "20101", "0",
                null, null, null, "小型汽车", null, null, null, "", "驾驶人", "李四", null, PHONE,
                "30.08", "120.49", userid, "dev").getJSONObject("data").getString("caseid");
    }

    /** home → user centre → 历史记录 → login screen → history, with the first page shown. */
    protected OfficeHistoryActivity history() throws Exception {
        Activity home = home();
        click(home, R.id.iv_user);
        Activity center = next(home, UserCenterActivity.class);
        click(center, R.id.ll_office_history);
        UserLoginActivity login = login(next(center, UserLoginActivity.class), PHONE);
        OfficeHistoryActivity history = next(login, OfficeHistoryActivity.class);
        settle();
        return history;
    }

    /** Logs in on the login screen with the phone and password abc123. */
    protected UserLoginActivity login(UserLoginActivity login, String phone) throws Exception {
        ((EditText) login.findViewById(R.id.et_edit_un)).setText(phone);
        ((EditText) login.findViewById(R.id.et_edit_pw)).setText("abc123");
        click(login, R.id.btn_login);
        waitUntil(login::isFinishing);
        return login;
    }

    protected ListView list(Activity history) {
        return (ListView) history.findViewById(android.R.id.list);
    }

    /** The text of the view id in the list's row at adapter position (header is 0). */
    protected String rowText(Activity history, int position, int id) {
        ListView lv = list(history);
        return ((TextView) lv.getAdapter().getView(position, null, lv).findViewById(id)).getText().toString();
    }

    /** On the history's list, scrolled to that side: a pull down (dy > 0) or up, then let go. */
    protected void pull(Activity history, int dy) throws Exception {
        View pl = history.findViewById(R.id.pl_data);
        list(history).setSelection(dy > 0 ? 1 : list(history).getCount() - 2);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        long t = SystemClock.uptimeMillis();
        float y = pl.getHeight() / 2f;
        pl.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, y, 0));
        for (int i = 1; i <= 4; i++)
            pl.dispatchTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, 100, y + dy * i / 4f, 0));
        pl.dispatchTouchEvent(MotionEvent.obtain(t, t + 5, MotionEvent.ACTION_UP, 100, y + dy, 0));
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** The push service's broadcast of a click on a notification with this custom content. */
    protected void clickNotification(String customContent) throws Exception {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .setPackage("com.belrero.kqjj").putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, customContent));
        settle();
    }

    /** Taps the list row at adapter position and opens the case's detail, loaded. */
    protected OfficeDetailActivity open(Activity history, int position) throws Exception {
        ListView lv = list(history);
        assertTrue(lv.performItemClick(lv.getAdapter().getView(position, null, lv), position, position));
        OfficeDetailActivity detail = next(history, OfficeDetailActivity.class);
        waitUntil(() -> detail.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        return detail;
    }
}
