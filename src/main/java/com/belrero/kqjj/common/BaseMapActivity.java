/*
 * Base for map screens: a subclass assigns mapView and aMap, and this class forwards the activity
 * lifecycle and saved state to the MapView, centers the camera once on the default coordinates
 * from Constance, and offers overloads that add markers and move the camera. Each marker and
 * camera call is skipped while aMap is null, and the marker overloads then return null.
 */
package com.belrero.kqjj.common;

import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.belrero.util.ObjectHelper;

public class BaseMapActivity extends BaseActivity {
    public MapView mapView;
    public AMap aMap;

    /**
     * Set once the default centering has run, so later resumes keep the current view; a subclass
     * can set it to true beforehand to skip the default center.
     */
    public boolean fastCenter = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mapView != null)
            mapView.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
            // aMap must already be assigned by the first resume that finds mapView set, because
            // the flag is set even when setMapCenter finds aMap null and moves nothing.
            if (!fastCenter) {
                setMapCenter(Constance.DEFATLT_LAT, Constance.DEFATLT_LNG);
                fastCenter = true;
            }
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // *.地图调用onSaveInstanceState方法保存定位当前的状态
        if (mapView != null)
            mapView.onSaveInstanceState(outState);
    }

    /**
     * String coordinates are turned into doubles by ObjectHelper.Convert2Double before the marker
     * is placed.
     */
    public Marker addMarkerToMap(String lat, String lng, BitmapDescriptor icon) {
        Marker marker = null;
        if (aMap != null) {
            marker = addMarkerToMap(ObjectHelper.Convert2Double(lat),
                    ObjectHelper.Convert2Double(lng), null, icon, 0.5f, 1.0f);
        }
        return marker;
    }

    public Marker addMarkerToMap(double lat, double lng, BitmapDescriptor icon) {
        Marker marker = null;
        if (aMap != null) {
            marker = addMarkerToMap(lat, lng, null, icon, 0.5f, 1.0f);
        }
        return marker;
    }

    public Marker addMarkerToMap(String lat, String lng, Object tag,
                                 BitmapDescriptor icon) {
        if (aMap == null)
            return null;
        return addMarkerToMap(ObjectHelper.Convert2Double(lat),
                ObjectHelper.Convert2Double(lng), tag, icon, 0.5f, 1.0f);
    }

    public Marker addMarkerToMap(double lat, double lng, Object tag,
                                 BitmapDescriptor icon) {
        if (aMap == null)
            return null;
        return addMarkerToMap(lat, lng, tag, icon, 0.5f, 1.0f);
    }

    /**
     * The anchor (0.5, 1.0) that the shorter overloads pass puts the icon's bottom-center on the
     * position, so a pin-shaped icon points at the spot; a non-null tag is stored on the marker
     * for later lookup.
     */
    public Marker addMarkerToMap(double lat, double lng, Object tag,
                                 BitmapDescriptor icon, float anchorU, float anchorV) {
        Marker marker = null;
        if (aMap != null) {
            marker = aMap.addMarker(new MarkerOptions().visible(true).icon(icon)
                    .position(new LatLng(lat, lng)).anchor(anchorU, anchorV)
                    .draggable(false));
            if (tag != null)
                marker.setObject(tag);
        }
        return marker;
    }

    public void setMapCenter(String lat, String lng) {
        // Both two-argument center overloads use zoom 16.
        setMapCenter(lat, lng, 16);
    }

    public void setMapCenter(double lat, double lng) {
        setMapCenter(lat, lng, 16);
    }

    public void setMapCenter(String lat, String lng, int zoom) {
        setMapCenter(ObjectHelper.Convert2Double(lat),
                ObjectHelper.Convert2Double(lng), zoom);
    }

    public void setMapCenter(double lat, double lng, int zoom) {
        // Moves the camera with an animation rather than instantly; does nothing while aMap is
        // null.
        if (aMap != null)
            aMap.animateCamera(CameraUpdateFactory
                    .newLatLngZoom(new LatLng(lat, lng), zoom));
    }

    /**
     * 根据资源id获取bitmap。
     *
     * @param id
     * @return
     */
    public BitmapDescriptor getIcon(int id) {
        // Decodes the drawable resource with this id into a bitmap and wraps it as a marker icon.
        return BitmapDescriptorFactory.fromBitmap(BitmapFactory.decodeResource(
                getResources(), id));
    }
}
