/*
 * Shows every picture of one building as a paged gallery. setData fetches all pictures in one
 * request, loadGalleries groups them by picture type into tabs, and the flat list feeds a
 * ViewPager, while a thumbnail overlay lets the user jump to any picture. Pager and tab strip
 * drive each other: a page change selects the tab for its type, and a tab tap jumps to that type's
 * first page. The flags syncingTab, populating and skipTabSync stop each side from echoing back
 * into the other. Each page change also rewrites the per-type counter, the type label and, for
 * three types, a price summary, and arrows beside the tab strip mark tabs scrolled out of view.
 */
package com.raldenia.houser.ui.house.detail;

import android.app.Activity;
import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.error.VolleyError;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.StringUtils;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.GalleryPagerAdapter;
import com.raldenia.houser.adapter.HouseGalleryThumbListAdapter;
import com.raldenia.houser.api.HouseGalleryApi;
import com.raldenia.houser.bean.GalleryBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.bean.RateObjectBean;
import com.raldenia.houser.helper.LoginManager;
import com.raldenia.houser.ui.house.GalleryTypeConstant;
import com.raldenia.houser.ui.tools.MortgageCalculatorResultActivity;
import com.raldenia.houser.widget.ScrollableTabLayout;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class HouseDetailGalleryLayout extends RelativeLayout
    implements TabLayout.OnTabSelectedListener,
    ViewPager.OnPageChangeListener,
    HouseGalleryThumbListAdapter.OnThumbClickListener {
  @InjectView(R.id.backBtn) ImageView mBackBtn;
  @InjectView(R.id.bottom_layout) FrameLayout mBottomLayout;
  @InjectView(R.id.descTextView) TextView mDescTextView;
  @InjectView(R.id.indicatorTextView) TextView mIndicatorTextView;
  @InjectView(R.id.textLayout) LinearLayout mTextLayout;
  @InjectView(R.id.progressBar) ProgressBar mProgressBar;
  @InjectView(R.id.galleryLayout) RelativeLayout mGalleryLayout;
  @InjectView(R.id.typeNameTextView) TextView mTypeNameTextView;
  @InjectView(R.id.priceDescTextView) TextView mPriceDescTextView;
  @InjectView(R.id.viewPager) ViewPager mViewPager;
  @InjectView(R.id.thumbListBtn) ImageView mThumbListBtn;
  @InjectView(R.id.tabLayout) ScrollableTabLayout mTabLayout;
  @InjectView(R.id.navLeftImageView) ImageView mNavLeftImageView;
  @InjectView(R.id.navRightImageView) ImageView mNavRightImageView;
  /**
   * Every picture in server order, or null until the first non-empty response; pager positions,
   * tab jumps and thumbnail lookups all index into this list.
   */
  private List<GalleryBean> galleries;
  private GalleryPagerAdapter photoAdapter;
  /**
   * True while onPageSelected moves the tab strip, so onTabSelected records the type without
   * moving the pager back.
   */
  private boolean syncingTab;
  /**
   * Groups keyed by picType in order of first appearance. Tab order, the counter offsets in
   * onPageSelected and the overlay's rows all follow this order.
   */
  private LinkedHashMap<Integer, GalleryGroup> groupsByType;
  /**
   * Starts as the type requested in setData and then follows the last selected tab; the thumbnail
   * overlay scrolls to this type when opened.
   */
  private int selectedPicType;
  private String initialPicUrl;
  /**
   * True while loadGalleries adds tabs, so the tab selections made in that step do not move the
   * pager.
   */
  private boolean populating;
  /**
   * Set just before the pager moves for a tab tap or thumbnail tap, so the next onPageSelected
   * leaves the tabs alone and clears the flag.
   */
  private boolean skipTabSync;
  private HouseDetailGalleryThumbList thumbList;
  /**
   * Right edge of the first tab and left edge of the last tab in the tab row; zero means they have
   * not been measured yet.
   */
  private int leftArrowRightBound;
  private int rightArrowLeftBound;

  public HouseDetailGalleryLayout(Context context, AttributeSet attrs) {
    super(context, attrs);
    inflate(context, R.layout.house_item_detail_gallery, this);
    // Injection needs the inflated children, so it must follow inflate.
    ButterKnife.inject(this, this);

    // Chrome stays hidden until data arrives; the success handler in setData reveals the thumb
    // button, bottom bar and counter.
    mThumbListBtn.setVisibility(View.GONE);
    mBottomLayout.setVisibility(View.GONE);
    mIndicatorTextView.setVisibility(View.GONE);
    mDescTextView.setVisibility(View.GONE);
    mPriceDescTextView.setVisibility(View.GONE);
    mTypeNameTextView.setVisibility(View.GONE);
    mNavLeftImageView.setVisibility(View.GONE);
    mNavRightImageView.setVisibility(View.GONE);

    mTabLayout.setOnTabSelectedListener(this);
    mViewPager.addOnPageChangeListener(this);

    photoAdapter = new GalleryPagerAdapter();
    mViewPager.setOffscreenPageLimit(4);
    mViewPager.setPageMargin(20);
    mViewPager.setAdapter(photoAdapter);
    mTabLayout.setTabScrollListener(new ScrollableTabLayout.OnScrollListener() {
      @Override public void onScrollChanged(int l, int t, int oldl, int oldt) {
        HouseDetailGalleryLayout.this.updateNavArrows();
      }
    });
  }

  /**
   * Example: the row is 1000 wide and the strip 400, so end is 600; the first tab's right edge is
   * 120 and the last tab's left edge is 880. The left arrow shows for scrollX above 120, and the
   * right arrow for scrollX below 480, since 600 − scrollX must exceed 1000 − 880. Both arrows
   * also need the row to be wider than the strip.
   */
  private void updateNavArrows() {
    int scrollX = mTabLayout.getScrollX();
    int width = mTabLayout.getWidth();
    ViewGroup row = (ViewGroup) mTabLayout.getChildAt(0);
    // Before tabs exist the row may be missing or empty, and the arrows then keep their current
    // visibility.
    if (row == null) return;

    int scrollWidth = row.getWidth();
    int count = row.getChildCount();
    if (count == 0) return;

    // Bounds are cached from the first pass that sees a laid-out row. While they still read zero
    // they are measured again on the next call.
    if (leftArrowRightBound == 0) {
      leftArrowRightBound = row.getChildAt(0).getRight();
    }
    if (rightArrowLeftBound == 0) {
      rightArrowLeftBound = row.getChildAt(count - 1).getLeft();
    }
    int end = scrollWidth - width;

    if (scrollX > 0 && scrollX > leftArrowRightBound && scrollWidth > width){
      mNavLeftImageView.setVisibility(VISIBLE);
    } else {
      mNavLeftImageView.setVisibility(GONE);
    }

    if (end - scrollX > scrollWidth - rightArrowLeftBound && scrollWidth > width) {
      mNavRightImageView.setVisibility(VISIBLE);
    } else {
      mNavRightImageView.setVisibility(GONE);
    }

    L.d("scrollX=" + scrollX + " width=" + width + " scrollWidth=" + scrollWidth
        + " end=" + (scrollWidth - width)
        + " leftArrowRight=" + leftArrowRightBound
        + " rightArrowLeft=" + rightArrowLeftBound);
  }

  @Override protected void onFinishInflate() {
    super.onFinishInflate();
    // Widths read zero before layout, so the first arrow check waits a fixed delay after
    // inflation; later checks come from the tab scroll listener.
    postDelayed(new Runnable() {
      @Override public void run() {
        updateNavArrows();
      }
    }, 500);
  }

  /**
   * Asks for page 1 with a page size of 1000, so up to that many pictures arrive in one response
   * and no further pages are requested.
   */
  public void setData(int buildingId, int picType, String initialPicUrl) {
    this.initialPicUrl = initialPicUrl;
    this.selectedPicType = picType;
    HouseGalleryApi api = new HouseGalleryApi();

    api.buildingId = buildingId;
    api.setPage(1);
    api.setPageSize(1000);

    // On success the spinner gives way to the chrome before the list is loaded. On failure the
    // default error handling runs first and only the spinner is hidden, so the chrome stays
    // hidden.
    HttpClient.newInstance(getContext()).request(api,
        new BeanRequest.SuccessListener<PagedListBean<GalleryBean>>() {
          @Override public void onResponse(PagedListBean<GalleryBean> data) {
            mProgressBar.setVisibility(GONE);
            mThumbListBtn.setVisibility(VISIBLE);
            mBottomLayout.setVisibility(VISIBLE);
            mIndicatorTextView.setVisibility(VISIBLE);
            loadGalleries(data.getDataList());
          }
        }, new HttpClient.DefaultErrorListener(getContext()) {
          @Override public void onErrorResponse(VolleyError error) {
            super.onErrorResponse(error);
            mProgressBar.setVisibility(GONE);
          }
        }
    );
  }

  private void loadGalleries(List<GalleryBean> galleries) {
    // An empty or null response leaves galleries and the groups as they were, so no tabs or pages
    // are added.
    if (galleries == null || galleries.isEmpty()) return;
    this.galleries = galleries;
    this.populating = true;
    // Copied before tabs are added, because adding the first tab can select it, and onTabSelected
    // then overwrites the field with that tab's type.
    int selectedPicType = this.selectedPicType;

    groupsByType = new LinkedHashMap<>();
    boolean hasInitialPicUrl = !TextUtils.isEmpty(initialPicUrl);
    int initPos = 0;
    GalleryGroup group;

    int size = galleries.size();
    for (int i = 0; i < size; i++) {
      GalleryBean galleryBean = galleries.get(i);
      // The loop does not break, so when a URL appears twice the last match becomes the start
      // page.
      if (hasInitialPicUrl && initialPicUrl.equals(galleryBean.picUrl)) {
        initPos = i;
      }
      // Example: types 2, 2, 5 in that order give group 2 with two URLs and then group 5 with one,
      // and the tabs are added in the same order.
      group = groupsByType.get(galleryBean.picType);
      if (group == null) {
        group = new GalleryGroup();
        group.picType = galleryBean.picType;
        group.picTypeName = galleryBean.picTypeName;
        groupsByType.put(galleryBean.picType, group);
      }
      group.picUrls.add(galleryBean.picUrl);
    }
    for (GalleryGroup g : groupsByType.values()) {
      mTabLayout.addTab(mTabLayout.newTab().setText(g.picTypeName).setTag(g.picType));
    }

    photoAdapter.setOnPhotoTapListener(new OnClickListener() {
      @Override
      public void onClick(View v) {
        toggleChrome();
      }
    });

    photoAdapter.setData(galleries);
    // Called directly because the pager reports no selection for the item that is already current,
    // such as position 0, which would otherwise leave the labels blank.
    onPageSelected(initPos);
    mViewPager.setCurrentItem(initPos);

    // A requested type wins over the start picture: the pager jumps to the first page of that
    // type.
    if (selectedPicType > 0) {
      selectPicType(selectedPicType);
    }
    populating = false;
  }

  public View getBottomView() {
    return mBottomLayout;
  }

  /**
   * Restores the back and thumb-list buttons that hideSpirit removed.
   */
  public void showSpirit() {
    mBackBtn.setVisibility(View.VISIBLE);
    mThumbListBtn.setVisibility(VISIBLE);
  }

  public void hideSpirit() {
    mBackBtn.setVisibility(View.GONE);
    mThumbListBtn.setVisibility(View.GONE);
  }

  @OnClick({R.id.backBtn, R.id.thumbListBtn, R.id.navLeftImageView, R.id.navRightImageView})
  public void onClick(View v) {
    switch (v.getId()) {
      case R.id.backBtn:
        ((Activity) getContext()).finish();
        break;

      case R.id.thumbListBtn:
        // The overlay is built once and reused. The listener is set before the first showFor
        // because the overlay hands it to its adapter only when it inflates.
        if (thumbList == null) {
          thumbList = new HouseDetailGalleryThumbList(getContext());
          thumbList.setOnThumbClickListener(this);
        }
        thumbList.showFor(mGalleryLayout, groupsByType, selectedPicType);
        break;

      // The arrows step one tab at a time, using the Integer picType stored in each tab's tag by
      // loadGalleries; at either end they do nothing.
      case R.id.navLeftImageView: {
        int selectedTabPosition = mTabLayout.getSelectedTabPosition();
        if (selectedTabPosition > 0) {
          selectPicType((int) mTabLayout.getTabAt(selectedTabPosition - 1).getTag());
        }
        break;
      }

      case R.id.navRightImageView: {
        int selectedTabPosition = mTabLayout.getSelectedTabPosition();
        if (selectedTabPosition + 1 < mTabLayout.getTabCount()) {
          selectPicType((int) mTabLayout.getTabAt(selectedTabPosition + 1).getTag());
        }
        break;
      }
    }
  }

  /**
   * Keyed on the bottom bar alone. INVISIBLE shows all four views, and any other state, including
   * GONE, hides them with INVISIBLE so the space they take stays in the layout.
   */
  private void toggleChrome() {
    if (mBottomLayout.getVisibility() == View.INVISIBLE) {
      mBottomLayout.setVisibility(View.VISIBLE);
      mBackBtn.setVisibility(View.VISIBLE);
      mThumbListBtn.setVisibility(VISIBLE);
      mTextLayout.setVisibility(VISIBLE);
    } else {
      mBottomLayout.setVisibility(View.INVISIBLE);
      mBackBtn.setVisibility(View.INVISIBLE);
      mThumbListBtn.setVisibility(View.INVISIBLE);
      mTextLayout.setVisibility(View.INVISIBLE);
    }
  }

  /**
   * Jumps without animation to the first picture of the type. An unknown type leaves the pager
   * where it is, and galleries must already be loaded.
   */
  private void selectPicType(int picType) {
    int size = galleries.size();
    for (int i = 0; i < size; i++) {
      if (picType == galleries.get(i).picType) {
        mViewPager.setCurrentItem(i, false);
        break;
      }
    }
  }

  @Override public void onPageScrolled(int position, float offset, int offsetPixels) {
  }

  @Override public void onPageSelected(int position) {
    GalleryBean bean = galleries.get(position);

    // Example: groups of 3 and 2 pictures make position 4 fall in [3, 5), giving 4 − 3 = 1 and the
    // text "2/2". This relies on pictures of one type sitting together in galleries, in group
    // order.
    int positionInGroup = 0, start = 0;
    for (GalleryGroup g : groupsByType.values()) {
      int end = start + g.picUrls.size();
      if (position >= start && position < end) {
        positionInGroup = position - start;
      }
      start = end;
    }
    mIndicatorTextView.setText(String.format("%d/%d",
        positionInGroup + 1,
        groupsByType.get(bean.picType).picUrls.size()
    ));

    mTypeNameTextView.setVisibility(VISIBLE);
    // A house-type name, when present, replaces the picture type's name.
    mTypeNameTextView.setText(
        TextUtils.isEmpty(bean.houseTypeName) ? bean.picTypeName : bean.houseTypeName
    );
    if (bean.picType == GalleryTypeConstant.TYPE_SHAPE || bean.picType == GalleryTypeConstant.TYPE_VR
        || bean.picType == GalleryTypeConstant.TYPE_SAMPLE) {
      // Example: a totalPrice of 2000000 gives a down payment of 600000, shown as 60 after
      // division by 10000. The remaining 1400000 goes to the calculator with 20 and the stored
      // rate, and only payments[0] is displayed.
      if (bean.totalPrice > 0) {
        float downPayment = bean.totalPrice * 0.3f;
        RateObjectBean rateObjectBean = LoginManager.getInstance(getContext()).getRateObjectBean();

        // Without a stored rate, or with an area under 1, both description lines are hidden.
        if (rateObjectBean == null || bean.area < 1) {
          mDescTextView.setVisibility(GONE);
          mPriceDescTextView.setVisibility(GONE);
        } else {
          mDescTextView.setVisibility(VISIBLE);
          mPriceDescTextView.setVisibility(VISIBLE);
          float rate = rateObjectBean.businessUnlimited;
          float[] payments = MortgageCalculatorResultActivity.calculationInterest(bean.totalPrice * 0.7f,
              20, rate
          );
          mDescTextView.setText(Html.fromHtml(
              getContext().getString(R.string.gallery_desc, StringUtils.trimNull(bean.houseType),
                  (int) bean.area, downPayment / 10000, payments[0])
          ));
        }
      } else {
        mDescTextView.setVisibility(VISIBLE);
        mPriceDescTextView.setVisibility(GONE);
        // An area of 0 blanks the text but leaves the description view visible.
        mDescTextView.setText(bean.area == 0 ? "" : Html.fromHtml(
            getContext().getString(R.string.gallery_no_price_desc, StringUtils.trimNull(bean.houseType),
                (int) bean.area)
        ));
      }
    } else {
      mDescTextView.setVisibility(GONE);
      mPriceDescTextView.setVisibility(GONE);
    }
    // Only page changes the pager started itself move the tabs; after a tab tap or thumbnail tap
    // the flag is consumed here instead.
    if (!skipTabSync) {
      syncingTab = true;
      int count = mTabLayout.getTabCount();
      for (int i = 0; i < count; i++) {
        TabLayout.Tab tab = mTabLayout.getTabAt(i);
        if (bean.picType == ((Integer) tab.getTag()).intValue()) {
          mTabLayout.setScrollPosition(i, 0, true);
          mTabLayout.setCurrentTab(i);
          break;
        }
      }
      syncingTab = false;
    } else {
      skipTabSync = false;
    }
  }

  @Override public void onPageScrollStateChanged(int state) {

  }

  @Override public void onTabSelected(TabLayout.Tab tab) {
    // The type is recorded even during the guarded cases, so the overlay opens at the tab last
    // shown.
    selectedPicType = (int) tab.getTag();
    if (syncingTab || populating) return;
    // Marks the coming page change as tab-driven so onPageSelected does not drive the tabs again.
    skipTabSync = true;
    selectPicType(selectedPicType);
  }

  @Override public void onTabUnselected(TabLayout.Tab tab) {

  }

  @Override public void onTabReselected(TabLayout.Tab tab) {

  }

  @Override public void onClickThumb(String picUrl) {
    // Thumbnail taps before the first load are ignored.
    if (galleries == null) return;
    int size = galleries.size();
    for (int i = 0; i < size; i++) {
      if (picUrl.equals(galleries.get(i).picUrl)) {
        // Set only when the pager moves: the page already shown fires no selection to clear it.
        skipTabSync = i != mViewPager.getCurrentItem();
        mViewPager.setCurrentItem(i, true);
      }
    }
  }

  /**
   * One tab's pictures: its type, display name and URLs in list order. The thumbnail overlay also
   * reads these to build its rows.
   */
  static class GalleryGroup {
    public int picType;
    public String picTypeName;
    public List<String> picUrls = new ArrayList<>();
  }
}
