/*
 * Turns JSON command strings from the Cocos game layer into native actions, choosing the action by
 * the "nativeCmd" value and reading its input from "nativeParam". The actions are Hyphenate chat
 * login, Alipay and WeChat payment, WeChat login through Umeng, social sharing, analytics events
 * and room control, and several commands only store data in static fields of MyApplication and
 * Config. Results go back to the game later through
 * NativeServiceInvokUtil.postNotificationOnGlThread under event names such as PAY_SUCCESS,
 * AUTH_FINISHED and RECEIVE_WX_APPID. Most branches read MyApplication.cocosActivity,
 * mainActivity, roomFragment or cocosSurfaceView, so those statics must be set before such a
 * command arrives.
 */
package com.quaberio.neckpets.provider;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.baiyi.game.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.hyphenate.exceptions.HyphenateException;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.PlatformConfig;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.quaberio.neckpets.MyApplication;
import com.quaberio.neckpets.activity.KeyBoardActivity;
import com.quaberio.neckpets.alipay.PayResult;
import com.quaberio.neckpets.util.Config;
import com.quaberio.neckpets.util.LogUtils;

import java.io.File;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Provider for game-to-native commands. Its only instance state is shareListener, and the payment
 * and hashing helpers are static, so they can also be called without an instance.
 */
public class NativeNotificationProvider extends BaseServiceProvider {
    private static final String TAG = NativeNotificationProvider.class.getSimpleName();
    public static final int SDK_PAY_FLAG = 100001;
    public static void registLoader(String loader_name, NativeDataLoader loader) {
    }
    @Override
    public PrividerResult doProvider(String params) {
        LogUtils.d(TAG, "NativeNotificationdoProvider" + params);
        try {
            JSONObject cmdObj = new JSONObject(params);

            // A missing "nativeCmd" throws here, so no branch runs.
            String nativeCmd = cmdObj.getString("nativeCmd");
            LogUtils.d(TAG, "openDollCaapture3" + nativeCmd);
            JSONObject nativeParam;
            // Commands are matched exactly and case-sensitively. An unknown command matches no
            // branch and does nothing.
            if (nativeCmd.equals("loginHX")) {
                nativeParam = cmdObj.getJSONObject("nativeParam");
                login(nativeParam);

            } else if (nativeCmd.equals("SHOW_DOLL_PLAY_VIEW")) {
                nativeParam = cmdObj.getJSONObject("nativeParam");

                openDollCapture(nativeParam);
            } else if (nativeCmd.equals("PAY_BY_ALIPAY")) {
                nativeParam = cmdObj.getJSONObject("nativeParam");
                alipayBuy(nativeParam);
            } else if (nativeCmd.equals("PAY_BY_WX")) {
                // This inner catch only covers the NoSuchAlgorithmException that wxPay declares. A
                // JSONException from a missing param still goes to the outer catch.
                try {
                    nativeParam = cmdObj.getJSONObject("nativeParam");

                    wxPay(nativeParam);
                } catch (NoSuchAlgorithmException e) {
                    e.printStackTrace();
                }
            } else if (nativeCmd.equals("BEGIN_AUTH")) {
                nativeParam = cmdObj.getJSONObject("nativeParam");
                beginAuth(nativeParam);
            } else if (nativeCmd.equals("SEND_CASH_DATA_TO_ANDROID")) {
                // Here nativeParam is an array. It replaces MyApplication.cashJson as a whole, so
                // earlier entries are not merged.
                JSONArray cash = cmdObj.getJSONArray("nativeParam");
                MyApplication.cashJson = cash;
                LogUtils.d(TAG, "SEND_CASH_DATA_TO_ANDROID" + MyApplication.cashJson.length());
            } else if (nativeCmd.equals("SEND_NAME_DATA_TO_ANDROID")) {
                JSONArray randName = cmdObj.getJSONArray("nativeParam");
                MyApplication.randNameJson = randName;
                LogUtils.d(TAG, "SEND_NAME_DATA_TO_ANDROID" + MyApplication.randNameJson.length());
            } else if (nativeCmd.equals("SHOW_COCOS_TEXT_VIEW")) {
                    // The application context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is
                    // required for startActivity to succeed from it. EXCLUDE_FROM_RECENTS keeps
                    // the keyboard screen out of the recent-tasks list.
                    Context context = MyApplication.cocosActivity.getApplicationContext();
                    Intent intent =new Intent(context, KeyBoardActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("JsonStr", cmdObj.getString("nativeParam"));
                    intent.putExtras(bundle);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|
                            Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
                    context.startActivity(intent);
            } else if (nativeCmd.equals("SEND_USERTOKEN_TO_ANDROID")) {
                nativeParam = cmdObj.getJSONObject("nativeParam");
                // optString returns "" for a missing key, so Config.setData receives empty strings
                // rather than null.
                String userToken =  nativeParam.optString("userToken");
                String userId =  nativeParam.optString("userId");
                String WeName =  nativeParam.optString("WechatName");
                String WeIconurl =  nativeParam.optString("WechatIconurl");
                LogUtils.d(TAG, "SEND_USERTOKEN_TO_ANDROID");
                Config.setData(userToken,userId,WeName,WeIconurl);
            } else if (nativeCmd.equals("SEND_DATA_TO_ANDROID")) {
                // Both values are replaced only when wxSecret and wxAppkey are both non-empty. If
                // only wxAppkey is sent, both defaults are kept, so a mixed key and secret pair is
                // never configured.
                String wxAppkey = "YOUR_WECHAT_APP_ID";
                String wxSecret = "YOUR_WECHAT_APP_SECRET";
                nativeParam = cmdObj.getJSONObject("nativeParam");
                LogUtils.d(TAG, "wxAppkey=" + nativeParam.optString("wxAppkey"));
                if (!TextUtils.isEmpty(nativeParam.optString("wxSecret")) && !TextUtils.isEmpty(nativeParam.optString("wxAppkey"))) {
                     wxAppkey = nativeParam.optString("wxAppkey");
                     wxSecret = nativeParam.optString("wxSecret");
                }
                // Sets the WeChat key and secret in Umeng's platform settings, which the WeChat
                // share and beginAuth paths below rely on.
                PlatformConfig.setWeixin(wxAppkey,wxSecret);
            } else if (nativeCmd.equals("SEND_BUYED_TO_ANDROID")) {
                JSONArray cash = cmdObj.getJSONArray("nativeParam");
                LogUtils.d(TAG, "SEND_BUYED_TO_ANDROID" + cash.length());
                // Like the cash data, this replaces the whole stored array.
                Config.buyedJson = cash;
            } else if (nativeCmd.equals("OPEN_RECHARGE_VIEW")) {
                // no native action for this command
            } else if (nativeCmd.equals("ANALYZE_EVENT_ANDROID")) {
                Context context = MyApplication.cocosActivity.getApplicationContext();
                nativeParam = cmdObj.getJSONObject("nativeParam");
                // getString makes eventId required; a missing id throws, and no event is recorded.
                String eventId = nativeParam.getString("eventId");
                MobclickAgent.onEvent(context, eventId);
                LogUtils.i("CLICK", eventId);
            } else if (nativeCmd.equals("SHARE_SNS")) {
                nativeParam = cmdObj.getJSONObject("nativeParam");
                String platform =  nativeParam.optString("platform");
                String shareTitle = "";
                String shareContent = "";
                String shareUrl = "";

                if(!TextUtils.isEmpty(nativeParam.optString("shareTitle"))){
                    shareTitle =  nativeParam.optString("shareTitle");
                }
                if(!TextUtils.isEmpty(nativeParam.optString("shareContent"))){
                    shareContent =  nativeParam.optString("shareContent");
                }
                if(!TextUtils.isEmpty(nativeParam.optString("shareUrl"))){
                    shareUrl =  nativeParam.optString("shareUrl");
                }
                // WeChat session is the fallback, so a missing or unrecognised platform, for
                // example "Line", still shares to WeChat.
                SHARE_MEDIA share_media = SHARE_MEDIA.WEIXIN;
                if (platform.equals("WechatSession") ){
                    share_media = SHARE_MEDIA.WEIXIN;
                }else if (platform.equals("WechatTimeline")){
                    share_media = SHARE_MEDIA.WEIXIN_CIRCLE;
                }else if (platform.equals("Weibo")){
                    share_media = SHARE_MEDIA.SINA;
                }else if (platform.equals("QQ")){
                    share_media = SHARE_MEDIA.QQ;
                }
                // If both title and content are empty, a local image file named by shareImageName
                // is shared, used as both image and thumbnail. Otherwise a web card is shared with
                // the launcher icon as its thumbnail. For example,
                // {"platform":"QQ","shareTitle":"Hi"} sends a web card titled "Hi" to QQ with an
                // empty URL and description.
                if (TextUtils.isEmpty(shareContent)&&TextUtils.isEmpty(shareTitle)){
                    UMImage image = new UMImage(MyApplication.cocosActivity,new File(nativeParam.optString("shareImageName")));//本地文件
                    UMImage thumb = new UMImage(MyApplication.cocosActivity,new File(nativeParam.optString("shareImageName")));

                    image.setThumb(thumb);

                    new ShareAction(MyApplication.cocosActivity).setPlatform(share_media).withMedia(image)
                            .setCallback(shareListener)
                            .share();
                }else {
                    UMImage thumb = new UMImage(MyApplication.cocosActivity, R.drawable.ic_launcher);
                    UMWeb web = new UMWeb(shareUrl);
                    web.setTitle(shareTitle);//标题
                    web.setThumb(thumb);  //缩略图
                    web.setDescription(shareContent);//描述
                    new ShareAction(MyApplication.cocosActivity).setPlatform(share_media)
                            .withMedia(web)
                            .setCallback(shareListener)
                            .share();
                }
            }else if(nativeCmd.equals("ENTER_ROOM")){
                nativeParam = cmdObj.getJSONObject("nativeParam");
                try {
                    // Picks one entry at random: with three models, nextInt(3) yields 0, 1 or 2.
                    JSONArray machineModels =  nativeParam.getJSONArray("doMachineModels");
                    Random rand = new Random();
                    int randomNum = rand.nextInt(machineModels.length());
                    MyApplication.machineModel = machineModels.getJSONObject(randomNum);
                    // The chosen model, room JSON and crystal count are stored before enterRoom is
                    // called.
                    MyApplication.roomJson = nativeParam;
                    MyApplication.crystalNum = nativeParam.getInt("crystalNum");
                    MyApplication.mainActivity.enterRoom();
                } catch (JSONException e) {
                    Message message = new Message();
                    message.what = 1;
                    MyApplication.cocosActivity.mHandler.sendMessage(message);
                    e.printStackTrace();
                }
            }else if(nativeCmd.equals("EXIT_ROOM")){
                MyApplication.roomFragment.exitRoom();
            }else if(nativeCmd.equals("CHANGE_CAMERA")){
                // For this command nativeParam is a plain string naming the camera type.
                String camType = cmdObj.getString("nativeParam");
                MyApplication.roomFragment.camChange(camType);
            }else if(nativeCmd.equals("REPORT_QUESTION")){
                MyApplication.cocosActivity.showFeedback();
            }else if(nativeCmd.equals("SEND_HX_CMD_MESSAGE")){
                nativeParam = cmdObj.getJSONObject("nativeParam");
                MyApplication.mainActivity.sendHxCmdMessage(nativeParam);
            }else if(nativeCmd.equals("SEND_HX_MESSAGE")){
                nativeParam = cmdObj.getJSONObject("nativeParam");
                String msg = nativeParam.getString("chatText");
                String nickName = nativeParam.getString("nickName");
                String userId = nativeParam.getString("senderUserId");
                LogUtils.d("openKeyBoard2", msg);
                // chatText, nickName and senderUserId are all required here; a missing one throws
                // before anything is sent.
                MyApplication.roomFragment.sendChatMsg(msg,nickName,userId,"");
            }else if(nativeCmd.equals("ENTER_PMD_ROOM")||nativeCmd.equals("OPEN_SCAN_VIEW")){
                // no native action for these commands
            }else if(nativeCmd.equals("CREATE_EWM_IMAGE")){
                nativeParam = cmdObj.getJSONObject("nativeParam");
            }else if (nativeCmd.equals("getWxAppId")) {
                // Sends back the app id and partner id that wxPay also uses. org.json drops a key
                // whose value is null, so an unset id is absent from the reply rather than null.
                JSONObject wxidobj = new JSONObject();
                wxidobj.put("appId", MyApplication.wxAppId);
                wxidobj.put("partnerId", MyApplication.wxPartnerId);
                NativeServiceInvokUtil.postNotificationOnGlThread(MyApplication.cocosSurfaceView, "RECEIVE_WX_APPID", wxidobj.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every path returns null. All replies to the game go through posted notifications.
        return null;
    }
    /**
     * Used by both share branches in doProvider. Each outcome except onStart shows a long toast on
     * cocosActivity.
     */
    private UMShareListener shareListener = new UMShareListener() {
        /**
         * @descrption 分享开始的回调
         * @param platform 平台类型
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {

        }

        /**
         * @descrption 分享成功的回调
         * @param platform 平台类型
         */
        @Override
        public void onResult(SHARE_MEDIA platform) {
            LogUtils.d("onResult",  platform.toString()+"00000001");
            Toast.makeText(MyApplication.cocosActivity, "成功了", Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享失败的回调
         * @param platform 平台类型
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            LogUtils.d("onResult",  t.getMessage()+"00000000");
            Toast.makeText(MyApplication.cocosActivity, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        /**
         * @descrption 分享取消的回调
         * @param platform 平台类型
         */
        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(MyApplication.cocosActivity, "取消了", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Stores pmdRoomId first ("" if absent), then creates the chat account and logs in under the
     * name "WAWA_" plus userId, so userId "42" becomes "WAWA_42". A HyphenateException from
     * account creation is logged and login still proceeds. Account creation runs on the calling
     * thread, which is blocked until it returns.
     */
    public void login(JSONObject nativeParam) {
        LogUtils.d(TAG, "login");
        Config.pmdRoomId = nativeParam.optString("pmdRoomId");
        try {
            try {
                EMClient.getInstance().createAccount(String.format("WAWA_%s",nativeParam.getString("userId")), "888888");//同步方法
            } catch (HyphenateException e) {
                LogUtils.d(TAG, "创建账号失败" + e.getDescription());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // If userId is missing, the inner catch has already swallowed the first JSONException.
            // This getString throws again into the outer catch, so login is never attempted.
            LogUtils.d(TAG, String.format("WAWA_%s",nativeParam.getString("userId")));
            EMClient.getInstance().login(String.format("WAWA_%s",nativeParam.getString("userId")),"888888",new EMCallBack() {//回调
                @Override
                public void onSuccess() {
                    LogUtils.d(TAG, "登录聊天服务器成功！");
                    Log.d(TAG, "登录聊天服务器成功!!!!");
                    // A successful login leads straight into entering the room through
                    // mainActivity.
                    MyApplication.mainActivity.enterPmdRoom();
                }
                @Override
                public void onProgress(int progress, String status) {

                }

                @Override
                public void onError(int code, String message) {
                    // Failure is only logged: enterPmdRoom is not called, and the game receives no
                    // notification.
                    LogUtils.d(TAG, "登录聊天服务器失败！");
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    public void openDollCapture(JSONObject nativeParam){
        // Only logs the parameters.
        LogUtils.d(TAG, "openDollCaapture" + nativeParam.toString());
    }
    private String buildTransaction(final String type) {
        // Appends the current millisecond count to type, so "web" at 1000 ms gives "web1000"; a
        // null type gives just "1000".
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }
    /**
     * orderInfo is read on the calling thread, so a missing key throws before any thread starts.
     * payV2 blocks until the payment flow ends, which is why it runs on a new thread. The outcome
     * reaches the game only as PAY_SUCCESS or PAY_FAIL.
     */
    public static void alipayBuy(final JSONObject nativeParam ) throws JSONException {

        final String orderInfo = nativeParam.getString("orderInfo");
        LogUtils.d(TAG, "alipayBuy" + orderInfo);
        Runnable payRunnable = new Runnable() {

            @Override
            public void run() {
                LogUtils.d(TAG, "alipayrun");
                PayTask alipay = new PayTask(MyApplication.cocosActivity);
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Log.i("msp", result.toString());

                PayResult payResult = new PayResult(result);
                String resultStatus = payResult.getResultStatus();
                LogUtils.d(TAG, "alipayrun" + resultStatus);
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(resultStatus, "9000")) {
                    LogUtils.d(TAG, "支付成功");
                    NativeServiceInvokUtil.postNotificationOnGlThread(MyApplication.cocosSurfaceView, "PAY_SUCCESS", "");
                } else {
                    LogUtils.d(TAG, "支付失败");
                    NativeServiceInvokUtil.postNotificationOnGlThread(MyApplication.cocosSurfaceView, "PAY_FAIL", "");

                }

            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    /**
     * Returns the digest as lowercase hex, 32 characters long for MD5. Null or empty input returns
     * "", and if MD5 is unavailable the result is also "", because the exception is thrown before
     * the loop.
     */
    public static String md5(String string) {
        if (TextUtils.isEmpty(string)) {
            return "";
        }
        MessageDigest md5 = null;
        String result = "";
        try {
            md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(string.getBytes());
            for (byte b : bytes) {
                // Masking with 0xff stops sign extension: byte -1 becomes 255 and prints "ff", not
                // "ffffffff".
                String temp = Integer.toHexString(b & 0xff);
                // A single hex digit is zero-padded, so 0x0a gives "0a", which keeps every byte
                // two characters wide.
                if (temp.length() == 1) {
                    temp = "0" + temp;
                }
                result += temp;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }
    /**
     * Builds a WeChat PayReq from the static app and partner ids plus prePayId and nonceStr from
     * the game, signs it with md5, and sends it. The app is registered with WeChat before the
     * request is sent. A missing prePayId or nonceStr throws before anything is sent. md5 catches
     * NoSuchAlgorithmException itself, so the declared exception is never thrown from here.
     */
    public static void wxPay(final JSONObject nativeParam ) throws JSONException, NoSuchAlgorithmException {
        LogUtils.d(TAG, "wxPay");
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(MyApplication.cocosActivity, MyApplication.wxAppId);
        msgApi.registerApp(MyApplication.wxAppId);
        PayReq request = new PayReq();
        request.appId = MyApplication.wxAppId;
        request.partnerId = MyApplication.wxPartnerId;
        request.prepayId= nativeParam.getString("prePayId");
        request.packageValue = "Sign=WXPay";
        request.nonceStr= nativeParam.getString("nonceStr");
        // The timestamp is the current millisecond count as a decimal string.
        request.timeStamp= System.currentTimeMillis()+"";
        String weChatAppKey = "YOUR_WECHAT_PAY_API_KEY";
        // Fields are joined in ascending key order (appid, noncestr, package, partnerid, prepayid,
        // timestamp), with the key appended last. The signature covers exactly the values already
        // set on request, so changing any of them after this line would leave the signature out of
        // step.
        String stringA ="appid=" + request.appId +
                "&noncestr="+ request.nonceStr+
                "&package="+ request.packageValue+
                "&partnerid="+ request.partnerId+
                "&prepayid="+ request.prepayId +
                "&timestamp="+ request.timeStamp +
                "&key="+ weChatAppKey;
        request.sign = md5(stringA);
        LogUtils.d(TAG, "sign" + request.sign);
        msgApi.sendReq(request);
    }
    /**
     * nativeParam is not read. The method asks Umeng for WeChat user info, and only onComplete
     * reports back, posting AUTH_FINISHED. On error or cancel the game receives no notification.
     */
    public void beginAuth (final JSONObject nativeParam) throws JSONException {
        LogUtils.d(TAG, "beginAuth");
        UMAuthListener umAuthListener = new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                try {
                    JSONObject cocosParam = new JSONObject();
                    // Entries missing from the map are null, and org.json drops keys with null
                    // values, so absent fields are left out of the reply.
                    cocosParam.put("uid",map.get("uid"));
                    cocosParam.put("openid",map.get("openid"));
                    cocosParam.put("refreshToken",map.get("refreshToken"));
                    cocosParam.put("expiration",map.get("expiration"));
                    cocosParam.put("accessToken",map.get("accessToken"));
                    cocosParam.put("name",map.get("name"));
                    cocosParam.put("iconurl",map.get("iconurl"));
                    cocosParam.put("gender",map.get("gender"));
                    cocosParam.put("platformType",1);
                    NativeServiceInvokUtil.postNotificationOnGlThread(MyApplication.cocosSurfaceView, "AUTH_FINISHED", cocosParam.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Only logs the message; nothing is sent to the game.
                LogUtils.d(TAG, "umengon错误" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        };
        // The listener is passed directly to this call; the result comes only through its
        // callbacks.
        UMShareAPI.get(MyApplication.cocosActivity).getPlatformInfo(MyApplication.cocosActivity ,SHARE_MEDIA.WEIXIN, umAuthListener);
    }

}
