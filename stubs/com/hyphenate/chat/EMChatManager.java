// Stand-in for the Hyphenate chat SDK (a device library talking to its chat server): see EMClient.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatManager {
    private final List<EMMessageListener> listeners = new CopyOnWriteArrayList<>();

    /** The server refuses a chat room message from a user who is not a member there. */
    public void sendMessage(EMMessage message) {
        EMChatRoom room = EMClient.getInstance().chatroomManager().room(message.getTo());
        if (message.getChatType() == EMMessage.ChatType.ChatRoom
                && !room.getMemberList().contains(EMClient.getInstance().getCurrentUser())) {
            System.out.println("EMChatManager sendMessage refused, not a member: " + message);
            return;
        }
        System.out.println("EMChatManager sendMessage " + message);
        room.getMessages().add(message);
    }

    public void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /**
     * A message that another member sent to a room: the room keeps it, and when the logged-in user
     * is a member there, it is handed to the listeners.
     */
    public void receiveMessage(EMMessage message) {
        System.out.println("EMChatManager receiveMessage " + message);
        EMChatRoom room = EMClient.getInstance().chatroomManager().room(message.getTo());
        room.getMessages().add(message);
        if (!room.getMemberList().contains(EMClient.getInstance().getCurrentUser())) {
            return;
        }
        List<EMMessage> messages = Collections.singletonList(message);
        for (EMMessageListener listener : listeners) {
            if (message.getType() == EMMessage.Type.CMD) {
                listener.onCmdMessageReceived(messages);
            } else {
                listener.onMessageReceived(messages);
            }
        }
    }
}
