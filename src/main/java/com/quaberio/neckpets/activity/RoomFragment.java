/*
 * Shows two live camera streams for a game machine and connects the player to that machine's chat
 * room, passing chat traffic and playback state to the Cocos engine as notifications. Creating the
 * view calls resetView, which on the UI thread starts the main and sub camera players with URLs
 * from MyApplication.machineModel and then joins the room named by its chatRoom key. A successful
 * join reports the member count, announces the player with a join command and registers one
 * message listener that forwards incoming messages to the engine. Only the main player reports
 * play events, and its first frame hides the sub view; camChange later swaps which view is
 * visible. exitRoom announces leaving, and both it and onDestroyView leave the room and stop both
 * players.
 */
package com.quaberio.neckpets.activity;

import android.app.Fragment;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.baiyi.game.R;
import com.hyphenate.EMCallBack;
import com.hyphenate.EMMessageListener;
import com.hyphenate.EMValueCallBack;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMCmdMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.hyphenate.exceptions.HyphenateException;
import com.tencent.rtmp.ITXLivePlayListener;
import com.tencent.rtmp.TXLiveConstants;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.ui.TXCloudVideoView;
import com.quaberio.neckpets.MyApplication;
import com.quaberio.neckpets.provider.NativeServiceInvokUtil;
import com.quaberio.neckpets.util.Config;
import com.quaberio.neckpets.util.LogUtils;
import com.quaberio.neckpets.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RoomFragment extends Fragment implements ITXLivePlayListener {

    String TAG = "RoomFragment";
    View roomView = null;
    TXCloudVideoView mPlayerView;
    TXCloudVideoView mPlayerView2;
    private TXLivePlayer mLivePlayer;
    private TXLivePlayer mLivePlayer2;
    private int mLoadPlayerNum;
    /**
     * Stays null until the first successful join; once set, later joins do not register a second
     * listener.
     */
    private EMMessageListener mEMMsgListener = null;
    /**
     * Every message handed to postToCocos is appended here, in the order delivered.
     */
    private List<EMMessage> mMsgList = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // If roomView holds a view it is returned as is, which skips inflation, the player start
        // and the room join below.
        if (roomView != null) {
            return roomView;
        }

        LogUtils.d(TAG, "onCreateView");
        // Publishes this instance through MyApplication.roomFragment, replacing any fragment
        // stored there before.
        MyApplication.roomFragment = this;

        View view = inflater.inflate(R.layout.fragment_room, container, false);

        mPlayerView = view.findViewById(R.id.video_view);

        mPlayerView2 = view.findViewById(R.id.video_view_2);

        // Since onCreateView already runs on the UI thread, runOnUiThread inside resetView runs
        // its work at once, so the players are attached to these views before the view is
        // returned.
        resetView();

        return view;
    }

    @Override
    public void onDestroyView() {
        LogUtils.d(TAG, "onDestroyView");
        // Leaves the chat room and stops both players; onCreateView starts them again.
        EMClient.getInstance().chatroomManager().leaveChatRoom(mRoomId);
        stopPlayRtmp();
        super.onDestroyView();
    }

    @Override
    public void onPlayEvent(int event, Bundle param) {
        // Only mLivePlayer registers this fragment as its listener, so these events come from the
        // main camera stream.
        if (event == TXLiveConstants.PLAY_EVT_PLAY_BEGIN) {
            // The first played frame is reported to the engine as PLAY_VIDEO_BEGIN and the sub
            // view is hidden so the main stream shows, both done on the main activity's UI thread.
            MyApplication.mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    NativeServiceInvokUtil.postNotificationOnGlThread(MyApplication.cocosSurfaceView, "PLAY_VIDEO_BEGIN", "");
                    mPlayerView2.setVisibility(View.GONE);
                    LogUtils.d(TAG, "on video PlayEvent start");
                }
            });

        } else if (event == 2005) {

        } else if (event == -2301 || event == 2006) {

            // Codes -2301 and 2006 land here and are only logged; 2005, 2007, 2003 and 2009 match
            // the empty branches around it and do nothing.
            LogUtils.d(TAG, "onPlayEvent end");
        } else if (event == 2007 || event == 2003 || event == 2009) {

        } else if (event < 0) {

            // Negative codes other than -2301 reach this branch and log the EVT_MSG string carried
            // in param.
            LogUtils.d(TAG, "onPlayEvent log" + param.getString("EVT_MSG"));
        }
    }

    @Override
    public void onNetStatus(Bundle status) {
    }

    public void resetView() {

        // A JSONException from a missing machineModel key skips the steps after it, so a missing
        // subCamera URL also leaves the chat room unjoined.
        MyApplication.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "resetView");
                try {
                    mLoadPlayerNum = 0;

                    // Main player first, then sub player, then the chat room; each player is
                    // created on first use and reused on later calls.
                    startPlayRtmp();

                    startPlayRtmp2();

                    enterHX();

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Set only by enterHX; sendChatMsg, exitRoom and onDestroyView use whatever room id it last
     * held.
     */
    private String mRoomId;
    private EMChatRoom mChatroom;

    public void enterHX() throws JSONException {
        mRoomId = MyApplication.machineModel.getString("chatRoom");
        LogUtils.d(TAG, "roomId::" + mRoomId);
        // The outcome arrives through the callback below rather than as a return value.
        EMClient.getInstance().chatroomManager().joinChatRoom(mRoomId, new EMValueCallBack<EMChatRoom>() {

            @Override
            public void onSuccess(EMChatRoom value) {
                // 加入聊天室成功
                LogUtils.d(TAG, "加入聊天室成功！");
                try {
                    // If this fetch throws HyphenateException, a toast replaces both the member
                    // count notice and the join command, but the listener below is still added.
                    mChatroom = EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(mRoomId);
                    LogUtils.d(TAG, mChatroom.getName());
                    LogUtils.d(TAG, mChatroom.getId());
                    LogUtils.d(TAG, mChatroom.getAnnouncement());
                    LogUtils.d(TAG, "" + mChatroom.getMemberCount());

                    NativeServiceInvokUtil.postNotificationOnGlThread(MyApplication.cocosSurfaceView, "INIT_ROOM_MEMBER_NUM", String.valueOf(mChatroom.getMemberCount()));
                    LogUtils.d(TAG, "INIT_ROOM_MEMBER_NUM");

                    // A CMD message with messageType PLAYER_JOIN_ROOM tells the room this player
                    // arrived; receivers pass it to the engine under that name through
                    // postToCocos.
                    EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                    cmdMsg.setChatType(EMMessage.ChatType.ChatRoom);
                    cmdMsg.setAttribute("nickName", Config.WechatName);
                    cmdMsg.setAttribute("messageType", "PLAYER_JOIN_ROOM");
                    cmdMsg.setTo(mRoomId);
                    EMCmdMessageBody cmdBody = new EMCmdMessageBody("NOTIFICATION");
                    cmdMsg.addBody(cmdBody);
                    EMClient.getInstance().chatManager().sendMessage(cmdMsg);

                } catch (HyphenateException e) {
                    ToastUtils.showToast(MyApplication.mainActivity, "获取聊天室详情失败!失败原因:" + e.getMessage());
                }
                // Without this check each repeated join would stack another listener, and every
                // message would reach the engine once per listener.
                if (mEMMsgListener == null) {
                    addMsgListener();
                }
            }

            @Override
            public void onError(final int error, String errorMsg) {
                LogUtils.d(TAG, "加入聊天室失败！" + errorMsg);
                //登录信息失效，再登录一次
                if(errorMsg.contains("login")){
                    LogUtils.d(TAG, "try relogin"+ Config.getUserId());

                    // The account name is the user id prefixed with WAWA_, so user id 42 gives
                    // WAWA_42.
                    EMClient.getInstance().login(String.format("WAWA_%s", Config.getUserId()), "888888", new EMCallBack() {
                        @Override
                        public void onSuccess() {
                            LogUtils.d(TAG, "relogin sus");
                            // once relogin completes, join the chat room again
                            EMClient.getInstance().chatroomManager().joinChatRoom(mRoomId, new EMValueCallBack<EMChatRoom>() {
                                @Override
                                public void onSuccess(EMChatRoom emChatRoom) {
                                    // This retry path only rejoins; the member count, join notice
                                    // and message listener are not set up here.
                                    LogUtils.d(TAG, "reEnter room sus");

                                }

                                @Override
                                public void onError(int i, String s) {

                                }
                            });
                        }

                        @Override
                        public void onError(int i, String s) {

                        }

                        @Override
                        public void onProgress(int i, String s) {

                        }
                    });
                }
            }
        });

    }

    public void sendChatMsg(String content, String nickName, String senderUserId, String userPic) {
        // Null or empty content sends nothing, since TextUtils.isEmpty covers both.
        if (!TextUtils.isEmpty(content)) {
            EMMessage message = EMMessage.createTxtSendMessage(content, mRoomId);
            //增加自己特定的属性
            message.setChatType(EMMessage.ChatType.ChatRoom);
            message.setDirection(EMMessage.Direct.SEND);
            message.setAttribute("nickName", nickName);//昵称
            message.setAttribute("senderUserId", senderUserId);//用户id
            message.setTo(mRoomId);
            // PLAYER_CHAT becomes the engine notification name on the receiving side, with
            // nickName, senderUserId and userPic passed along as attributes.
            message.setAttribute("messageType", "PLAYER_CHAT");
            message.setAttribute("userPic", userPic);
            //发送消息
            EMClient.getInstance().chatManager().sendMessage(message);

            LogUtils.d(TAG, "sendChatMsg end");
        }
    }

    private void addMsgListener() {
        // Plain and command messages take the same path, so the engine tells them apart only by
        // their messageType attribute.
        mEMMsgListener = new EMMessageListener() {
            @Override
            public void onMessageReceived(List<EMMessage> messages) {
                postToCocos(messages);
            }

            @Override
            public void onCmdMessageReceived(List<EMMessage> messages) {
                postToCocos(messages);
            }
        };
        EMClient.getInstance().chatManager().addMessageListener(mEMMsgListener);
    }

    /**
     * Each message goes to the engine under its messageType attribute, with its attributes (and a
     * text message's text as chatText) as the params.
     */
    private void postToCocos(List<EMMessage> messages) {
        for (EMMessage message : messages) {
            mMsgList.add(message);
            try {
                // All extension attributes become params; a text message with messageType
                // PLAYER_CHAT, nickName Ann and text hi posts PLAYER_CHAT with params holding
                // messageType, nickName and chatText hi.
                JSONObject params = new JSONObject(message.ext());
                if (message.getType() == EMMessage.Type.TXT) {
                    params.put("chatText", ((EMTextMessageBody) message.getBody()).getMessage());
                }
                // A message without messageType is still posted, under the default given here,
                // rather than skipped.
                NativeServiceInvokUtil.postNotificationOnGlThread(MyApplication.cocosSurfaceView, message.getStringAttribute("messageType", ""), params.toString());
            } catch (JSONException e) {
                // A JSONException skips only the current message; the loop goes on with the rest.
                e.printStackTrace();
            }
        }
    }

    public void exitRoom(){
        MyApplication.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtils.d(TAG, "exitRoom");
                // The order is send the leave notice, leave the room, then stop both players.
                EMMessage cmdMsg = EMMessage.createSendMessage(EMMessage.Type.CMD);
                cmdMsg.setChatType(EMMessage.ChatType.ChatRoom);
                cmdMsg.setAttribute("nickName", Config.WechatName);
                cmdMsg.setAttribute("messageType", "PLAYER_LEAVE_ROOM");
                cmdMsg.setTo(mRoomId);
                EMCmdMessageBody cmdBody = new EMCmdMessageBody("NOTIFICATION");
                cmdMsg.addBody(cmdBody);
                EMClient.getInstance().chatManager().sendMessage(cmdMsg);
                EMClient.getInstance().chatroomManager().leaveChatRoom(mRoomId);

                // The players are stopped but kept, and the message listener stays registered, so
                // a later resetView reuses both players and adds no second listener.
                stopPlayRtmp();
            }
        });

    }

    private void startPlayRtmp() throws JSONException {
        LogUtils.d(TAG, "startPlayRtmp");
        // View and listener are set again on every call so a newly inflated view receives the
        // reused player's stream.
        if (mLivePlayer == null) {
            mLivePlayer = new TXLivePlayer(MyApplication.mainActivity);
        }
        mLivePlayer.setPlayerView(mPlayerView);
        mLivePlayer.setPlayListener(this);
        mLivePlayer.setAutoPlay(true);

        String url = MyApplication.machineModel.getString("mainCamera");

        mLivePlayer.setRenderMode(0);
        if (mLivePlayer.startPlay(url, 5) != 0) {
        }
        mLivePlayer.setRenderRotation(270);
    }

    private void startPlayRtmp2() throws JSONException {
        LogUtils.d(TAG, "startPlayRtmp2");
        if (mLivePlayer2 == null) {
            mLivePlayer2 = new TXLivePlayer(MyApplication.mainActivity);
        }
        mLivePlayer2.setPlayerView(mPlayerView2);
        // No play listener is set here, so this stream's events never reach onPlayEvent.
        mLivePlayer2.setAutoPlay(true);

        String url = MyApplication.machineModel.getString("subCamera");

        mLivePlayer2.setRenderMode(0);
        if (mLivePlayer2.startPlay(url, 5) != 0) {
        }
        mLivePlayer2.setRenderRotation(270);
    }

    private void stopPlayRtmp() {
        LogUtils.d(TAG, "stopPlayRtmp");
        // The null checks cover a stop before the players were first created; stopped players are
        // kept for the next start.
        if (mLivePlayer != null) {
            mLivePlayer.stopRecord();
            mLivePlayer.stopPlay(true);
        }
        if (mLivePlayer2 != null) {
            mLivePlayer2.stopRecord();
            mLivePlayer2.stopPlay(true);
        }
    }

    public void camChange(final String camDir) {
        LogUtils.d(TAG, "dollchange");
        MyApplication.mainActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // "sub" shows the sub camera view and "main" the main one, hiding the other; any
                // other value leaves both views as they are.
                if (camDir.equals("sub")) {
                    if (mPlayerView != null) {
                        mPlayerView.setVisibility(View.GONE);
                    }
                    if (mPlayerView2 != null) {
                        mPlayerView2.setVisibility(View.VISIBLE);
                    }
                } else if (camDir.equals("main")) {
                    if (mPlayerView != null) {
                        mPlayerView.setVisibility(View.VISIBLE);
                    }
                    if (mPlayerView2 != null) {
                        mPlayerView2.setVisibility(View.GONE);
                    }
                }
            }
        });

    }
}
