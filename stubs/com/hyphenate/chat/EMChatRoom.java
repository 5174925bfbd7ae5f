// Stand-in for the Hyphenate chat SDK (a device library talking to its chat server): see EMClient.
package com.hyphenate.chat;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EMChatRoom {
    private final String id;
    private final List<String> members = new CopyOnWriteArrayList<>();
    private final List<EMMessage> messages = new CopyOnWriteArrayList<>();

    EMChatRoom(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return id;
    }

    public String getAnnouncement() {
        return "";
    }

    public int getMemberCount() {
        return members.size();
    }

    public List<String> getMemberList() {
        return members;
    }

    /** The messages sent to this room, oldest first. */
    public List<EMMessage> getMessages() {
        return messages;
    }
}
