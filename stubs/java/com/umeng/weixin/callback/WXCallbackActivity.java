// Stand-in for the Umeng share SDK (com.umeng.weixin): the WeChat callback activity; there is no share
// service here, so it does nothing of its own.
package com.umeng.weixin.callback;

import android.app.Activity;

public class WXCallbackActivity extends Activity {
}
