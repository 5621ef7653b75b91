/*
 * Shows a rotating list of event messages fetched from the server, with the number of messages in
 * a counter beside it. init inflates the layout and sets the ViewFlipper's push-up animations and
 * interval. refreshData then starts a FetchData task that calls EventinfoWS off the main thread.
 * In onPostExecute, on the main thread, it replaces the flipper's pages with one inflated item per
 * event, updates the count and starts flipping. The fetchTask field holds the latest task so a new
 * refresh can cancel one that is still running.
 */
package com.belrero.kqjj.widget;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.belrero.kqjj.R;
import com.belrero.kqjj.model.BroadcaseMDL;
import com.belrero.kqjj.webserver.EventinfoWS;
import com.belrero.util.JUtil;

import org.json.JSONObject;

public class MainBroadcaseView extends LinearLayout{

    private TextView tvCountSj;

    private ViewFlipper flipper;

    private Context mContext;

    private FetchData fetchTask;

    public MainBroadcaseView(Context context) {
        super(context);
        this.mContext = context;
        init();
    }

    public MainBroadcaseView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        init();
    }

    public MainBroadcaseView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.mContext = context;
        init();
    }

    private void init() {
        LayoutInflater.from(mContext).inflate(R.layout.widget_main_broadcast,this,true);
        flipper = (ViewFlipper) findViewById(R.id.flipper);
        tvCountSj = (TextView) findViewById(R.id.tv_count_sj);
        flipper.setInAnimation(AnimationUtils.loadAnimation(mContext,R.anim.activity_push_up_in));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(mContext,R.anim.activity_push_up_out));
        // The interval is in milliseconds, so 8 * 1000 shows each message for 8 seconds before the
        // next one slides in.
        flipper.setFlipInterval(8 * 1000);
    }

    public void refreshData() {
        // Only a task in the RUNNING state is cancelled. AsyncTask does not call onPostExecute for
        // a cancelled task, so its late result cannot overwrite pages set by a newer refresh.
        if(fetchTask != null && fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
            fetchTask.cancel(true);
        }
        fetchTask = new FetchData();
        fetchTask.execute();
    }

    private View createTextView(String content,String time) {
        // The view is inflated without a parent, so the flipper supplies its layout parameters
        // when addView is called. The time field is filled but set INVISIBLE, which hides it while
        // still reserving its space.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_main_broad_text,null);
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
        tvContent.setText(content);
        tvTime.setText(time);
        tvTime.setVisibility(View.INVISIBLE);
        return view;
    }


    class FetchData extends AsyncTask<String,String,JSONObject> {

        @Override
        protected JSONObject doInBackground(String... strings) {
            EventinfoWS ews = new EventinfoWS(mContext);
            return ews.fetchEventInfoWithAuth("10501");
        }

        @Override
        protected void onPostExecute(JSONObject json) {
            super.onPostExecute(json);
            // Nothing on screen changes unless JUtil.canDispose accepts the response; otherwise
            // the previous pages and count stay. If an accepted response has an empty event list,
            // the flipper is left with no pages and the counter reads 0.
            if(JUtil.canDispose(json,mContext,false)) {
                BroadcaseMDL mdl = JUtil.fromJson(json, BroadcaseMDL.class);
                flipper.removeAllViews();
                for(BroadcaseMDL.Detail detail : mdl.getEventlist()) {
                    flipper.addView(createTextView(detail.getMessagebody(),detail.getOcctimeDisplay()));
                }
                tvCountSj.setText(mdl.getEventlist().size() + "");
                flipper.startFlipping();
            }
        }
    }
}
