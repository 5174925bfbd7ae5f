// Stand-in for Umeng's sign-in (WeChat sign-in goes through an app and servers not here): it reports
// an error, unless a test's own call to setProfileForTest gave it the profile to return.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

public class UMShareAPI {
    private static final UMShareAPI instance = new UMShareAPI();
    private static Map<String, String> profileForTest;

    public static UMShareAPI get(Context context) {
        return instance;
    }

    /** For tests only: the profile the next sign-ins return, or null for none. */
    public static void setProfileForTest(Map<String, String> profile) {
        profileForTest = profile;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        System.out.println("UMShareAPI getPlatformInfo " + platform);
        listener.onStart(platform);
        if (profileForTest == null) {
            listener.onError(platform, 2, new Throwable("no " + platform + " app to sign in with"));
        } else {
            listener.onComplete(platform, 2, profileForTest);
        }
    }
}
