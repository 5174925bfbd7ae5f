/*
 * Holds process-wide static settings and the signed-in user's session, which other classes such as
 * the service bridge read and write directly. Until setData runs, getUserToken and getUserId
 * return empty strings.
 */
package com.quaberio.neckpets.util;

import org.json.JSONArray;

public class Config {

    private static final String TAG = Config.class.getSimpleName();

    public static String serverIp = "http://api.example:8181/online_zww_api/";
    public static String clientVersion = "1.0";
    private static String userToken = "";
    private static String userId = "";
    public static String WechatName = "";
    public static String WechatIconurl = "";

    public static JSONArray buyedJson = null;
    public static int payAddCryNum = 0;
    public static String[] successTxt = null;
    public static String[] failTxt = null;
    public static String[] catchingTxt = null;
    public static String[] normalTxt = null;
    public static String[] replyTxt = null;
    public static String pmdRoomId;

    /**
     * Token and id are always overwritten, even with null. The two display fields change only for
     * non-empty input, so setData("t","7",null,"") keeps the previous WechatName and
     * WechatIconurl.
     */
    public static void setData(String token, String id, String WeName, String WeIconurl){
        LogUtils.d(TAG, "setData" + id + WeName + WeIconurl);
        userToken = token;
        userId = id;
        if(WeName != null && !WeName.isEmpty())WechatName = WeName;
        if(WeIconurl != null && !WeIconurl.isEmpty())WechatIconurl = WeIconurl;
        LogUtils.d(TAG, "finish set data " + userId + WechatName + WechatIconurl);
    }


    public static String getUserToken() {
        LogUtils.d(TAG, "getUserToken");
        return userToken;
    }

    public static String getUserId() {
        return userId;
    }

}
