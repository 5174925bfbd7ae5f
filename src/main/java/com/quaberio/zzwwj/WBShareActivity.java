/*
 * Inherits all Weibo share callback handling from the social library's activity, adding nothing.
 */
package com.quaberio.zzwwj;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
