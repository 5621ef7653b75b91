/*
 * List screen that loads items for the message type passed in its arguments and shows them through
 * BroadcaseAdapter. The view is inflated and initialised once and reused on later onCreateView
 * calls, and a background task fetches data from EventinfoWS, then replaces the shared list's
 * contents and refreshes the adapter.
 */
package com.belrero.kqjj.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.adapter.BroadcaseAdapter;
import com.belrero.kqjj.model.BroadcaseMDL;
import com.belrero.kqjj.webserver.EventinfoWS;
import com.belrero.util.DialogHelper;
import com.belrero.util.JUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class BroadcaseFragment extends Fragment {

    private View rootView;
    private ListView lvData;
    private BroadcaseAdapter adapter;
    /**
     * The adapter is built on this same list object, so its contents are changed in place rather
     * than the field being reassigned.
     */
    private List<BroadcaseMDL.Detail> list = new ArrayList<>();

    private String messagetype;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView == null){
            rootView = inflater.inflate(R.layout.activity_base_listview, container, false);
            init();
        }
        // A reused root view may still be attached to its old parent; it is detached first because
        // a view can have only one parent.
        ViewGroup group = (ViewGroup) rootView.getParent();
        if (group != null)
            group.removeView(rootView);
        return rootView;
    }

    private void init(){
        // Requires arguments holding "messagetype"; if no arguments were set, getArguments returns
        // null and this line throws.
        messagetype = getArguments().getString("messagetype");
        lvData = (ListView) rootView.findViewById(R.id.lv_data);
        adapter = new BroadcaseAdapter(getActivity(), list);
        lvData.setAdapter(adapter);
        new FetchBroadcase().execute();
    }

    class FetchBroadcase extends AsyncTask<String, String, JSONObject> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            DialogHelper.showProgressDialog(getActivity(), "获取数据中...");
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            EventinfoWS ws = new EventinfoWS(getActivity());
            return ws.fetchEventInfoWithAuth(messagetype);
        }

        @Override
        protected void onPostExecute(JSONObject result) {
            super.onPostExecute(result);
            DialogHelper.closeProgressDialog();
            // The dialog is closed first so it goes away whether or not the response is usable;
            // clearing before addAll makes each fetch replace the shown items instead of
            // appending.
            if (JUtil.canDispose(result, getActivity())){
                BroadcaseMDL mdl = JUtil.fromJson(result, BroadcaseMDL.class);
                list.clear();
                list.addAll(mdl.getEventlist());
                adapter.notifyDataSetChanged();
            }
        }
    }
}
