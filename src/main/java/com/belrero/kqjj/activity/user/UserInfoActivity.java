/*
 * Shows the signed-in user's account, nickname and phone, and turns taps into a password change, a
 * logout, or an edit screen for the account or nickname. init binds the views and setListener
 * attaches listeners to them, so init must run first or setListener dereferences null fields. The
 * labels are filled in onResume rather than onCreate, so values changed in the opened edit screens
 * show up on return.
 */
package com.belrero.kqjj.activity.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.common.KqjjApplication;
import com.belrero.kqjj.utils.XGPushHelper;
import com.belrero.util.ActivityUtil;
import com.belrero.util.StringUtils;

public class UserInfoActivity extends BaseActivity implements
		View.OnClickListener {

	private TextView tvAccount, tvNickname, tvPhone, tvChangepw, tvLogout;
	private LinearLayout llNickname,llPhone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("个人信息");
		setBaseContentLayout(R.layout.activity_user_info);
		loadFrame();
	}

	@Override
	public void init() {
		super.init();

		tvAccount = (TextView) findViewById(R.id.tv_account);
		tvNickname = (TextView) findViewById(R.id.tv_nickname);
		tvPhone = (TextView)findViewById(R.id.tv_phone);
		tvChangepw = (TextView) findViewById(R.id.tv_change_pw);
		tvLogout = (TextView) findViewById(R.id.tv_logout);
		
		llNickname = (LinearLayout)findViewById(R.id.ll_nickname);
		llPhone = (LinearLayout)findViewById(R.id.ll_phone);
	}

	@Override
	public void setListener() {
		super.setListener();

		tvChangepw.setOnClickListener(this);
		tvLogout.setOnClickListener(this);
		tvAccount.setOnClickListener(this);
		llNickname.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(tvChangepw)) {
			openActivity(ChangePasswordActivity.class);
		} else if (v.equals(tvLogout)) {
			// Logout clears the user held by the application singleton and unregisters push before
			// closing the screen.
			KqjjApplication.getInstance().setUserInfo(null);
			XGPushHelper.getInstance().unregisterPush();
			finish();
		} else if (v.equals(tvAccount) ){
			Intent intent = new Intent();
			intent.setClass(this, ChangeUserinfoActivity.class);
			// The account and nickname branches open the same activity. Only the TYPE_KEY extra
			// tells it which field to edit.
			intent.putExtra(ChangeUserinfoActivity.TYPE_KEY, ChangeUserinfoActivity.CHANGE_ACCOUNT);
			startActivity(intent);
			ActivityUtil.pendingTransition_start(this);
		} else if (v.equals(llNickname)) {
			Intent intent = new Intent();
			intent.setClass(this, ChangeUserinfoActivity.class);
			intent.putExtra(ChangeUserinfoActivity.TYPE_KEY, ChangeUserinfoActivity.CHANGE_NICKNAME);
			startActivity(intent);
			ActivityUtil.pendingTransition_start(this);
		} 
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Each field falls back to the not-set placeholder when StringUtils.isEmpty reports it
		// empty. Only the account text carries the account label as a prefix.
		tvAccount.setText(StringUtils.isEmpty(getUserinfo().getUserAccount()) ? "账号：未设置" : "账号："+getUserinfo().getUserAccount());
		tvNickname.setText(StringUtils.isEmpty(getUserinfo().getNickName()) ? "未设置" : getUserinfo().getNickName());
		tvPhone.setText(StringUtils.isEmpty(getUserinfo().getPhone()) ? "未设置" : getUserinfo().getPhone());
	}

}
