// Stand-in for the UMeng share SDK 6.x (com.umeng.weixin.callback.WXCallbackActivity): the
// activity WeChat calls back after a share. With no WeChat SDK there is nothing to hand the
// callback to, so it closes at once.
package com.umeng.weixin.callback;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
