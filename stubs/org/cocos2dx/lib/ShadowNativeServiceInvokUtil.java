// Stand-in for the Cocos2d-x engine's native side: a Robolectric shadow of the bridge's two native
// methods. It prints each call and keeps the calls in order, so a test can read what Java sent.
package org.cocos2dx.lib;

import com.quaberio.neckpets.provider.NativeServiceInvokUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(NativeServiceInvokUtil.class)
public class ShadowNativeServiceInvokUtil {
    /** Each call as {method, order, params}. */
    public static final List<String[]> calls = Collections.synchronizedList(new ArrayList<String[]>());

    @Implementation
    protected static String doInvorkNative(String order, String params) {
        return receive("doInvorkNative", order, params);
    }

    @Implementation
    protected static String postNotification(String order, String params) {
        return receive("postNotification", order, params);
    }

    private static String receive(String method, String order, String params) {
        System.out.println(method + " " + order + " " + params);
        calls.add(new String[]{method, order, params});
        return "";
    }
}
