/*
 * Shared constants and mutable static flags for the app, extending the common Constants; BASE_INFO
 * names the SharedPreferences file that KqjjApplication opens, and DEFATLT_LAT with DEFATLT_LNG
 * give the first map center that BaseMapActivity uses.
 */
package com.belrero.kqjj.common;

import com.belrero.common.Constants;

public class Constance extends Constants {
    public static final String BASE_INFO = "base_info";
    /**
     * 开机启动
     */
    public static final String START_LAUNCHER = "0001";
    /**
     * 记住用户名
     */
    public static final String REMEMBER_USERNAME = "0002";
    /**
     * 记住密码
     */
    public static final String REMEMBER_PASSWORD = "0003";
    /**
     * 错误密码的次数
     */
    public static final String PASSWORD_COUNT = "0004";
    public static final String UUID = "0005";

    /**
     * Not final, so any code can change it at run time.
     */
    public static String CHANNELID = "60001";

    public static boolean isAuthLoggedin = false;// 是否通过审核
    public static final double DEFATLT_LAT=30.0827697783;
    public static final double DEFATLT_LNG=120.4950964451;


    public static final String TEST_PHONE = "13800000000";
    public static final String TEST_PASSWORD = "TEST_PASSWORD_PLACEHOLDER";

    public static String path = "";
    
    /**
     * 警员证上传开关
     */
    public static boolean isOfficeComplate=false;
}
