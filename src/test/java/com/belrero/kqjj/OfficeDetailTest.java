/*
 * Checks the case detail screen against the cases held by the server the tests talk to. Cases are
 * created and moved through their stages with admin calls, and after each step the detail is
 * reopened from the history list. The step row, case fields and officer list must then match what
 * the server holds. Other tests check that a reused officer row keeps no data from the row before
 * it. They also check that an unknown case, or a missing server, gives a toast and an empty page.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.belrero.kqjj.activity.office.OfficeDetailActivity;
import com.belrero.kqjj.activity.office.OfficeHistoryActivity;
import com.belrero.kqjj.adapter.OfficeHistoryDetailAdapter;
import com.belrero.kqjj.model.office.OfficeHistoryDetailMDL;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class OfficeDetailTest extends OfficeSteps {

    /**
     * Finds a view by its id name at run time, so numbered views such as ll_part1 to ll_part4 can
     * be reached in a loop.
     */
    private static View view(Activity a, String name) {
        return a.findViewById(a.getResources().getIdentifier(name, "id", a.getPackageName()));
    }

    private static String text(Activity a, String name) {
        return ((TextView) view(a, name)).getText().toString();
    }

    /** The step view as shown: each shown step's label, ✓ when reached, and its date and time when shown. */
    private static String steps(Activity d) {
        // For example, a case with two steps done gives "报警✓ date time|接警✓ date time|出警|完毕|", the
        // same shape onServer builds.
        StringBuilder sb = new StringBuilder();
        for (int i = 1; i <= 4; i++) {
            if (view(d, "ll_part" + i).getVisibility() != View.VISIBLE) continue;
            sb.append(text(d, "tv_status" + i));
            // The flag counts as reached only when its drawable was made from icon_step_arrive,
            // which the shadow reports by resource id.
            if (shadowOf(((ImageView) view(d, "iv_flag" + i)).getDrawable()).getCreatedFromResId() == R.drawable.icon_step_arrive)
                sb.append('✓');
            if (view(d, "tv_date" + i).getVisibility() == View.VISIBLE)
                sb.append(' ').append(text(d, "tv_date" + i)).append(' ').append(text(d, "tv_time" + i));
            sb.append('|');
        }
        return sb.toString();
    }

    /** The case on the server, and in sb its steps: the labels, reached with their time as far as its process goes. */
    private JSONObject onServer(String caseid, StringBuilder sb, String... labels) throws Exception {
        // The loop has no bound: it runs until the case is found, and an unknown caseid ends in a
        // JSONException once the index passes the end of the array.
        JSONArray cases = admin("cases", "userid", userid).getJSONArray("data");
        for (int i = 0; ; i++) {
            JSONObject c = cases.getJSONObject(i);
            if (!c.getString("caseid").equals(caseid)) continue;
            JSONArray process = c.getJSONArray("caseprocesslist");
            for (int s = 0; s < labels.length; s++)
                sb.append(labels[s]).append(s < process.length() ? "✓ " + process.getJSONObject(s).getString("created") : "").append('|');
            return c;
        }
    }

    /**
     * The first case made is shown at row 2, because the history lists newest first and the later,
     * returned case takes row 1.
     */
    private void checkStage(OfficeHistoryActivity history, String caseid, boolean sent) throws Exception {
        OfficeDetailActivity detail = open(history, 2);
        StringBuilder sb = new StringBuilder();
        JSONObject c = onServer(caseid, sb, "报警", "接警", "出警", "完毕");
        assertEquals(sb.toString(), steps(detail));
        // The four fields are joined so that one failed assertion shows them all at once.
        assertEquals("两车及以上碰撞|柯桥区群贤路|" + c.getString("created") + "|" + PHONE, text(detail, "tv_type") + "|"
                + text(detail, "tv_address") + "|" + text(detail, "tv_time") + "|" + text(detail, "tv_phone"));
        assertEquals(View.GONE, view(detail, "ll_reason").getVisibility());
        // Only a case that has been sent out shows the officer section, with one officer in it.
        assertEquals(sent ? View.VISIBLE : View.GONE, view(detail, "ll_office").getVisibility());
        ListView officers = (ListView) view(detail, "lv_office");
        assertEquals(sent ? 1 : 0, officers.getAdapter().getCount());
        // The row shows the officer's name, followed by his number in brackets.
        if (sent) assertEquals("王五(001234)", ((TextView) officers.getAdapter().getView(0, null, officers)
                .findViewById(R.id.tv_name_a_code)).getText().toString());
    }

    @Test
    public void detailShowsEachStageOfTheCaseAndAReturnedCase() throws Exception {
        user();
        String id = newCase("柯桥区群贤路");
        String returned = newCase("柯华路");
        // The second case is returned at once with a reason, so it serves the check at the end.
        admin("advanceCase", "caseid", returned, "status", "10010", "tuiban", "重复报警");
        OfficeHistoryActivity history = history();
        // Before any advance, and after each one, the detail is reopened and compared with the
        // server's steps.
        checkStage(history, id, false);
        admin("advanceCase", "caseid", id, "status", "10002");
        checkStage(history, id, false);
        admin("advanceCase", "caseid", id, "status", "10003", "policecode", "p7", "policename", "王五", "policeno", "001234");
        checkStage(history, id, true);
        admin("advanceCase", "caseid", id, "status", "10004");
        checkStage(history, id, true);

        // Row 1 is the returned case: it has only the two labels, shows its reason and has no
        // officer section.
        OfficeDetailActivity detail = open(history, 1);
        StringBuilder sb = new StringBuilder();
        onServer(returned, sb, "报警", "退办");
        assertEquals(sb.toString(), steps(detail));
        assertEquals(View.VISIBLE, view(detail, "ll_reason").getVisibility());
        assertEquals("重复报警", text(detail, "tv_reason"));
        assertEquals(View.GONE, view(detail, "ll_office").getVisibility());
    }

    @Test
    public void aReusedOfficerRowKeepsNothingOfTheOfficerBefore() throws Exception {
        // A bare activity is enough to host the adapter's rows and to record any activity they
        // start.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        // The second officer is an empty object, so every field the row shows is missing.
        OfficeHistoryDetailMDL mdl = new Gson().fromJson("{\"casepolicelist\":[{\"policename\":\"王五\",\"policecode\":\"p7\"},{}]}",
                OfficeHistoryDetailMDL.class);
        OfficeHistoryDetailAdapter adapter = new OfficeHistoryDetailAdapter(screen, mdl.getCasepolicelist());
        // The row built for officer 0 is passed as convertView for officer 1, so any text or
        // listener left from 王五 would show here.
        View row = adapter.getView(1, adapter.getView(0, null, null), null);
        assertEquals("", ((TextView) row.findViewById(R.id.tv_name_a_code)).getText().toString());
        row.findViewById(R.id.btn_location).performClick();
        // Tapping location on the empty officer must start no activity.
        assertNull(shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void unknownCaseAndNoServerToastAndLeaveThePageEmpty() throws Exception {
        user();
        newCase("柯桥区群贤路");
        OfficeHistoryActivity history = history();
        // A notification for a case id the server does not know opens the detail, which must toast
        // and show no address.
        clickNotification("{\"data\":{\"caseid\":\"999\"}}");
        OfficeDetailActivity unknown = start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals("案件不存在", lastToast());
        assertEquals("", text(unknown, "tv_address"));
        // With the server stopped, opening an existing case gives the network toast and an empty
        // page.
        server.stop();
        OfficeDetailActivity detail = open(history, 1);
        assertEquals("网络异常", lastToast());
        assertEquals("", text(detail, "tv_address"));
    }
}
