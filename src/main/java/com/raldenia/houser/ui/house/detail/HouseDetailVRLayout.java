/*
 * A card that shows a VR preview for a house: a title with a count, a house-type text and an
 * image. Tapping the title or the image opens HouseGalleryActivity in VR mode for the stored
 * house. setData keeps the bean that onClick later reads for the house id and image URL, so
 * setData has to run before a tap can open the gallery.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.helper.ImageHelper;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseBaseInfoBean;
import com.raldenia.houser.ui.house.GalleryTypeConstant;
import com.raldenia.houser.ui.house.HouseGalleryActivity;

public class HouseDetailVRLayout extends RelativeLayout {

    @InjectView(R.id.vr_title_textView)
    TextView mVrTitleTextView;
    @InjectView(R.id.vrImageVIew)
    ImageView mVrImageVIew;
    @InjectView(R.id.vr_house_type_textView)
    TextView mVrHouseTypeTextView;

    /**
     * Set by setData and read by onClick to pass the house id and image URL to the gallery.
     */
    private HouseBaseInfoBean baseInfo;

    public HouseDetailVRLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.house_item_detail_vr_layout, this);

        ButterKnife.inject(this, this);
    }

    public void setData(HouseBaseInfoBean baseInfo) {
        this.baseInfo = baseInfo;

        // The title is formatted with the bean's count through the vr_title_x string resource.
        this.mVrTitleTextView.setText(getContext().getString(R.string.vr_title_x, baseInfo.count));
        this.mVrHouseTypeTextView.setText(baseInfo.vrHouseType);

        // A null or empty URL skips loading, which leaves whatever image the view already showed.
        if (!TextUtils.isEmpty(baseInfo.imageUrl)) {
            ImageHelper.load(getContext(), baseInfo.imageUrl, this.mVrImageVIew);
        }
    }

    @OnClick({R.id.vr_title_textView, R.id.vrImageVIew})
    public void onClick(View v) {
        // Both clickable ids fall through to the same gallery launch; any other id does nothing.
        switch (v.getId()) {
            case R.id.vr_title_textView:
            case R.id.vrImageVIew:
                HouseGalleryActivity.startActivity(getContext(), this.baseInfo.houseId, GalleryTypeConstant.TYPE_VR, this.baseInfo.imageUrl);
                break;
            default:
                break;
        }
    }
}
