/*
 * Bridges Java code and the cocos2dlua native library in both directions. Requests arrive at
 * doInvork with an order code. It looks up a provider that registProvider stored earlier in a
 * shared static map, runs the provider on params and returns the result as JSON. Calls going the
 * other way use the two native methods, either queued onto the GL surface's render thread or run
 * on the caller's thread. The static initializer must load the library before any native method is
 * called, and a provider must be registered before its order code is invoked.
 */
package com.quaberio.neckpets.provider;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.quaberio.neckpets.enums.NativeInvorkServiceEnum;
import com.quaberio.neckpets.util.Config;
import com.quaberio.neckpets.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;

public class NativeServiceInvokUtil {
    private static final String TAG = NativeServiceInvokUtil.class.getSimpleName();
    private static Gson gson = new Gson();

    /**
     * Keyed by the enum's code string. doInvork looks orders up here, and registering the same
     * code twice replaces the earlier provider.
     */
    private static Map<String, NativeServiceProvider> serviceProviders = null;

    static {
        serviceProviders = new HashMap<String, NativeServiceProvider>();

        try {
            // Loads the library that implements doInvorkNative and postNotification. A load
            // failure is only printed, so class initialization still completes.
            System.loadLibrary("cocos2dlua");
        } catch (Exception | UnsatisfiedLinkError e) {
            e.printStackTrace();
        }
    }

    public static void registProvider(NativeInvorkServiceEnum serviceEnum, NativeServiceProvider prividerImpl) {
        serviceProviders.put(serviceEnum.getCode(), prividerImpl);
    }
    private static boolean isFreeze = false;


    public void changeCocosActionFreeze(boolean isFreeze) {
        NativeServiceInvokUtil.isFreeze = isFreeze;
    }

    /**
     * Gets one entry per doInvork call that passes the provider step, unknown orders included. A
     * provider that throws leaves no record.
     */
    public static List<InvorkRecord> invorkRecords = new ArrayList<>();


    /**
     * 调用已注册的服务处理器，返回 JSON 结果
     */
    public static String doInvork(final String order, String params) {
        PrividerResult result = new PrividerResult();
        String response = "";
        try {
            NativeServiceProvider prividerImpl = serviceProviders.get(order);
            // An unregistered order gives a failure result rather than an exception, so it is
            // still serialized and recorded.
            if (prividerImpl == null) {
                result = PrividerResult.retFailure("无法获取对应的处理器");
            } else {
                result = prividerImpl.doProvider(params);
            }

            //记录调用轨迹
            invorkRecords.add(new InvorkRecord(order));

            // A provider returning null yields an empty string, not a JSON object.
            if (result == null) {
                response = "";
            } else {
                // The whole result is serialized: data, msg and success.
                response = gson.toJson(result);
                // For LOAD_LOCAL_VERSION the provider's JSON is replaced by a fixed success reply
                // carrying Config.clientVersion. With version 1.0 this gives
                // {"data":{"nowVersionNum":"1.0"},"msg":"Success!","success":true}.
                if (TextUtils.equals(order, "LOAD_LOCAL_VERSION")) {
                    response = String.format(Locale.getDefault(),
                            "{\"data\":{\"nowVersionNum\":\"%s\"},\"msg\":\"Success!\",\"success\":true}", Config.clientVersion);
                }

                if (TextUtils.equals(order, "GET_DATA_BY_CONFIG")) {
                }

                if (TextUtils.equals(order, "GET_MISSION_DATA_BY_CONFIG")) {
                }

                if (TextUtils.equals(order, "GET_PHONE_SIZE")) {
                }
            }

        } catch (Exception e) {
            LogUtils.e("NativeServiceInvokUtil", "服务调用异常", e);
            // Here the failure result is turned into text with toString rather than Gson.
            response = PrividerResult.retFailure("服务调用异常").toString();
        }

        return response;
    }

    /**
     * Queues doInvorkNative on the GL thread and returns at once, so the native return value is
     * never seen. It returns params unchanged, or "not prepared" when no surface view exists yet.
     */
    public static String doInvorkNativeOnGlThread(Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView, final String order, String params) {
        try {
            if (mCocos2dxGLSurfaceView == null) {  // 尚未准备好的环境，无法使用
                LogUtils.d(TAG, "环境未准备完成" + order + params);
                params = "not prepared";
            } else {
                // 实现该实例的线程是OpenGl上下文的线程
                final String paramsCopy = params;
                // params is reassigned in the null branch, so it is not effectively final and the
                // anonymous Runnable cannot capture it. The final copy is captured instead.
                mCocos2dxGLSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        doInvorkNative(order, paramsCopy);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e("doInvorkNativeOnGlThread", "native调用错误" + order + "~~" + params, e);
        }
        return params;
    }

    /**
     * Same flow as doInvorkNativeOnGlThread, but it queues postNotification.
     */
    public static String postNotificationOnGlThread(Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView, final String order, String params) {
        try {
            if (mCocos2dxGLSurfaceView == null) {  // 尚未准备好的环境，无法使用
                LogUtils.d(TAG, "环境未准备完成" + order + params);
                params = "not prepared";
            } else {
                // 实现该实例的线程是OpenGl上下文的线程
                final String paramsCopy = params;
                mCocos2dxGLSurfaceView.queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        postNotification(order, paramsCopy);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.e("doInvorkNativeOnGlThread", "native调用错误" + order + "~~" + params, e);
        }
        return params;
    }

    /**
     * 在当前线程直接同步调用 native，不经过 GL 线程队列
     */
    public static String doInvorkNativeOnGlThreadSync(final Cocos2dxGLSurfaceView mCocos2dxGLSurfaceView, final String order, String params) {
        try {
            if (mCocos2dxGLSurfaceView == null) {  // 尚未准备好的环境，无法使用
                LogUtils.d(TAG, "环境未准备完成" + order + params);
                params = "not prepared";
            } else {
                // Runs on the calling thread; the native result is discarded and params is
                // returned.
                doInvorkNative(order, params);
            }
        } catch (Exception e) {
            LogUtils.e("doInvorkNativeOnGlThread", "native调用错误" + order + "~~" + params, e);
        }
        return params;
    }

    /**
     * native指令接受格式
     */
    class Order {
        private String cmd;
        private Map<String, String> params;


        public String getCmd() {
            return cmd;
        }

        public void setCmd(String cmd) {
            this.cmd = cmd;
        }

        public Map<String, String> getParams() {
            return params;
        }

        public void setParams(Map<String, String> params) {
            this.params = params;
        }
    }


    /**
     * Implemented in the library loaded in the static initializer. Each takes an order code and a
     * params string.
     */
    public static native String doInvorkNative(final String order, String params);
    public static native String postNotification(final String order, String params);
}
