package com.belrero.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Toast;

public class DialogHelper {

	private static ProgressDialog progressDialog;

	public static void showTost(Context context, String msg) {
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * One progress dialog at a time: a new one replaces the one still showing.
	 */
	public static void showProgressDialog(Context context, String msg) {
		closeProgressDialog();
		progressDialog = new ProgressDialog(context);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.setMessage(msg);
		progressDialog.show();
	}

	public static void closeProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		progressDialog = null;
	}

	public static void showComfrimDialog(Context context, String title, String msg,
			DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		showComfrimDialog(context, title, msg, "确定", "取消", okListener, cancelListener);
	}

	public static void showComfrimDialog(Context context, String title, String msg, String okText,
			String cancelText, DialogInterface.OnClickListener okListener,
			DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context).setTitle(title).setMessage(msg)
				.setPositiveButton(okText, okListener)
				.setNegativeButton(cancelText, cancelListener).show();
	}
}
