/*
 * Shows a titled screen with every feature as a tile and handles the taps on them. Navigation and
 * office first ask for coarse location. The broadcast tile opens BroadcaseActivity, and the other
 * tiles show a not-yet-available toast. The permission flow is the same as on the home screen: if
 * access is already held, the target opens at once; otherwise onRequestPermissionsResult opens it
 * after a grant or shows a failure toast.
 */
package com.belrero.kqjj.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;

import com.belrero.kqjj.R;
import com.belrero.kqjj.activity.office.OfficeNoticeActivity;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.utils.CheckPermissionUtil;

/**
 * 主页-全部功能
 * 
 */
public class MainMoreActivity extends BaseActivity implements OnClickListener {

	/**
	 * One field per tile; init looks each of them up and setListener gives it this activity as its
	 * click listener.
	 */
	private LinearLayout llNavi, llOffice, llQuick, llMove, llBorad, llIllegal,llGuide, llRoad, llTr, llBaozhang, llBianmin, llBaoliao,llAuth,llSetting;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("全部功能");
		// Unlike the home screen, this screen uses the titled base layout, and its title is set
		// just before.
		setBaseContentLayout(R.layout.activity_main_more);
		loadFrame();
	}

	@Override
	public void init() {
		super.init();
		llNavi = (LinearLayout) findViewById(R.id.ll_navi);
		llOffice = (LinearLayout) findViewById(R.id.ll_office);
		llQuick = (LinearLayout) findViewById(R.id.ll_quick);
		llMove = (LinearLayout) findViewById(R.id.ll_move);
		llBorad = (LinearLayout) findViewById(R.id.ll_borad);
		llIllegal = (LinearLayout) findViewById(R.id.ll_illegal);
		llGuide = (LinearLayout) findViewById(R.id.ll_guide);
		llRoad = (LinearLayout) findViewById(R.id.ll_road);
		llTr = (LinearLayout) findViewById(R.id.ll_tr);
		llBaozhang = (LinearLayout) findViewById(R.id.ll_baozhang);
		llBianmin = (LinearLayout) findViewById(R.id.ll_bianmin);
		llBaoliao = (LinearLayout) findViewById(R.id.ll_baoliao);
		llAuth = (LinearLayout) findViewById(R.id.ll_auth);
		llSetting=(LinearLayout)findViewById(R.id.ll_setting);
	}

	@Override
	public void setListener() {
		super.setListener();
		llNavi.setOnClickListener(this);
		llOffice.setOnClickListener(this);
		llQuick.setOnClickListener(this);
		llMove.setOnClickListener(this);
		llBorad.setOnClickListener(this);
		llIllegal.setOnClickListener(this);
		llGuide.setOnClickListener(this);
		llRoad.setOnClickListener(this);
		llTr.setOnClickListener(this);
		llBaozhang.setOnClickListener(this);
		llBianmin.setOnClickListener(this);
		llBaoliao.setOnClickListener(this);
		llAuth.setOnClickListener(this);
		llSetting.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(llNavi)) {
			CheckPermissionUtil checkPermissionUtil=new CheckPermissionUtil(this);
			// The request codes are the same as on the home screen and must match
			// onRequestPermissionsResult below.
			if(checkPermissionUtil.checkPermissions(QUERY_LOCATION_TO_NAVI,Manifest.permission.ACCESS_COARSE_LOCATION))
				openActivity(NaviActivity.class);
		} else if (v.equals(llOffice)) {
			CheckPermissionUtil checkPermissionUtil=new CheckPermissionUtil(this);
			// Office opens through goLogin rather than openActivity, both here and in the
			// permission callback.
			if(checkPermissionUtil.checkPermissions(QUERY_LOCATION_TO_OFFICE,Manifest.permission.ACCESS_COARSE_LOCATION))
				goLogin(OfficeNoticeActivity.class);
		} else if (v.equals(llQuick)) {
			waitForOpen();
		} else if (v.equals(llOffice)) {
			waitForOpen();
		} else if (v.equals(llMove)) {
			waitForOpen();
		} else if (v.equals(llBorad)) {
			openActivity(BroadcaseActivity.class);
		} else if (v.equals(llIllegal)) {
			waitForOpen();
		} else if (v.equals(llGuide)) {
			waitForOpen();
		} else if (v.equals(llRoad)) {
			waitForOpen();
		} else if (v.equals(llTr)) {
			waitForOpen();
		} else if (v.equals(llBaozhang)) {
			waitForOpen();
		} else if (v.equals(llBianmin)) {
			waitForOpen();
		} else if (v.equals(llBaoliao)) {
			waitForOpen();
		}else if (v.equals(llAuth)) {
			waitForOpen();
		}else if (v.equals(llSetting)) {
			waitForOpen();
		}
	}

	/**
	 * Shared toast for tiles whose feature is not open yet.
	 */
	private void waitForOpen() {
		showShortToast("正在开发中，敬请期待！");
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// A denial, or an empty result array such as when the dialog is dismissed, shows the
		// failure toast and opens nothing.
		if(requestCode==QUERY_LOCATION_TO_NAVI){
			if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
				openActivity(NaviActivity.class);
			} else {
				showShortToast("获取位置权限失败！");
			}
		}else if(requestCode==QUERY_LOCATION_TO_OFFICE){
			if (grantResults.length > 0 && grantResults[0] == PERMISSION_GRANTED) {
				goLogin(OfficeNoticeActivity.class);
			} else {
				showShortToast("获取位置权限失败！");
			}
		}
	}
}
