/*
 * Shows one case. It fetches the case details in the background using the id from the "case"
 * extra. The result fills the text fields and a step-progress view, and once the case reaches its
 * third step it also fills a list of officer entries. init hides the officer list and the reason
 * row. setPageInfo shows them only when the fetched data calls for it. setPageInfo reads the
 * process entries in order, and it fills each stage only if the stage before it was found.
 */
package com.belrero.kqjj.activity.office;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.belrero.kqjj.R;
import com.belrero.kqjj.adapter.OfficeHistoryDetailAdapter;
import com.belrero.kqjj.common.BaseActivity;
import com.belrero.kqjj.model.office.OfficeHistoryDetailMDL;
import com.belrero.kqjj.utils.StringUtil;
import com.belrero.kqjj.webserver.PolicecaseWS;
import com.belrero.kqjj.widget.OfficeStepView;
import com.belrero.util.JUtil;
import com.belrero.widget.ListViewForScrollView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class OfficeDetailActivity extends BaseActivity {
    private TextView tvType,tvAddress,tvTime,tvPhone,tvReason;
    private OfficeStepView osvProgress;
    private ListViewForScrollView lvOffice;

    private String caseid;
    private LinearLayout llOffice,llReason;

    private OfficeHistoryDetailAdapter adapter;
    private List<OfficeHistoryDetailMDL.PoliceDetail> list = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("事件详情");
        setBaseContentLayout(R.layout.activity_office_detail);
        // caseid is passed unchanged to the request, so a missing extra sends null.
        caseid = getIntent().getStringExtra("case");
        loadFrame();
        new FetchDetail().execute();
    }

    @Override
    public void init() {
        super.init();
        tvType = (TextView)findViewById(R.id.tv_type);
        tvAddress = (TextView)findViewById(R.id.tv_address);
        tvTime = (TextView)findViewById(R.id.tv_time);
        tvPhone = (TextView)findViewById(R.id.tv_phone);
        tvReason = (TextView)findViewById(R.id.tv_reason);
        osvProgress = (OfficeStepView)findViewById(R.id.osv_progress);
        llOffice = (LinearLayout)findViewById(R.id.ll_office);
        llReason = (LinearLayout)findViewById(R.id.ll_reason);
        lvOffice = (ListViewForScrollView)findViewById(R.id.lv_office);

        // Stays hidden until a third process stage with a timestamp exists.
        llOffice.setVisibility(View.GONE);
        adapter = new OfficeHistoryDetailAdapter(this, list);
        lvOffice.setAdapter(adapter);
        // Passing null makes setTuibanReason hide the reason row.
        setTuibanReason(null);
    }

    /**
     * Each process entry's created value must hold a date and a time separated by a space. split("
     * ") gives [date, time], so index 0 goes into the *Data variable and index 1 into the *Time
     * variable.
     */
    private void setPageInfo(OfficeHistoryDetailMDL mdl){
        tvAddress.setText(mdl.getCasedetail().getAddress());
        tvTime.setText(mdl.getCasedetail().getCreated());
        if (mdl.getCasedetail()!=null){
            if (mdl.getCasedetail().getPhone()!=null){
                tvPhone.setText(mdl.getCasedetail().getPhone());
            }
            if (mdl.getCasedetail().getCasetype_v()!=null){
                tvType.setText(mdl.getCasedetail().getCasetype_v());
            }
        }

        String bzTime = null;
        String bzData = null;
        String jzTime = null;
        String jzData = null;
        String cbTime = null;
        String cbData = null;
        String wbTime = null;
        String wbData = null;

        // The stages form a chain. bz comes from entry 0. jz comes from entry 1 only if bz was
        // found, cb from entry 2 only if jz was found, and wb from entry 3 only if cb was found.
        // For example, with three entries where entry 1 has no created value, only bz is set.
        if (mdl.getCaseprocesslist().size()>0&&mdl.getCaseprocesslist().get(0)!=null
                &&mdl.getCaseprocesslist().get(0).getCreated()!=null){
            bzTime = mdl.getCaseprocesslist().get(0).getCreated().split(" ")[1];
            bzData = mdl.getCaseprocesslist().get(0).getCreated().split(" ")[0];
        }
        if (bzTime!=null&&bzData!=null){
            if (mdl.getCaseprocesslist().size()>1&&mdl.getCaseprocesslist().get(1)!=null
                    &&mdl.getCaseprocesslist().get(1).getCreated()!=null){
                jzTime = mdl.getCaseprocesslist().get(1).getCreated().split(" ")[1];
                jzData = mdl.getCaseprocesslist().get(1).getCreated().split(" ")[0];
            }

        }
        if (jzTime!=null&&jzData!=null){
            if (mdl.getCaseprocesslist().size()>2&&mdl.getCaseprocesslist().get(2)!=null
                    &&mdl.getCaseprocesslist().get(2).getCreated()!=null){
                cbTime = mdl.getCaseprocesslist().get(2).getCreated().split(" ")[1];
                cbData = mdl.getCaseprocesslist().get(2).getCreated().split(" ")[0];
            }
        }
        if (cbTime!=null&&cbData!=null){
            if (mdl.getCaseprocesslist().size()>3&&mdl.getCaseprocesslist().get(3)!=null
                    &&mdl.getCaseprocesslist().get(3).getCreated()!=null){
                wbTime = mdl.getCaseprocesslist().get(3).getCreated().split(" ")[1];
                wbData = mdl.getCaseprocesslist().get(3).getCreated().split(" ")[0];
            }
        }

        // The part count comes from the raw list size, not from how many timestamps were found.
        osvProgress.setPartSize(mdl.getCaseprocesslist().size());
        // Status "10010" uses the two-part TYPE_TUIBAN view. The second entry's time is shown under the
        // 退办 label and the tuiban reason is displayed. All other statuses use TYPE_NORMAL.
        if (mdl.getCasedetail().getStatus().equals("10010")){
            osvProgress.setType(OfficeStepView.TYPE_TUIBAN);
            osvProgress.setPart1Info("报警", bzTime, bzData);
            osvProgress.setPart2Info("退办",jzTime,jzData);
            setTuibanReason(mdl.getCasedetail().getTuiban());
        }else{
            if (bzTime!=null&&bzData!=null){
                osvProgress.setType(OfficeStepView.TYPE_NORMAL);
                osvProgress.setPart1Info("报警", bzTime, bzData);
                if (jzTime!=null&&jzData!=null){
                    osvProgress.setPart2Info("接警", jzTime, jzData);
                    if(cbTime!=null&&cbData!=null){
                        osvProgress.setPart3Info("出警", cbTime, cbData);
                        llOffice.setVisibility(View.VISIBLE);
                        // The officer entries from casepolicelist are appended to the adapter's
                        // list, and the list is shown only once a third stage exists.
                        list.addAll(mdl.getCasepolicelist());
                        adapter.notifyDataSetChanged();
                        if(wbTime!=null&&wbData!=null){
                            osvProgress.setPart4Info("完毕",wbTime,wbData);
                        }
                    }else{
                        // When the second stage exists but the third does not, the officer list
                        // stays hidden. If there is no first stage, nothing but the part size is
                        // set on the step view.
                        llOffice.setVisibility(View.GONE);
                    }
                }
            }
        }

    }

    /**
     * The row is hidden when StringUtil.isEmpty reports the reason as empty. Otherwise the row is
     * shown with the reason text.
     */
    private void setTuibanReason(String reason){
        if (StringUtil.isEmpty(reason)){
            llReason.setVisibility(View.GONE);
        }else{
            llReason.setVisibility(View.VISIBLE);
            tvReason.setText(reason);
        }
    }

    /**
     * The request runs off the main thread in doInBackground. onPreExecute and onPostExecute run
     * on the UI thread and turn the page loading state on and off around it.
     */
    class FetchDetail extends AsyncTask<String,String,JSONObject>{
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            setPageLoading();
        }

        @Override
        protected JSONObject doInBackground(String... params) {
            return new PolicecaseWS(OfficeDetailActivity.this).fetchCaseDeatilByCaseidWithAuth(caseid);
        }

        @Override
        protected void onPostExecute(JSONObject jsonObject) {
            super.onPostExecute(jsonObject);
            setPageEndLoading();
            // The response is parsed into the model only when JUtil.canDispose accepts it. If
            // parsing yields null, the page stays in its initial state.
            if (JUtil.canDispose(jsonObject,OfficeDetailActivity.this)){
                OfficeHistoryDetailMDL mdl = (OfficeHistoryDetailMDL) JUtil.fromJson(jsonObject, new TypeToken<OfficeHistoryDetailMDL>() {
                }.getType());
                if (mdl!=null){
                    setPageInfo(mdl);
                }
            }
        }
    }
}
