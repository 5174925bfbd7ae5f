/*
 * Drives the room through NATIVE_NOTIFICATION commands as the engine sends them. It then checks
 * the chat rooms and messages, the two video views, the notices posted back to the engine and the
 * toasts. Most tests log in before entering a room, and each one gets a fresh activity with the
 * client logged out and machineModel cleared by AppTestBase. Room and user names are distinct per
 * test, so rooms left on the chat server by one test do not meet another.
 */
package com.quaberio.neckpets.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.baiyi.game.R;
import com.hyphenate.chat.EMChatRoom;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMTextMessageBody;
import com.quaberio.neckpets.AppTestBase;
import com.quaberio.neckpets.MyApplication;
import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class RoomTest extends AppTestBase {

    /**
     * The tests expect the chat user to be "WAWA_" plus userId, for example "5" gives WAWA_5, and
     * the pmd room to be "pmd".
     */
    private void login(String userId) throws Exception {
        command("loginHX", new JSONObject().put("userId", userId).put("pmdRoomId", "pmd"));
    }

    private void enterRoom(String roomId) throws Exception {
        JSONObject model = new JSONObject().put("chatRoom", roomId)
                .put("mainCamera", "rtmp://" + roomId + "/main").put("subCamera", "rtmp://" + roomId + "/sub");
        command("ENTER_ROOM", new JSONObject().put("doMachineModels", new JSONArray().put(model)).put("crystalNum", 3));
        idle();
    }

    /**
     * Fetched from the server each time, so members and messages reflect the latest state.
     */
    private static EMChatRoom room(String roomId) throws Exception {
        return EMClient.getInstance().chatroomManager().fetchChatRoomFromServer(roomId);
    }

    /**
     * Newest message in the room; the list must not be empty.
     */
    private static EMMessage lastMessage(String roomId) throws Exception {
        List<EMMessage> messages = room(roomId).getMessages();
        return messages.get(messages.size() - 1);
    }

    private TXCloudVideoView view(int id) {
        return activity.findViewById(id);
    }

    @Test
    public void loginCreatesTheAccountLogsInAndJoinsTheMarqueeRoom() throws Exception {
        // The first login has to create the account. The second, after a logout, finds the account
        // already there and must still log in.
        login("5");
        assertEquals("WAWA_5", EMClient.getInstance().getCurrentUser());
        assertTrue(room("pmd").getMemberList().contains("WAWA_5"));

        EMClient.getInstance().logout(true);
        login("5");
        assertEquals("WAWA_5", EMClient.getInstance().getCurrentUser());
    }

    @Test
    public void enterRoomPlaysBothStreamsAndJoinsTheChat() throws Exception {
        login("6");
        enterRoom("room6");
        // Both URLs are set, but only the main view shows at first. The single
        // INIT_ROOM_MEMBER_NUM notice has params "1", which the list prints as "[1]".
        assertEquals("rtmp://room6/main", view(R.id.video_view).getPlayUrl());
        assertEquals("rtmp://room6/sub", view(R.id.video_view_2).getPlayUrl());
        assertEquals(View.GONE, view(R.id.video_view_2).getVisibility());
        assertEquals("[1]", notices("INIT_ROOM_MEMBER_NUM").toString());
        assertEquals(1, notices("PLAY_VIDEO_BEGIN").size());
        assertEquals("PLAYER_JOIN_ROOM", lastMessage("room6").getStringAttribute("messageType", null));
        assertEquals(3, MyApplication.crystalNum);

        RoomFragment shown = MyApplication.roomFragment;
        // A second enter of the same room reuses the fragment and restarts play, giving a second
        // PLAY_VIDEO_BEGIN notice. It does not join twice, so the member count stays 1.
        enterRoom("room6");
        assertSame(shown, MyApplication.roomFragment);
        assertEquals(2, notices("PLAY_VIDEO_BEGIN").size());
        assertEquals(1, room("room6").getMemberCount());

        // The view is taken before removal, because afterwards it is no longer found through the
        // activity.
        TXCloudVideoView main = view(R.id.video_view);
        activity.getFragmentManager().beginTransaction().remove(shown).commitNow();
        assertNull(main.getPlayUrl());
    }

    @Test
    public void enterRoomWithoutModelsShowsAToast() throws Exception {
        // Without doMachineModels, idle() is needed for the handler message to show its toast. No
        // room view is created.
        command("ENTER_ROOM", new JSONObject().put("crystalNum", 3));
        idle();
        assertEquals("进入房间失败", ShadowToast.getTextOfLatestToast());
        assertNull(activity.findViewById(R.id.video_view));

        login("14");
        enterRoom("room14");
        // After EXIT_ROOM, a model-less ENTER_ROOM must not restart the old room: the player stays
        // stopped and the user is not put back in it.
        command("EXIT_ROOM", null);
        command("ENTER_ROOM", new JSONObject().put("crystalNum", 3));
        idle();
        assertNull(view(R.id.video_view).getPlayUrl());
        assertFalse(room("room14").getMemberList().contains("WAWA_14"));
    }

    @Test
    public void changeCameraSwitchesTheViews() throws Exception {
        login("7");
        enterRoom("room7");
        // CHANGE_CAMERA takes a plain string, and exactly one of the two views is visible after
        // each switch.
        command("CHANGE_CAMERA", "sub");
        assertEquals(View.GONE, view(R.id.video_view).getVisibility());
        assertEquals(View.VISIBLE, view(R.id.video_view_2).getVisibility());
        command("CHANGE_CAMERA", "main");
        assertEquals(View.VISIBLE, view(R.id.video_view).getVisibility());
        assertEquals(View.GONE, view(R.id.video_view_2).getVisibility());
    }

    @Test
    public void chatTextGoesToTheRoomAndEmptyTextDoesNot() throws Exception {
        login("8");
        enterRoom("room8");
        // The message body is chatText, typed PLAYER_CHAT, and the nickName is taken from the
        // param.
        command("SEND_HX_MESSAGE", new JSONObject().put("chatText", "hello").put("nickName", "Ann").put("senderUserId", "8"));
        EMMessage sent = lastMessage("room8");
        assertEquals("hello", ((EMTextMessageBody) sent.getBody()).getMessage());
        assertEquals("PLAYER_CHAT", sent.getStringAttribute("messageType", null));
        assertEquals("Ann", sent.getStringAttribute("nickName", null));

        // Empty chatText sends nothing, so the newest message is still the same object.
        command("SEND_HX_MESSAGE", new JSONObject().put("chatText", "").put("nickName", "Ann").put("senderUserId", "8"));
        assertSame(sent, lastMessage("room8"));
    }

    @Test
    public void messageFromAnotherMemberReachesTheEngine() throws Exception {
        login("9");
        enterRoom("room9");
        // An incoming text message from another member of room9, fed to the client as if received.
        EMMessage message = EMMessage.createReceiveMessage(EMMessage.Type.TXT);
        message.addBody(new EMTextMessageBody("hi all"));
        message.setFrom("WAWA_90");
        message.setTo("room9");
        message.setAttribute("messageType", "PLAYER_CHAT");
        message.setAttribute("nickName", "Bob");
        EMClient.getInstance().chatManager().receiveMessage(message);

        // The engine gets the text from the message body and nickName from its attribute.
        JSONObject params = lastNotice("PLAYER_CHAT");
        assertEquals("hi all", params.getString("chatText"));
        assertEquals("Bob", params.getString("nickName"));
    }

    @Test
    public void exitRoomLeavesAndStopsBothPlayers() throws Exception {
        login("10");
        enterRoom("room10");
        // A null param is enough for EXIT_ROOM. The user leaves the room, announces it with
        // PLAYER_LEAVE_ROOM and both players stop.
        command("EXIT_ROOM", null);
        assertFalse(room("room10").getMemberList().contains("WAWA_10"));
        assertEquals("PLAYER_LEAVE_ROOM", lastMessage("room10").getStringAttribute("messageType", null));
        assertNull(view(R.id.video_view).getPlayUrl());
        assertNull(view(R.id.video_view_2).getPlayUrl());
    }

    @Test
    public void joinRefusedForALostLoginLogsInAgainAndJoins() throws Exception {
        // The token is sent first. The logout then drops the session before the enter, which must
        // log in again as WAWA_11 and then join.
        command("SEND_USERTOKEN_TO_ANDROID", new JSONObject().put("userToken", "t").put("userId", "11"));
        login("11");
        EMClient.getInstance().logout(true);
        enterRoom("room11");
        assertEquals("WAWA_11", EMClient.getInstance().getCurrentUser());
        assertTrue(room("room11").getMemberList().contains("WAWA_11"));
    }

    @Test
    public void commandMessageGoesToTheRoomWithItsFields() throws Exception {
        login("12");
        enterRoom("room12");
        // The test expects a CMD chat-room message with each param field as an attribute, the
        // shape sendHxCmdMessage builds.
        command("SEND_HX_CMD_MESSAGE", new JSONObject().put("messageType", "PLAYER_CATCH").put("dollName", "bear"));
        EMMessage sent = lastMessage("room12");
        assertEquals(EMMessage.Type.CMD, sent.getType());
        assertEquals(EMMessage.ChatType.ChatRoom, sent.getChatType());
        assertEquals("PLAYER_CATCH", sent.getStringAttribute("messageType", null));
        assertEquals("bear", sent.getStringAttribute("dollName", null));
    }

    @Test
    public void feedbackGoesToTheRoomAndEmptyFeedbackDoesNot() throws Exception {
        login("13");
        enterRoom("room13");
        // The count taken here shows that the empty feedback below adds no message.
        int count = room("room13").getMessages().size();
        command("REPORT_QUESTION", null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Submitting empty text only shows the toast; idle() runs what the click posted.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("反馈内容不能为空", ShadowToast.getTextOfLatestToast());
        assertEquals(count, room("room13").getMessages().size());

        command("REPORT_QUESTION", null);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("claw is stuck");
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
        EMMessage sent = lastMessage("room13");
        assertEquals("REPORT_QUESTION", sent.getStringAttribute("messageType", null));
        assertEquals("claw is stuck", sent.getStringAttribute("chatText", null));
    }
}
