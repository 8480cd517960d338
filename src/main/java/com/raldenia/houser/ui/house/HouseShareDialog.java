/*
 * Shows a dialog of six share targets for one house and, on a tap, sends a share through Umeng's
 * ShareAction builder. showShareDialog attaches one click listener to all six buttons, and every
 * branch ends in shareWithImage or shareWithoutImage. shareWithImage falls back to
 * shareWithoutImage whenever imageExists is false, so setImgIsExist must be called before the user
 * taps a target. Both share paths build the same title, text and target URL from the house info,
 * and they report through one UMShareListener created per dialog.
 */
package com.raldenia.houser.ui.house;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;

import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseBaseInfoBean;
import com.raldenia.houser.helper.ToastHelper;
import com.umeng.socialize.Config;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

/**
 * Share sheet for one house. A share with an image reads the first entry of imgUrl; when the flag
 * says there is none, every target shares without an image.
 */
public class HouseShareDialog {
    /**
     * Must be an Activity, because both share methods cast it to Activity for ShareAction.
     */
    private final Context context;
    private final HouseBaseInfoBean houseInfo;
    /**
     * False when the house has no image; shareWithImage then leaves the image out.
     */
    private boolean imageExists = true;
    /**
     * Put in front of the area and house name in the share title with no separator. For example,
     * prefix "New: ", area "East" and house "Park" give the title "New: EastPark".
     */
    private final String titlePrefix;


    public HouseShareDialog(Context context, HouseBaseInfoBean houseInfo, String titlePrefix) {
        this.context = context;
        this.houseInfo = houseInfo;
        this.titlePrefix = titlePrefix;
    }

    public void setImgIsExist(boolean isExist) {
        imageExists = isExist;
    }

    public void showShareDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(context).create();
        View view = View.inflate(context, R.layout.share_dialog_layout, null);
        // Success and failure each log and show a toast; a cancel only logs.
        final UMShareListener listener = new UMShareListener() {
            @Override
            public void onResult(SHARE_MEDIA platform) {
                L.i("share", platform + " 分享成功啦");
                ToastHelper.ToastMessage(context, "分享成功");
            }

            @Override
            public void onError(SHARE_MEDIA platform, Throwable t) {
                L.i("share", platform + " 分享失败啦:" + (t == null ? "" : t.toString()));
                ToastHelper.ToastMessage(context, "分享失败");
            }

            @Override
            public void onCancel(SHARE_MEDIA platform) {
                L.i("share", platform + " 分享取消了");
            }
        };

        // The dialog is dismissed after every tap, whichever branch ran, including a tap on an id
        // that no case matches.
        final View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.wechat_tv:
                        shareWithImage(listener, SHARE_MEDIA.WEIXIN);
                        break;
                    case R.id.wechat_circle_tv:
                        shareWithImage(listener, SHARE_MEDIA.WEIXIN_CIRCLE);
                        break;
                    case R.id.qq_tv:
                        shareWithImage(listener, SHARE_MEDIA.QQ);
                        break;
                    case R.id.qzone_tv:
                        shareWithImage(listener, SHARE_MEDIA.QZONE);
                        break;
                    case R.id.sina_tv:
                        if (!imageExists)
                            shareWithoutImage(listener, SHARE_MEDIA.SINA);
                        else
                            shareWithImage(listener, SHARE_MEDIA.SINA);
                        break;
                    case R.id.renren_tv:
                        shareWithImage(listener, SHARE_MEDIA.RENREN);
                        break;
                }
                dialog.dismiss();
            }
        };

        // All six targets share one listener; the clicked view's id chooses the platform.
        view.findViewById(R.id.wechat_tv).setOnClickListener(onClickListener);
        view.findViewById(R.id.wechat_circle_tv).setOnClickListener(onClickListener);
        view.findViewById(R.id.qq_tv).setOnClickListener(onClickListener);
        view.findViewById(R.id.qzone_tv).setOnClickListener(onClickListener);
        view.findViewById(R.id.sina_tv).setOnClickListener(onClickListener);
        view.findViewById(R.id.renren_tv).setOnClickListener(onClickListener);
        dialog.setView(view);
        dialog.show();
    }

    /**
     * When imageExists is true, houseInfo.imgUrl must hold at least one entry, since get(0) throws
     * on an empty list.
     */
    private void shareWithImage(UMShareListener umShareListener, SHARE_MEDIA platform) {
        if (!imageExists) {
            shareWithoutImage(umShareListener, platform);
            return;
        }
        /**log日志开关，打印log可见更多信息*/
        com.umeng.socialize.utils.Log.LOG = true;
        // Turns on the SDK's own toast tips. This and the log switch above are static settings
        // that stay on for the rest of the process.
        Config.IsToastTip = true;
        UMImage image = new UMImage(context, houseInfo.imgUrl.get(0).url);
        // Sina gets the house name as its text and every other platform gets the introduction; the
        // link always points to shareUrl.
        new ShareAction((Activity) context).setPlatform(platform).setCallback(umShareListener)
                .withTitle(titlePrefix + houseInfo.areaName + houseInfo.houseName)
                .withText(SHARE_MEDIA.SINA == platform ? houseInfo.getHouseName() : houseInfo.introduction)
                .withTargetUrl(houseInfo.shareUrl)
                .withMedia(image)
                .share();
    }

    /**
     * Same builder chain as shareWithImage without withMedia. It leaves the static log and toast
     * settings untouched.
     */
    private void shareWithoutImage(UMShareListener umShareListener, SHARE_MEDIA platform) {
        new ShareAction((Activity) context).setPlatform(platform).setCallback(umShareListener)
                .withTitle(titlePrefix + houseInfo.areaName + houseInfo.houseName)
                .withText(SHARE_MEDIA.SINA == platform ? houseInfo.getHouseName() : houseInfo.introduction)
                .withTargetUrl(houseInfo.shareUrl)
                .share();
    }
}
