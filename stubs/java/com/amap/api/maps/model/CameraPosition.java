// Stand-in for the AMap map SDK's CameraPosition (com.amap.api.maps.model.CameraPosition): the
// camera's centre and zoom, as AMap.getCameraPosition() reports them.
package com.amap.api.maps.model;

public final class CameraPosition {
    public final LatLng target;
    public final float zoom;

    public CameraPosition(LatLng target, float zoom) {
        this.target = target;
        this.zoom = zoom;
    }
}
