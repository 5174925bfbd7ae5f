/*
 * Receives push broadcasts and routes them by action string. A broadcast whose action repeats the
 * previous one seen by this receiver is dropped.
 */
package com.quaberio.zzwwj;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

public class JPushReceiver extends BroadcastReceiver {

    private static final String PUSH_EXTRA_MESSAGE_ID_KEY = "messageId"; // 后台产生的messageId
    private String lastPushAction = "";  // 标志是否是同一条推送


    @Override
    public void onReceive(Context context, Intent intent) {

        Bundle bundle = intent.getExtras();

        // Only consecutive repeats are dropped. RECEIVED then RECEIVED skips the second, while
        // RECEIVED, OPENED, RECEIVED handles all three. The last action is stored per receiver
        // instance.
        if (lastPushAction.equals(intent.getAction())) {
            return;
        } else {
            lastPushAction = intent.getAction();
            handleIntentAction(context, intent, bundle);
        }
    }

    private void handleIntentAction(Context context, Intent intent, Bundle bundle) {
        // Matches the push library's notification-received action; the branch below matches
        // notification-opened.
        if (TextUtils.equals(intent.getAction(), "cn.jpush.android.intent.NOTIFICATION_RECEIVED")) {
            bundle.getString("cn.jpush.android.EXTRA");
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
        }
    }

    private void handlePushReceived(Context context, Bundle bundle, String pushExtraJsonString, String alert) {

    }

    private void handleMessageTypeAndSendBroadcast(Context context, Intent pushIntent, String messageType) {

    }

    private void sendNotification(Context context, Bundle bundle, String pushExtraJsonString, String operateMenu) {

    }

}
