package com.belrero.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.belrero.kqjj.R;
import com.belrero.util.ActivityUtil;

/**
 * Base of every screen: a title bar frame (title, back button, loading overlay), toasts, a
 * progress dialog and opening other screens.
 */
public class BaseFragmentActivity extends FragmentActivity {

	private TextView tvBaseTitle;
	private View vBaseLoading;
	private ProgressDialog progressDialog;

	/**
	 * Shows the layout under the title bar. The title is the one set by setTitle, before or after
	 * this call (the label until then).
	 */
	public void setBaseContentLayout(int layoutResID) {
		setContentView(R.layout.base_title_frame);
		ViewGroup content = (ViewGroup) findViewById(R.id.base_content);
		getLayoutInflater().inflate(layoutResID, content, true);
		vBaseLoading = findViewById(R.id.base_loading);
		tvBaseTitle = (TextView) findViewById(R.id.base_title_text);
		tvBaseTitle.setText(getTitle());
		findViewById(R.id.base_title_back).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	/**
	 * Shows the layout alone, with no title bar.
	 */
	public void setBaseContentLayoutWithoutTitle(int layoutResID) {
		setContentView(layoutResID);
	}

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
		if (tvBaseTitle != null) {
			tvBaseTitle.setText(title);
		}
	}

	public void openActivity(Class<?> cls) {
		startActivity(new Intent(this, cls));
		ActivityUtil.pendingTransition_start(this);
	}

	public void showShortToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
	}

	public void showProgressDialog(String message) {
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.setMessage(message);
		progressDialog.show();
	}

	public void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Shows the loading view over the page (screens with the title frame).
	 */
	public void setPageLoading() {
		if (vBaseLoading != null) {
			vBaseLoading.setVisibility(View.VISIBLE);
		}
	}

	public void setPageEndLoading() {
		if (vBaseLoading != null) {
			vBaseLoading.setVisibility(View.GONE);
		}
	}
}
