/*
 * Reaches the feedback screen through the user centre and checks what a submission sends to the
 * server and when it is refused. The accepted case reads the stored feedback back through the
 * server's admin call; the refused cases check the toast or the field errors shown, that the
 * screen stays open, and that nothing was stored.
 */
package com.belrero.kqjj;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.widget.EditText;
import android.widget.TextView;

import com.belrero.kqjj.activity.FeedBackActivity;
import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.activity.user.UserCenterActivity;

import org.json.JSONObject;
import org.junit.Test;

public class FeedBackTest extends AppTest {

    /**
     * Every test starts from a fresh launch, so the path always runs home, user centre, then
     * feedback.
     */
    private FeedBackActivity open() throws Exception {
        MainActivity main = home();
        click(main, R.id.iv_user);
        UserCenterActivity centre = next(main, UserCenterActivity.class);
        click(centre, R.id.ll_feedback);
        return next(centre, FeedBackActivity.class);
    }

    /** Fills the detail and the phone, and submits. */
    private void submit(FeedBackActivity screen, String detail, String phone) throws Exception {
        ((EditText) screen.findViewById(R.id.et_detail)).setText(detail);
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        click(screen, R.id.btn_submit);
    }

    @Test
    public void chosenCategoryDetailsAndPhoneReachTheServer() throws Exception {
        FeedBackActivity screen = open();
        // A second category tap replaces the first: afterwards only the business box should show
        // the checked background and blue text.
        click(screen, R.id.tv_sys);
        click(screen, R.id.tv_business);
        for (int box : new int[]{R.id.tv_sys, R.id.tv_account, R.id.tv_net, R.id.tv_fun, R.id.tv_business, R.id.tv_other}) {
            TextView view = (TextView) screen.findViewById(box);
            boolean chosen = box == R.id.tv_business;
            assertEquals(chosen ? R.drawable.bg_check_textview_bg : R.drawable.bg_uncheck_textview_bg,
                    shadowOf(view.getBackground()).getCreatedFromResId());
            assertEquals(screen.getResources().getColor(chosen ? R.color.textblue : R.color.textblack), view.getCurrentTextColor());
        }
        submit(screen, "首页路况播报不刷新", "13800138000");
        // The counter shows the detail's length against 200; this nine-character detail gives
        // "9/200".
        assertEquals("9/200", ((TextView) screen.findViewById(R.id.tv_count)).getText().toString());
        // The answer arrives in the background; the test waits for the screen to finish before
        // reading the toast.
        waitUntil(screen::isFinishing);
        assertEquals("提交成功！", lastToast());
        // The first entry is read as this submission, since each test starts with a new server.
        JSONObject advice = admin("feedback").getJSONArray("data").getJSONObject(0);
        assertEquals("13800138000", advice.getString("userPhone"));
        // The business category is expected to arrive as this type code.
        assertEquals("70005", advice.getString("adviceType"));
        assertEquals("首页路况播报不刷新", advice.getString("adviceContent"));
    }

    @Test
    public void missingCategoryDetailsOrPhoneAreRefused() throws Exception {
        FeedBackActivity screen = open();
        // No category chosen yet, so the refusal comes as a toast rather than a field error.
        submit(screen, "无法定位", "13800138000");
        assertEquals("请选择反馈类别", lastToast());
        click(screen, R.id.tv_net);
        // A detail of spaces only is refused as empty.
        submit(screen, "  ", "13800138000");
        assertEquals("请输入详细描述", String.valueOf(((EditText) screen.findViewById(R.id.et_detail)).getError()));
        submit(screen, "无法定位", "");
        assertEquals("请输入手机号码", String.valueOf(((EditText) screen.findViewById(R.id.et_phone)).getError()));
        // Ten digits are refused, where the eleven-digit number above was accepted.
        submit(screen, "无法定位", "1380013800");
        assertEquals("请输入正确的手机号码", String.valueOf(((EditText) screen.findViewById(R.id.et_phone)).getError()));
        assertFalse(screen.isFinishing());
        // None of the four refused tries reached the server.
        assertEquals(0, admin("feedback").getJSONArray("data").length());
    }
}
