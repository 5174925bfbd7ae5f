package com.quaberio.neckpets;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.hyphenate.chat.EMClient;
import com.quaberio.neckpets.activity.MainActivity;
import com.quaberio.neckpets.provider.NativeServiceInvokUtil;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.ShadowNativeServiceInvokUtil;
import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as Android would, then plays the engine: orders go to doInvork, notices are read
 * from the engine stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
    protected MainActivity activity;

    @Before
    public void startApp() {
        ShadowNativeServiceInvokUtil.calls.clear();
        MyApplication.machineModel = null;
        EMClient.getInstance().logout(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** Sends one command as the engine does, under the NATIVE_NOTIFICATION order. */
    protected static String command(String nativeCmd, Object nativeParam) throws JSONException {
        JSONObject order = new JSONObject().put("nativeCmd", nativeCmd).put("nativeParam", nativeParam);
        return NativeServiceInvokUtil.doInvork("NATIVE_NOTIFICATION", order.toString());
    }

    /** The params of each notice the engine received under this name, oldest first. */
    protected static List<String> notices(String notice) {
        List<String> params = new ArrayList<>();
        for (String[] call : ShadowNativeServiceInvokUtil.calls.toArray(new String[0][])) {
            if (call[0].equals("postNotification") && call[1].equals(notice)) {
                params.add(call[2]);
            }
        }
        return params;
    }

    protected static JSONObject lastNotice(String notice) throws JSONException {
        List<String> params = notices(notice);
        return new JSONObject(params.get(params.size() - 1));
    }

    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
