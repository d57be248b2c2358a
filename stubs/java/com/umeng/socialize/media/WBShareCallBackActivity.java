// Stand-in for the Umeng share SDK (com.umeng.socialize): the Weibo callback activity; there is no share
// service here, so it does nothing of its own.
package com.umeng.socialize.media;

import android.app.Activity;

public class WBShareCallBackActivity extends Activity {
}
