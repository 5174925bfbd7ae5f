// Stand-in for Umeng's Weibo share callback screen (the Weibo app is not here): an empty activity.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
