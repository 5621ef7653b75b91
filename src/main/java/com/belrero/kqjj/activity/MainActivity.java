/*
 * Builds the home screen: feature tiles, a user icon, a broadcast view, and a news carousel that
 * rolls on its own, with a row of dots and a title. FetchMainNews loads the news list in the
 * background. A non-empty result is stored in mdl and passed to showMainPage, which builds one
 * image page per item, draws the dots and starts a Timer. Each Timer tick posts to rollHandler,
 * which moves the pager forward. mainIconPosition is shared by the page listener, rollHandler and
 * the title text, so swipes and automatic rolls stay in step. onResume may start AuthLogin with
 * saved credentials, and the location-gated tiles finish their work in the permission callback.
 */
package com.belrero.kqjj.activity;

import static android.content.pm.PackageManager.PERMISSION_GRANTED;

import android.Manifest;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.AsyncTask.Status;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belrero.adapter.BasePageAdapter;
import com.belrero.kqjj.R;
import com.belrero.kqjj.activity.office.OfficeNoticeActivity;
import com.belrero.kqjj.activity.user.UserCenterActivity;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.common.Constance;
import com.belrero.kqjj.common.KqjjApplication;
import com.belrero.kqjj.model.MainBroadcaseMDL;
import com.belrero.kqjj.model.MainBroadcaseMDL.Detail;
import com.belrero.kqjj.model.UserInfoMDL;
import com.belrero.kqjj.utils.CheckPermissionUtil;
import com.belrero.kqjj.utils.DeviceUtil;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.utils.UserInfoSharedUtil;
import com.belrero.kqjj.utils.XGPushHelper;
import com.belrero.kqjj.webserver.NewsWS;
import com.belrero.kqjj.webserver.UserWs;
import com.belrero.kqjj.widget.MainBroadcaseView;
import com.belrero.util.ImageLoadHelper;
import com.belrero.util.JUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 主页
 * 
 */
public class MainActivity extends BaseActivity implements OnClickListener {

	/**
	 * One field per feature tile; setListener routes each of them to onClick.
	 */
	private LinearLayout llNavi, llOffice, llQuick, llMove,llBroad, llIllegal, llGuide, llMore;
	private ImageView ivUser;
	private TextView tvTitle;
	private ViewPager vpData;
	private LinearLayout llIcon;
	private MainBroadcaseView mbvMain;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayoutWithoutTitle(R.layout.activity_main);
		loadFrame();
		// The news is fetched once per creation, and the carousel stays empty until a non-empty
		// list comes back.
		new FetchMainNews().execute();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Auto-login runs only when there is no session, saved credentials exist and the
		// process-wide flag is still false, so coming back to this screen after a success does not
		// log in again.
		if(!isLogin()&& UserInfoSharedUtil.getInstance().hasUserinfo()&& !Constance.isAuthLoggedin){
			authLogin();
		}
	}

	@Override
	public void init() {
		super.init();
		llNavi = (LinearLayout) findViewById(R.id.ll_navi);
		llOffice = (LinearLayout) findViewById(R.id.ll_office);
		llQuick = (LinearLayout) findViewById(R.id.ll_quick);
		llMove = (LinearLayout) findViewById(R.id.ll_move);
		llBroad = (LinearLayout) findViewById(R.id.ll_broad);
		llIllegal = (LinearLayout) findViewById(R.id.ll_illegal);
		llGuide = (LinearLayout) findViewById(R.id.ll_guide);
		llMore = (LinearLayout) findViewById(R.id.ll_more);
		llIcon = (LinearLayout) findViewById(R.id.ll_icon);

		ivUser = (ImageView) findViewById(R.id.iv_user);
		tvTitle = (TextView) findViewById(R.id.tv_title);
		vpData = (ViewPager) findViewById(R.id.vp_data);
		mbvMain = (MainBroadcaseView) findViewById(R.id.mbv_broadcase);
		mbvMain.refreshData();
	}

	@Override
	public void setListener() {
		super.setListener();
		llNavi.setOnClickListener(this);
		llOffice.setOnClickListener(this);
		llQuick.setOnClickListener(this);
		llMove.setOnClickListener(this);
		llBroad.setOnClickListener(this);
		llIllegal.setOnClickListener(this);
		llGuide.setOnClickListener(this);
		llMore.setOnClickListener(this);
		ivUser.setOnClickListener(this);
		vpData.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// The swiped position becomes the shared index that rollHandler steps from, so
				// after a manual swipe the automatic roll continues from that page.
				mainIconPosition = position;
				// The dot row is rebuilt from scratch on each page change rather than updated in
				// place.
				createIcons(position);
				tvTitle.setText(mdl.getNewslist().get(position).getTitle());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}

		});
		// The adapter is created over views while the list is still empty; showMainPage later adds
		// pages to this same list and calls notifyDataSetChanged.
		adapter = new BasePageAdapter(this, views);
		vpData.setAdapter(adapter);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(llNavi)) {
			CheckPermissionUtil checkPermissionUtil=new CheckPermissionUtil(this);
			// The request code must match onRequestPermissionsResult. If permission is already held,
			// the screen opens at once; otherwise it opens from the result callback once access is
			// granted.
			if(checkPermissionUtil.checkPermissions(QUERY_LOCATION_TO_NAVI,Manifest.permission.ACCESS_COARSE_LOCATION))
				openActivity(NaviActivity.class);
		} else if (v.equals(llOffice)) {
			CheckPermissionUtil checkPermissionUtil=new CheckPermissionUtil(this);
			// The office branch goes through goLogin in both paths.
			if(checkPermissionUtil.checkPermissions(QUERY_LOCATION_TO_OFFICE,Manifest.permission.ACCESS_COARSE_LOCATION))
				goLogin(OfficeNoticeActivity.class);
		} else if (v.equals(llQuick)) {
			waitForOpen();
		} else if (v.equals(llMove)) {
			waitForOpen();
		} else if(v.equals(llBroad)){
			openActivity(BroadcaseActivity.class);
		} else if (v.equals(llIllegal)) {
			waitForOpen();
		} else if (v.equals(llGuide)) {
			waitForOpen();
		} else if (v.equals(llMore)) {
			waitForOpen();
		} else if (v.equals(ivUser)) {
			openActivity(UserCenterActivity.class);
		}
	}

	/**
	 * Time of the last Back press that showed the exit hint; with 0, the first press always shows
	 * the hint.
	 */
	private long exitTime = 0;

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			// Exit needs two presses within 2000 ms: a press at t=10000 shows the toast and stores
			// 10000, and a press at 11500 gives 1500, so push is unregistered and the process
			// exits.
			if ((System.currentTimeMillis() - exitTime) > 2000) {
				showShortToast("再按一次退出程序");
				exitTime = System.currentTimeMillis();
			} else {
				XGPushHelper.getInstance().unregisterPush();
				this.finish();
				System.exit(0);
			}
		}
		// Back is always reported as handled, so it never falls through to the default finish.
		return keyCode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The timer exists only once showMainPage has run, so it can be null here; cancelling it
		// stops further ticks from reaching rollHandler.
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * Kept so that a second onResume while a login is in flight does not start another one.
	 */
	private AuthLogin loginTask;
	private void authLogin() {
		// A finished or pending task is replaced; only a RUNNING task blocks a new start.
		if (loginTask == null
				|| loginTask.getStatus() != Status.RUNNING) {
			loginTask = new AuthLogin();
			loginTask.execute();
		}
	}

	/**
	 * Logs in in the background with the saved username and password plus device id, model and
	 * version, then on success registers push for the user's phone and stores the user in the
	 * application.
	 */
	class AuthLogin extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			UserWs ws = new UserWs(MainActivity.this);
			return ws.loginWithAuth(UserInfoSharedUtil.getInstance()
					.getUsername(), UserInfoSharedUtil.getInstance()
					.getPassword(), DeviceUtil.getDeviceId(MainActivity.this),
					Build.MODEL,
					DeviceUtil.getVision(MainActivity.this));
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			// On a failed or unparsable reply nothing is stored and the flag stays false, so the
			// next onResume tries again.
			if (JUtil.canDispose(jsonObject, MainActivity.this, false)) {
				UserInfoMDL userInfo = JUtil.fromJson(jsonObject,
						UserInfoMDL.class);
				if (userInfo != null) {
					XGPushHelper.getInstance().registerPush(userInfo.getPhone());
					KqjjApplication.getInstance().setUserInfo(userInfo);
					showShortToast("登录成功！");
					// Setting this flag is what stops onResume from starting further logins.
					Constance.isAuthLoggedin=true;
				}
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// These request codes match the ones passed to checkPermissions in onClick, and only the
		// first result is checked because a single permission is requested.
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

	private BasePageAdapter adapter;
	/**
	 * One ImageView per news item, in list order, so a page index is also an index into
	 * mdl.getNewslist().
	 */
	private List<ImageView> views = new ArrayList<ImageView>();
	private void showMainPage() {
		// Needs mdl to hold a non-empty list, which FetchMainNews checks before calling this
		// method.
		createIcons(0);
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				rollHandler.sendEmptyMessage(0);
			}

		};
		// The first tick comes after 3000 ms and then every 3000 ms. The TimerTask runs on the
		// timer thread, so it only posts a message, and the pager is moved on the main thread in
		// rollHandler.
		timer.schedule(task, INTERVAL_ROLL, INTERVAL_ROLL);
		for (final Detail detail : mdl.getNewslist()) {
			ImageView imageView = new ImageView(this);
			imageView.setScaleType(ScaleType.FIT_XY);
			// Items with no content get no click handler; for the others, a tap opens
			// WebViewActivity with the content as the "url" extra.
			if (!StringUtil.isEmpty(detail.getContent()))
				imageView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						Intent intent = new Intent();
						intent.setClass(MainActivity.this,
								WebViewActivity.class);
						intent.putExtra("url", detail.getContent());
						startActivity(intent);
					}
				});
			ImageLoader.getInstance().displayImage(detail.getMainpicurl(),
					imageView,
					ImageLoadHelper.getInstance().getOptions(MainActivity.this));
			views.add(imageView);
		}
		adapter.notifyDataSetChanged();
		// The title follows mainIconPosition, which is 0 here unless a swipe or a tick has already
		// changed it.
		tvTitle.setText(mdl.getNewslist().get(mainIconPosition).getTitle());
	}

	/**
	 * Draws one dot per item, with the current one checked and an invisible spacer between
	 * neighbours for the gap. For example, 3 items at position 1 give: unchecked, spacer, checked,
	 * spacer, unchecked, which is 5 views.
	 */
	private void createIcons(int currentPostion) {
		llIcon.removeAllViews();
		for (int i = 0; i < mdl.getNewslist().size(); i++) {
			ImageView icon = new ImageView(this);
			if (i == currentPostion)
				icon.setImageResource(R.drawable.icon_main_check);
			else
				icon.setImageResource(R.drawable.icon_main_uncheck);
			llIcon.addView(icon);
			if (i < mdl.getNewslist().size() - 1) {
				ImageView spacer = new ImageView(this);
				spacer.setImageResource(R.drawable.icon_main_uncheck);
				spacer.setVisibility(View.INVISIBLE);
				llIcon.addView(spacer);
			}

		}
	}

	/**
	 * Only a parsed, non-empty list replaces mdl and builds the carousel, so mdl is set before the
	 * timer ever fires.
	 */
	class FetchMainNews extends AsyncTask<String, String, JSONObject> {

		@Override
		protected JSONObject doInBackground(String... params) {
			NewsWS ws = new NewsWS(MainActivity.this);
			return ws.fetchnewslistWithAuth();
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			if (JUtil.canDispose(jsonObject, MainActivity.this, false)) {
				MainBroadcaseMDL mdl = JUtil.fromJson(jsonObject,
						MainBroadcaseMDL.class);
				if (mdl != null && mdl.getNewslist() != null && !mdl.getNewslist().isEmpty()) {
					MainActivity.this.mdl = mdl;
					showMainPage();
				}
			}
		}
	}

	private MainBroadcaseMDL mdl = null;
	/**
	 * Carousel period in milliseconds, used both as the first delay and as the repeat interval.
	 */
	private static long INTERVAL_ROLL = 3000;
	private Timer timer;
	private TimerTask task;
	/**
	 * Index of the page on show, shared by swipes, the automatic roll and the title.
	 */
	private int mainIconPosition = 0;
	Handler rollHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Wraps to the start: with 3 items, position 2 becomes 0, and otherwise it steps by
			// one. Changing the page fires onPageSelected, which redraws the dots and updates the
			// title.
			int count = mdl.getNewslist().size();
			if (mainIconPosition + 1 >= count)
				mainIconPosition = 0;
			else
				mainIconPosition++;
			vpData.setCurrentItem(mainIconPosition);
		};
	};

	/**
	 * Shared toast for tiles whose feature is not open yet.
	 */
	private void waitForOpen() {
		showShortToast("正在开发中，敬请期待！");
	}
}
