/*
 * Common base for the app's screens: it forces portrait on every resume, sends the user to the
 * login screen when the application singleton holds no user info, gives subclasses an
 * init-then-setListener setup hook, and forwards location results from LocationHelper to an
 * overridable onLocationChanged.
 */
package com.belrero.kqjj.common;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.belrero.common.BaseFragmentActivity;
import com.belrero.kqjj.activity.user.UserLoginActivity;
import com.belrero.kqjj.model.UserInfoMDL;
import com.belrero.kqjj.utils.LocationHelper;
import com.belrero.util.ActivityUtil;

public class BaseActivity extends BaseFragmentActivity {
    public final static int QUERY_READ=1;
    public final static int QUERY_CAMERA=2;
    public final static int QUERY_LOCATION_TO_NAVI=3;
    public final static int QUERY_LOCATION_TO_OFFICE=4;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Checked on each resume, not only at creation, so a screen is put back in portrait
        // whenever it returns to the foreground.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    public void goLogin(Class<?> cls) {
        // When logged in the target opens directly; otherwise the login screen opens and, if a
        // target was given, its fully qualified class name travels in the "className" extra.
        if (isLogin())
            openActivity(cls);
        else {
            if (cls == null)
                openActivity(UserLoginActivity.class);
            else {
                Intent mIntent = new Intent();
                mIntent.setClass(this, UserLoginActivity.class);
                if (cls != null) {
                    // Package.toString() begins with the word "package". The text after it,
                    // trimmed, is the package name, e.g. "package com.belrero.kqjj.activity" plus
                    // "Foo" gives "com.belrero.kqjj.activity.Foo".
                    String packageText = cls.getPackage().toString();
                    String classname = packageText.split("package")[1].trim() + "."
                            + cls.getSimpleName();
                    mIntent.putExtra("className", classname);
                }
                startActivity(mIntent);
                ActivityUtil.pendingTransition_start(this);
            }
        }
    }

    /**
     * Opens the bare login screen only when nobody is logged in; when someone is logged in it does
     * nothing.
     */
    public void goLogin() {
        if (!isLogin())
            goLogin(null);
    }

    /**
     * Runs init before setListener, so listeners set up by a subclass can rely on views and fields
     * that init prepared.
     */
    public void loadFrame() {
        init();
        setListener();
    }

    public void init() {
    }

    /**
     * 设置监听事件
     */
    public void setListener() {

    }

    /**
     * 获取用户信息
     *
     * @return
     */
    public UserInfoMDL getUserinfo() {
        return KqjjApplication.getInstance().getUserInfo();
    }

    /**
     * 判断登录
     *
     * @return
     */
    public boolean isLogin() {
        // Login state is only whether the application singleton currently holds a UserInfoMDL.
        return getUserinfo() != null;
    }

    public void startLocation() {
        // Defaults to a single location request with a 1000 ms interval.
        startLocation(true, 1000);
    }

    public void startLocation(boolean isOnce, long timeInterval) {
        // Each call builds a new LocationHelper; results come back through locationListener.
        new LocationHelper().startLocation(locationListener, isOnce, timeInterval);
    }

    public void startLocation(AMapLocationClientOption locationOption) {
        new LocationHelper().startLocation(locationListener, locationOption);
    }

    private AMapLocationListener locationListener = new AMapLocationListener() {

		@Override
		public void onLocationChanged(AMapLocation amapLocation) {
			// Forwards to the activity's own method, so subclasses react to results by overriding
			// instead of registering a listener.
			BaseActivity.this.onLocationChanged(amapLocation);
		}
    };
    
    /**
     * Empty by default; override to handle location results.
     */
    public void onLocationChanged(AMapLocation aMapLocation){
    	
    }
}
