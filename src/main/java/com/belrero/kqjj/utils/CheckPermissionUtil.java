package com.belrero.kqjj.utils;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permission check. The answer to a request arrives in the activity's
 * onRequestPermissionsResult with the given request code.
 */
public class CheckPermissionUtil {
    private Activity activity;

    public CheckPermissionUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns true when every permission is already granted. Otherwise requests the missing ones
     * and returns false.
     */
    public boolean checkPermissions(int requestCode, String... permissions) {
        List<String> missing = new ArrayList<String>();
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED)
                missing.add(permission);
        }
        if (missing.isEmpty())
            return true;
        ActivityCompat.requestPermissions(activity, missing.toArray(new String[missing.size()]), requestCode);
        return false;
    }
}
