/*
 * Shows the user's case history as a paged list. Pulling down reloads from page 1, and pulling up
 * loads the next page. pageIndex holds the next page to request and hasNextPage records whether
 * the last response reported more data. Both change only when a response is parsed. fetchData
 * keeps one FetchNextPage task going at a time by cancelling one that is still running. Tapping a
 * row opens OfficeDetailActivity for that case.
 */
package com.belrero.kqjj.activity.office;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belrero.kqjj.R;
import com.belrero.kqjj.adapter.OfficeHistoryAdapter;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.model.office.OfficeHistoryMDL;
import com.belrero.kqjj.webserver.PolicecaseWS;
import com.belrero.util.ActivityUtil;
import com.belrero.util.JUtil;
import com.belrero.util.ObjectHelper;
import com.belrero.widget.pulltorefresh.library.PullToRefreshBase;
import com.belrero.widget.pulltorefresh.library.PullToRefreshListView;
import com.belrero.widget.pulltorefresh.library.Utils.PullToRefreshListviewUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfficeHistoryActivity extends BaseActivity {
    private PullToRefreshListView plData;

    private OfficeHistoryAdapter adapter;
    private List<OfficeHistoryMDL.Detail> list = new ArrayList<>();

    /**
     * 1-based index of the next page to request. It is reset to 1 on pull-down and moved forward
     * only after a page reports a next page.
     */
    private int pageIndex = 1;

    private FetchNextPage fetchTask;
    private boolean hasNextPage = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("历史记录");
        setBaseContentLayout(R.layout.activity_base_pulltofresh_listview);
        loadFrame();

        fetchData();
    }

    @Override
    public void init() {
       super.init();
        plData = (PullToRefreshListView)findViewById(R.id.pl_data);
        PullToRefreshListviewUtil.setBOTHPullToRefreshListView(plData);
        plData.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                intent.setClass(OfficeHistoryActivity.this, OfficeDetailActivity.class);
                // The click position is one ahead of the list index, so the first case arrives as
                // position 1 and reads list index 0.
                intent.putExtra("case",list.get(position - 1).getCaseid());
                startActivity(intent);
                ActivityUtil.pendingTransition_start(OfficeHistoryActivity.this);
            }
        });
        plData.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Clears the rows and resets the page before fetching, so the reload starts again
                // from the first page. hasNextPage keeps its old value until the response arrives.
                list.clear();
                adapter.notifyDataSetChanged();
                pageIndex = 1;
                fetchData();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                if (hasNextPage) {
                    fetchData();
                } else {
                    showShortToast("没有更多数据了！");
                    // The empty task calls onRefreshComplete from its onPostExecute, which runs
                    // after this callback has returned. That releases the pull indicator on a
                    // later turn of the main thread.
                    new FreshComplate().execute();
                }
            }
        });
        adapter = new OfficeHistoryAdapter(this,list);
        plData.setAdapter(adapter);
    }

    private void fetchData(){
        // A task cancelled here runs onCancelled instead of onPostExecute, so its page is not
        // added to the list.
        if (fetchTask != null && fetchTask.getStatus() == AsyncTask.Status.RUNNING) {
            fetchTask.cancel(true);
        }
        fetchTask = new FetchNextPage();
        fetchTask.execute();
    }

    class FreshComplate extends AsyncTask<Void, Void, Void> {
        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            plData.onRefreshComplete();
        }
    }

    public class FetchNextPage extends AsyncTask<String, String, JSONObject> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            plData.setRefreshing();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return new PolicecaseWS(OfficeHistoryActivity.this).fetchCaseHistoryListWithAuth(getUserinfo().getUserid(),pageIndex+"");
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            new FreshComplate().execute();
            if (JUtil.canDispose(jsonObject, OfficeHistoryActivity.this)) {
                OfficeHistoryMDL mdl = JUtil.fromJson(jsonObject, OfficeHistoryMDL.class);
                if (mdl != null) {
                    if (mdl.getResultlist() != null) {
                        list.addAll(mdl.getResultlist());
                        adapter.notifyDataSetChanged();
                    }
                    // For example, "10" gives true and pageIndex moves from 1 to 2. A null or "0"
                    // value gives false, pageIndex stays the same, and the next pull-up shows the
                    // no-more-data toast.
                    hasNextPage = (mdl.getNextcurrentpagesize() != null && ObjectHelper.Convert2Int(mdl.getNextcurrentpagesize()) > 0);
                    if (hasNextPage) {
                        pageIndex++;
                    }
                }
            }
        }
    }
}
