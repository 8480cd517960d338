/*
 * Declares an activity that takes all its behaviour from the Umeng WXCallbackActivity base class.
 */
package com.raldenia.houser.ui.house;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
