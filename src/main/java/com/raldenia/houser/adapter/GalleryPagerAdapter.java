/*
 * Builds one full-screen photo page per gallery bean for a ViewPager. Each page shows a zoomable
 * photo, loaded at a middle size unless its URL contains "clouddn.com/", plus a VR button that
 * appears only when the bean has a tour URL and opens that URL in XwalkWebViewActivity. setData
 * supplies the list and refreshes the pager, and setOnPhotoTapListener must be set before pages
 * are built for taps to reach it.
 */
package com.raldenia.houser.adapter;

import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.raldenia.common.adapter.BasePagerAdapter;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.GalleryBean;
import com.raldenia.houser.widget.ClickablePhotoView;

import java.util.List;

import org.xwalk.XwalkWebViewActivity;

public class GalleryPagerAdapter extends BasePagerAdapter {
    private List<GalleryBean> galleryBeans;
    private boolean zoomEnabled;
    /**
     * One shared handler for every photo; each photo's tag holds its URL so the handler can read
     * which picture was tapped.
     */
    private View.OnClickListener photoTapListener;

    public GalleryPagerAdapter() {
    }

    public void setOnPhotoTapListener(View.OnClickListener listener) {
        photoTapListener = listener;
    }

    public void setData(List<GalleryBean> galleryBeans) {
        this.galleryBeans = galleryBeans;
        notifyDataSetChanged();
    }

    public void setZoom(boolean zoomEnabled) {
        this.zoomEnabled = zoomEnabled;
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, ViewGroup container) {
        // Needs setData first; position runs from 0 to getCount minus one.
        GalleryBean galleryBean = galleryBeans.get(position);
        final String url = galleryBean.picUrl;
        View view = LayoutInflater.from(container.getContext()).inflate(R.layout.house_gallery_image_item, container, false);
        View vrButton = view.findViewById(R.id.vrBtn);
        // The tour URL rides on the button's tag and is read back when it is clicked.
        vrButton.setTag(galleryBean.vrTourUrl);
        vrButton.setVisibility(TextUtils.isEmpty(galleryBean.vrTourUrl) ? View.GONE : View.VISIBLE);
        vrButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String vrTourUrl = (String) v.getTag();
                XwalkWebViewActivity.startActivity(v.getContext(),vrTourUrl);
            }
        });
        final ClickablePhotoView photoView = ((ClickablePhotoView) view.findViewById(R.id.photoView));
        // Allows shrinking to half size and enlarging up to eight times.
        photoView.setMinimumScale(0.5f);
        photoView.setMaximumScale(8f);
        photoView.setTag(url);
        photoView.setOnClickListener(photoTapListener);
        // Zoom stays off until the load callback's onSuccess turns it on; if loading fails, the
        // photo is never zoomable.
        photoView.setZoomable(false);

        String imageUrl = url;
        // URLs containing "clouddn.com/" are used as given; all others, null included, go through
        // ImageSizeHelper.getMiddleImage.
        if (imageUrl == null || !imageUrl.contains("clouddn.com/")) {
            imageUrl = ImageSizeHelper.getMiddleImage(imageUrl);
        }
        // The same placeholder drawable is passed for both image arguments; any exception from
        // enabling zoom in onSuccess is swallowed.
        ImageHelper.load(container.getContext(), imageUrl, photoView, new ImageHelper.Callback() {
            @Override
            public void onSuccess() {
                try {
                    photoView.setZoomable(true);
                } catch (Exception ignored) {
                }
            }

            @Override
            public void onError() {

            }
        }, false, R.drawable.gallery_placeholder, R.drawable.gallery_placeholder);
        return view;
    }

    @Override
    public int getCount() {
        return galleryBeans == null ? 0 : galleryBeans.size();
    }

    @Override
    public int getItemPosition(Object object) {
        // A page whose tag is found in the list keeps its place; any other is reported
        // POSITION_NONE so the ViewPager drops and rebuilds it after notifyDataSetChanged.
        return galleryBeans.contains(((View) object).getTag()) ? PagerAdapter.POSITION_UNCHANGED : PagerAdapter.POSITION_NONE;
    }


}
