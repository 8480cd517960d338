/*
 * Supplies ViewPager pages for a list of nearby agencies, one page per AroundBean. instantiateItem
 * inflates a card, fills in the image, company, agency, area, street, distance and sequence
 * number, and adds the card to the container. It returns the view itself as the page key, which
 * isViewFromObject and destroyItem rely on. setData swaps the list, and because getItemPosition
 * returns POSITION_NONE, the pager rebuilds its pages.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.AroundBean;
import com.raldenia.houser.ui.around.StoreDetailActivity;

import java.util.List;

public class MapAdapter extends PagerAdapter {

    /**
     * May be null until setData is called; getCount then reports zero pages.
     */
    public List<AroundBean> data;
    public Context context;

    public MapAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<AroundBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final AroundBean bean = data.get(position);
        // The card is inflated without attaching, so its layout params come from the container. It
        // is added explicitly below, because the pager expects instantiateItem to add the page
        // itself.
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.viewpager_list_item, container, false);
        ImageView imageView = (ImageView) view.findViewById(R.id.image_view);
        String url = ImageSizeHelper.getSmallImage(bean.agencyImg);
        ImageHelper.load(context, url, imageView, null, true, R.drawable.list_loading, R.drawable.list_loading);
        TextView companyNameView = (TextView) view.findViewById(R.id.companyName_tv);
        companyNameView.setText(bean.companyName);
        TextView agencyNameView = (TextView) view.findViewById(R.id.agencyName_tv);
        agencyNameView.setText(bean.agencyName);
        TextView areaNameView = (TextView) view.findViewById(R.id.areaName_tv);
        areaNameView.setText(bean.areaName);
        TextView streetNameView = (TextView) view.findViewById(R.id.streetName_tv);
        streetNameView.setText(bean.streetName);
        TextView distanceView = (TextView) view.findViewById(R.id.distance_tv);
        distanceView.setText(bean.distance);
        TextView sequenceIdView = (TextView) view.findViewById(R.id.sequenceId_tv);
        // Sequence ids are shown with a trailing dot, so 3 becomes "3.".
        sequenceIdView.setText(bean.sequenceId + ".");
        container.addView(view);
        // Tapping a page opens the store detail for that bean's agencyId, using the context passed
        // to the constructor.
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StoreDetailActivity.startActivity(context, bean.agencyId);
            }
        });
        return view;
    }

    @Override
    public int getCount() {
        return null == data ? 0 : data.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view returned by instantiateItem, so it can be removed directly.
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // new data rebuilds every page
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


}
