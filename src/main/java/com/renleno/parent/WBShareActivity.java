/*
 * Inherits the share library's WBShareCallBackActivity unchanged, giving it an activity class in
 * this app's package.
 */
package com.renleno.parent;

import com.umeng.socialize.media.WBShareCallBackActivity;

public class WBShareActivity extends WBShareCallBackActivity {
}
