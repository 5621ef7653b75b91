/*
 * Edits either the account name or the nickname on one shared screen, chosen by the int extra
 * under TYPE_KEY. The type is read in onCreate before loadFrame(), and init, onClick and the
 * ChangeInfo task all branch on it. After a trimmed, non-empty value is submitted, the task sends
 * it through UserWs and, on success, writes it into the user info held by KqjjApplication. Only
 * CHANGE_ACCOUNT is tested directly in most branches, so any other value, including the default
 * -1, is handled as a nickname change; only the title and hint are left unset.
 */
package com.belrero.kqjj.activity.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.common.KqjjApplication;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.webserver.UserWs;
import com.belrero.util.JUtil;

import org.json.JSONObject;

public class ChangeUserinfoActivity extends BaseActivity implements View.OnClickListener {
	public static final String TYPE_KEY = "type";
	private ChangeInfo changeTask;
	private TextView tvTitle;
	private EditText etUserinfo;
	private Button btnSubmit;

	public static final int CHANGE_ACCOUNT = 1;
	public static final int CHANGE_NICKNAME = 2;
	private int type;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setBaseContentLayout(R.layout.activity_change_userinfo);
		// A missing extra gives -1, which matches neither case, so no title is set here.
		type = getIntent().getIntExtra(TYPE_KEY, -1);
		switch (type) {
			case CHANGE_ACCOUNT:
				setTitle("修改账号");
				break;
			case CHANGE_NICKNAME:
				setTitle("修改昵称");
				break;
		}
		loadFrame();
	}

	@Override
	public void init() {
		super.init();
		tvTitle = (TextView) findViewById(R.id.tv_title);
		etUserinfo = (EditText) findViewById(R.id.et_userinfo);
		btnSubmit = (Button) findViewById(R.id.btn_submit);

		// The label and hint are set only for the two known types. Any other value leaves the
		// layout's defaults.
		switch (type) {
			case CHANGE_ACCOUNT:
				tvTitle.setText("账号：");
				etUserinfo.setHint("请输入新账号");
				break;
			case CHANGE_NICKNAME:
				tvTitle.setText("昵称：");
				etUserinfo.setHint("请输入新昵称");
				break;
		}

	}

	@Override
	public void setListener() {
		super.setListener();
		btnSubmit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v.equals(btnSubmit)) {
			if (etUserinfo.getText().toString().trim().length() == 0) {
				etUserinfo.requestFocus();
				// Any type other than CHANGE_ACCOUNT shows the nickname message.
				if (type == CHANGE_ACCOUNT) {
					etUserinfo.setError(StringUtil.getErrorStr("请输入新账号"));
				} else {
					etUserinfo.setError(StringUtil.getErrorStr("请输入新昵称"));
				}
			} else {
				change();
			}
		}
	}

	private void change() {
		// A running task is cancelled before the new one starts, so only the latest submission
		// finishes and updates the screen.
		if (changeTask != null && changeTask.getStatus() == AsyncTask.Status.RUNNING) {
			changeTask.cancel(true);
		}
		changeTask = new ChangeInfo();
		changeTask.execute();
	}

	class ChangeInfo extends AsyncTask<String, String, JSONObject> {

		private String info;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (type == CHANGE_ACCOUNT) {
				showProgressDialog("修改账号中...");
			} else {
				showProgressDialog("修改昵称中...");
			}
			// The text is read on the UI thread so the background step uses a plain string.
			info = etUserinfo.getText().toString().trim();
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			// The three text arguments are positional. An account goes in the first slot and a
			// nickname in the second, and the unused slots are sent as empty strings.
			return type == CHANGE_ACCOUNT ? new UserWs(ChangeUserinfoActivity.this).modifyUserinfoWithAuth(
					getUserinfo().getUserid(), info, "", "") : new UserWs(ChangeUserinfoActivity.this)
					.modifyUserinfoWithAuth(getUserinfo().getUserid(), "", info, "");
		}

		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// Local user info changes only when canDispose accepts the reply; on failure the
			// screen stays open.
			if (JUtil.canDispose(result, ChangeUserinfoActivity.this)) {
				if (type == CHANGE_ACCOUNT) {
					// The value stored is the trimmed text that was sent, not a value read back
					// from the reply.
					KqjjApplication.getInstance().getUserInfo().setUserAccount(info);
				} else {
					KqjjApplication.getInstance().getUserInfo().setNickName(info);
				}
				showShortToast("修改成功！");
				finish();
			}
		}
	}
}
