/*
 * Collects the reporter's name and phone, checks them, waits for the photo uploads run by the
 * shared OfficePhotoUploadHelper, then sends the report to the server in an AsyncTask. The report
 * lives in the static submitMDL of OfficeInputStep1Activity, and a re-upload reuses that class's
 * static files list and onPhotoUploadListener. The server call happens only after every photo has
 * finished and the user has accepted any failures. On success a dialog sets
 * Constance.isOfficeComplate and closes this screen.
 */
package com.belrero.kqjj.activity.office;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;

import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.common.Constance;
import com.belrero.kqjj.model.office.OfficeSubmitMDL;
import com.belrero.kqjj.utils.DeviceUtil;
import com.belrero.kqjj.utils.OfficePhotoUploadHelper;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.webserver.PolicecaseWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JUtil;

import org.json.JSONObject;

public class OfficeInputStep2Activity extends BaseActivity implements View.OnClickListener{
	
	private RadioButton rbMjz;//民警证
	private EditText etName;//姓名
	private EditText etIdcard;//身份证号码
	private EditText etPhone;//手机
	
	private Button btnSubmit;//提交数据
	
	private OfficeSubmitMDL submitMDL;//提交数据类
	
	private Dialog successDialog;
	private Button btnCancel;//我已知晓
	
	private UploadCase uploadTask;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle("一键报警");
		setBaseContentLayout(R.layout.activity_office_input_step2);
		
		// Uses the same model object that OfficeInputStep1Activity holds, so values already stored
		// on it are sent along with the person fields set here; it must be non-null before the
		// submit button is pressed.
		submitMDL = OfficeInputStep1Activity.submitMDL;
		
		loadFrame();
		
		// Prefills the phone field with the logged-in user's number, or leaves it empty when the
		// user has none.
		etPhone.setText(getUserinfo().getPhone()!=null?getUserinfo().getPhone():"");
	}
	
	@Override
	public void init() {
		super.init();
		btnSubmit = (Button) findViewById(R.id.btn_submit);
		rbMjz = (RadioButton) findViewById(R.id.rb_mjz);
		etName = (EditText) findViewById(R.id.et_name);
		etIdcard = (EditText) findViewById(R.id.et_idcard);
		etPhone = (EditText) findViewById(R.id.et_phone);
		rbMjz.setChecked(true);
	}
	
	@Override
	public void setListener() {
		super.setListener();
		btnSubmit.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// Checks run in order (name, phone, photo state), and the first failure stops the chain.
		// Person type and name are written to the model before later checks, so a failed attempt
		// can still change them.
		if (v.equals(btnSubmit)) {
			if (rbMjz.isChecked()) {
				submitMDL.setPersontype("40101");
			} else {
				submitMDL.setPersontype("40102");
			}
			
			if (etName.getText().toString().trim().length()==0) {
				etName.requestFocus();
				etName.setError(StringUtil.getErrorStr("请输入姓名！"));
			} else {
				submitMDL.setPersonname(etName.getText().toString().trim());
				
				if (etPhone.getText().toString().trim().length()==0) {
					etPhone.requestFocus();
					etPhone.setError(StringUtil.getErrorStr("请输入手机号码！"));
				} else if (etPhone.getText().toString().trim().length()!=11) {
					etPhone.requestFocus();
					etPhone.setError(StringUtil.getErrorStr("请输入正确的手机号码！"));
				} else {
					submitMDL.setPersonphone(etPhone.getText().toString().trim());
					
					// Three outcomes follow once uploads are done: all succeeded submits at once,
					// some succeeded asks whether to submit anyway, and none succeeded offers to
					// upload again.
					if (!OfficePhotoUploadHelper.getInstance(this).isAllComplate()) {
						showShortToast("请等待图片上传完成，上传进度"+OfficePhotoUploadHelper.getInstance(this).getProgress()+"！");
					} else {
						if (!OfficePhotoUploadHelper.getInstance(this).isAllSuccess()) {
							if (OfficePhotoUploadHelper.getInstance(this).hasSuccess()) {
								DialogHelper.showComfrimDialog(this, "提示", "部分图片上传失败，是否直接提交？", "是", "否", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										OfficePhotoUploadHelper.getInstance(OfficeInputStep2Activity.this).freshStatus();
										upload();
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							} else {
								// Nothing uploaded, so the user can retry instead of submitting.
								// Choosing yes only restarts the uploads, and submit must be
								// pressed again afterwards.
								DialogHelper.showComfrimDialog(this, "提示", "图片上传失败，是否重新上传？", "是", "否", new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										OfficePhotoUploadHelper.getInstance(OfficeInputStep2Activity.this).freshStatus();
										// Each of the first three files is re-sent under its own
										// picture flag. Missing or null slots are skipped, and
										// progress goes to step 1's listener.
										if (OfficeInputStep1Activity.files.size()>0&&OfficeInputStep1Activity.files.get(0)!=null) {
											OfficePhotoUploadHelper.getInstance(OfficeInputStep2Activity.this).uploadPhoto(OfficePhotoUploadHelper.FLAG_POLICE_PIC1, OfficeInputStep1Activity.files.get(0), OfficeInputStep1Activity.onPhotoUploadListener);
										}
										if (OfficeInputStep1Activity.files.size()>1&&OfficeInputStep1Activity.files.get(1)!=null) {
											OfficePhotoUploadHelper.getInstance(OfficeInputStep2Activity.this).uploadPhoto(OfficePhotoUploadHelper.FLAG_POLICE_PIC2, OfficeInputStep1Activity.files.get(1), OfficeInputStep1Activity.onPhotoUploadListener);
										}
										if (OfficeInputStep1Activity.files.size()>2&&OfficeInputStep1Activity.files.get(2)!=null) {
											OfficePhotoUploadHelper.getInstance(OfficeInputStep2Activity.this).uploadPhoto(OfficePhotoUploadHelper.FLAG_POLICE_PIC3, OfficeInputStep1Activity.files.get(2), OfficeInputStep1Activity.onPhotoUploadListener);
										}
										showShortToast("开始上传");
									}
								}, new DialogInterface.OnClickListener() {
									@Override
									public void onClick(DialogInterface dialog, int which) {
										dialog.dismiss();
									}
								});
							}
						} else {
							OfficePhotoUploadHelper.getInstance(OfficeInputStep2Activity.this).freshStatus();
							upload();
						}
					}
				}
			}
		}
	}
	
	/**
	 * The dialog is built on the first call only, then reused on later successes.
	 */
	private void showSuccessDialog() {
		if (successDialog==null) {
			successDialog = new Dialog(this, R.style.MyDialog1);
			View view = LayoutInflater.from(this).inflate(R.layout.dialog_office_success, null);
			btnCancel = (Button) view.findViewById(R.id.btn_cancel);
			successDialog.setContentView(view);
			btnCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// This flag lets OfficeNoticeActivity finish itself in onResume, so closing
					// this screen skips back past the notice.
					Constance.isOfficeComplate = true;
					successDialog.dismiss();
					finish();
				}
			});
		}
		// Touching outside does not close the dialog, which steers the user to the button that
		// sets the completion flag.
		successDialog.setCanceledOnTouchOutside(false);
		successDialog.show();
	}
	
	private void upload() {
		// A running upload is cancelled before a new one starts, so repeated submits replace the
		// request instead of stacking. A task that is still pending is not cancelled.
		if (uploadTask!=null&&uploadTask.getStatus()==AsyncTask.Status.RUNNING) {
			uploadTask.cancel(true);
		}
		uploadTask = new UploadCase();
		uploadTask.execute();
	}
	
	class UploadCase extends AsyncTask<String, String, JSONObject> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showProgressDialog("上传数据中...");
		}
		
		@Override
		protected JSONObject doInBackground(String... params) {
			PolicecaseWS ws = new PolicecaseWS(OfficeInputStep2Activity.this);
			// Runs off the UI thread. It sends every model field plus the logged-in user id and
			// this device's id in one call.
			return ws.uploadcaseWithAuth(submitMDL.getAddress(), submitMDL.getCasetype(), submitMDL.getIshurt(), 
					submitMDL.getInjurynum1(), submitMDL.getInjurynum2(), submitMDL.getInjurynum3(), submitMDL.getCartype(), 
					submitMDL.getPicture1(), submitMDL.getPicture2(), submitMDL.getPicture3(), submitMDL.getOthertext(), 
					submitMDL.getPersontype(), submitMDL.getPersonname(), submitMDL.getPersonsfzmhm(), submitMDL.getPersonphone(), 
					submitMDL.getLat(), submitMDL.getLon(), getUserinfo().getUserid(), DeviceUtil.getDeviceId(OfficeInputStep2Activity.this));
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			closeProgressDialog();
			// The success dialog appears only when JUtil.canDispose accepts the result; otherwise
			// nothing more happens here.
			if (JUtil.canDispose(result, OfficeInputStep2Activity.this)) {
				showSuccessDialog();
			}
		}
		
	}
}
