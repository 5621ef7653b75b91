/*
 * Login screen that checks the phone and password fields and runs the Login task. The task sends
 * the phone, an MD5 of the password, the device id, model and app version through UserWs. When the
 * reply is accepted, it stores the user in KqjjApplication, registers push, remembers or forgets
 * the credentials and closes. An optional "className" extra names an activity to open after login.
 * Meanwhile a Timer posts message 0 every 200 ms, and the handler closes the screen once isLogin()
 * is true. Both paths check `opened`, so the target is opened at most once per instance.
 */
package com.belrero.kqjj.activity.user;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.common.Constance;
import com.belrero.kqjj.common.KqjjApplication;
import com.belrero.kqjj.model.UserInfoMDL;
import com.belrero.kqjj.utils.DeviceUtil;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.utils.UserInfoSharedUtil;
import com.belrero.kqjj.utils.XGPushHelper;
import com.belrero.kqjj.webserver.UserWs;
import com.belrero.util.JUtil;
import com.belrero.util.LogUtil;
import com.belrero.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UserLoginActivity extends BaseActivity implements
		View.OnClickListener {
	private static final String TAG = UserLoginActivity.class.getSimpleName();
	private Button btnLogin, btnRegister;
	private LinearLayout llUn, llPw;
	private ImageView ivFocusUn, ivFocusPw;
	private EditText etEditUn, etEditPw;
	private TextView tvClearUn, tvClearPw, tvForget;
	private CheckBox cbRemember;
	private Timer timer;
	private TimerTask task;
	private boolean opened;// 是否已经做跳转处理
	private Class<?> targetClass = null;
	/**
	 * The Handler is created with the activity on the main thread, so handleMessage runs on the UI
	 * thread even though the TimerTask posts from the timer's own thread. This is also why
	 * `opened` needs no locking.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 0:
				if (isLogin()) {
					showShortToast("登录成功！");
					if (targetClass != null) {
						if (!opened) {
							opened = true;
							openActivity(targetClass);
						}
					}
					// Runs whenever isLogin() is true, with or without a target class, so the
					// screen also closes when a login completes elsewhere.
					finish();
				}
				break;
			default:
				break;
			}
		}

	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setTitle("用户登录");
		setBaseContentLayout(R.layout.activity_user_login);
		// The extra must be a fully qualified class name. If Class.forName fails, targetClass
		// stays null and a successful login just closes this screen.
		String className = getIntent().getStringExtra("className");
		if (className != null) {
			try {
				targetClass = Class.forName(className);
				System.out.println(className);
			} catch (ClassNotFoundException e) {
				e.printStackTrace();
				LogUtil.logE(TAG, "传入目标类名有误！ error_class_name:" + className);
				targetClass = null;
			}
		}
		opened = false;
		loadFrame();

		// periodically check whether the user is already logged in
		timer = new Timer();
		task = new TimerTask() {

			@Override
			public void run() {
				handler.sendEmptyMessage(0);
			}
		};
		// Zero delay and a 200 ms period, so the first login check runs at once and the rest
		// follow about five times a second until the timer is cancelled.
		timer.schedule(task, 0, 200);
	}

	@Override
	public void init() {
		super.init();

		btnLogin = (Button) findViewById(R.id.btn_login);
		btnRegister = (Button) findViewById(R.id.btn_register);

		llUn = (LinearLayout) findViewById(R.id.ll_un);
		llPw = (LinearLayout) findViewById(R.id.ll_pw);

		ivFocusUn = (ImageView) findViewById(R.id.iv_focus_un);
		ivFocusPw = (ImageView) findViewById(R.id.iv_focus_pw);

		etEditUn = (EditText) findViewById(R.id.et_edit_un);
		etEditPw = (EditText) findViewById(R.id.et_edit_pw);

		tvClearUn = (TextView) findViewById(R.id.tv_clear_un);
		tvClearPw = (TextView) findViewById(R.id.tv_clear_pw);
		tvForget = (TextView) findViewById(R.id.tv_forget);

		cbRemember = (CheckBox) findViewById(R.id.cb_remember);

		// Padding is set in code to the default spacing dimension. The focus listener re-applies
		// the same padding after it swaps the background.
		llUn.setPadding(
				(int) getResources()
						.getDimension(R.dimen.padding_space_default),
				(int) getResources()
						.getDimension(R.dimen.padding_space_default),
				(int) getResources()
						.getDimension(R.dimen.padding_space_default),
				(int) getResources()
						.getDimension(R.dimen.padding_space_default));
		llPw.setPadding((int) getResources().getDimension(
				R.dimen.padding_space_default),
				(int) getResources().getDimension(
						R.dimen.padding_space_default), (int) getResources()
						.getDimension(R.dimen.padding_space_default),
				(int) getResources().getDimension(
						R.dimen.padding_space_default));
		// The remember box starts checked only when stored credentials already exist.
		cbRemember.setChecked(UserInfoSharedUtil.getInstance().hasUserinfo());
	}

	@Override
	public void setListener() {
		super.setListener();

		btnLogin.setOnClickListener(this);
		btnRegister.setOnClickListener(this);

		etEditUn.setOnFocusChangeListener(focusChangeListener);
		etEditPw.setOnFocusChangeListener(focusChangeListener);

		etEditUn.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				// Uses the trimmed length, so whitespace-only input keeps the clear button hidden.
				if (etEditUn.getText().toString().trim().length() > 0) {
					tvClearUn.setVisibility(View.VISIBLE);
				} else {
					tvClearUn.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		etEditPw.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence text, int start, int before,
					int count) {
				if (etEditPw.getText().toString().trim().length() > 0) {
					tvClearPw.setVisibility(View.VISIBLE);
				} else {
					tvClearPw.setVisibility(View.GONE);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		tvClearUn.setOnClickListener(this);
		tvClearPw.setOnClickListener(this);
		tvForget.setOnClickListener(this);
		
		// In debug builds both fields are prefilled after the text watchers are attached, so the
		// clear buttons show at once.
		if (Constance.isDebug) {
			etEditUn.setText("13800000000");
			etEditPw.setText("YOUR_PASSWORD");
		}
	}

	@Override
	public void onClick(View v) {
		if (v.equals(tvClearUn)) {
			etEditUn.setText("");
			etEditUn.requestFocus();
		} else if (v.equals(tvClearPw)) {
			etEditPw.setText("");
			etEditPw.requestFocus();
		} else if (v.equals(btnLogin)) {
			// Checks the phone first, then the password, and shows one error at a time. A value
			// that trims to empty counts as missing.
			if (etEditUn.getText().toString().trim().length() == 0) {
				etEditUn.requestFocus();
				etEditUn.setError(StringUtil.getErrorStr("请输入手机号码！"));
			} else if (etEditPw.getText().toString().trim().length() == 0) {
				etEditPw.requestFocus();
				etEditPw.setError(StringUtil.getErrorStr("请输入密码！"));
			} else {
				login();
			}
		} else if (v.equals(btnRegister)) {
			openActivity(UserRegisterActivity.class);
		} else if (v.equals(tvForget)) {
			openActivity(ForgetPswActivity.class);
		}
	}

	View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {

		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (v.equals(etEditUn)) {
				if (hasFocus) {
					ivFocusUn.setImageResource(R.drawable.icon_edit_username_focus);
					llUn.setBackgroundResource(R.drawable.shape_edit_focus);
				} else {
					ivFocusUn
							.setImageResource(R.drawable.icon_edit_username);
					llUn.setBackgroundResource(R.drawable.shape_edit);
				}
				// Setting a background resource can replace a view's padding with the drawable's
				// own, so the default padding is applied again after each swap.
				llUn.setPadding(
						(int) getResources().getDimension(
								R.dimen.padding_space_default),
						(int) getResources().getDimension(
								R.dimen.padding_space_default),
						(int) getResources().getDimension(
								R.dimen.padding_space_default),
						(int) getResources().getDimension(
								R.dimen.padding_space_default));
			} else if (v.equals(etEditPw)) {
				if (hasFocus) {
					ivFocusPw.setImageResource(R.drawable.icon_edit_password_focus);
					llPw.setBackgroundResource(R.drawable.shape_edit_focus);
				} else {
					ivFocusPw
							.setImageResource(R.drawable.icon_edit_password);
					llPw.setBackgroundResource(R.drawable.shape_edit);
				}
				llPw.setPadding(
						(int) getResources().getDimension(
								R.dimen.padding_space_default),
						(int) getResources().getDimension(
								R.dimen.padding_space_default),
						(int) getResources().getDimension(
								R.dimen.padding_space_default),
						(int) getResources().getDimension(
								R.dimen.padding_space_default));
			}
		}
	};

	private Login loginTask;

	private void login() {
		// A running task is cancelled before a new one starts. A cancelled AsyncTask skips
		// onPostExecute, so only the newest attempt's reply is applied.
		if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
			loginTask.cancel(true);
		}
		loginTask = new Login();
		loginTask.execute();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Cancelling the task and the timer stops further messages to the handler after the
		// activity is gone.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}

		// Cancelling the running login here keeps its onPostExecute from touching a destroyed
		// activity.
		if (loginTask != null && loginTask.getStatus() == AsyncTask.Status.RUNNING) {
			loginTask.cancel(true);
		}
	}

	/**
	 * Input is read into fields in onPreExecute on the UI thread, because doInBackground must not
	 * touch the views.
	 */
	class Login extends AsyncTask<String, String, JSONObject> {
		String phone, password, deviceInfo, versionInfo;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("登录中...");
			phone = etEditUn.getText().toString().trim();
			password = etEditPw.getText().toString().trim();
			deviceInfo = Build.MODEL;
			versionInfo = DeviceUtil.getVision(UserLoginActivity.this);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The password is MD5-hashed with StringUtils.md5 before it is passed to UserWs. The
			// device id is looked up on the background thread.
			return new UserWs(UserLoginActivity.this).loginWithAuth(phone,
					StringUtils.md5(password), DeviceUtil.getDeviceId(UserLoginActivity.this),
					deviceInfo, versionInfo);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// The user is stored and the screen closed only when JUtil.canDispose accepts the
			// reply. Otherwise the progress dialog is closed and the screen stays open.
			if (JUtil.canDispose(result, UserLoginActivity.this)) {
				UserInfoMDL item = JUtil.fromJson(result, UserInfoMDL.class);
				KqjjApplication.getInstance().setUserInfo(item);
				showShortToast("登录成功！");

				// Push is registered under the phone from the returned model, not the typed text.
				XGPushHelper.getInstance().registerPush(item.getPhone());

				if (targetClass != null) {
					if (!opened) {
						opened = true;
						openActivity(targetClass);
					}
				}

				if (cbRemember.isChecked()) {
					// Only the phone, the password hash and the plain password's length are passed
					// for storage.
					UserInfoSharedUtil.getInstance().rememberUserinfo(phone,
							StringUtils.md5(password), password.length());
				} else {
					UserInfoSharedUtil.getInstance().forgetUserinfo();
				}
				// The polling timer is stopped as soon as login succeeds, so the handler does not
				// act on the new login before onDestroy runs.
				if (task != null) {
					task.cancel();
					task = null;
				}
				if (timer != null) {
					timer.cancel();
					timer = null;
				}
				finish();
			}
		}
	}

}
