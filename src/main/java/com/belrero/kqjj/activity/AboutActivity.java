/*
 * Shows an about screen. onCreate sets the title and content layout before calling loadFrame. init
 * then fills two text views, one with a fixed update-time label and one with the app version from
 * DeviceUtil.
 */
package com.belrero.kqjj.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.utils.DeviceUtil;

public class AboutActivity extends BaseActivity {

    private TextView tvUpdataTime;
    private TextView tvVersion;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("关于");
        setBaseContentLayout(R.layout.activity_about);
        loadFrame();
    }

    @Override
    public void init() {
        super.init();
        tvUpdataTime = (TextView) findViewById(R.id.tv_updata_time);
        tvVersion = (TextView) findViewById(R.id.tv_version);
        tvUpdataTime.setText("更新时间："+"2017.07.31");
        // The version text is the label, then V, then whatever DeviceUtil.getVision returns, so a
        // result of 1.2 shows as V1.2 after the label.
        tvVersion.setText("版本：V"+ DeviceUtil.getVision(this));
    }
}
