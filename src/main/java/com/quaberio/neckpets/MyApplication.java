/*
 * Registers the LOAD_DATA and NATIVE_NOTIFICATION providers in onCreate, so a doInvork for either
 * order finds its handler before any activity starts. The static fields are shared process-wide:
 * MainActivity fills the activity and GL view fields as it is created, and KeyBoardActivity and
 * MainActivity read them.
 */
package com.quaberio.neckpets;

import android.app.Application;

import com.quaberio.neckpets.activity.MainActivity;
import com.quaberio.neckpets.activity.RoomFragment;
import com.quaberio.neckpets.enums.NativeInvorkServiceEnum;
import com.quaberio.neckpets.provider.DataLoaderServiceProvider;
import com.quaberio.neckpets.provider.NativeNotificationProvider;
import com.quaberio.neckpets.provider.NativeServiceInvokUtil;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registers the service providers the native layer calls, and holds the state shared between the
 * activities, the room and the providers.
 */
public class MyApplication extends Application {

    /**
     * mainActivity and cocosActivity end up as the same MainActivity instance, both set in its
     * onCreate.
     */
    public static MainActivity mainActivity;
    public static MainActivity cocosActivity;
    public static Cocos2dxGLSurfaceView cocosSurfaceView;
    public static RoomFragment roomFragment;

    /**
     * The machine whose chatRoom field MainActivity.sendHxCmdMessage sends to; it is null until a
     * room is entered.
     */
    public static JSONObject machineModel;
    public static JSONObject roomJson;
    public static int crystalNum;
    public static JSONArray cashJson;
    public static JSONArray randNameJson;

    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public static String wxPartnerId = "YOUR_WECHAT_PARTNER_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        // Each order maps to one provider, and BridgeTest expects a later registration under the
        // same order to replace the earlier one.
        NativeServiceInvokUtil.registProvider(NativeInvorkServiceEnum.LOAD_DATA, new DataLoaderServiceProvider());
        NativeServiceInvokUtil.registProvider(NativeInvorkServiceEnum.NATIVE_NOTIFICATION, new NativeNotificationProvider());
    }
}
