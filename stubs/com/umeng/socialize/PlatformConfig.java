// Stand-in for Umeng's share SDK (sharing and sign-in through apps and servers not here): it keeps
// the WeChat keys.
package com.umeng.socialize;

public class PlatformConfig {
    public static String weixinAppId;
    public static String weixinSecret;

    public static void setWeixin(String appId, String secret) {
        System.out.println("PlatformConfig setWeixin " + appId);
        weixinAppId = appId;
        weixinSecret = secret;
    }
}
