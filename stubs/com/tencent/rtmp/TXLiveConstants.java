// Stand-in for Tencent's live player SDK (a device library with native decoders): see TXLivePlayer.
package com.tencent.rtmp;

public class TXLiveConstants {
    public static final int PLAY_EVT_PLAY_BEGIN = 2004;
}
