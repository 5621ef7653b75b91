/*
 * Decides where the app starts. A launch from a push-notification click skips ahead. A returning
 * user goes straight to MainActivity. A first-time user sees a three-page swipe guide, and only on
 * that branch is loadFrame called. The guide's last page sets the shared start flag, so later
 * launches take the direct path.
 */
package com.belrero.kqjj.activity;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.belrero.adapter.BasePageAdapter;
import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.utils.BaseSharedUtil;
import com.belrero.kqjj.widget.StartPageView;

import java.util.ArrayList;
import java.util.List;

public class StartActivity extends BaseActivity {
    private ViewPager vpStart;
    private BasePageAdapter adapter;
    private List<View> list = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When launched from a push notification click, the guide is skipped. With nothing below
        // it in the task, the home screen opens in its place.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        if (click != null) {
            if (isTaskRoot()) {
                openActivity(MainActivity.class);
            }
            finish();
            return;
        }

        setBaseContentLayoutWithoutTitle(R.layout.activity_start);
        // finish removes this screen after MainActivity opens, so Back does not return to it.
        if (BaseSharedUtil.getInstance().isStartLauncher()){
            openActivity(MainActivity.class);
            finish();
        }else{
            loadFrame();
        }
    }

    @Override
    public void init() {
        super.init();
        vpStart=(ViewPager)findViewById(R.id.vp_start);
        // The adapter receives the list while it is still empty. The pages are added below, and
        // notifyDataSetChanged makes the pager show them.
        adapter=new BasePageAdapter(this, list);
        vpStart.setAdapter(adapter);

        StartPageView page0 = new StartPageView(this);
        page0.setPage(0, null);
        StartPageView page1 = new StartPageView(this);
        page1.setPage(1, null);
        StartPageView page2 = new StartPageView(this);
        // Only the third page gets a click action. It opens the main screen, records in
        // BaseSharedUtil that the guide was seen, and closes this screen.
        page2.setPage(2, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openActivity(MainActivity.class);
                BaseSharedUtil.getInstance().setStartLauncher();
                finish();
            }
        });

        list.add(page0);
        list.add(page1);
        list.add(page2);
        adapter.notifyDataSetChanged();
    }
}
