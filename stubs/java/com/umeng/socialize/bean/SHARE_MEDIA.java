// Stand-in for the UMeng share SDK 6.x (com.umeng.socialize.bean.SHARE_MEDIA): the platforms the
// app offers.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN,
    WEIXIN_CIRCLE,
    QQ,
    QZONE,
    SINA,
    RENREN
}
