/*
 * Resets a forgotten password in two steps: request an SMS code for a phone number, then submit
 * that code with a new password. Both buttons check the phone the same way: it must be non-empty,
 * 11 characters long and begin with "1". A successful SendMessage starts a Timer that posts a
 * message every second to a main-thread Handler. The Handler counts down the shared times field on
 * the code button and stops the timer at the end. Submit hashes the new password, adds device id,
 * model and app version, and sends everything through UserWs. The screen finishes once the reply
 * is accepted.
 */
package com.belrero.kqjj.activity.user;

import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.utils.DeviceUtil;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.webserver.MessageWS;
import com.belrero.kqjj.webserver.UserWs;
import com.belrero.util.JUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class ForgetPswActivity extends BaseActivity {
    private EditText etPhone, etVercode, etPassword, etPasswordAg;
    private Button btnVercode, btnSubmit;
    private Timer timer;
    private TimerTask task;
    /**
     * This holds the seconds left in the countdown, starting at 120. Only the Handler changes it,
     * and the Handler sets it back to 120 when the countdown ends.
     */
    private int times = 120;
    private SendMessage sendTask;
    private Submit submitTask;
    private static final int WHAT_TASK_CHANGE = 0;

    // Counts down the resend button once per second, then re-enables it
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case WHAT_TASK_CHANGE:
                    // The first tick shows 120 and leaves 119. The 121st tick shows 0 and leaves
                    // -1. The 122nd tick, about 121 seconds after the start, re-enables the
                    // button. The button is disabled again on every tick because ticks, not the
                    // click, control its state.
                    if (times > -1) {
                        btnVercode.setEnabled(false);
                        btnVercode.setText((times--) + "S后获取");
                    } else {
                        btnVercode.setEnabled(true);
                        btnVercode.setText("获取验证码");
                        // The reset means the next successful send starts a full 120-second
                        // countdown.
                        times = 120;
                        // Once the button is restored the timer is stopped, so no ticks run while
                        // idle.
                        taskCancel();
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
        setBaseContentLayout(R.layout.activity_forget_psw);
        setTitle("忘记密码");
        loadFrame();
    }

    @Override
    public void init() {
        super.init();
        etPhone = (EditText) findViewById(R.id.et_phone);
        etVercode = (EditText) findViewById(R.id.et_vercode);
        etPassword = (EditText) findViewById(R.id.et_password);
        etPasswordAg = (EditText) findViewById(R.id.et_password_ag);
        btnVercode = (Button) findViewById(R.id.btn_vercode);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
    }

    @Override
    public void setListener() {
        super.setListener();
        btnVercode.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (etPhone.getText().toString().trim().length() == 0) {
                    etPhone.requestFocus();
                    etPhone.setError(StringUtil.getErrorStr("请输入手机号码"));
                } else if (etPhone.getText().toString().trim().length() != 11) {
                    etPhone.requestFocus();
                    etPhone.setError(StringUtil.getErrorStr("请输入正确的手机号码"));
                } else if (!etPhone.getText().toString().trim().substring(0, 1).equals("1")) {
                    etPhone.requestFocus();
                    etPhone.setError(StringUtil.getErrorStr("请输入正确的手机号码"));
                } else {
                    // A code request still in flight is cancelled, so only the newest request can
                    // start the countdown.
                    if (sendTask != null && sendTask.getStatus() == AsyncTask.Status.RUNNING) {
                        sendTask.cancel(true);
                    }
                    sendTask = new SendMessage();
                    sendTask.execute(etPhone.getText().toString().trim());
                }
            }
        });
        btnSubmit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Submit repeats the phone checks, then requires a code and both password fields,
                // then checks that the two passwords match. The first failure gets focus and an
                // error message.
                if (etPhone.getText().toString().trim().length() == 0) {
                    etPhone.requestFocus();
                    etPhone.setError(StringUtil.getErrorStr("请输入手机号码"));
                } else if (etPhone.getText().toString().trim().length() != 11) {
                    etPhone.requestFocus();
                    etPhone.setError(StringUtil.getErrorStr("请输入正确的手机号码"));
                } else if (!etPhone.getText().toString().trim().substring(0, 1).equals("1")) {
                    etPhone.requestFocus();
                    etPhone.setError(StringUtil.getErrorStr("请输入正确的手机号码"));
                } else if (etVercode.getText().toString().trim().length() == 0) {
                    etVercode.requestFocus();
                    etVercode.setError(StringUtil.getErrorStr("请输入验证码"));
                } else if (etPassword.getText().toString().trim().length() == 0) {
                    etPassword.requestFocus();
                    etPassword.setError(StringUtil.getErrorStr("请输入密码"));
                } else if (etPasswordAg.getText().toString().trim().length() == 0) {
                    etPasswordAg.requestFocus();
                    etPasswordAg.setError(StringUtil.getErrorStr("请输入密码"));
                } else if (!etPassword.getText().toString().trim().equals(etPasswordAg.getText().toString().trim())) {
                    etPassword.requestFocus();
                    etPassword.setError(StringUtil.getErrorStr("密码输入不一致"));
                } else {
                    submit();
                }
            }
        });
    }

    private void taskStart() {
        // Any earlier timer is stopped first. Otherwise a second successful send would add a
        // second timer, and times would drop twice per second.
        taskCancel();
        timer = new Timer();
        task = new TimerTask() {

            @Override
            public void run() {
                // TimerTask runs on the Timer's own thread, so it only sends a message. The
                // Handler was created on the main thread when the activity was built, so the
                // button updates happen there.
                handler.sendEmptyMessage(WHAT_TASK_CHANGE);
            }
        };
        // A delay of 0 makes the first tick, showing 120, appear at once; after that a tick
        // arrives every 1000 ms.
        timer.schedule(task, 0, 1000);
    }

    private void taskCancel() {
        if (task != null) {
            task.cancel();
            task = null;
        }
        if (timer != null) {
            // The fields are nulled so taskStart and later calls see nothing left to cancel and
            // don't act on a stopped Timer.
            timer.cancel();
            timer = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stopping the timer here means no tick reaches the Handler after the activity is
        // destroyed.
        taskCancel();
    }

    private void submit() {
        if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
            submitTask.cancel(true);
        }
        submitTask = new Submit();
        submitTask.execute();
    }

    private class Submit extends AsyncTask<String, String, JSONObject> {
        private String phone, userPasswordMD5, phoneCode, totaldeviceid, deviceInfo, versionInfo;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("修改中...");
            phone = etPhone.getText().toString().trim();
            // Only the MD5 hash of the trimmed password is kept. The confirmation field was
            // checked earlier and isn't sent.
            userPasswordMD5 = StringUtil.md5(etPassword.getText().toString().trim());
            // Device id, model and version are collected on the UI thread, before the background
            // call, along with the form fields.
            totaldeviceid = DeviceUtil.getDeviceId(ForgetPswActivity.this);
            deviceInfo = Build.MODEL;
            versionInfo = DeviceUtil.getVision(ForgetPswActivity.this);
            phoneCode = etVercode.getText().toString().trim();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return new UserWs(ForgetPswActivity.this).forgetUserPasswordWithAuth(phone, userPasswordMD5,
                    totaldeviceid, deviceInfo, versionInfo, phoneCode);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            closeProgressDialog();
            if (JUtil.canDispose(result, ForgetPswActivity.this)) {
                showShortToast("修改成功");
                finish();
            }
        }
    }

    private class SendMessage extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("发送验证码中...");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            // params[0] is the trimmed phone number passed to execute() by the code button.
            return new MessageWS(ForgetPswActivity.this).sendMessageCodeWithAuth(params[0]);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            closeProgressDialog();
            if (JUtil.canDispose(result, ForgetPswActivity.this)) {
                showShortToast("验证码发送成功");
                // The countdown starts only after the code is sent. If sending fails, the button
                // stays enabled so the user can retry at once.
                taskStart();
            }
        }
    }
}
