/*
 * Serves as the personal-centre hub. onResume switches between a logged-in panel and a
 * not-logged-in panel and fills in account, nickname, phone and avatar from getUserinfo(). Because
 * this happens on every resume, values changed on other screens show up when the user comes back.
 * onClick routes each tapped view to its screen by identity. The message, offline and version
 * entries only show a notice.
 */
package com.belrero.kqjj.activity.user;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.kqjj.R;
import com.belrero.kqjj.activity.AboutActivity;
import com.belrero.kqjj.activity.FeedBackActivity;
import com.belrero.kqjj.activity.office.OfficeHistoryActivity;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.util.ImageLoadHelper;
import com.belrero.util.StringUtils;

public class UserCenterActivity extends BaseActivity implements View.OnClickListener {
	private TextView tvAbout, tvAccount, tvNickname, tvPhone, tvVersion;
	private ImageView ivUser;
	private LinearLayout llFeedback, llMessage, llLogin, llNotLogin,llOfficeHistory,llOffline;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("个人中心");
		setBaseContentLayout(R.layout.activity_user_center);
		loadFrame();
	}

	@Override
	public void init() {
		super.init();
		llMessage = (LinearLayout) findViewById(R.id.ll_message);
		llOffline = (LinearLayout) findViewById(R.id.ll_offline);
		llOfficeHistory = (LinearLayout) findViewById(R.id.ll_office_history);
		tvAbout = (TextView) findViewById(R.id.tv_about);
		ivUser = (ImageView) findViewById(R.id.iv_user);
		llLogin = (LinearLayout) findViewById(R.id.ll_login_info);
		llNotLogin = (LinearLayout) findViewById(R.id.ll_not_login);
		tvAccount = (TextView) findViewById(R.id.tv_account);
		tvNickname = (TextView) findViewById(R.id.tv_nickname);
		tvPhone = (TextView) findViewById(R.id.tv_phone);
		tvVersion = (TextView) findViewById(R.id.tv_version);
		llFeedback = (LinearLayout) findViewById(R.id.ll_feedback);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When logged in, the three text fields fall back to a placeholder if the value is empty.
		// The avatar URL is loaded into ivUser with ImageLoader, using the options from
		// ImageLoadHelper.
		if (isLogin()) {
			llLogin.setVisibility(View.VISIBLE);
			llNotLogin.setVisibility(View.GONE);
			tvAccount.setText(StringUtils.isEmpty(getUserinfo().getUserAccount()) ? "未设置"
					: getUserinfo().getUserAccount());
			tvNickname.setText(StringUtils.isEmpty(getUserinfo().getNickName()) ? "未设置" : getUserinfo().getNickName());
			tvPhone.setText(StringUtils.isEmpty(getUserinfo().getPhone()) ? "未设置" : getUserinfo().getPhone());
			ImageLoader.getInstance().displayImage(getUserinfo().getUserIcon(), ivUser,
					ImageLoadHelper.getInstance().getUserIconOptions(UserCenterActivity.this));
		} else {
			llLogin.setVisibility(View.GONE);
			llNotLogin.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		tvAbout.setOnClickListener(this);
		llFeedback.setOnClickListener(this);
		ivUser.setOnClickListener(this);
		// llLogin gets a listener even when it is hidden. A view with GONE visibility can't be
		// tapped, so this path only runs while logged in.
		llLogin.setOnClickListener(this);
		llOfficeHistory.setOnClickListener(this);
		llMessage.setOnClickListener(this);
		llOffline.setOnClickListener(this);
		tvVersion.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(tvAbout)) {
			openActivity(AboutActivity.class);
		} else if (v.equals(llFeedback)) {
			openActivity(FeedBackActivity.class);
		} else if (v.equals(ivUser)) {
			// The avatar is the only entry that checks login state itself: it opens the login
			// screen when logged out and the user info screen otherwise.
			if (!isLogin()) {
				openActivity(UserLoginActivity.class);
			} else {
				openActivity(UserInfoActivity.class);
			}
		} else if (v.equals(llLogin)) {
			openActivity(UserInfoActivity.class);
		} else if(v.equals(llOfficeHistory)){
			// Office history is opened through goLogin rather than openActivity, unlike the other
			// entries.
			goLogin(OfficeHistoryActivity.class);
		} else if(v.equals(llMessage)){
			waitForOpen();
		} else if(v.equals(llOffline)){
			waitForOpen();
		} else if(v.equals(tvVersion)){
			waitForOpen();
		}
	}
	
	/**
	 * The message, offline and version entries share this toast instead of opening a screen.
	 */
	private void waitForOpen(){
		showShortToast("正在开发中，敬请期待！");
	}
}
