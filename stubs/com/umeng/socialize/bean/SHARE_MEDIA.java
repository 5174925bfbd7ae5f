// Stand-in for Umeng's share SDK (sharing and sign-in through apps and servers not here).
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, SINA, QQ
}
