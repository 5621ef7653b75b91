// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location.AMapLocation): a device
// position with the address found for it (null when none was asked for).
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    private final String address;

    AMapLocation(Location location, String address) {
        super(location);
        this.address = address;
    }

    public String getAddress() {
        return address;
    }
}
