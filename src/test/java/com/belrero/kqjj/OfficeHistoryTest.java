/*
 * Checks the office history list against cases on the server: its order, paging, status badges,
 * reloads and opening a case. The list always holds two rows that are not cases, and the first
 * case sits at position 1. Loading more appends the older cases. Pulling down reloads from the
 * first page. A failed reload toasts and leaves only those two rows.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;

import android.widget.ListView;

import com.belrero.kqjj.activity.office.OfficeDetailActivity;
import com.belrero.kqjj.activity.office.OfficeHistoryActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class OfficeHistoryTest extends OfficeSteps {

    @Test
    public void historyPagesNewestFirstWithBadgesReloadsAndOpensDetail() throws Exception {
        user();
        String[] ids = new String[12];
        // Slot 0 is left unused so that ids[i] is the case whose address is 地址i.
        for (int i = 1; i <= 11; i++) ids[i] = newCase("地址" + i);
        // Cases 10 to 7 are each put in a different state, so rows 1 to 5 (cases 11 to 7) show
        // five different badges.
        admin("advanceCase", "caseid", ids[10], "status", "10002");
        admin("advanceCase", "caseid", ids[9], "status", "10003", "policecode", "p1", "policename", "王五", "policeno", "001");
        admin("advanceCase", "caseid", ids[8], "status", "10004");
        admin("advanceCase", "caseid", ids[7], "status", "10010", "tuiban", "信息不全");
        OfficeHistoryActivity history = history();
        ListView lv = list(history);
        // Twelve rows are ten cases plus the two extra rows; the eleventh case only comes with the
        // next page.
        assertEquals(12, lv.getCount());
        assertEquals("地址：地址11", rowText(history, 1, R.id.tv_address));
        // The eleventh entry in the server's list is the one matched with the newest row's time.
        String created = admin("cases", "userid", userid).getJSONArray("data").getJSONObject(10).getString("created");
        assertEquals("时间：" + created, rowText(history, 1, R.id.tv_time));
        String[] badges = {"待处理", "已接警", "已出警", "出警完毕", "已退办"};
        for (int i = 0; i < 5; i++) assertEquals(badges[i], rowText(history, i + 1, R.id.tv_status));
        // Pulling up by 100 px loads the next page, which holds the one remaining case, so the
        // count goes from 12 to 13.
        pull(history, -100);
        assertEquals(13, lv.getCount());
        assertEquals("地址：地址1", rowText(history, 11, R.id.tv_address));
        pull(history, -100);
        assertEquals("没有更多数据了！", lastToast());
        assertEquals(13, lv.getCount());
        String newest = newCase("地址12");
        // Pulling down reloads from the first page: twelve cases now, but only ten are shown, so
        // the count returns to 12.
        pull(history, 100);
        assertEquals(12, lv.getCount());
        assertEquals("地址：地址12", rowText(history, 1, R.id.tv_address));
        OfficeDetailActivity detail = open(history, 1);
        assertEquals(newest, detail.getIntent().getStringExtra("case"));
    }

    @Test
    public void failedReloadToastsEmptiesTheListAndEndsTheRefresh() throws Exception {
        user();
        newCase("地址1");
        OfficeHistoryActivity history = history();
        // One case plus the two extra rows.
        assertEquals(3, list(history).getCount());
        server.stop();
        int toasts = ShadowToast.shownToastCount();
        pull(history, 100);
        assertEquals("网络异常", lastToast());
        assertEquals(2, list(history).getCount());
        pull(history, 100);
        // Both failed reloads toast, so the second one must end its refresh too.
        assertEquals(2, ShadowToast.shownToastCount() - toasts);
    }
}
