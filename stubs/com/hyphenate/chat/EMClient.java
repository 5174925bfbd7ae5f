// Stand-in for the Hyphenate chat SDK and its server, in memory (the SDK is a device library and
// the server can't be reached here): accounts with passwords, the one logged-in user, chat rooms
// with their members and messages, and message listeners. It prints what it is handed.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.exceptions.HyphenateException;

import java.util.HashMap;
import java.util.Map;

public class EMClient {
    private static final EMClient instance = new EMClient();

    private final Map<String, String> accounts = new HashMap<>();
    private final EMChatRoomManager chatroomManager = new EMChatRoomManager();
    private final EMChatManager chatManager = new EMChatManager();
    private String currentUser;

    public static EMClient getInstance() {
        return instance;
    }

    public void createAccount(String username, String password) throws HyphenateException {
        System.out.println("EMClient createAccount " + username);
        if (accounts.containsKey(username)) {
            throw new HyphenateException("User already exist: " + username);
        }
        accounts.put(username, password);
    }

    public void login(String username, String password, EMCallBack callback) {
        System.out.println("EMClient login " + username);
        if (!password.equals(accounts.get(username))) {
            callback.onError(202, "Username or password is wrong");
            return;
        }
        currentUser = username;
        callback.onSuccess();
    }

    public void logout(boolean unbindToken) {
        System.out.println("EMClient logout " + currentUser);
        currentUser = null;
    }

    public String getCurrentUser() {
        return currentUser;
    }

    public EMChatRoomManager chatroomManager() {
        return chatroomManager;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }
}
