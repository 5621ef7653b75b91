/*
 * Uploads case photos in the background, one AsyncTask per photo slot flag. Each task reports
 * start, completion, success or failure to the caller's listener and records the slot's outcome in
 * a shared static map. Callers read that map to ask whether every upload finished or succeeded and
 * to show progress. All state is static behind one singleton, and freshStatus resets it.
 */
package com.belrero.kqjj.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.belrero.kqjj.interfaces.OnPhotoUploadListener;
import com.belrero.kqjj.webserver.FileWS;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import org.json.JSONException;
import org.json.JSONObject;

public class OfficePhotoUploadHelper {
	/** 交警图片1 */
	public final static int FLAG_POLICE_PIC1 = 1;

	/** 交警图片2 */
	public final static int FLAG_POLICE_PIC2 = 2;


	/** 交警图片3 */
	public final static int FLAG_POLICE_PIC3 = 3;

	public static final int STATUS_UNFINISH = 0;
	public static final int STATUS_SUCCESS = 1;
	public static final int STATUS_FAIL = 2;

	private static OfficePhotoUploadHelper instance;
	private static Context mContext;
	/**
	 * Maps each slot flag to STATUS_UNFINISH, STATUS_SUCCESS or STATUS_FAIL, and entries stay
	 * until freshStatus clears them.
	 */
	private static Map<Integer, Integer> statusMap;
	/**
	 * Holds tasks that have been started and not yet removed, and uploadPhoto keeps at most one
	 * task per flag.
	 */
	private static List<UploadCasePhotoWithAuth> taskList;

	static {
		statusMap = new HashMap<Integer, Integer>();
		taskList = new ArrayList<UploadCasePhotoWithAuth>();
	}

	public static OfficePhotoUploadHelper getInstance(Context context) {
		if (instance == null) {
			instance = new OfficePhotoUploadHelper();
		}
		// The context is replaced on every call, and it is the one the background upload later
		// passes to FileWS.
		mContext = context;
		return instance;
	}

	public void uploadPhoto(int flag, String file,
			OnPhotoUploadListener onPhotoUploadListener) {
		int position = getTaskPosition(flag);
		if (position != -1) {
			// A running upload for the same flag is cancelled first. A cancelled AsyncTask gets
			// onCancelled instead of onPostExecute, so it no longer reports a result.
			taskList.get(position).cancel(true);
		}
		UploadCasePhotoWithAuth uploadTask = new UploadCasePhotoWithAuth(flag,
				file, onPhotoUploadListener);
		// executeOnExecutor runs onPreExecute on the calling thread before it returns, so the slot
		// is already marked STATUS_UNFINISH when uploadPhoto returns.
		uploadTask.executeOnExecutor(Executors.newCachedThreadPool());
		if (position != -1) {
			taskList.set(position, uploadTask);
		} else {
			taskList.add(uploadTask);
		}
	}

	class UploadCasePhotoWithAuth extends
			AsyncTask<String, String, JSONObject> {

		private int flag;
		private String file;
		private OnPhotoUploadListener onPhotoUploadListener;

		public int getFlag() {
			return flag;
		}

		public OnPhotoUploadListener getOnPhotoUploadListener() {
			return onPhotoUploadListener;
		}

		public UploadCasePhotoWithAuth(int flag, String file,
				OnPhotoUploadListener onPhotoUploadListener) {
			this.flag = flag;
			this.file = file;
			this.onPhotoUploadListener = onPhotoUploadListener;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (onPhotoUploadListener != null) {
				onPhotoUploadListener.onUploadStart(flag);
			}
			setStatus(flag, STATUS_UNFINISH);
		}

		@Override
		protected JSONObject doInBackground(String... params) {
			FileWS fw = new FileWS(mContext);
			return fw.uploadCasePhotoWithAuth(file);
		}
		
		@Override
		protected void onPostExecute(JSONObject result) {
			super.onPostExecute(result);
			if (onPhotoUploadListener != null) {
				onPhotoUploadListener.onUnloadComplate(flag);
			}
			if (result != null) {
				if (JUtil.GetJsonStatu(result)) {
					String message = "";
					String imgurl = "";
					// The server's uuid is passed on as the image url. If data or a key is
					// missing, whatever was read before it is kept and the rest stay empty
					// strings.
					try {
						message = result.getJSONObject("data").getString(
								"message");
						imgurl = result.getJSONObject("data").getString("uuid");
					} catch (JSONException e) {

					}
					if (onPhotoUploadListener != null) {
						onPhotoUploadListener.onUploadScuuess(flag, message,
								imgurl);
					}
					setStatus(flag, STATUS_SUCCESS);
				} else {
					setStatus(flag, STATUS_FAIL);
					if (onPhotoUploadListener != null) {
						onPhotoUploadListener.onUploadFail(flag,
								JUtil.getErrorMessage(result));
					}
				}
			} else {
				setStatus(flag, STATUS_FAIL);
				if (onPhotoUploadListener != null) {
					onPhotoUploadListener.onUploadFail(flag, "网络异常");
				}
			}
			// The finished task removes itself, so a later uploadPhoto for the same flag adds a
			// fresh entry.
			int position = getTaskPosition(flag);
			if (position != -1) {
				taskList.remove(position);
			}
		}

	}

	private void setStatus(int flag, int status) {
		for (int key : statusMap.keySet()) {
			if (flag == key) {
				statusMap.remove(key);
				break;
			}
		}
		statusMap.put(flag, status);
	}

	/**
	 * Returns true once no slot is unfinished, which includes the case where no upload has been
	 * started.
	 */
	public boolean isAllComplate() {
		for (int key : statusMap.keySet()) {
			if (statusMap.get(key) == STATUS_UNFINISH) {
				return false;
			}
		}
		return true;
	}

	/**
	 * An empty map also yields true here, while hasSuccess yields false for it.
	 */
	public boolean isAllSuccess() {
		for (int key : statusMap.keySet()) {
			if (statusMap.get(key) != STATUS_SUCCESS) {
				return false;
			}
		}
		return true;
	}

	public boolean hasSuccess() {
		for (int key : statusMap.keySet()) {
			if (statusMap.get(key) == STATUS_SUCCESS) {
				return true;
			}
		}
		return false;
	}

	public void freshStatus() {
		statusMap.clear();
		for(UploadCasePhotoWithAuth task : taskList){
			if(task.getOnPhotoUploadListener() != null){
				task.getOnPhotoUploadListener().onUploadCancel(task.getFlag());
			}
			task.cancel(true);
		}
		taskList.clear();
	}

	private int getTaskPosition(int flag) {
		for (int i = 0; i < taskList.size(); i++) {
			UploadCasePhotoWithAuth task = taskList.get(i);
			if (flag == task.getFlag()) {
				return i;
			}
		}
		return -1;
	}

	public void cancelUpload(int flag) {
		int position = getTaskPosition(flag);
		if (position != -1) {
			if (taskList.get(position).getOnPhotoUploadListener() != null) {
				taskList.get(position).getOnPhotoUploadListener()
						.onUploadCancel(taskList.get(position).getFlag());
			}
			// The task stays in taskList and its status stays STATUS_UNFINISH, so isAllComplate
			// reports false until the slot is uploaded again or freshStatus runs.
			taskList.get(position).cancel(true);
		}
	}

	public String getProgress() {
		int complate = 0;
		for (int key : statusMap.keySet()) {
			if (statusMap.get(key) != STATUS_UNFINISH) {
				complate++;
			}
		}
		// For example, flag 1 succeeded, flag 2 failed and flag 3 is still running gives 2/3.
		return complate + "/" + statusMap.size();
	}
}
