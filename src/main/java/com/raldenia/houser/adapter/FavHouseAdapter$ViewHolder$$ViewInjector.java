/*
 * Binds the eight view fields of FavHouseAdapter.ViewHolder: the selection checkbox, image, sale
 * label, title, label strip, price, preferential text and row container. Each lookup goes through
 * findRequiredView with the field name for its error message, so a layout missing any of these ids
 * fails at inject time. Each cast fails if an id belongs to a different view type. reset nulls all
 * eight.
 */
package com.raldenia.houser.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;
import com.raldenia.houser.widget.SingleHouseLabelView;

public class FavHouseAdapter$ViewHolder$$ViewInjector
{
    public static void inject(ButterKnife.Finder finder, final FavHouseAdapter.ViewHolder target, Object source)
    {
        target.mIconSelected = (CheckBox) finder.findRequiredView(source, R.id.icon_selected, "field 'mIconSelected'");
        target.mHouseImage = (ImageView) finder.findRequiredView(source, R.id.house_image, "field 'mHouseImage'");
        target.mFavOnsaleLabel = (TextView) finder.findRequiredView(source, R.id.fav_onsale_label, "field 'mFavOnsaleLabel'");
        target.mHouseTitleTv = (TextView) finder.findRequiredView(source, R.id.house_title_tv, "field 'mHouseTitleTv'");
        target.mHouseLabelTv = (SingleHouseLabelView) finder.findRequiredView(source, R.id.house_label_tv, "field 'mHouseLabelTv'");
        target.mHousePriceTv = (TextView) finder.findRequiredView(source, R.id.house_price_tv, "field 'mHousePriceTv'");
        target.mPreferentialTv = (TextView) finder.findRequiredView(source, R.id.house_preferential, "field 'mPreferentialTv'");
        target.mFavHouseItem = (LinearLayout) finder.findRequiredView(source, R.id.fav_house_item, "field 'mFavHouseItem'");
    }

    public static void reset(FavHouseAdapter.ViewHolder target)
    {
        target.mIconSelected = null;
        target.mHouseImage = null;
        target.mFavOnsaleLabel = null;
        target.mHouseTitleTv = null;
        target.mHouseLabelTv = null;
        target.mHousePriceTv = null;
        target.mPreferentialTv = null;
        target.mFavHouseItem = null;
    }
}
