/*
 * Shows the alarm notice; tapping agree opens step 1. The completion flag is cleared on create,
 * and once step 2's success dialog sets it, onResume finishes this screen too.
 */
package com.belrero.kqjj.activity.office;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.common.Constance;

public class OfficeNoticeActivity extends BaseActivity implements View.OnClickListener{
	
	private Button btnAggree;//同意
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("报警须知");
		setBaseContentLayout(R.layout.activity_office_notice);
		
		loadFrame();
		
		Constance.isOfficeComplate = false;
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if (Constance.isOfficeComplate) {
			finish();
		}
	}
	
	@Override
	public void init() {
		super.init();
		btnAggree = (Button) findViewById(R.id.btn_agree);
	}
	
	@Override
	public void setListener() {
		super.setListener();
		btnAggree.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if (v.equals(btnAggree)) {
			openActivity(OfficeInputStep1Activity.class);
		}
	}
	
}
