// Stand-in for the AMap location SDK's AMapLocation (com.amap.api.location.AMapLocation): a device
// position with the address found for it (null when none was asked for), or a failed fix: an error
// code other than 0, no position and no address.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** The error code of a fix that found no position. */
    static final int ERROR_NO_POSITION = 1;

    private final String address;
    private final int errorCode;

    AMapLocation(Location location, String address) {
        super(location);
        this.address = address;
        this.errorCode = 0;
    }

    AMapLocation(int errorCode) {
        super("");
        this.address = null;
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getAddress() {
        return address;
    }
}
