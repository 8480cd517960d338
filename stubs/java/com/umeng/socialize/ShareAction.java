// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize.ShareAction): collects the share the
// app builds, and share() reports through the listener's onError that sharing is unavailable,
// since no share platform (WeChat, QQ, Weibo, ...) is present.
package com.umeng.socialize;

import android.app.Activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA platform;
    private UMShareListener listener;
    private String title;
    private String text;
    private String targetUrl;
    private UMImage media;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setPlatform(SHARE_MEDIA platform) {
        this.platform = platform;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        this.listener = listener;
        return this;
    }

    public ShareAction withTitle(String title) {
        this.title = title;
        return this;
    }

    public ShareAction withText(String text) {
        this.text = text;
        return this;
    }

    public ShareAction withTargetUrl(String targetUrl) {
        this.targetUrl = targetUrl;
        return this;
    }

    public ShareAction withMedia(UMImage media) {
        this.media = media;
        return this;
    }

    public void share() {
        // Unlike UMeng, share always ends in onError, silently without a listener.
        if (listener != null) {
            listener.onError(platform, new UnsupportedOperationException(
                    "分享不可用：本版本未集成分享平台（" + platform + "）"));
        }
    }
}
