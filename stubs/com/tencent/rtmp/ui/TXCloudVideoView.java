// Stand-in for Tencent's live player view (the renderer is a device library, not here): it keeps
// the URL of the stream that plays in it, null when none does.
package com.tencent.rtmp.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class TXCloudVideoView extends FrameLayout {
    private String playUrl;

    public TXCloudVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public String getPlayUrl() {
        return playUrl;
    }

    public void setPlayUrl(String playUrl) {
        this.playUrl = playUrl;
    }
}
