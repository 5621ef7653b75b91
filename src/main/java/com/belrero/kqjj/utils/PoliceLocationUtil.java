/*
 * Polls a location for a police code every five seconds and reports it to one listener.
 * startFetchLocation schedules a Timer whose task posts the code to handler, and handler calls
 * fetch, which starts a FetchCaseGPSByPoliceCodeWithAuth task. That task calls PolicecaseWS in the
 * background, reads the first OfficeLocationMDL, passes it through DataTransitionUtil.gps2Gaode
 * and notifies the listener. Timer, task, listener and failCount are static, so all instances
 * share one polling session.
 */
package com.belrero.kqjj.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.amap.api.maps.model.LatLng;
import com.google.gson.reflect.TypeToken;
import com.belrero.kqjj.common.KqjjApplication;
import com.belrero.kqjj.interfaces.OnFetchPoliceLocationListener;
import com.belrero.kqjj.model.office.OfficeLocationMDL;
import com.belrero.kqjj.webserver.PolicecaseWS;
import com.belrero.util.JUtil;
import com.belrero.util.ObjectHelper;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * GPS跟踪
 *
 */
public class PoliceLocationUtil {

	private static PoliceLocationUtil instance;
	private static Context context;
	private static Timer timer;
	private static TimerTask task;
	private static OnFetchPoliceLocationListener listener;
	//请求间隔时间
	private static final long INTERVAL = 5000;
	//失败次数
	private static int failCount = 0;

	/**
	 * constructor
	 */
	public PoliceLocationUtil() {
		// The application context is kept in a static field and used by every PolicecaseWS request
		// made later.
		context = KqjjApplication.getInstance();
	}

	public static PoliceLocationUtil getInstance() {
		if (instance == null) {
			instance = new PoliceLocationUtil();
		}
		return instance;
	}

	/**
	 * 开始定时获取警员位置
	 */
	public void startFetchLocation(final String code) {
		if(StringUtil.isEmpty(code)){
			return;
		}
		// Cancelling any earlier timer first means a second start replaces the old polling instead
		// of adding a second schedule.
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		// onStart reaches only a listener that was set before this call.
		if(listener != null){
			listener.onStart();
		}
		timer = new Timer();
		task = new TimerTask() {
			@Override
			public void run() {
				// TimerTask.run executes on the Timer's own thread, so the work is handed to
				// handler instead of starting the AsyncTask here.
				Message msg = handler.obtainMessage();
				msg.obj = code;
				msg.sendToTarget();
			}
		};
		// Delay 0 with period INTERVAL gives the first request at once, then one every 5000 ms
		// until cancelled.
		timer.schedule(task, 0, INTERVAL);
	}
	
	public void setOnFetchPoliceLocationListener(OnFetchPoliceLocationListener listener){
		PoliceLocationUtil.listener = listener;
	}

	/**
	 * 抓取数据
	 */
	private void fetch(String code) {
		// Cancelling a still-running request keeps only one in flight; a cancelled AsyncTask skips
		// onPostExecute, so it neither notifies the listener nor counts toward failCount.
		if (fetchTask != null
				&& fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
			fetchTask.cancel(true);
		}
		fetchTask = new FetchCaseGPSByPoliceCodeWithAuth();
		fetchTask.execute(code);
	}

	public void stopFetchLocation() {
		if (task != null) {
			task.cancel();
			task = null;
		}
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (fetchTask != null && fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
			fetchTask.cancel(true);
		}
		if(listener != null){
			listener.onStop();
		}
		// With the listener cleared, a later start reports nothing until
		// setOnFetchPoliceLocationListener is called again.
		listener = null;
		failCount = 0;
	}

	/**
	 * A no-argument Handler binds to the Looper of the thread that builds this instance, so fetch
	 * runs on that thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			fetch(msg.obj.toString());
		}
	};

	private FetchCaseGPSByPoliceCodeWithAuth fetchTask;

	private class FetchCaseGPSByPoliceCodeWithAuth extends AsyncTask<String, String, JSONObject> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if(listener != null){
				listener.onLoad();
			}
		}
		@Override
		protected JSONObject doInBackground(String... params) {
			PolicecaseWS caseWS = new PolicecaseWS(context);
			return caseWS.fetchCaseGPSByPoliceCodeWithAuth(params[0]);
		}

		@Override
		protected void onPostExecute(JSONObject jsonObject) {
			super.onPostExecute(jsonObject);
			if(listener != null){
				listener.onComplate();
			}
			// failCount grows on every completed request and goes back to 0 only on a usable
			// point; four failures then a success leave it at 0, while five failures in a row
			// reach 5 and stop polling.
			failCount++;
			if (JUtil.canDispose(jsonObject, context, false)) {
				TypeToken<List<OfficeLocationMDL>> listType = new TypeToken<List<OfficeLocationMDL>>() {
				};
				List<OfficeLocationMDL> data = (List<OfficeLocationMDL>) JUtil.fromJson(jsonObject,
						listType.getType());
				// Only the first list entry is used; an empty list or a missing latitude or
				// longitude counts as a failure.
				if (data == null || data.size() <= 0
						|| data.get(0).getLatitude() == null
						|| data.get(0).getLongitude() == null) {
					if(listener != null){
						listener.onFail();
					}
				} else {
					failCount = 0;
					if(listener != null){
						double latitude = ObjectHelper.Convert2Double(data.get(0).getLatitude());
						double longitude = ObjectHelper.Convert2Double(data.get(0).getLongitude());
						LatLng gaodeLatLng = DataTransitionUtil.gps2Gaode(new LatLng(
								latitude, longitude));
						listener.onSuccess(gaodeLatLng.latitude, gaodeLatLng.longitude);
					}
				}
			} else {
				if(listener != null){
					listener.onFail();
				}
			}
			if(failCount >= 5){
				stopFetchLocation();
			}
		}
	}

}
