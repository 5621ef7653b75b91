/*
 * Shows a map with two fixed sets of points, camera spots and speed-limit spots, each drawn as a
 * marker that carries a small map of its type and id. onCreate sets up the map and registers the
 * click listener. It then fills both lists and only afterwards adds the markers, because adding
 * markers reads the lists. A marker click reads the type and id back from the marker, looks the
 * entry up in the matching list, and either opens a full-screen dialog with the camera picture or
 * shows a toast with the road's speed limit. The dialog is built once and reused for later clicks.
 */
package com.belrero.kqjj.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.Marker;
import com.belrero.kqjj.R;
import com.belrero.kqjj.common.BaseMapActivity;
import com.belrero.kqjj.common.Constance;
import com.belrero.kqjj.model.Navi.NaviCCTVMDL;
import com.belrero.kqjj.model.Navi.NaviSpeedMDL;
import com.belrero.util.ObjectHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NaviActivity extends BaseMapActivity {
    private ImageView ivShow,ivClose;
    private TextView  tvTitle;

    private Dialog poiDialog;

    private List<NaviCCTVMDL> cctvList = new ArrayList<>();
    private List<NaviSpeedMDL> speedList = new ArrayList<>();

    /**
     * Any type other than "cctv" is handled as a speed point, so each marker added here must carry
     * one of the two types set in addCctv or addSpeed. Returning false does not consume the click
     * event.
     */
    AMap.OnMarkerClickListener onMarkerClickListener = new AMap.OnMarkerClickListener() {
        @Override
        public boolean onMarkerClick(Marker marker) {
            // The object is the map attached to the marker by addCctv or addSpeed, and both of
            // them always set its "type" and "id" keys.
            Map<String,String> hashMap = (Map)marker.getObject();
            String type = hashMap.get("type");
            String id = hashMap.get("id");
            if (type.equals("cctv")){
                NaviCCTVMDL cctv = getCctvInfoById(id);
                showCctvImg(cctv);
            }else{
                NaviSpeedMDL speed = getSpeedInfoById(id);
                showShortToast(speed.getName()+"限速"+speed.getSpeed()+"km/h");
            }
            return false;
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("出行导航");
        setBaseContentLayout(R.layout.activity_navi);

        // mapView and aMap are not declared here, so they come from BaseMapActivity. The map view
        // is given the saved state before getMap is called on it.
        mapView = (MapView) findViewById(R.id.mv_map);
        mapView.onCreate(savedInstanceState);
        aMap = mapView.getMap();
        aMap.setOnMarkerClickListener(onMarkerClickListener);

        // Each camera entry holds an id, a place name, latitude and longitude as strings, and the
        // picture shown in the dialog. Ids 101 to 107 do not overlap the speed ids 201 to 208.
        cctvList.add(new NaviCCTVMDL("101","群贤路柯华路路口","30.0880242047","120.4796361923",R.drawable.img_cctv1));
        cctvList.add(new NaviCCTVMDL("102","金柯桥大道","30.0981145197","120.5041193962",R.drawable.img_cctv2));
        cctvList.add(new NaviCCTVMDL("103","钱陶公路","30.0947542900","120.4966092110",R.drawable.img_cctv3));
        cctvList.add(new NaviCCTVMDL("104","群贤路笛扬路路口","30.0820734994","120.4896354675",R.drawable.img_cctv4));
        cctvList.add(new NaviCCTVMDL("105","瓜渚湖北侧","30.0778957234","120.4993772507",R.drawable.img_cctv5));
        cctvList.add(new NaviCCTVMDL("106","裕民路镜水路路口","30.0843758428","120.5226480961",R.drawable.img_cctv6));
        cctvList.add(new NaviCCTVMDL("107","新世纪广场前","30.0569670523","120.5002999306",R.drawable.img_cctv7));

        // Each speed entry holds an id, a road name, latitude, longitude and the limit in km/h as
        // a string. addSpeed converts that string to an int to choose the marker icon, and the
        // click toast shows it as given.
        speedList.add(new NaviSpeedMDL("201","群贤西路","30.0987271460","120.4569339752","60"));
        speedList.add(new NaviSpeedMDL("202","山阴路","30.0921180077","120.4555606842","50"));
        speedList.add(new NaviSpeedMDL("203","轻纺城大道","30.0840230679","120.4483509064","80"));
        speedList.add(new NaviSpeedMDL("204","笛扬路","30.0825376859","120.4897642136","50"));
        speedList.add(new NaviSpeedMDL("205","钱陶公路","30.1040735412","120.5231094360","100"));
        speedList.add(new NaviSpeedMDL("206","镜水路","30.0869009320","120.5227661133","60"));
        speedList.add(new NaviSpeedMDL("207","金柯桥大道","30.1050945213","120.5069303513","60"));
        speedList.add(new NaviSpeedMDL("208","尹大线","30.0702824333","120.5306625366","50"));
        addCctv();
        addSpeed();
    }

    /**
     * Linear search by id. It returns the first match, or null when no camera has that id.
     */
    private NaviCCTVMDL getCctvInfoById(String id){
        NaviCCTVMDL item = null;
        for (NaviCCTVMDL cctv:cctvList) {
            if (id.equals(cctv.getId())) {
                item = cctv;
                break;
            }
        }
        return item;
    }

    /**
     * Same search over the speed list. It returns null when no entry matches.
     */
    private NaviSpeedMDL getSpeedInfoById(String id){
        NaviSpeedMDL item = null;
        for (NaviSpeedMDL speed:speedList) {
            if (id.equals(speed.getId())) {
                item = speed;
                break;
            }
        }
        return item;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The default centre at zoom level 13.
        setMapCenter(Constance.DEFATLT_LAT,Constance.DEFATLT_LNG,13);
    }

    /**
     * Adds one marker per camera at its stored coordinates, and every camera marker uses the same
     * icon.
     */
    private void addCctv(){
        for (NaviCCTVMDL cctv:cctvList) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "cctv");
            map.put("id", cctv.getId());
            addMarkerToMap(cctv.getLat(), cctv.getLng(), map, getIcon(R.drawable.icon_cctv));
        }
    }

    private void addSpeed(){
        for (NaviSpeedMDL speed:speedList) {
            Map<String, String> map = new HashMap<>();
            map.put("type", "speed");
            map.put("id", speed.getId());
            // Only the limits 50 to 140 in steps of ten have an icon. For example, "60" converts
            // to 60 and selects icon_speed_60. Any other value leaves res at -1 when getIcon is
            // called.
            int res = -1;
            switch (ObjectHelper.Convert2Int(speed.getSpeed())){
                case 50:
                    res = R.drawable.icon_speed_50;
                    break;
                case 60:
                    res = R.drawable.icon_speed_60;
                    break;
                case 70:
                    res = R.drawable.icon_speed_70;
                    break;
                case 80:
                    res = R.drawable.icon_speed_80;
                    break;
                case 90:
                    res = R.drawable.icon_speed_90;
                    break;
                case 100:
                    res = R.drawable.icon_speed_100;
                    break;
                case 110:
                    res = R.drawable.icon_speed_110;
                    break;
                case 120:
                    res = R.drawable.icon_speed_120;
                    break;
                case 130:
                    res = R.drawable.icon_speed_130;
                    break;
                case 140:
                    res = R.drawable.icon_speed_140;
                    break;
            }

            addMarkerToMap(speed.getLat(), speed.getLng(), map, getIcon(res));
        }

    }

    /**
     * The dialog is inflated and its views are looked up only on the first call. Later calls reuse
     * the same dialog and views and only swap the picture and title.
     */
    private void showCctvImg(NaviCCTVMDL item){
        if (poiDialog == null){
            poiDialog = new Dialog(NaviActivity.this, R.style.MyDialog1);
            View poiView = LayoutInflater.from(NaviActivity.this).inflate(R.layout.dialog_cctv, null);

            ivShow = (ImageView)poiView.findViewById(R.id.iv_show);
            ivClose = (ImageView)poiView.findViewById(R.id.iv_close);
            tvTitle = (TextView)poiView.findViewById(R.id.tv_title);

            poiDialog.setContentView(poiView);
            // Makes the dialog window fill the screen in both directions.
            poiDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
        // The close listener is set again on every call. It only dismisses the dialog, so the
        // dialog stays available for the next click.
        ivClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                poiDialog.dismiss();
            }
        });

        ivShow.setImageResource(item.getIcon());
        tvTitle.setText(item.getName());
        poiDialog.show();

    }

}
