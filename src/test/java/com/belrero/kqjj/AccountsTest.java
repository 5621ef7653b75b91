/*
 * Robolectric tests of the account screens, each driving real activities against the stub server
 * from AppTest. Helpers type into fields and click, then either read the error that local checks
 * set on a field (check) or wait for the screen to finish or toast (submit, done, refused).
 * registerOnServer and admin prepare or read server data, and post and serverLogin call the server
 * API directly to confirm results outside the app. Besides screen state, the tests check the
 * application's in-memory user, the stored remember-me credentials and the push registration.
 * Every login screen opened through open is destroyed after the test to stop its polling Timer.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.belrero.kqjj.activity.AboutActivity;
import com.belrero.kqjj.activity.FeedBackActivity;
import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.activity.office.OfficeHistoryActivity;
import com.belrero.kqjj.activity.user.ChangePasswordActivity;
import com.belrero.kqjj.activity.user.ChangeUserinfoActivity;
import com.belrero.kqjj.activity.user.ForgetPswActivity;
import com.belrero.kqjj.activity.user.UserCenterActivity;
import com.belrero.kqjj.activity.user.UserInfoActivity;
import com.belrero.kqjj.activity.user.UserLoginActivity;
import com.belrero.kqjj.activity.user.UserRegisterActivity;
import com.belrero.kqjj.common.KqjjApplication;
import com.belrero.kqjj.model.UserInfoMDL;
import com.belrero.kqjj.utils.UserInfoSharedUtil;
import com.belrero.net.AsyncHttpClient;
import com.belrero.net.RequestParams;
import com.belrero.util.StringUtils;
import com.tencent.android.tpush.XGPushManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Accounts: sign up, log in, forgotten password, user centre and info, changes, silent log-in. */
public class AccountsTest extends AppTest {

    /**
     * PHONE is eleven digits starting with 1, which passes every local phone check below; PW is
     * the password most tests register with.
     */
    private static final String PHONE = "13912345678", PW = "secret1";
    /**
     * Every UserLoginActivity opened through open is collected here so closeLogins can destroy it.
     */
    private final List<Activity> logins = new ArrayList<>();

    @After
    public void closeLogins() {
        // The login screen polls with a Timer until it is destroyed.
        for (Activity a : logins) InstrumentationRegistry.getInstrumentation().callActivityOnDestroy(a);
    }

    private void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    private String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private boolean shown(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private void tick(Activity a, int id, boolean checked) {
        ((CheckBox) a.findViewById(id)).setChecked(checked);
    }

    /** Clicks the button and returns the error it set on the field. */
    private String check(Activity a, int button, int field) throws Exception {
        TextView view = (TextView) a.findViewById(field);
        // Clears any earlier error so a stale one is not taken for this click's result; null then
        // means the click set no error.
        view.setError(null);
        click(a, button);
        return view.getError() == null ? null : view.getError().toString();
    }

    /** Clicks the button and waits for the screen to close or to toast. */
    private void submit(Activity a, int button) throws Exception {
        // Resets the toasts so the wait below only sees a toast from this click.
        ShadowToast.reset();
        click(a, button);
        // Either outcome ends the wait: success finishes the screen, and a refusal only toasts.
        waitUntil(() -> a.isFinishing() || lastToast() != null);
    }

    private void done(Activity a, int button, String toast) throws Exception {
        // The success path: the screen must be closing and the last toast must be the given one;
        // refused checks the opposite.
        submit(a, button);
        assertTrue(a.isFinishing());
        assertEquals(toast, lastToast());
    }

    private void refused(Activity a, int button, String toast) throws Exception {
        submit(a, button);
        assertFalse(a.isFinishing());
        assertEquals(toast, lastToast());
    }

    private <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        click(from, id);
        T next = next(from, screen);
        // Login screens are recorded so closeLogins can destroy them after the test.
        if (next instanceof UserLoginActivity) logins.add(next);
        return next;
    }

    private String opened(Activity from) {
        // Takes the next started-activity intent off the queue, so each call reads a newer start.
        return shadowOf(from).getNextStartedActivity().getComponent().getClassName();
    }

    private void resume(Activity a) throws Exception {
        // Calls onResume directly so the screen reloads its user state, then lets pending work
        // finish.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        settle();
    }

    private UserInfoSharedUtil stored() {
        return UserInfoSharedUtil.getInstance();
    }

    private UserInfoMDL user() {
        return KqjjApplication.getInstance().getUserInfo();
    }

    /** A call of the server's API made elsewhere than this app (another device, the back office). */
    private JSONObject post(String path, String... kv) {
        RequestParams p = new RequestParams();
        // Arguments are key, value pairs; an odd count throws ArrayIndexOutOfBoundsException on
        // the last key.
        for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
        return new AsyncHttpClient(5000, 5000).postToJson(server.baseUrl() + path, p);
    }

    /** The user the server logs in with that pair, or null. */
    private JSONObject serverLogin(String account, String pw) {
        // Sends the MD5 of the password, as the app does. The result is null when the server
        // returns no data object, as after a password change makes the pair stale.
        return post("user/loginWithAuth", "userAccount", account, "userPasswordMD5", StringUtils.md5(pw)).optJSONObject("data");
    }

    private UserCenterActivity center(MainActivity home) throws Exception {
        return open(home, R.id.iv_user, UserCenterActivity.class);
    }

    private UserLoginActivity loginScreen() throws Exception {
        // The user icon opens login here because nobody is logged in yet, as
        // userCentreShowsStateAndOpensItsRows checks.
        return open(center(home()), R.id.iv_user, UserLoginActivity.class);
    }

    private void logIn(UserLoginActivity login, String account, String pw) throws Exception {
        type(login, R.id.et_edit_un, account);
        type(login, R.id.et_edit_pw, pw);
        submit(login, R.id.btn_login);
    }

    /** From the home screen: user centre, login screen with remember-me ticked, logged in. */
    private UserCenterActivity loggedIn(MainActivity home) throws Exception {
        // Registers through the server directly, so the test skips the sign-up screens.
        registerOnServer(PHONE, PW);
        UserCenterActivity center = center(home);
        UserLoginActivity login = open(center, R.id.iv_user, UserLoginActivity.class);
        // Remember-me is ticked so later steps (change password, silent log-in) find stored
        // credentials.
        tick(login, R.id.cb_remember, true);
        logIn(login, PHONE, PW);
        // Resumed so the centre switches to its logged-in layout.
        resume(center);
        return center;
    }

    private UserInfoActivity info(UserCenterActivity center) throws Exception {
        return open(center, R.id.iv_user, UserInfoActivity.class);
    }

    private void askCode(Activity a, String phone) throws Exception {
        type(a, R.id.et_phone, phone);
        click(a, R.id.btn_vercode);
        // Waits for both the success toast and the countdown text, then checks that the countdown
        // starts at 120 with the button disabled.
        waitUntil(() -> "验证码发送成功".equals(lastToast()) && text(a, R.id.btn_vercode).endsWith("S后获取"));
        assertEquals("120S后获取", text(a, R.id.btn_vercode));
        assertFalse(a.findViewById(R.id.btn_vercode).isEnabled());
        // Reads the code the server last sent to that phone through the admin call, so a valid
        // code is typed.
        type(a, R.id.et_vercode, admin("lastMessageCode", "phone", phone).getJSONObject("data").getString("code"));
    }

    // ---- 1. sign up

    @Test
    public void signUpSendsCodeRegistersWithPasswordMd5AndCloses() throws Exception {
        UserRegisterActivity reg = open(loginScreen(), R.id.btn_register, UserRegisterActivity.class);
        askCode(reg, PHONE);
        type(reg, R.id.et_password, PW);
        type(reg, R.id.et_password_ag, PW);
        tick(reg, R.id.cb_check, true);
        done(reg, R.id.btn_register, "注册成功");
        // The registration is proved by logging in on the server with the new password.
        assertEquals(PHONE, serverLogin(PHONE, PW).getString("phone"));
    }

    @Test
    public void signUpChecksFieldsInOrderAndShowsServerRefusals() throws Exception {
        // The phone is registered first so the last steps can reach the already-registered
        // refusal.
        registerOnServer(PHONE, PW);
        UserRegisterActivity reg = open(loginScreen(), R.id.btn_register, UserRegisterActivity.class);
        int phone = R.id.et_phone, code = R.id.et_vercode, pw = R.id.et_password, ag = R.id.et_password_ag;
        int send = R.id.btn_vercode, go = R.id.btn_register;
        // The send-code and register buttons both run the phone checks first, with the same
        // messages.
        assertEquals("请输入手机号码！", check(reg, send, phone));
        assertEquals("请输入手机号码！", check(reg, go, phone));
        type(reg, phone, "1391234567");
        assertEquals("手机号码长度不正确！", check(reg, send, phone));
        assertEquals("手机号码长度不正确！", check(reg, go, phone));
        // Right length but starting with 2: the register button checks the code before the phone
        // format, so the format error appears only once a six-digit code is in.
        type(reg, phone, "23912345678");
        assertEquals("请输入验证码！", check(reg, go, code));
        type(reg, code, "12345");
        assertEquals("验证码长度不正确", check(reg, go, code));
        type(reg, code, "123456");
        assertEquals("手机号码格式不正确！", check(reg, go, phone));
        type(reg, phone, PHONE);
        assertEquals("请输入密码！", check(reg, go, pw));
        type(reg, pw, PW);
        assertEquals("请确认密码！", check(reg, go, ag));
        type(reg, ag, "other");
        // A mismatch is reported on the first password field and empties both fields, as the next
        // line shows.
        assertEquals("两次密码不一致！", check(reg, go, pw));
        assertEquals("", text(reg, pw) + text(reg, ag));
        type(reg, pw, PW);
        type(reg, ag, PW);
        // With the agreement box unticked the refusal comes as a toast, not as a field error.
        refused(reg, go, "请阅读并同意《明川出行用户服务协议》");
        tick(reg, R.id.cb_check, true);
        // With the agreement ticked the server decides: it refuses the registered phone, then a
        // new phone whose code was never sent.
        refused(reg, go, "该手机号已注册");
        type(reg, phone, "13900000001");
        refused(reg, go, "验证码错误");
    }

    // ---- 2. log in

    @Test
    public void logInKeepsUserRegistersPushRemembersAndOpensTarget() throws Exception {
        registerOnServer(PHONE, PW);
        UserCenterActivity center = center(home());
        // Opening history while logged out goes to login, and after login the requested history
        // screen is started.
        UserLoginActivity login = open(center, R.id.ll_office_history, UserLoginActivity.class);
        assertFalse(((CheckBox) login.findViewById(R.id.cb_remember)).isChecked());
        tick(login, R.id.cb_remember, true);
        logIn(login, PHONE, PW);
        assertTrue(login.isFinishing());
        assertEquals("登录成功！", lastToast());
        assertEquals(PHONE, user().getPhone());
        assertEquals(PHONE, XGPushManager.getRegisteredAccount());
        assertEquals(PHONE, stored().getUsername());
        // Remember-me stores the MD5 of the password, not the typed text.
        assertEquals(StringUtils.md5(PW), stored().getPassword());
        assertEquals(OfficeHistoryActivity.class.getName(), opened(login));

        resume(center);
        // After logging out, the reopened login screen restores the ticked remember-me box from
        // storage.
        click(info(center), R.id.tv_logout);
        resume(center);
        login = open(center, R.id.iv_user, UserLoginActivity.class);
        assertTrue(((CheckBox) login.findViewById(R.id.cb_remember)).isChecked());
        // Logging in with remember-me unticked removes the stored credentials.
        tick(login, R.id.cb_remember, false);
        logIn(login, PHONE, PW);
        assertTrue(login.isFinishing());
        assertFalse(stored().hasUserinfo());
    }

    @Test
    public void logInChecksFieldsClearButtonsAndWrongPassword() throws Exception {
        registerOnServer(PHONE, PW);
        UserLoginActivity login = loginScreen();
        assertEquals("请输入手机号码！", check(login, R.id.btn_login, R.id.et_edit_un));
        // For each field, its clear button is hidden until the field has text; a click empties the
        // field and hides the button again.
        for (int[] f : new int[][]{{R.id.et_edit_un, R.id.tv_clear_un}, {R.id.et_edit_pw, R.id.tv_clear_pw}}) {
            assertFalse(shown(login, f[1]));
            type(login, f[0], "x");
            assertTrue(shown(login, f[1]));
            click(login, f[1]);
            assertEquals("", text(login, f[0]));
            assertFalse(shown(login, f[1]));
        }
        type(login, R.id.et_edit_un, PHONE);
        assertEquals("请输入密码！", check(login, R.id.btn_login, R.id.et_edit_pw));
        type(login, R.id.et_edit_pw, "wrong");
        // The server refuses the wrong password with a toast, and no user is kept in memory.
        refused(login, R.id.btn_login, "账号或密码错误");
        assertNull(user());
    }

    // ---- 3. forgotten password

    @Test
    public void forgottenPasswordSetsNewPasswordWithCode() throws Exception {
        registerOnServer(PHONE, PW);
        UserLoginActivity login = loginScreen();
        ForgetPswActivity forget = open(login, R.id.tv_forget, ForgetPswActivity.class);
        askCode(forget, PHONE);
        type(forget, R.id.et_password, "newpw2");
        type(forget, R.id.et_password_ag, "newpw2");
        // The forgotten-password screen closes back onto the login screen, still open, where the
        // old password now fails and the new one works.
        done(forget, R.id.btn_submit, "修改成功");
        logIn(login, PHONE, PW);
        assertEquals("账号或密码错误", lastToast());
        logIn(login, PHONE, "newpw2");
        assertTrue(login.isFinishing());
        assertEquals(PHONE, user().getPhone());
    }

    @Test
    public void forgottenPasswordChecksFieldsAndShowsServerRefusals() throws Exception {
        registerOnServer(PHONE, PW);
        ForgetPswActivity f = open(loginScreen(), R.id.tv_forget, ForgetPswActivity.class);
        int phone = R.id.et_phone, go = R.id.btn_submit;
        // Both buttons run the same phone checks; a wrong length and a number starting with 2 get
        // the same message.
        for (int button : new int[]{R.id.btn_vercode, go}) {
            type(f, phone, "");
            assertEquals("请输入手机号码", check(f, button, phone));
            type(f, phone, "1391234567");
            assertEquals("请输入正确的手机号码", check(f, button, phone));
            type(f, phone, "23912345678");
            assertEquals("请输入正确的手机号码", check(f, button, phone));
        }
        type(f, phone, PHONE);
        assertEquals("请输入验证码", check(f, go, R.id.et_vercode));
        type(f, R.id.et_vercode, "000000");
        assertEquals("请输入密码", check(f, go, R.id.et_password));
        type(f, R.id.et_password, "newpw2");
        // An empty confirmation gets the same message as an empty password, set on the
        // confirmation field.
        assertEquals("请输入密码", check(f, go, R.id.et_password_ag));
        type(f, R.id.et_password_ag, "other");
        assertEquals("密码输入不一致", check(f, go, R.id.et_password));
        type(f, R.id.et_password_ag, "newpw2");
        // Once local checks pass, the server refuses first a wrong code for the registered phone,
        // then an unregistered phone.
        refused(f, go, "验证码错误");
        type(f, phone, "13900000001");
        refused(f, go, "该手机号未注册");
        // The refused attempts left the original password working on the server.
        assertEquals(PHONE, serverLogin(PHONE, PW).getString("phone"));
    }

    // ---- 4. user centre

    @Test
    public void userCentreShowsStateAndOpensItsRows() throws Exception {
        MainActivity home = home();
        UserCenterActivity center = center(home);
        assertTrue(shown(center, R.id.ll_not_login));
        assertFalse(shown(center, R.id.ll_login_info));
        click(center, R.id.iv_user);
        // While logged out, the user icon opens the login screen.
        assertEquals(UserLoginActivity.class.getName(), opened(center));

        center = loggedIn(home);
        assertTrue(shown(center, R.id.ll_login_info));
        assertFalse(shown(center, R.id.ll_not_login));
        // A user made by registerOnServer has no account and no nickname, so both show as not set.
        assertEquals("未设置", text(center, R.id.tv_account));
        assertEquals("未设置", text(center, R.id.tv_nickname));
        assertEquals(PHONE, text(center, R.id.tv_phone));
        // Each row is paired by index with the screen it is expected to open.
        int[] rows = {R.id.iv_user, R.id.ll_login_info, R.id.tv_about, R.id.ll_feedback, R.id.ll_office_history};
        Class<?>[] screens = {UserInfoActivity.class, UserInfoActivity.class, AboutActivity.class,
                FeedBackActivity.class, OfficeHistoryActivity.class};
        for (int i = 0; i < rows.length; i++) {
            click(center, rows[i]);
            assertEquals(screens[i].getName(), opened(center));
        }
        // These rows only toast that the feature is still under development.
        for (int row : new int[]{R.id.ll_message, R.id.ll_offline, R.id.tv_version}) {
            ShadowToast.reset();
            click(center, row);
            assertEquals("正在开发中，敬请期待！", lastToast());
        }
    }

    // ---- 5. user info, log out

    @Test
    public void userInfoShowsUserOpensChangesAndLogsOut() throws Exception {
        UserCenterActivity center = loggedIn(home());
        UserInfoActivity info = info(center);
        assertEquals("账号：未设置", text(info, R.id.tv_account));
        assertEquals("未设置", text(info, R.id.tv_nickname));
        assertEquals(PHONE, text(info, R.id.tv_phone));
        // The password row opens ChangePasswordActivity; the account and nickname rows share
        // ChangeUserinfoActivity.
        for (int row : new int[]{R.id.tv_change_pw, R.id.tv_account, R.id.ll_nickname}) {
            click(info, row);
            assertEquals((row == R.id.tv_change_pw ? ChangePasswordActivity.class : ChangeUserinfoActivity.class)
                    .getName(), opened(info));
        }
        // Logging out closes the info screen and drops both the application's user and the push
        // registration.
        click(info, R.id.tv_logout);
        assertTrue(info.isFinishing());
        assertNull(user());
        assertFalse(XGPushManager.isRegistered());
        resume(center);
        assertTrue(shown(center, R.id.ll_not_login));
        assertFalse(shown(center, R.id.ll_login_info));
    }

    // ---- 6. change password

    @Test
    public void changePasswordUpdatesServerAndRememberedPassword() throws Exception {
        ChangePasswordActivity change = open(info(loggedIn(home())), R.id.tv_change_pw, ChangePasswordActivity.class);
        type(change, R.id.et_old_pw, PW);
        type(change, R.id.et_new_pw, "newpw2");
        type(change, R.id.et_new_pw_ag, "newpw2");
        // The remembered password follows the change, and on the server only the new password logs
        // in.
        done(change, R.id.btn_submit, "修改成功！");
        assertEquals(PHONE, stored().getUsername());
        assertEquals(StringUtils.md5("newpw2"), stored().getPassword());
        assertNull(serverLogin(PHONE, PW));
        assertEquals(PHONE, serverLogin(PHONE, "newpw2").getString("phone"));
    }

    @Test
    public void changePasswordChecksFieldsAndWrongOldPassword() throws Exception {
        ChangePasswordActivity c = open(info(loggedIn(home())), R.id.tv_change_pw, ChangePasswordActivity.class);
        int go = R.id.btn_submit;
        assertEquals("请输入旧密码！", check(c, go, R.id.et_old_pw));
        type(c, R.id.et_old_pw, "wrong");
        assertEquals("请输入新密码！", check(c, go, R.id.et_new_pw));
        type(c, R.id.et_new_pw, "newpw2");
        assertEquals("请确认新密码！", check(c, go, R.id.et_new_pw_ag));
        type(c, R.id.et_new_pw_ag, "other");
        assertEquals("两次密码输入不一致！", check(c, go, R.id.et_new_pw));
        // A mismatch empties both new-password fields.
        assertEquals("", text(c, R.id.et_new_pw) + text(c, R.id.et_new_pw_ag));
        type(c, R.id.et_new_pw, "newpw2");
        type(c, R.id.et_new_pw_ag, "newpw2");
        // The server refuses a wrong old password, and the stored password stays the old MD5.
        refused(c, go, "原密码错误");
        assertEquals(StringUtils.md5(PW), stored().getPassword());
    }

    // ---- 7. change account or nickname

    @Test
    public void changeAccountAndNicknameUpdateServerMemoryAndInfo() throws Exception {
        UserInfoActivity info = info(loggedIn(home()));
        // Each case holds the title, label prefix, field hint and new value for the account and
        // nickname screens.
        String[][] cases = {{"修改账号", "账号：", "请输入新账号", "zhang3"}, {"修改昵称", "昵称：", "请输入新昵称", "小张"}};
        int[] rows = {R.id.tv_account, R.id.ll_nickname};
        for (int i = 0; i < 2; i++) {
            ChangeUserinfoActivity change = open(info, rows[i], ChangeUserinfoActivity.class);
            assertEquals(cases[i][0], change.getTitle().toString());
            assertEquals(cases[i][1], text(change, R.id.tv_title));
            assertEquals(cases[i][2], ((TextView) change.findViewById(R.id.et_userinfo)).getHint().toString());
            type(change, R.id.et_userinfo, cases[i][3]);
            done(change, R.id.btn_submit, "修改成功！");
            // Resumed so the info screen reloads the changed user before the next case.
            resume(info);
        }
        assertEquals("zhang3", user().getUserAccount());
        assertEquals("小张", user().getNickName());
        assertEquals("账号：zhang3", text(info, R.id.tv_account));
        assertEquals("小张", text(info, R.id.tv_nickname));
        // The new account name logs in on the server and carries the new nickname.
        assertEquals("小张", serverLogin("zhang3", PW).getString("nickName"));
    }

    @Test
    public void changeUserinfoChecksEmptyFieldAndTakenAccount() throws Exception {
        // Another user takes the account name first, through the server API, so this user's change
        // collides.
        post("user/modifyUserinfoWithAuth", "userid", registerOnServer("13900000001", PW).getString("userid"),
                "userAccount", "taken");
        UserInfoActivity info = info(loggedIn(home()));
        ChangeUserinfoActivity c = open(info, R.id.ll_nickname, ChangeUserinfoActivity.class);
        // An empty field is rejected with the screen's own hint text as the error, for both the
        // nickname and the account variants.
        assertEquals("请输入新昵称", check(c, R.id.btn_submit, R.id.et_userinfo));
        c = open(info, R.id.tv_account, ChangeUserinfoActivity.class);
        assertEquals("请输入新账号", check(c, R.id.btn_submit, R.id.et_userinfo));
        type(c, R.id.et_userinfo, "taken");
        refused(c, R.id.btn_submit, "该账号已存在");
        // The refused change leaves the in-memory account unchanged.
        assertEquals("", user().getUserAccount());
    }

    // ---- 8. silent log-in

    @Test
    public void homeLogsInSilentlyWithRememberedPasswordAndRetriesAfterFailure() throws Exception {
        MainActivity home = home();
        UserCenterActivity center = loggedIn(home);
        String userid = user().getUserid();
        click(info(center), R.id.tv_logout);
        // Elsewhere the password changes: the remembered one no longer logs in.
        String[] change = {"userid", userid, "oldPasswordMD5", StringUtils.md5(PW), "newPasswordMD5", StringUtils.md5("newpw2")};
        // Changes the password on the server so the remembered MD5 no longer logs in.
        post("user/changeUserPasswordWithAuth", change);
        ShadowToast.reset();
        // On resume the home screen tries the stored credentials; the failure leaves no user and
        // shows no toast.
        resume(home);
        settle();
        assertNull(user());
        assertEquals(0, ShadowToast.shownToastCount());

        // Swaps the old and new hashes so the next call changes the password back.
        change[3] = change[5];
        change[5] = StringUtils.md5(PW);
        post("user/changeUserPasswordWithAuth", change);
        // The next resume retries with the same stored credentials and succeeds, with the usual
        // login toast and push registration.
        resume(home);
        waitUntil(() -> user() != null);
        assertEquals(PHONE, user().getPhone());
        assertEquals("登录成功！", lastToast());
        assertEquals(PHONE, XGPushManager.getRegisteredAccount());
        // A further resume with a user already present does not log in again, so there is still
        // only one toast.
        resume(home);
        assertEquals(1, ShadowToast.shownToastCount());
    }
}
