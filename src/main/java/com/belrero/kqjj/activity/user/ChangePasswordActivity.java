/*
 * Lets the signed-in user change their password. onClick checks the three fields in order and
 * stops at the first problem; only when all pass does change() start a ChangePw task. The task
 * reads the fields on the UI thread in onPreExecute and sends MD5 hashes of the old and new
 * password with the user id through UserWs in the background. On an accepted reply it updates any
 * remembered credentials, shows a toast and closes the screen.
 */
package com.belrero.kqjj.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.utils.UserInfoSharedUtil;
import com.belrero.kqjj.webserver.UserWs;
import com.belrero.util.JUtil;
import com.belrero.util.StringUtils;

import org.json.JSONObject;

public class ChangePasswordActivity extends BaseActivity implements View.OnClickListener{
	private EditText etOldpw,etNewpw,etNewpwAg;
	private Button btnSubmit;
	private ChangePw changeTask;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("修改密码");
		setBaseContentLayout(R.layout.activity_change_password);
		loadFrame();
	}
	
	@Override
	public void init() {
		super.init();
		etOldpw=(EditText)findViewById(R.id.et_old_pw);
		etNewpw=(EditText)findViewById(R.id.et_new_pw);
		etNewpwAg=(EditText)findViewById(R.id.et_new_pw_ag);
		btnSubmit=(Button)findViewById(R.id.btn_submit);
	}
	
	@Override
	public void setListener() {
		super.setListener();
		btnSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		if(v.equals(btnSubmit)){
			// Inputs are trimmed before checking, so a field of only spaces counts as empty. The
			// first failing field gets focus and an error, and nothing is sent.
			if(etOldpw.getText().toString().trim().length()==0){
				etOldpw.requestFocus();
				etOldpw.setError(StringUtil.getErrorStr("请输入旧密码！"));
			}else if(etNewpw.getText().toString().trim().length()==0){
				etNewpw.requestFocus();
				etNewpw.setError(StringUtil.getErrorStr("请输入新密码！"));
			}else if(etNewpwAg.getText().toString().trim().length()==0){
				etNewpwAg.requestFocus();
				etNewpwAg.setError(StringUtil.getErrorStr("请确认新密码！"));
			}else if(!etNewpwAg.getText().toString().trim().equals(etNewpw.getText().toString().trim())){
				etNewpwAg.setText("");
				etNewpw.setText("");
				etNewpw.requestFocus();
				etNewpw.setError(StringUtil.getErrorStr("两次密码输入不一致！"));
			}else{
				change();
			}
		}
	}
	
	private void change(){
		// A task still running is cancelled before a new one starts, so a repeated tap leaves only
		// the latest request to report back.
		if(changeTask!=null&&changeTask.getStatus()==AsyncTask.Status.RUNNING){
			changeTask.cancel(true);
		}
		changeTask=new ChangePw();
		changeTask.execute();
	}
	
	class ChangePw extends AsyncTask<String,String,JSONObject>{
		private String oldPw,newPw;
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("修改密码中...");
			// Values are copied here because onPreExecute runs on the UI thread; doInBackground
			// then uses only these copies and never touches the views.
			oldPw=etOldpw.getText().toString().trim();
			newPw=etNewpw.getText().toString().trim();
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			return new UserWs(ChangePasswordActivity.this).changeUserPasswordWithAuth(getUserinfo().getUserid(),
					StringUtils.md5(oldPw), StringUtils.md5(newPw));
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// The update and exit happen only when canDispose accepts the result; otherwise the
			// screen stays open with the fields as typed.
			if(JUtil.canDispose(result, ChangePasswordActivity.this)){
				// Stored login details are refreshed only if some are already saved. The new hash
				// and the plain length are passed, so for "abc123" the length is 6.
				if(UserInfoSharedUtil.getInstance().hasUserinfo()){
					UserInfoSharedUtil.getInstance().rememberUserinfo(
							UserInfoSharedUtil.getInstance().getUsername(), StringUtils.md5(newPw), newPw.length());
				}
				showShortToast("修改成功！");
				finish();
			}
		}
	}
}
