/*
 * Tests the push service's hooks in the app through its screens. Logging in binds the push
 * registration to the phone used, and logging out clears it. A notification-click broadcast whose
 * content holds data.caseid opens that case's detail screen; content without it shows a
 * parse-error toast and starts nothing. A launcher intent carrying notification-click extras goes
 * straight to MainActivity, past the guide. The user, case, login and notification steps come from
 * OfficeSteps.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.activity.office.OfficeDetailActivity;
import com.belrero.kqjj.activity.user.UserCenterActivity;
import com.belrero.kqjj.activity.user.UserInfoActivity;
import com.belrero.kqjj.activity.user.UserLoginActivity;
import com.belrero.kqjj.utils.BaseSharedUtil;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PushTest extends OfficeSteps {

    @Test
    public void loginRegistersPushUnderThePhoneAndLogoutUnregistersIt() throws Exception {
        // A phone of this test alone: the push stand-in's registration outlives each test.
        registerOnServer("13900000009", "abc123");
        Activity home = home();
        click(home, R.id.iv_user);
        Activity center = next(home, UserCenterActivity.class);
        // From the user centre, iv_user leads to the login screen without going through the
        // history row.
        click(center, R.id.iv_user);
        login(next(center, UserLoginActivity.class), "13900000009");
        assertTrue(XGPushManager.isRegistered());
        assertEquals("13900000009", XGPushManager.getRegisteredAccount());

        // The login screen finishes back onto the same user-centre activity, which now offers the
        // login-info row used to reach logout.
        click(center, R.id.ll_login_info);
        Activity info = next(center, UserInfoActivity.class);
        click(info, R.id.tv_logout);
        assertFalse(XGPushManager.isRegistered());
        assertNull(XGPushManager.getRegisteredAccount());
    }

    @Test
    public void notificationClickOpensItsCaseAndBadContentToastsAParseError() throws Exception {
        user();
        String id = newCase("柯桥区群贤路");
        home();
        Application app = RuntimeEnvironment.getApplication();
        clickNotification("{\"data\":{\"caseid\":\"" + id + "\"}}");
        // clickNotification has already settled the looper, so the detail screen's intent is
        // waiting as the application's next started activity and is started from there.
        OfficeDetailActivity detail = start(shadowOf(app).getNextStartedActivity());
        waitUntil(() -> detail.findViewById(R.id.base_loading).getVisibility() == View.GONE);
        assertEquals("柯桥区群贤路", ((TextView) detail.findViewById(R.id.tv_address)).getText().toString());

        // This content has no data object, so no caseid can be read and the parse-error path is
        // taken.
        clickNotification("{\"title\":\"事故处理\"}");
        assertEquals("数据解析错误", lastToast());
        // The detail intent was already taken off the queue above, so null here means the second
        // click started nothing.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void launchFromANotificationClickSkipsTheGuide() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.belrero.kqjj")
                .putExtra(XGPushBaseReceiver.EXTRA_TYPE, XGPushBaseReceiver.TYPE_NOTIFICATION_CLICKED)
                .putExtra(XGPushBaseReceiver.EXTRA_CUSTOM_CONTENT, "{\"data\":{\"caseid\":\"1\"}}");
        Activity start = start(intent);
        // A null vp_start means the guide's pager layout was never shown.
        assertNull(start.findViewById(R.id.vp_start));
        next(start, MainActivity.class);
        assertTrue(start.isFinishing());
        // Skipping the guide this way does not mark it as seen.
        assertFalse(BaseSharedUtil.getInstance().isStartLauncher());
    }
}
