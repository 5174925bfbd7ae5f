// Stand-in for Tencent's live player (a device library with native decoders, not here): it decodes
// nothing. startPlay binds the stream's URL to the view and reports event 2004 (playing) to its
// listener on the main thread; an empty URL plays nothing and returns -1. It prints what it plays.
package com.tencent.rtmp;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.tencent.rtmp.ui.TXCloudVideoView;

public class TXLivePlayer {
    private TXCloudVideoView mPlayerView;
    private ITXLivePlayListener mListener;

    public TXLivePlayer(Context context) {
    }

    public void setPlayerView(TXCloudVideoView view) {
        mPlayerView = view;
    }

    public void setPlayListener(ITXLivePlayListener listener) {
        mListener = listener;
    }

    public void setAutoPlay(boolean autoPlay) {
    }

    public void setRenderMode(int mode) {
    }

    public void setRenderRotation(int rotation) {
    }

    public int startPlay(String playUrl, int playType) {
        System.out.println("TXLivePlayer startPlay " + playUrl);
        if (TextUtils.isEmpty(playUrl)) {
            return -1;
        }
        mPlayerView.setPlayUrl(playUrl);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onPlayEvent(TXLiveConstants.PLAY_EVT_PLAY_BEGIN, new Bundle());
                }
            }
        });
        return 0;
    }

    public int stopRecord() {
        return 0;
    }

    public int stopPlay(boolean clearLastFrame) {
        System.out.println("TXLivePlayer stopPlay " + mPlayerView.getPlayUrl());
        mPlayerView.setPlayUrl(null);
        return 0;
    }
}
