// Stand-in for the AMap map SDK's AMap (com.amap.api.maps.AMap): keeps the markers and the camera
// in memory instead of rendering them. Run-side hooks: getMapScreenMarkers(), getCameraPosition(),
// clickMarker(Marker).
package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final List<Marker> markers = new ArrayList<>();
    private OnMarkerClickListener markerClickListener;
    private CameraPosition camera;

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        markerClickListener = listener;
    }

    /** Moves the camera at once (there is no animation to watch). */
    public void animateCamera(CameraUpdate update) {
        camera = new CameraPosition(update.target, update.zoom);
    }

    /** Run-side: the markers on the map, in the order they were added (removed ones left out). */
    public List<Marker> getMapScreenMarkers() {
        return markers;
    }

    /** Run-side: the camera's centre and zoom, or null before the camera was first moved. */
    public CameraPosition getCameraPosition() {
        return camera;
    }

    /** Run-side: a tap on the marker; returns the listener's answer, false when there is none. */
    public boolean clickMarker(Marker marker) {
        return markerClickListener != null && markerClickListener.onMarkerClick(marker);
    }
}
