/*
 * Covers several parts of the bridge. It checks the wiring done at start, the answers to LOAD_DATA
 * and LOAD_LOCAL_VERSION, and the failure answers for an unknown order or a throwing provider. It
 * also checks the three engine calls with and without a view, the commands that need no native
 * action, and BaseServiceProvider's isRecent and toMap helpers. Engine calls are read from
 * ShadowNativeServiceInvokUtil.calls, which AppTestBase clears before each test.
 */
package com.quaberio.neckpets.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.quaberio.neckpets.AppTestBase;
import com.quaberio.neckpets.MyApplication;
import com.quaberio.neckpets.enums.NativeInvorkServiceEnum;
import com.quaberio.neckpets.util.Config;

import java.util.Map;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.ShadowNativeServiceInvokUtil;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class BridgeTest extends AppTestBase {

    @Test
    public void startSetsTheActivitiesAndTheCocosViewAndRegistersBothProviders() throws Exception {
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        assertSame(activity, MyApplication.mainActivity);
        assertSame(activity, MyApplication.cocosActivity);
        assertSame(activity.getGLSurfaceView(), MyApplication.cocosSurfaceView);
        // A default LOAD_DATA answer with a host shows that MyApplication.onCreate registered the
        // LOAD_DATA provider.
        assertTrue(new JSONObject(NativeServiceInvokUtil.doInvork("LOAD_DATA", "")).getJSONObject("data").has("host"));
        assertEquals("", command("OPEN_RECHARGE_VIEW", new JSONObject()));
    }

    @Test
    public void loadDataAnswersTheAskedKeysOrTheDefaultSet() throws Exception {
        // Three keys are asked for. isNull is true for an absent key as well, and length 2 shows
        // that unknownKey is left out of data entirely.
        JSONObject data = new JSONObject(NativeServiceInvokUtil.doInvork("LOAD_DATA",
                "{\"host\":\"host\",\"platform\":\"platform\",\"unknownKey\":\"unknownKey\"}")).getJSONObject("data");
        assertEquals(Config.serverIp, data.getString("host"));
        assertEquals("Android", data.getString("platform"));
        assertTrue(data.isNull("unknownKey"));
        assertEquals(2, data.length());

        // Empty params give the default set, with the platform written in two casings: env
        // "android" and platform "Android".
        JSONObject defaults = new JSONObject(NativeServiceInvokUtil.doInvork("LOAD_DATA", "")).getJSONObject("data");
        assertEquals("android", defaults.getString("env"));
        assertEquals(Config.clientVersion, defaults.getString("clientVersion"));
        assertEquals("Android", defaults.getString("platform"));
        assertTrue(defaults.isNull("userToken"));
    }

    @Test
    public void localVersionIsTheEnvelopeOfTheClientVersion() {
        // The whole string is compared, so the field order data, msg, success and the "Success!"
        // text all matter.
        assertEquals("{\"data\":{\"nowVersionNum\":\"" + Config.clientVersion + "\"},\"msg\":\"Success!\",\"success\":true}",
                NativeServiceInvokUtil.doInvork("LOAD_LOCAL_VERSION", ""));
    }

    @Test
    public void unknownOrderOrThrowingProviderGivesTheFailureAnswer() {
        // An unknown order gets a failure answer with no data key, yet its call is still recorded
        // with the order.
        assertEquals("{\"msg\":\"无法获取对应的处理器\",\"success\":false}", NativeServiceInvokUtil.doInvork("NO_SUCH_ORDER", "{}"));
        InvorkRecord record = NativeServiceInvokUtil.invorkRecords.get(NativeServiceInvokUtil.invorkRecords.size() - 1);
        assertEquals("NO_SUCH_ORDER", record.getOrder());

        // Registering again under LOAD_DATA replaces the provider from MyApplication. The thrown
        // exception is expected to come back as a failure with data null.
        NativeServiceInvokUtil.registProvider(NativeInvorkServiceEnum.LOAD_DATA, new NativeServiceProvider() {
            @Override
            public PrividerResult doProvider(String params) {
                throw new IllegalStateException("broken");
            }
        });
        assertEquals("{\"data\":null,\"msg\":\"服务调用异常\",\"success\":false}",
                NativeServiceInvokUtil.doInvork("LOAD_DATA", ""));
    }

    @Test
    public void javaReachesTheEngineOnlyThroughAView() {
        Cocos2dxGLSurfaceView view = MyApplication.cocosSurfaceView;
        // With a view, each call returns its params and is recorded as [method, name, params]; the
        // sync and async invokes both record doInvorkNative.
        assertEquals("p1", NativeServiceInvokUtil.postNotificationOnGlThread(view, "NOTICE", "p1"));
        assertEquals("p2", NativeServiceInvokUtil.doInvorkNativeOnGlThread(view, "ORDER", "p2"));
        assertEquals("p3", NativeServiceInvokUtil.doInvorkNativeOnGlThreadSync(view, "ORDER_SYNC", "p3"));
        assertEquals("[postNotification, NOTICE, p1][doInvorkNative, ORDER, p2][doInvorkNative, ORDER_SYNC, p3]", calls());

        // Without a view, every call answers "not prepared" and records nothing, so the count
        // stays at 3.
        assertEquals("not prepared", NativeServiceInvokUtil.postNotificationOnGlThread(null, "NOTICE", "p1"));
        assertEquals("not prepared", NativeServiceInvokUtil.doInvorkNativeOnGlThread(null, "ORDER", "p2"));
        assertEquals("not prepared", NativeServiceInvokUtil.doInvorkNativeOnGlThreadSync(null, "ORDER_SYNC", "p3"));
        assertEquals(3, ShadowNativeServiceInvokUtil.calls.size());
    }

    @Test
    public void commandsWithNoNativeActionAnswerWithoutError() throws Exception {
        // The command name is the assert message, so a failure names it. Each command answers ""
        // and none reaches the engine.
        for (String nativeCmd : new String[]{"SHOW_DOLL_PLAY_VIEW", "OPEN_RECHARGE_VIEW", "ENTER_PMD_ROOM", "OPEN_SCAN_VIEW", "CREATE_EWM_IMAGE"}) {
            assertEquals(nativeCmd, "", command(nativeCmd, new JSONObject().put("id", 1)));
        }
        assertEquals("", calls());
    }

    @Test
    public void isRecentAndToMapRules() {
        // The first call has no earlier time and is false. The second, right after it and within
        // 500 ms, is true, so each call stores its time. Set 1000 ms back, the last call is
        // outside the 500 ms window and false.
        BaseServiceProvider provider = new BaseServiceProvider();
        assertFalse(provider.isRecent(500));
        assertTrue(provider.isRecent(500));
        provider.lastInvorkTime = System.currentTimeMillis() - 1000;
        assertFalse(provider.isRecent(500));

        // Values come back as strings, so 2 becomes "2". Text that is not JSON, or null, gives an
        // empty map instead of an exception.
        Map<String, String> map = BaseServiceProvider.toMap("{\"a\":\"1\",\"b\":2}");
        assertEquals("1", map.get("a"));
        assertEquals("2", map.get("b"));
        assertTrue(BaseServiceProvider.toMap("not json").isEmpty());
        assertTrue(BaseServiceProvider.toMap(null).isEmpty());
    }

    /**
     * Joins each recorded call in Arrays.toString form, for example "[postNotification, NOTICE,
     * p1]"; the result is "" when there are no calls.
     */
    private static String calls() {
        StringBuilder all = new StringBuilder();
        for (String[] call : ShadowNativeServiceInvokUtil.calls) {
            all.append(java.util.Arrays.toString(call));
        }
        return all.toString();
    }
}
