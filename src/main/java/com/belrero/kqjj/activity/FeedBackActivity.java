/*
 * Collects a feedback category, a description and an 11-character phone entry, then sends them
 * through AdviceWS on a background AsyncTask. Six category labels work as a single-choice group: a
 * shared click listener maps the tapped label's position in tvList to the code at the same index
 * in types and repaints the labels. The submit button checks the fields in a fixed order and
 * starts SubmitAdviceWithAuth only when all checks pass. That task reads the inputs on the UI
 * thread, calls the web service, and closes the screen if JUtil.canDispose accepts the reply.
 */
package com.belrero.kqjj.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.webserver.AdviceWS;
import com.belrero.util.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private TextView tvSys;
    private TextView tvAccount;
    private TextView tvNet;
    private TextView tvFun;
    private TextView tvBusiness;
    private TextView tvOther;

    private TextView tvCount;

    private EditText etDetail;

    private EditText etPhone;

    private Button btnSubmit;

    /**
     * Order must match types: the label at index i selects types[i], so tapping tvNet at index 2
     * sets type to "70003".
     */
    private List<TextView> tvList = new ArrayList<TextView>();

    private String[] types = {"70001", "70002", "70003", "70004", "70005", "70006"};
    /**
     * Stays null until a category is tapped, and submit is refused while it is null.
     */
    private String type = null;

    /**
     * Only the latest task is kept here. submit cancels one that is still running before starting
     * a new one.
     */
    private SubmitAdviceWithAuth submitTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("意见反馈");
        setBaseContentLayout(R.layout.activity_feedback);
        loadFrame();
    }

    @Override
    public void init() {
        super.init();
        tvSys = (TextView) findViewById(R.id.tv_sys);
        tvAccount = (TextView) findViewById(R.id.tv_account);
        tvNet = (TextView) findViewById(R.id.tv_net);
        tvFun = (TextView) findViewById(R.id.tv_fun);
        tvBusiness = (TextView) findViewById(R.id.tv_business);
        tvOther = (TextView) findViewById(R.id.tv_other);
        tvCount = (TextView) findViewById(R.id.tv_count);
        etDetail = (EditText) findViewById(R.id.et_detail);
        etPhone = (EditText) findViewById(R.id.et_phone);
        btnSubmit = (Button) findViewById(R.id.btn_submit);
        tvList.add(tvSys);
        tvList.add(tvAccount);
        tvList.add(tvNet);
        tvList.add(tvFun);
        tvList.add(tvBusiness);
        tvList.add(tvOther);
        // Paints every label as unchecked at the start, so no category looks selected while type
        // is null.
        clearStatus();

        etDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the full current length over 200, so 37 typed characters display as
                // 37/200.
                tvCount.setText(etDetail.getText().toString().length() + "/200");
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    public void setListener() {
        super.setListener();
        for (TextView textView : tvList) {
            textView.setOnClickListener(checkOnclick);
        }

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks stop at the first failure, in this order: category, non-blank
                // description, non-blank phone, then phone length. Field errors move focus to the
                // field and show a message in black text.
                if (type == null) {
                    showShortToast("请选择反馈类别");
                } else if (etDetail.getText().toString().trim().length() == 0) {
                    etDetail.requestFocus();
                    etDetail.setError(Html.fromHtml("<html><font color=\'#000000\'>请输入详细描述</font></html>"));
                } else if (etPhone.getText().toString().trim().length() == 0) {
                    etPhone.requestFocus();
                    etPhone.setError(Html.fromHtml("<html><font color=\'#000000\'>请输入手机号码</font></html>"));
                } else if (etPhone.getText().toString().trim().length() != 11) {
                    etPhone.requestFocus();
                    etPhone.setError(Html.fromHtml("<html><font color=\'#000000\'>请输入正确的手机号码</font></html>"));
                } else {
                    submit();
                }

            }
        });
    }

    /**
     * Required by View.OnClickListener. The labels and the button register their own listeners, so
     * nothing routes clicks here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Resets every label first, so exactly one label appears checked after the call.
     */
    private void setCheckStatus(TextView tv) {
        clearStatus();
        tv.setBackgroundResource(R.drawable.bg_check_textview_bg);
        tv.setTextColor(getResources().getColor(R.color.textblue));
        // Padding is reapplied after setBackgroundResource because a new background drawable can
        // replace the view's padding with its own.
        setPadding();
    }

    private void clearStatus() {
        for (TextView textView : tvList) {
            textView.setBackgroundResource(R.drawable.bg_uncheck_textview_bg);
            textView.setTextColor(getResources().getColor(R.color.textblack));
        }
        setPadding();
    }

    private void setPadding() {
        for (TextView textView : tvList) {
            textView.setPadding((int) getResources().getDimension(R.dimen.padding_space_default), 0, (int) getResources().getDimension(R.dimen.padding_space_default), 0);
        }
    }

    /**
     * Scans tvList for the clicked view, and the position found picks the category code. A view
     * that is not in tvList changes nothing.
     */
    View.OnClickListener checkOnclick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            for (int i = 0; i < tvList.size(); i++) {
                TextView textView = tvList.get(i);
                if (view.equals(textView)) {
                    type = types[i];
                    setCheckStatus(textView);
                }
            }
        }
    };

    private void submit() {
        // Cancelling with true asks the running background call to be interrupted. A cancelled
        // task skips onPostExecute, so only the newer task reports back.
        if (submitTask != null && submitTask.getStatus() == AsyncTask.Status.RUNNING) {
            submitTask.cancel(true);
        }
        submitTask = new SubmitAdviceWithAuth();
        submitTask.execute();
    }

    /**
     * execute takes no arguments; the inputs come from the form in onPreExecute.
     */
    private class SubmitAdviceWithAuth extends AsyncTask<String, String, JSONObject> {

        private String phone;
        private String detail;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgressDialog("提交中...");
            // The fields are read here on the UI thread because doInBackground runs off it and
            // must not touch views.
            phone = etPhone.getText().toString().trim();
            detail = etDetail.getText().toString().trim();
        }

        @Override
        protected JSONObject doInBackground(String... strings) {
            // Runs off the UI thread, and its returned reply is passed to onPostExecute.
            return new AdviceWS(FeedBackActivity.this).submitAdviceWithAuth(phone, type, detail);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            // The dialog closes whatever the reply is. If canDispose rejects the reply, finish is
            // skipped and the form stays open for another attempt.
            closeProgressDialog();
            if (JUtil.canDispose(jsonObject, FeedBackActivity.this)) {
                showShortToast("提交成功！");
                finish();
            }
        }
    }
}
