// Stand-in for Umeng's share SDK (sharing goes through apps and servers not here): a web page with a
// URL, or an image whose file exists, is reported shared; anything else is reported as an error.
package com.umeng.socialize;

import android.app.Activity;
import android.text.TextUtils;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private SHARE_MEDIA platform;
    private UMImage image;
    private UMWeb web;
    private UMShareListener listener;

    public ShareAction(Activity activity) {
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction withMedia(UMImage image) {
        this.image = image;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public void share() {
        System.out.println("ShareAction share " + platform + " " + (web != null ? web : image.asFileImage()));
        listener.onStart(platform);
        if (web != null ? !TextUtils.isEmpty(web.toUrl()) : image.asFileImage().isFile()) {
            listener.onResult(platform);
        } else {
            listener.onError(platform, new Throwable("nothing to share"));
        }
    }
}
