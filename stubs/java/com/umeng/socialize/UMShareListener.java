// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize.UMShareListener): the early 6.x
// callback shape the app implements.
package com.umeng.socialize;

import com.umeng.socialize.bean.SHARE_MEDIA;

public interface UMShareListener {
    void onResult(SHARE_MEDIA platform);

    void onError(SHARE_MEDIA platform, Throwable t);

    void onCancel(SHARE_MEDIA platform);
}
