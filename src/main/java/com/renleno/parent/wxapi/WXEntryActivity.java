/*
 * Inherits all behaviour from WXCallbackActivity and adds no members of its own.
 */
package com.renleno.parent.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
