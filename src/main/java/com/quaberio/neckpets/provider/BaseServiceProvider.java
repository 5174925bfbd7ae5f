/*
 * Base for the native service providers: doProvider returns null unless a subclass overrides it,
 * toMap turns a JSON string into a string map, and isRecent gives each instance a simple call
 * throttle. SceneAction bundles an activity, its params string and an action value for subclasses
 * to carry together.
 */
package com.quaberio.neckpets.provider;

import android.app.Activity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaberio.neckpets.enums.NativeInvorkServiceEnum;
import com.quaberio.neckpets.util.LogUtils;

import java.util.HashMap;
import java.util.Map;

public class BaseServiceProvider implements NativeServiceProvider{

    private static final String TAG = BaseServiceProvider.class.getSimpleName();

    protected static String EMPTY_JSON = "{}";

    /**
     * Kept per instance and starting at 0, so the first isRecent call is never counted as recent.
     */
    protected long lastInvorkTime = 0;

    /**
     * Returns true when the previous call was at most delayTime ms ago, and every call restarts
     * the window; with delayTime 1000, calls 500, 700 and 1300 ms apart give true, true and false,
     * because the gap is measured from the last call, not the first.
     */
    boolean isRecent(int delayTime){
        boolean isRecent = false;
        if(System.currentTimeMillis() - lastInvorkTime > delayTime){
            lastInvorkTime = System.currentTimeMillis();
        }else{
            lastInvorkTime = System.currentTimeMillis();
            isRecent = true;
        }
        return isRecent;
    }

    @Override
    public PrividerResult doProvider(String params) {
        return null;
    }

    /**
     * 转化为Map
     */
    public static Map<String,String> toMap(String params){
        Map<String,String> paramMaps = new HashMap<String,String>();
        try{
            LogUtils.d(TAG, "toMap--params:"+params);
            // Null input or any parse failure leaves the empty map, so one bad entry empties the
            // whole result.
            if(params!=null){
                paramMaps = new Gson().fromJson(params, new TypeToken<Map<String,String>>(){}.getType());
            }
        }catch(Exception e){
            LogUtils.d(TAG, "toMap异常 params:"+params);
        }
        return paramMaps;
    }

    /**
     * An inner, non-static class, so each instance is tied to an enclosing provider.
     */
    class SceneAction {

        Activity activity;

        NativeInvorkServiceEnum sceneAction;

        String params;

        SceneAction(Activity activity, String params, NativeInvorkServiceEnum sceneAction) {
            this.activity = activity;
            this.params = params;
            this.sceneAction = sceneAction;
        }

        public String getParams() {
            return params;
        }

        public void setParams(String params) {
            this.params = params;
        }

        public Activity getActivity() {
            return activity;
        }

        public void setActivity(Activity activity) {
            this.activity = activity;
        }

        public NativeInvorkServiceEnum getSceneAction() {
            return sceneAction;
        }

        public void setSceneAction(NativeInvorkServiceEnum sceneAction) {
            this.sceneAction = sceneAction;
        }
    }

}
