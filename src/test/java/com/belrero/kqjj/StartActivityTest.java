/*
 * Checks the first-run guide: the launcher opens StartActivity with a three-page pager while the
 * seen flag is unset. Passing the guide finishes that screen and sets the flag, so the next launch
 * forwards to MainActivity and finishes at once.
 */
package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v4.view.ViewPager;

import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.activity.StartActivity;
import com.belrero.kqjj.utils.BaseSharedUtil;

import org.junit.Test;

public class StartActivityTest extends AppTest {

    @Test
    public void guideShowsThreePagesAndItsLastButtonOpensHomeOnce() throws Exception {
        Activity start = launch();
        assertEquals(StartActivity.class, start.getClass());
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_start);
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(BaseSharedUtil.getInstance().isStartLauncher());

        passGuide(start);
        assertTrue(start.isFinishing());
        assertTrue(BaseSharedUtil.getInstance().isStartLauncher());

        // The guide was seen: the next launch goes straight to the home screen.
        Activity again = launch();
        // again is still a StartActivity; it hands over by starting MainActivity, which is read
        // from its shadow's started intents.
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
