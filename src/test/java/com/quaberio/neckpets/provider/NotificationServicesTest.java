/*
 * Drives the app's native notification provider with command names and JSON parameters, then
 * checks what each command leaves behind: stored values in Config and MyApplication, notices sent
 * back to the engine, requests handed to the payment and share stubs, and toasts and log lines.
 * The payment and sign-in stubs answer failure by default, so each success case sets a stub's
 * static test switch first and resets it in a finally block, keeping later tests on the failing
 * path. Several stubs keep static lists that grow across tests, so assertions read their last
 * entry.
 */
package com.quaberio.neckpets.provider;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import com.alipay.sdk.app.PayTask;
import com.quaberio.neckpets.AppTestBase;
import com.quaberio.neckpets.MyApplication;
import com.quaberio.neckpets.util.Config;
import com.quaberio.zzwwj.WBShareActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.UMShareAPI;

import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

public class NotificationServicesTest extends AppTestBase {

    /**
     * Payment results arrive later than the command returns, so this polls up to 100 times at 50
     * ms, about 5 seconds, and then requires exactly one notice of that name, which also catches a
     * result reported twice.
     */
    private static void awaitNotice(String notice) throws InterruptedException {
        for (int i = 0; i < 100 && notices(notice).isEmpty(); i++) {
            Thread.sleep(50);
        }
        assertEquals(notice, 1, notices(notice).size());
    }

    @Test
    public void userTokenSetsTokenAndIdAlwaysAndNameAndIconOnlyWhenGiven() throws Exception {
        command("SEND_USERTOKEN_TO_ANDROID", new JSONObject().put("userToken", "t1").put("userId", "15")
                .put("WechatName", "Ann").put("WechatIconurl", "http://icon/ann"));
        // The second command gives a new token and id, an empty name and no icon URL, so an empty
        // name counts as not given and both earlier profile values must survive.
        command("SEND_USERTOKEN_TO_ANDROID", new JSONObject().put("userToken", "t2").put("userId", "16").put("WechatName", ""));
        assertEquals("t2", Config.getUserToken());
        assertEquals("16", Config.getUserId());
        assertEquals("Ann", Config.WechatName);
        assertEquals("http://icon/ann", Config.WechatIconurl);
    }

    @Test
    public void cashNameAndBoughtArraysAreKept() throws Exception {
        command("SEND_CASH_DATA_TO_ANDROID", new JSONArray().put(6).put(30));
        command("SEND_NAME_DATA_TO_ANDROID", new JSONArray().put("Ann"));
        command("SEND_BUYED_TO_ANDROID", new JSONArray().put(1).put(2).put(3));
        assertEquals("[6,30]", MyApplication.cashJson.toString());
        assertEquals("[\"Ann\"]", MyApplication.randNameJson.toString());
        assertEquals("[1,2,3]", Config.buyedJson.toString());
    }

    @Test
    public void wechatKeysAreSetOrDefaultWhenEitherIsMissing() throws Exception {
        command("SEND_DATA_TO_ANDROID", new JSONObject().put("wxAppkey", "wxKey").put("wxSecret", "wxSecret"));
        assertEquals("wxKey", PlatformConfig.weixinAppId);
        assertEquals("wxSecret", PlatformConfig.weixinSecret);
        // With the secret missing, both keys go back to the placeholders, not just the missing
        // one.
        command("SEND_DATA_TO_ANDROID", new JSONObject().put("wxAppkey", "wxKey"));
        assertEquals("YOUR_WECHAT_APP_ID", PlatformConfig.weixinAppId);
        assertEquals("YOUR_WECHAT_APP_SECRET", PlatformConfig.weixinSecret);
    }

    @Test
    public void alipayFailsUnpaidAndSucceedsPaid() throws Exception {
        command("PAY_BY_ALIPAY", new JSONObject().put("orderInfo", "order=1"));
        awaitNotice("PAY_FAIL");
        PayTask.setPaidForTest(true);
        try {
            command("PAY_BY_ALIPAY", new JSONObject().put("orderInfo", "order=2"));
            awaitNotice("PAY_SUCCESS");
        } finally {
            // Resetting here keeps a failed assertion from leaving every later payment answering
            // paid.
            PayTask.setPaidForTest(false);
        }
    }

    @Test
    public void wechatPayRequestIsSignedWithTheMd5OfItsFieldsAndKey() throws Exception {
        command("PAY_BY_WX", new JSONObject().put("prePayId", "prepay19").put("nonceStr", "nonce19"));
        // sentRequests is static and never cleared, so only the last entry belongs to this
        // command.
        PayReq request = WXAPIFactory.sentRequests.get(WXAPIFactory.sentRequests.size() - 1);
        assertEquals("prepay19", request.prepayId);
        assertEquals(MyApplication.wxPartnerId, request.partnerId);
        // The signature covers the fields in alphabetical key order with the API key appended
        // last; the timestamp is read back from the request because it is set when the request is
        // built.
        assertEquals(NativeNotificationProvider.md5("appid=" + MyApplication.wxAppId + "&noncestr=nonce19&package=Sign=WXPay&partnerid="
                + MyApplication.wxPartnerId + "&prepayid=prepay19&timestamp=" + request.timeStamp + "&key=YOUR_WECHAT_PAY_API_KEY"), request.sign);

        // The known digest of "abc" pins the output format as 32 lowercase hex digits, and an
        // empty input must give an empty string rather than a digest.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", NativeNotificationProvider.md5("abc"));
        assertEquals("", NativeNotificationProvider.md5(""));
    }

    @Test
    public void signInSendsTheProfileOrLogsTheError() throws Exception {
        // With no test profile, the sign-in stub reports an error, so no AUTH_FINISHED notice may
        // appear and the provider must log the failure instead.
        command("BEGIN_AUTH", new JSONObject());
        assertTrue(notices("AUTH_FINISHED").isEmpty());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("NativeNotificationProvider");
        assertTrue(logs.get(logs.size() - 1).msg.startsWith("umengon错误"));

        Map<String, String> profile = new HashMap<>();
        profile.put("uid", "u20");
        profile.put("name", "Ann");
        UMShareAPI.setProfileForTest(profile);
        try {
            command("BEGIN_AUTH", new JSONObject());
        } finally {
            UMShareAPI.setProfileForTest(null);
        }
        JSONObject params = lastNotice("AUTH_FINISHED");
        assertEquals("u20", params.getString("uid"));
        assertEquals("Ann", params.getString("name"));
        // The provider adds platformType itself; it is not part of the profile map.
        assertEquals(1, params.getInt("platformType"));
    }

    @Test
    public void shareSendsAWebPageOrAnImageAndToastsTheResult() throws Exception {
        command("SHARE_SNS", new JSONObject().put("platform", "Weibo").put("shareTitle", "Win").put("shareUrl", "http://share/21"));
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("onResult");
        assertEquals("SINA00000001", logs.get(logs.size() - 1).msg);

        File image = File.createTempFile("share", ".png");
        // The share stub treats an image as shared only when its file exists, so a fresh temp file
        // gives the same toast as a web page.
        command("SHARE_SNS", new JSONObject().put("platform", "QQ").put("shareImageName", image.getPath()));
        assertEquals("成功了", ShadowToast.getTextOfLatestToast());

        assertTrue(image.delete());
        // Deleting the file first turns the same image path into a share error, and the failure
        // toast is expected.
        command("SHARE_SNS", new JSONObject().put("platform", "WechatTimeline").put("shareImageName", image.getPath()));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("失败"));
    }

    @Test
    public void analyticsEventIsRecorded() throws Exception {
        command("ANALYZE_EVENT_ANDROID", new JSONObject().put("eventId", "click_22"));
        assertEquals("click_22", MobclickAgent.events.get(MobclickAgent.events.size() - 1));
    }

    @Test
    public void wechatAppIdGoesToTheEngine() throws Exception {
        // The command takes no parameters, so null is passed.
        command("getWxAppId", null);
        JSONObject params = lastNotice("RECEIVE_WX_APPID");
        assertEquals(MyApplication.wxAppId, params.getString("appId"));
        assertEquals(MyApplication.wxPartnerId, params.getString("partnerId"));
    }

    @Test
    public void weiboShareScreenIsDeclaredAndOpens() throws Exception {
        // getActivityInfo throws when the manifest does not declare the activity, so this checks
        // the declaration before the launch below.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager()
                .getActivityInfo(new ComponentName(RuntimeEnvironment.getApplication(), WBShareActivity.class), 0));
        // setup runs the activity through create, start and resume, so a crash in any of these
        // fails the test.
        assertNotNull(Robolectric.buildActivity(WBShareActivity.class).setup().get());
    }
}
