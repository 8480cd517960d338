/*
 * Feeds a ViewPager with advert images that wrap around: getCount reports Integer.MAX_VALUE
 * whenever adverts are set, and getView maps each page position onto the list by taking it modulo
 * the list size. Each page loads the bean's picture URL, and a tap sends the same index to
 * openAdAt, which opens the advert's link. setAdBeanList must supply the list before any page
 * shows, and getListCount gives the real number of adverts.
 */
package com.raldenia.houser.adapter;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.raldenia.common.adapter.BasePagerAdapter;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.AdvertBean;
import com.raldenia.houser.helper.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class AdPagerAdapter extends BasePagerAdapter {
    private final Context context;
    private ArrayList<ImageView> cachedViews;
    /**
     * Null until setAdBeanList is called; a null or empty list makes getCount return 0, so no page
     * is requested.
     */
    private List<AdvertBean> adBeans;

    public AdPagerAdapter(Context context) {
        this.context = context;
        cachedViews = new ArrayList<>();
    }

    public void setAdBeanList(List<AdvertBean> adBeanList) {
        this.adBeans = adBeanList;
        notifyDataSetChanged();
    }

    /**
     * A missing bean or empty URL does nothing; otherwise the URL opens with ACTION_VIEW, and a
     * URL that no app can open shows a toast.
     */
    private void openAdAt(int index) {
        AdvertBean adBean = adBeans.get(index);
        if (adBean == null || TextUtils.isEmpty(adBean.getAdUrl())) return;

        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri uri = Uri.parse(adBean.getAdUrl());
        intent.setData(uri);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            ToastHelper.ToastMessage(context, "无法打开：" + adBean.getAdUrl());
        }
    }

    @Override
    public View getView(final int position, ViewGroup container) {
        ImageView imageView = null;
        if (adBeans != null || cachedViews == null || cachedViews.size() <= 0 || adBeans == null || adBeans.size() > cachedViews.size()) {
        } else {
            imageView = cachedViews.get(position % adBeans.size());
        }
        // attachToRoot is false so inflate returns the inflated ImageView itself, which the cast
        // needs; with true it would return the container.
        if (imageView == null) {
            LayoutInflater inflater = LayoutInflater.from(container.getContext());
            imageView = (ImageView) inflater.inflate(R.layout.house_list_ad_item, container, false);
        }
        if (adBeans != null) {
            // Wraps the huge pager position onto the list, e.g. page 7 with 3 adverts shows advert
            // 1.
            AdvertBean adBean = adBeans.get(position % adBeans.size());
            ImageHelper.load(context, adBean.getPicUrl(), imageView);
            imageView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    // The modulo is taken at tap time against the current list size, so the index
                    // stays in range for openAdAt.
                    openAdAt(position % adBeans.size());
                }
            });
        }
        return imageView;
    }

    @Override
    public int getCount() {
        // With adverts present the pager claims Integer.MAX_VALUE pages so swiping keeps cycling
        // through them; with none it is empty.
        return (adBeans == null || adBeans.size() == 0) ? 0 : Integer.MAX_VALUE;
    }

    /**
     * Real advert count, for callers that need it rather than the inflated getCount.
     */
    public int getListCount() {
        return adBeans == null ? 0 : adBeans.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // A page object matches only the very view instance it came from.
        return view == o;
    }

    /**
     * Callback for moving a pager to a given page position.
     */
    public interface AdPageSwitcher {
        void setCurrentItem(int position);

    }


}
