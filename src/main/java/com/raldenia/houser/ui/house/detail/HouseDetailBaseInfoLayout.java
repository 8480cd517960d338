/*
 * Fills the basic-info block of a housing detail screen: name, average price, labels, address,
 * opening and handover dates, and phone numbers. It also offers taps to favourite the house, open
 * map navigation, sign up, and view a bottom sheet of average prices. The constructor inflates the
 * layout and binds the views. setData fills them and keeps the id, name, coordinates and subway
 * list for the click handlers. setAvgPriceData supplies the price list and Activity. Before
 * setData runs, favoriteClick and signClick return at once and onLocationClick shows an error
 * toast.
 */
package com.raldenia.houser.ui.house.detail;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.raldenia.common.bean.BaseBean;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.PriceTagAdapter;
import com.raldenia.houser.api.FavHouseApi;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.bean.HouseBaseInfoBean;
import com.raldenia.houser.bean.HouseDetailBean;
import com.raldenia.houser.bean.SubwayBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.widget.SingleHouseLabelView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class HouseDetailBaseInfoLayout extends RelativeLayout {

    @InjectView(R.id.house_name_text_view)
    TextView mHouseNameTextView;
    @InjectView(R.id.vr_flag_imageView)
    ImageView mVrFlagImageView;
    @InjectView(R.id.house_lable_view)
    SingleHouseLabelView mHouseLableView;
    @InjectView(R.id.label_layout)
    HorizontalScrollView mLabelLayout;
    @InjectView(R.id.price_text_view)
    TextView mPriceTextView;
    @InjectView(R.id.house_preferential_tv)
    TextView mHousePreferentialTv;
    @InjectView(R.id.price_pref_layout)
    RelativeLayout mPricePrefLayout;
    @InjectView(R.id.favorite_iv)
    ImageView mFavoriteIv;
    @InjectView(R.id.location_text_view)
    TextView mLocationTextView;
    @InjectView(R.id.open_text_view)
    TextView mOpenTextView;
    @InjectView(R.id.delivery_text_view)
    TextView mDeliveryTextView;
    @InjectView(R.id.housePhoneTextView)
    TextView mHousePhoneTextView;
    @InjectView(R.id.consultPhoneTextView)
    TextView mConsultPhoneTextView;
    @InjectView(R.id.location_layout)
    LinearLayout mLocationLayout;
    @InjectView(R.id.price_detail_arow)
    TextView mPriceDetailArow;
    @InjectView(R.id.house_preferential_flt)
    LinearLayout mHousePreferentialFlt;

    private static final int LABEL_LIMIT = 3;
    /**
     * Kept from setData. signClick passes it to the sign-up dialog and returns while it is still
     * null.
     */
    private HouseBaseInfoBean baseInfo;
    /**
     * Stays 0 until setData runs; favoriteClick ignores taps while it is 0.
     */
    private int houseId;
    private String houseName;
    /**
     * onLocationClick reads latitude and longitude both being 0 as having no location.
     */
    private double latitude;
    private double longitude;
    private List<SubwayBean> subwayList;
    /**
     * Set by setAvgPriceData from the "averagePriceMap" entry; it is null when that key is absent.
     */
    private List<FilterButtonBean> avgPriceList;
    /**
     * Set only by setAvgPriceData. signClick uses it for the login check and as the owner of the
     * sign-up dialog.
     */
    private Activity activity;

    public HouseDetailBaseInfoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Passing this as root attaches the layout's children directly to this view. That must
        // happen before ButterKnife.inject, because inject looks the ids up inside this view.
        inflate(context, R.layout.house_item_detail_base_info_layout, this);
        ButterKnife.inject(this, this);
    }

    /**
     * Expects data.houseBaseInfo to be non-null, since its fields are read straight away. The
     * cached fields are assigned first, and buildLabels later reads subwayList from them.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void setData(HouseDetailBean data) {
        subwayList = data.houseMetroList;
        baseInfo = data.houseBaseInfo;
        houseId = baseInfo.houseId;
        houseName = baseInfo.houseName;
        latitude = baseInfo.latitude;
        longitude = baseInfo.longitude;
        mHouseNameTextView.setText(baseInfo.getHouseName());
        // Only a canGroupon value of 1 adds the icon at the end of the name, with a 10-pixel gap.
        if (baseInfo.canGroupon == 1) {
            mHouseNameTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.icon_tuan, 0);
            mHouseNameTextView.setCompoundDrawablePadding(10);
        }
        // Price text rules: null, empty, "0.0", "0" or "0元/方" all show the pending text. A price
        // whose last character is "方" already carries its unit and is shown as is. Anything else
        // goes through the average_price_x HTML template.
        CharSequence avgPrice = (TextUtils.isEmpty(baseInfo.avaPrice) || "0.0".equals(baseInfo.avaPrice) ||
                "0".equals(baseInfo.avaPrice) || "0元/方".equals(baseInfo.avaPrice)
                ? "均价待定 " : "方".equals(baseInfo.avaPrice.substring(baseInfo.avaPrice.length() - 1))
                ? baseInfo.avaPrice : Html.fromHtml(getContext().getString(R.string.average_price_x, baseInfo.avaPrice)));
        // The emptiness check runs before substring, so substring never sees an empty string,
        // where length() - 1 would be -1. For example "8000" ends in "0" and goes through the
        // template, while "8000元/方" ends in the unit and is shown unchanged.
        mPriceTextView.setText(avgPrice);
        String grouponPreferential = baseInfo.getGrouponPreferential();
        // The preferential row is only ever made visible here; nothing in this class hides it
        // again.
        if (!TextUtils.isEmpty(grouponPreferential)) {
            mHousePreferentialTv.setText(grouponPreferential);
            mHousePreferentialFlt.setVisibility(View.VISIBLE);
        }
        // Subway line names come before sale points in the label row.
        mHouseLableView.setColorMode(true);
        mHouseLableView.setLabels(buildLabels(baseInfo));

        mVrFlagImageView.setVisibility(baseInfo.hasVr == 1 ? VISIBLE : GONE);

        // A null address shows the placeholder string; any other address is trimmed of surrounding
        // whitespace.
        mLocationTextView.setText(baseInfo.getAddress() == null ? getContext().getString(R.string.null_default_text) : baseInfo.getAddress().trim());

        // 1979-12-31 stands for a date that is not yet fixed
        String openTime = "1979-12-31".equals(baseInfo.getOpenTime()) ? "待定" : baseInfo.getOpenTime();
        String transferTime = "1979-12-31".equals(baseInfo.getTransferTime()) ? "待定" : baseInfo.getTransferTime();
        // Each date, or its pending text, goes in as the format argument of its string resource.
        mOpenTextView.setText(getContext().getString(R.string.open_time, openTime));
        mDeliveryTextView.setText(getContext().getString(R.string.commit_time, transferTime));

        // favoriteClick uses this selected state to decide whether to add or remove the favourite.
        mFavoriteIv.setSelected(baseInfo.getIsCollect() == 1);
        // TextUtils.isEmpty covers both null and "", so either one hides the row rather than
        // showing a label with no number.
        if (TextUtils.isEmpty(baseInfo.housePhone)) {
            mHousePhoneTextView.setVisibility(GONE);
        } else {
            mHousePhoneTextView.setText(getContext().getString(R.string.house_phone_x, baseInfo.housePhone));
        }

        if (TextUtils.isEmpty(baseInfo.cotactPhone)) {
            mConsultPhoneTextView.setVisibility(GONE);
        } else {
            mConsultPhoneTextView.setText(getContext().getString(R.string.consult_phone_x, baseInfo.cotactPhone));
        }
    }

    /**
     * Returns subway line names first, then sale points, each in list order. A null salePoint
     * array counts as empty, and a null subwayList adds nothing. For example, two subway lines and
     * three sale points give five labels, with the two lines first.
     */
    private String[] buildLabels(HouseBaseInfoBean data) {
        String[] salePoints = data.getSalePoint() != null ? data.getSalePoint() : new String[] {};
        List<String> labels = new ArrayList<>();
        if (subwayList != null) {
            for (SubwayBean subway : subwayList) {
                labels.add(subway.lineName);
            }
        }
        for (int i = 0; i < salePoints.length; i++) {
            labels.add(salePoints[i]);
        }
        return labels.toArray(new String[labels.size()]);
    }

    @OnClick(R.id.favorite_iv)
    public void favoriteClick() {
        // houseId 0 means setData has not run, so there is no house to send.
        if (houseId == 0) {
            return;
        }
        // getContext() is cast to Activity, so this view must live in an Activity context. The tap
        // is dropped when requireLogin returns false.
        if (!LoginManager.requireLogin((Activity) getContext(), 3)) {
            return;
        }
        FavHouseApi request = new FavHouseApi();
        request.setHouseIds(houseId + "");
        // Type 2 is sent when the icon is already selected, and type 1 otherwise.
        request.setType(mFavoriteIv.isSelected() ? 2 : 1);
        HttpClient client = HttpClient.newInstance(getContext());
        client.loadingRequest(request, new BeanRequest.SuccessListener<BaseBean>() {
            @Override
            public void onResponse(BaseBean data) {
                // The icon flips only in the success callback, so a failed request leaves it as it
                // was. On success the server's message is shown as a toast.
                mFavoriteIv.setSelected(!mFavoriteIv.isSelected());
                ToastHelper.ToastMessage(getContext(), data.getMessage());
            }
        });

    }

    @OnClick(R.id.location_text_view)
    public void onLocationClick() {
        // Only the pair 0,0 counts as missing; a single zero coordinate still opens navigation.
        if (latitude == 0 && longitude == 0) {
            ToastHelper.ToastMessage(getContext(), getContext().getString(R.string.no_result_error));
            return;
        }
        HouseAddressMapNavActivity.startActivity(getContext(), latitude, longitude, houseName);
    }

    /**
     * The detail sheet is offered only when there is more than one price entry. With 0 or 1
     * entries, or a missing key, the arrow is hidden and the price row stops being clickable.
     * setClickable(false) holds because inject, which attached the listener, already ran in the
     * constructor.
     */
    public void setAvgPriceData(Activity activity, HashMap<String, List<FilterButtonBean>> data) {
        this.activity = activity;
        avgPriceList = data.get("averagePriceMap");
        mPriceDetailArow.setVisibility(avgPriceList != null && avgPriceList.size() > 1 ? View.VISIBLE : View.GONE);
        mPricePrefLayout.setClickable(avgPriceList != null && avgPriceList.size() > 1);
    }

    @OnClick(R.id.house_preferential_flt)
    public void signClick() {
        // Returns when setData has not yet supplied baseInfo.
        if (baseInfo == null) {
            return;
        }
        // The sign-up dialog opens only when requireLogin returns true.
        if (LoginManager.requireLogin(activity, 1)) {
            HouseSignDialog dialog = new HouseSignDialog(activity, baseInfo);
            dialog.showSubmitDialog();
        }
    }

    @OnClick(R.id.price_pref_layout)
    public void priceClick() {
        showPriceDetailDialog();
    }

    /**
     * Builds a bottom sheet that shows avgPriceList in a grid; either the delete icon or the close
     * text dismisses it.
     */
    public void showPriceDetailDialog() {

        View dialogView = View.inflate(getContext(), R.layout.house_price_detail_layout, null);

        // false is customView's wrapInScrollView argument, so the grid is not placed inside a
        // ScrollView.
        final MaterialDialog dialog = new MaterialDialog.Builder(getContext()).
                customView(dialogView, false).build();

        // The window gets a white background, full width, a 0.2 dim and bottom gravity, so the
        // dialog appears as a sheet along the bottom edge.
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
        wl.dimAmount = 0.2f;
        window.setAttributes(wl);
        window.setGravity(Gravity.BOTTOM);
        dialog.show();
        // These views are looked up in dialogView, the dialog's custom content, not in this
        // layout.
        ImageView deleteIv = (ImageView) dialogView.findViewById(R.id.dialog_delete);
        TextView closeTv = (TextView) dialogView.findViewById(R.id.dialog_close);
        GridView priceGridView = (GridView) dialogView.findViewById(R.id.price_gridview);
        deleteIv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        closeTv.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // The grid is filled from whatever list setAvgPriceData last stored.
        final PriceTagAdapter priceTagAdapter = new PriceTagAdapter(getContext(), avgPriceList);
        priceGridView.setAdapter(priceTagAdapter);
    }
}
