/*
 * Drives the road-event broadcast screen, opened from the home tile, and checks its three tabs.
 * Each check compares the current tab's highlight, underline and list rows with what the server
 * itself returns for that tab's message type, so the expected rows follow the server's data rather
 * than fixed text. The tab is changed once by a dragged swipe and then by taps on the tab titles.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;

import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.belrero.kqjj.activity.BroadcaseActivity;
import com.belrero.kqjj.activity.MainActivity;

import org.json.JSONArray;
import org.junit.Test;

public class BroadcaseTest extends AppTest {

    /**
     * Each row pairs a tab's title text with its underline view, and the row index is the pager
     * position that assertTab receives.
     */
    private static final int[][] TABS = {{R.id.tv_lkbb, R.id.v_lkbb}, {R.id.tv_jtsj, R.id.v_jtsj}, {R.id.tv_jhsg, R.id.v_jhsg}};

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** Only the given tab is highlighted and shown, and its list has that type's events; returns its first. */
    private String assertTab(BroadcaseActivity screen, int tab) throws Exception {
        ViewPager pager = (ViewPager) screen.findViewById(R.id.vp_data);
        assertEquals(tab, pager.getCurrentItem());
        for (int i = 0; i < TABS.length; i++) {
            assertEquals(screen.getResources().getColor(i == tab ? R.color.title_bg : R.color.textblack),
                    ((TextView) screen.findViewById(TABS[i][0])).getCurrentTextColor());
            assertEquals(i == tab ? View.VISIBLE : View.INVISIBLE, screen.findViewById(TABS[i][1]).getVisibility());
        }
        // The message type is "1050" followed by the one-based tab number, so tab 1 asks for
        // "10502", the type of the event the test adds.
        JSONArray events = HomeTest.fetch(server, "eventinfo/fetchEventInfoWithAuth", "eventlist", "messagetype", "1050" + (tab + 1));
        ListView list = (ListView) ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView().findViewById(R.id.lv_data);
        // Rows are loaded in the background, so the looper runs until the list holds as many rows
        // as the server's answer.
        waitUntil(() -> list.getAdapter().getCount() == events.length());
        for (int i = 0; i < events.length(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            assertEquals(events.getJSONObject(i).getString("messagebody"), text(row, R.id.tv_content));
            assertEquals(events.getJSONObject(i).getString("occtimeDisplay"), text(row, R.id.tv_time));
        }
        // Read after every row has been compared; an empty event list would fail here.
        return text(list.getAdapter().getView(0, null, list), R.id.tv_content);
    }

    /** Drags the pager from right to left over most of its width, as a finger does. */
    private void swipeLeft(View pager) throws Exception {
        long t = SystemClock.uptimeMillis();
        float y = pager.getHeight() / 2f, w = pager.getWidth();
        // Four points from 90% to 10% of the width, 100 ms apart, make a leftward drag long enough
        // to move the pager to the next page.
        float[] xs = {w * 0.9f, w * 0.8f, w * 0.5f, w * 0.1f};
        for (int i = 0; i < xs.length; i++)
            pager.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 100, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, xs[i], y, 0));
        pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, xs[3], y, 0));
        settle();
    }

    @Test
    public void threeTabsListTheirEventsNewestFirstAndFollowTapsAndSwipes() throws Exception {
        // Dated far ahead so that, with newest first, it should head the second tab's list.
        admin("addEvent", "messagetype", "10502", "messagebody", "湖西路新发事故", "occtime", "2099-01-01 08:00:00");
        MainActivity main = home();
        click(main, R.id.ll_broad);
        BroadcaseActivity screen = next(main, BroadcaseActivity.class);
        assertTab(screen, 0);
        swipeLeft(screen.findViewById(R.id.vp_data));
        // Newest first: the event just reported heads its tab.
        assertEquals("湖西路新发事故", assertTab(screen, 1));
        click(screen, R.id.tv_jhsg);
        assertTab(screen, 2);
        click(screen, R.id.tv_lkbb);
        assertTab(screen, 0);
    }
}
