// Stand-in for the Hyphenate chat SDK (a device library talking to its chat server): see EMClient.
// The server's chat rooms: a room exists once someone has joined it or sent to it.
package com.hyphenate.chat;

import com.hyphenate.EMValueCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMChatRoomManager {
    private final Map<String, EMChatRoom> rooms = new HashMap<>();

    EMChatRoom room(String roomId) {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            room = new EMChatRoom(roomId);
            rooms.put(roomId, room);
        }
        return room;
    }

    public void joinChatRoom(String roomId, EMValueCallBack<EMChatRoom> callback) {
        String user = EMClient.getInstance().getCurrentUser();
        System.out.println("EMChatRoomManager joinChatRoom " + roomId + " as " + user);
        if (user == null) {
            callback.onError(201, "User is not login");
            return;
        }
        EMChatRoom room = room(roomId);
        if (!room.getMemberList().contains(user)) {
            room.getMemberList().add(user);
        }
        callback.onSuccess(room);
    }

    public void leaveChatRoom(String roomId) {
        System.out.println("EMChatRoomManager leaveChatRoom " + roomId);
        room(roomId).getMemberList().remove(EMClient.getInstance().getCurrentUser());
    }

    public EMChatRoom fetchChatRoomFromServer(String roomId) throws HyphenateException {
        EMChatRoom room = rooms.get(roomId);
        if (room == null) {
            throw new HyphenateException("Chat room does not exist: " + roomId);
        }
        return room;
    }
}
