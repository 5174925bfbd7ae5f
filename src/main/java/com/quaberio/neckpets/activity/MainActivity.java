/*
 * Hosts the Cocos game and publishes itself and its GL view in MyApplication's statics when it is
 * created. enterRoom adds a RoomFragment in its own container, or resets the one already attached.
 * The chat methods work through the chat client: enterPmdRoom joins the room named by
 * Config.pmdRoomId, sendHxCmdMessage sends a command message to the current machine's chatRoom,
 * and showFeedback gathers text in a dialog and sends it through sendHxCmdMessage. UI work is
 * wrapped in runOnUiThread.
 */
package com.quaberio.neckpets.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.baiyi.game.R;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.quaberio.neckpets.MyApplication;
import com.quaberio.neckpets.util.Config;
import com.quaberio.neckpets.util.LogUtils;
import com.quaberio.neckpets.util.ToastUtils;

import java.util.Iterator;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The launcher: the Cocos game, with the room's camera streams shown beneath it.
 */
public class MainActivity extends Cocos2dxActivity {

    private static final String TAG = MainActivity.class.getSimpleName();

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so the toast runs there.
     */
    public Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 1: ENTER_ROOM的数据无法解析
            if (msg.what == 1) {
                ToastUtils.showToast(MainActivity.this, "进入房间失败");
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.mainActivity = this;
        MyApplication.cocosActivity = this;
        // This is read after super.onCreate, and KeyBoardActivity posts its text to the engine
        // through this view.
        MyApplication.cocosSurfaceView = getGLSurfaceView();
    }

    /**
     * Shows the room of MyApplication.machineModel beneath the Cocos view, or resets the room
     * already shown.
     */
    public void enterRoom() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // If a fragment is already in room_layout, it is reset in place. RoomTest expects
                // the same fragment instance and one room membership after a second enter.
                RoomFragment roomFragment = (RoomFragment) getFragmentManager().findFragmentById(R.id.room_layout);
                if (roomFragment != null) {
                    roomFragment.resetView();
                    return;
                }
                FrameLayout roomLayout = new FrameLayout(MainActivity.this);
                roomLayout.setId(R.id.room_layout);
                // Index 0 places the container first among mFrameLayout's children, so it is drawn
                // beneath every other child.
                mFrameLayout.addView(roomLayout, 0);
                // commitNow attaches the fragment at once. A later enterRoom run then finds it by
                // id and does not add a second container.
                getFragmentManager().beginTransaction().add(R.id.room_layout, new RoomFragment()).commitNow();
            }
        });
    }

    /**
     * 聊天服务器登录后加入跑马灯聊天室
     */
    public void enterPmdRoom() {
        // isEmpty covers both null and "", so nothing is joined until an id is set.
        if (TextUtils.isEmpty(Config.pmdRoomId)) {
            return;
        }
        // The join is asynchronous, and both callbacks only log. A failed join is not tried again.
        EMClient.getInstance().chatroomManager().joinChatRoom(Config.pmdRoomId, new EMValueCallBack<EMChatRoom>() {
            @Override
            public void onSuccess(EMChatRoom value) {
                LogUtils.d(TAG, "加入跑马灯聊天室成功！");
            }

            @Override
            public void onError(int error, String errorMsg) {
                LogUtils.d(TAG, "加入跑马灯聊天室失败！" + errorMsg);
            }
        });
    }

    /**
     * Sends a command message to the chosen machine's chat room, each field of nativeParam as an
     * attribute.
     */
    public void sendHxCmdMessage(JSONObject nativeParam) {
        EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
        cmdMsg.setChatType(EMMessage.ChatType.ChatRoom);
        // nickName is set before the param fields, so a nickName field in nativeParam is written
        // after it.
        cmdMsg.setAttribute("nickName", Config.WechatName);
        Iterator<String> keys = nativeParam.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            // optString turns non-string values into text, for example the number 2 becomes "2".
            cmdMsg.setAttribute(key, nativeParam.optString(key));
        }
        // machineModel must already be set by entering a room. The target is "" when the model has
        // no chatRoom.
        cmdMsg.setTo(MyApplication.machineModel.optString("chatRoom"));
        // The action string is always "NOTIFICATION"; the data travels only as attributes.
        cmdMsg.addBody(new EMCmdMessageBody("NOTIFICATION"));
        EMClient.getInstance().chatManager().sendMessage(cmdMsg);
    }

    /**
     * 问题反馈：输入的内容以REPORT_QUESTION命令消息发到房间
     */
    public void showFeedback() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // A new field is made for each dialog, so no text carries over between openings.
                final EditText editText = new EditText(MainActivity.this);
                new AlertDialog.Builder(MainActivity.this)
                        .setTitle("问题反馈")
                        .setView(editText)
                        .setPositiveButton("提交", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String text = editText.getText().toString();
                                // Empty text only shows a toast. The positive button still closes
                                // the dialog, so the user has to open it again.
                                if (TextUtils.isEmpty(text)) {
                                    ToastUtils.showToast(MainActivity.this, "反馈内容不能为空");
                                    return;
                                }
                                try {
                                    JSONObject param = new JSONObject();
                                    param.put("messageType", "REPORT_QUESTION");
                                    param.put("chatText", text);
                                    // Sent through sendHxCmdMessage, so it also carries nickName
                                    // and goes to the current machine's chatRoom.
                                    sendHxCmdMessage(param);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        })
                        .setNegativeButton("取消", null)
                        .show();
            }
        });
    }
}
