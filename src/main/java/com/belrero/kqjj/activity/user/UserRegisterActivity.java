/*
 * Registers a new account through phone verification. The code button checks the phone number and
 * runs SendMessage. When the server accepts that request, a one-second Timer starts a countdown on
 * the button. The register button checks every field in turn, then runs RegisterCheck. Only if
 * that result is accepted does it run Register, which closes the screen on success. The timer
 * thread only posts messages; the main-thread handler owns the countdown value `times`, and
 * onDestroy stops the timer.
 */
package com.belrero.kqjj.activity.user;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.common.Constance;
import com.belrero.kqjj.utils.DeviceUtil;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.webserver.MessageWS;
import com.belrero.kqjj.webserver.UserWs;
import com.belrero.util.JUtil;
import com.belrero.util.StringUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class UserRegisterActivity extends BaseActivity implements View.OnClickListener{
	private CheckBox cbCheck;
	private EditText etPhone,etVercode,etPassword,etPasswordAg;
	private Button btnVercode,btnRegister;
	private Timer timer;
	private TimerTask task;
	/**
	 * Seconds left before a new code may be requested, shown on the button; it is set back to 120
	 * when the countdown finishes.
	 */
	private int times=120;
	private static final int WHAT_TASK_CHANGE = 0;
	/**
	 * Each task field keeps the latest instance, so a repeated click can cancel one that is still
	 * running before starting another.
	 */
	private SendMessage sendTask;
	private RegisterCheck checkTask;
	private Register registerTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("用户注册");
		setBaseContentLayout(R.layout.activity_user_register);
		loadFrame();
	}
	
	@Override
	public void init() {
		super.init();
		cbCheck=(CheckBox) findViewById(R.id.cb_check);
		etPhone=(EditText) findViewById(R.id.et_phone);
		etVercode=(EditText) findViewById(R.id.et_vercode);
		etPassword=(EditText) findViewById(R.id.et_password);
		etPasswordAg=(EditText) findViewById(R.id.et_password_ag);
		btnVercode=(Button) findViewById(R.id.btn_vercode);
		btnRegister=(Button) findViewById(R.id.btn_register);
		// The agreement label is built from HTML so its middle part (the agreement name) shows in
		// red between grey brackets.
		cbCheck.setText(Html.fromHtml("<html><font color='#333333'>我已同意《</font><font color='#ee1616'>明川出行用户服务协议</font><font color='#333333'>》</font></html>"));
		// In debug builds the phone and both password fields are prefilled, so only the code needs
		// typing.
		if(Constance.isDebug){
			etPhone.setText("13000000000");
			etPassword.setText("PASSWORD_PLACEHOLDER");
			etPasswordAg.setText("PASSWORD_PLACEHOLDER");
		}
	}

	@Override
	public void setListener() {
		super.setListener();
		btnVercode.setOnClickListener(this);
		btnRegister.setOnClickListener(this);
	}
	

	/**
	 * 开启获取验证码计时器
	 */
	private void taskStart() {
		// Any earlier timer is stopped first. Two live timers would each decrement `times`, so the
		// countdown would run twice as fast.
		taskCancel();
		timer = new Timer();
		task = new TimerTask() {
			
			@Override
			public void run() {
				// 需要做的事:发送消息
				handler.sendEmptyMessage(WHAT_TASK_CHANGE);
			}
		};
		// Zero delay means the first tick arrives at once, disabling the button right after a
		// successful send.
		timer.schedule(task, 0, 1000);
	}
	
	/**
	 * 定时器任务修改UI
	 */
	Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case WHAT_TASK_CHANGE:
				// Each tick shows the current value and then decrements it, giving 120S, 119S …
				// 0S. With `times` at -1 the next tick re-enables the button, about 121 seconds
				// after the start. Only the TimerTask is cancelled here; the Timer object stays
				// until taskCancel runs.
				if(times<=-1){
					btnVercode.setEnabled(true);
					btnVercode.setText("获取验证码");
					times=120;
					task.cancel();
					task=null;
				}else{
					btnVercode.setEnabled(false);
				    btnVercode.setText(times--+"S后获取");
				}
				break;
			default:
				break;
			}
		}
	};
	
	/**
	 * 关闭定时器
	 */
	private void taskCancel() {

		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	@Override
	public void onClick(View v) {
		if(v.equals(btnVercode)){
			// The phone must be non-empty and exactly 11 characters after trimming before any code
			// is requested.
			if (etPhone.getText().toString().trim().length() == 0) {
				etPhone.requestFocus();
				etPhone.setError(StringUtil.getErrorStr("请输入手机号码！"));
			}else if (etPhone.getText().toString().trim().length() != 11) {
				etPhone.requestFocus();
				etPhone.setError(StringUtil.getErrorStr("手机号码长度不正确！"));
			} else {
				// A cancelled AsyncTask does not reach onPostExecute, so an older send cannot
				// start a second countdown.
				if(sendTask!=null&&sendTask.getStatus()==AsyncTask.Status.RUNNING){
					sendTask.cancel(true);
				}
				sendTask=new SendMessage();
				sendTask.execute(etPhone.getText().toString().trim());
			}
		}else if (v.equals(btnRegister)) {
			if (etPhone.getText().toString().trim().length() == 0) {
				etPhone.requestFocus();
				etPhone.setError(StringUtil.getErrorStr("请输入手机号码！"));
			}else if (etPhone.getText().toString().trim().length() != 11) {
				etPhone.requestFocus();
				etPhone.setError(StringUtil.getErrorStr("手机号码长度不正确！"));
			}else if (etVercode.getText().toString().trim().length() == 0) {
				etVercode.requestFocus();
				etVercode.setError(StringUtil.getErrorStr("请输入验证码！"));
			}else if (etVercode.getText().toString().trim().length() != 6) {
				etVercode.requestFocus();
				etVercode.setError(StringUtil.getErrorStr("验证码长度不正确"));
			} else if(!etPhone.getText().toString().trim().substring(0, 1).equals("1")){
				etPhone.requestFocus();
				etPhone.setError(StringUtil.getErrorStr("手机号码格式不正确！"));
			}else if (etPassword.getText().toString().trim().length() == 0) {
				etPassword.requestFocus();
				etPassword.setError(StringUtil.getErrorStr("请输入密码！"));
			}else if (etPasswordAg.getText().toString().trim().length() == 0) {
				etPasswordAg.requestFocus();
				etPasswordAg.setError(StringUtil.getErrorStr("请确认密码！"));
			}else if (!etPassword.getText().toString().trim().equals(etPasswordAg.getText().toString().trim())) {
				// On a mismatch both password fields are cleared, so the user must type the
				// password twice again.
				etPassword.setText("");
				etPasswordAg.setText("");
				etPassword.requestFocus();
				etPassword.setError(StringUtil.getErrorStr("两次密码不一致！"));
			}else if(!cbCheck.isChecked()){
				showShortToast("请阅读并同意《明川出行用户服务协议》");
			}else {
				// All local checks passed; the server check and then registration follow.
				check();
			}
		}
	}
	
	
	
	private void check(){
		if(checkTask!=null&&checkTask.getStatus()==AsyncTask.Status.RUNNING){
			checkTask.cancel(true);
		}
		checkTask=new RegisterCheck();
		checkTask.execute();
	}
	
	private void register(){
		if(registerTask!=null&&registerTask.getStatus()==AsyncTask.Status.RUNNING){
			registerTask.cancel(true);
		}
		registerTask=new Register();
		registerTask.execute();
	}
	
	/**
	 * Reads the phone on the UI thread in onPreExecute, because doInBackground runs on a worker
	 * thread. It is executed with no arguments, so `params` goes unused.
	 */
	class RegisterCheck extends AsyncTask<String, String, JSONObject>{
		String phone;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("验证手机号...");
			phone=etPhone.getText().toString().trim();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			return new UserWs(UserRegisterActivity.this).registerUserCheckWithAuth(phone);
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// Registration starts only when the check result is accepted; otherwise the chain
			// stops here.
			if(JUtil.canDispose(result,UserRegisterActivity.this)){
				register();
			}
		}
	}
	
	
	/**
	 * Copies all form values in onPreExecute, before the background call. The entered code is not
	 * compared locally; the server judges it.
	 */
	class Register extends AsyncTask<String, String, JSONObject>{
		String password,phone,deviceInfo,versionInfo,phontCode;
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("注册中...");
			password=etPassword.getText().toString().trim();
			phone=etPhone.getText().toString().trim();
			phontCode=etVercode.getText().toString().trim();
			deviceInfo=Build.MODEL;
			versionInfo=DeviceUtil.getVision(UserRegisterActivity.this);
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			// Only the MD5 of the password is sent. The device id is read here on the worker
			// thread, while model and version were read beforehand.
			return new UserWs(UserRegisterActivity.this).registerUserWithAuth(StringUtils.md5(password), phone, phontCode, DeviceUtil.getDeviceId(UserRegisterActivity.this), deviceInfo,versionInfo);
		}
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if(JUtil.canDispose(result,UserRegisterActivity.this)){
				showShortToast("注册成功");
				finish();
			}
		}
		
	}
	
	
	/**
	 * Takes the phone number as params[0], passed from onClick.
	 */
	private class SendMessage extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("发送验证码中...");
		};

		@Override
		protected JSONObject doInBackground(String... params) {
			return new MessageWS(UserRegisterActivity.this).sendMessageCodeWithAuth(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeProgressDialog();
			if(JUtil.canDispose(result,UserRegisterActivity.this)){
				showShortToast("验证码发送成功");
				// The countdown starts only after the server accepts the send, so a failed send
				// leaves the button usable.
				taskStart();
			}
		}

	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the timer so no more ticks are produced after the screen is gone.
		taskCancel();
	}
	

}
