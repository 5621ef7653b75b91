package com.belrero.kqjj;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belrero.kqjj.activity.MainActivity;
import com.belrero.kqjj.utils.BaseSharedUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

    /** Launches the activity that the manifest declares as the launcher. */
    @SuppressWarnings("unchecked")
    private Activity launch() throws Exception {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.belrero.kqjj");
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void guideShowsThreePagesAndItsLastButtonOpensHomeOnce() throws Exception {
        Activity start = launch();
        ViewPager pager = (ViewPager) start.findViewById(R.id.vp_start);
        assertEquals(3, pager.getAdapter().getCount());
        assertFalse(BaseSharedUtil.getInstance().isStartLauncher());

        pager.setCurrentItem(2);
        shadowOf(Looper.getMainLooper()).idle();
        View use = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.btn_use);
            if (button.getVisibility() == View.VISIBLE) use = button;
        }
        use.performClick();

        Intent next = shadowOf(start).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());
        assertTrue(BaseSharedUtil.getInstance().isStartLauncher());

        // The guide was seen: the next launch goes straight to the home screen.
        Activity again = launch();
        assertEquals(MainActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
        assertTrue(again.isFinishing());
    }
}
