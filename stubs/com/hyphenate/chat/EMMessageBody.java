// Stand-in for the Hyphenate chat SDK (a device library talking to its chat server): see EMClient.
package com.hyphenate.chat;

public abstract class EMMessageBody {
}
