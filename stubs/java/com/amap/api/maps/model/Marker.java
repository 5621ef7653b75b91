// Stand-in for the AMap map SDK's Marker (com.amap.api.maps.model.Marker): a marker held in its
// map's marker list, with an attached object.
package com.amap.api.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class Marker {
    private final List<Marker> owner;
    private final MarkerOptions options;
    private Object object;

    /** Made by AMap.addMarker; owner is the map's marker list. */
    public Marker(List<Marker> owner, MarkerOptions options) {
        this.owner = owner;
        this.options = options;
    }

    /** Takes the marker off its map. */
    public void remove() {
        owner.remove(this);
    }

    public void setObject(Object object) {
        this.object = object;
    }

    public Object getObject() {
        return object;
    }

    public LatLng getPosition() {
        return options.position;
    }

    /** The marker's icon (one frame). */
    public ArrayList<BitmapDescriptor> getIcons() {
        ArrayList<BitmapDescriptor> icons = new ArrayList<>();
        icons.add(options.icon);
        return icons;
    }
}
