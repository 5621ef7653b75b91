/*
 * Application object that publishes itself as a static singleton in onCreate and holds
 * process-wide state: one SharedPreferences file named by Constance.BASE_INFO with a single shared
 * editor, the logged-in user's info that BaseActivity checks for login, and one geocoding and one
 * reverse-geocoding helper.
 */
package com.belrero.kqjj.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.belrero.common.BaseApplication;
import com.belrero.kqjj.model.UserInfoMDL;
import com.belrero.kqjj.utils.GeocodeHelper;
import com.belrero.kqjj.utils.ReGeocodeHelper;

public class KqjjApplication extends BaseApplication {
    private SharedPreferences baseShared;
    private SharedPreferences.Editor baseEditor;
    /**
     * Null until onCreate runs, so getInstance must not be relied on before the application has
     * been created.
     */
    private static KqjjApplication instance;

    private UserInfoMDL userInfo;

    private ReGeocodeHelper reGeocodeHelper;
    private GeocodeHelper geocodeHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        baseShared = getSharedPreferences(Constance.BASE_INFO,
                Context.MODE_PRIVATE);
        // One editor is handed to every caller; changes made through it are saved only after some
        // caller commits or applies it.
        baseEditor = baseShared.edit();

        reGeocodeHelper = new ReGeocodeHelper(this);
        geocodeHelper = new GeocodeHelper(this);
    }

    public static KqjjApplication getInstance() {
        return instance;
    }

    public SharedPreferences getBaseShared() {
        return baseShared;
    }

    public SharedPreferences.Editor getBaseEditor() {
        return baseEditor;
    }

    public UserInfoMDL getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(UserInfoMDL userInfo) {
        // Passing null counts as logged out for BaseActivity.isLogin; the value lives only in this
        // field, so it is gone when the process ends.
        this.userInfo = userInfo;
    }

    public ReGeocodeHelper getReGeocodeHelper() {
        return reGeocodeHelper;
    }

    public GeocodeHelper getGeocodeHelper() {
        return geocodeHelper;
    }

}
