/*
 * Shows the select layout under the alarm title. Unlike its siblings it never calls loadFrame and
 * wires no listeners.
 */
package com.belrero.kqjj.activity.office;

import android.os.Bundle;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;

public class OfficeSelectActivity extends BaseActivity {
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("一键报警");
		setBaseContentLayout(R.layout.activity_office_select);
	}
	
}
