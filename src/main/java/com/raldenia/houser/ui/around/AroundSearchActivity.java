/*
 * Runs the nearby keyword search screen, switching one screen between three states: a label page
 * of saved history, a result list loaded page by page as the user types, and a filtered list shown
 * once a search is confirmed. onCreate reads the user's city from AppConfig and loads that city's
 * history into the label layout, then initViews sets up the edit text, list adapter and request
 * object; a keyword passed in the intent opens directly in the filtered state. Typing goes through
 * afterTextChanged, which loads results with a SwipeRefreshController. The search action, search
 * icon and history taps reach filter and store the keyword in history if it is new. Both paths
 * share the mapDataApi request object, so each rewrites keyword and city before use.
 */
package com.raldenia.houser.ui.around;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.utils.DensityUtil;
import com.raldenia.common.widget.DrawClickableEditText;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.AroundSearchListAdapter;
import com.raldenia.houser.api.AroundSmallMapDataApi;
import com.raldenia.houser.bean.AroundBean;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.service.LocationService;

public class AroundSearchActivity extends RaldeniaActivity implements TextWatcher, TextView.OnEditorActionListener {


    /**
     * Opens the screen with a preset keyword in the extra keyWord, which onCreate reads back.
     */
    public static void startActivity(Context context, String keyword) {
        Intent intent = new Intent(context, AroundSearchActivity.class);
        intent.putExtra("keyWord", keyword);
        context.startActivity(intent);
    }

    /**
     * Passes no keyword, so the screen opens on the label page and raises the keyboard after a
     * delay.
     */
    public static void startActivityForResult(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, AroundSearchActivity.class);
        activity.startActivityForResult(intent, requestCode);
    }

    @InjectView(R.id.keywordEditText)
    DrawClickableEditText mKeywordEditText;

    @InjectView(R.id.cancel_tv)
    TextView mCancelTv;

    @InjectView(R.id.labelLayout)
    AroundSearchLabelLayout mLabelLayout;

    @InjectView(R.id.around_back_iv)
    ImageView mAround_back_iv;

    @InjectView(R.id.listLayout)
    AroundListLayout mListLayout;

    @InjectView(R.id.keywordFilterLayout)
    LinearLayout mKeywordFilterLayout;

    /**
     * Created on the first non-empty text change and reused after that, so later searches page the
     * same request object and adapter.
     */
    private SwipeRefreshController<PagedListBean<AroundBean>> refreshController;

    @InjectView(R.id.searchResultSSRL)
    SmartSwipeRefreshLayout mSearchResultSSRL;

    @InjectView(R.id.editLayout)
    LinearLayout mEditLayout;
    private AroundSearchListAdapter listAdapter;
    private AroundSmallMapDataApi mapDataApi;
    /**
     * cityId stays 0 and cityName null when AppConfig has no user city.
     */
    private int cityId;
    private String cityName;
    private String keyword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_around_search);
        ButterKnife.inject(this);
        CityListBean.CityBean cityBean = AppConfig.getAppConfig(getContext()).getUserCity();
        if (null != cityBean) {
            cityName = cityBean.getCityName();
            cityId = cityBean.getId();
        }
        keyword = getIntent().getStringExtra("keyWord");
        mLabelLayout.refreshHistory(cityName);
        mLabelLayout.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String keyWord = ((TextView) v).getText().toString();
                showFilterResult(keyWord);
                mKeywordEditText.setText(keyWord);
                mKeywordEditText.requestFocus();
                mKeywordEditText.setSelection(mKeywordEditText.getText().length());
                //判断关键词是否存在于数据库
                if (!mLabelLayout.hasData(keyWord, cityName)) {
                    mLabelLayout.insertData(keyWord);
                }
                // Setting the text fires afterTextChanged and taking focus fires the focus
                // listener, and both switch to the result page; hideKeyboard drops the keyboard
                // the focus listener raised, and this second showFilterResult puts the filtered
                // state back on top.
                hideKeyboard();
                showFilterResult(keyWord);
            }
        });
        initViews();

    }


    @OnClick(R.id.cancel_tv)
    public void cancelClick(View v) {
        finish();
    }

    @OnClick(R.id.around_back_iv)
    public void backClick(View v) {
        showLabelPage();
    }

    private void initViews() {
        // Focus is taken before the focus listener is attached below, so this first focus does not
        // switch to the result page.
        mKeywordEditText.clearFocus();
        mKeywordEditText.requestFocus();
        mKeywordEditText.setClearDrawable(R.drawable.filter_close);
        mKeywordEditText.setOnEditorActionListener(this);
        mKeywordEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field returns to the result list only when it already holds text; an
                // empty field stays where it is.
                if (!TextUtils.isEmpty(mKeywordEditText.getText().toString())) {
                    showResultPage();
                }
            }
        });
        mKeywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each later gain of focus shows the result list and raises the keyboard.
                if (hasFocus) {
                    showResultPage();
                    showKeyboard();
                }
            }
        });

        mSearchResultSSRL.initWithLinearLayout();
        listAdapter = new AroundSearchListAdapter(AroundSearchActivity.this);
        // Inflating with the refresh layout as parent but attach false gives the empty view that
        // parent's layout params without adding it there.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.around_search_empty_view, mSearchResultSSRL, false);
        listAdapter.setEmptyView(emptyView);
        mSearchResultSSRL.setAdapter(listAdapter);

        // The filtered list is given the same empty layout by resource id, separate from the
        // adapter's inflated copy.
        mListLayout.setEmptyView(R.layout.around_search_empty_view);
        mapDataApi = new AroundSmallMapDataApi();


        // The text watcher is only added at the end of this method, so setText here starts no
        // result load; a preset keyword opens straight in the filtered state and is saved to
        // history if new.
        if (!TextUtils.isEmpty(keyword)) {
            showFilterResult(keyword);
            //判断关键词是否存在于数据库
            if (!mLabelLayout.hasData(keyword, cityName)) {
                mLabelLayout.insertData(keyword);
            }
            mKeywordEditText.setText(keyword);
            mKeywordEditText.requestFocus();
            mKeywordEditText.setSelection(mKeywordEditText.getText().length());
        } else {//延时300毫秒后弹出键盘
            mKeywordEditText.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 300L);
            showLabelPage();
        }

        mKeywordEditText.addTextChangedListener(this);

    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Text that is blank after trimming, such as three spaces, goes back to the label page;
     * anything else shows the result list and loads its first page with the untrimmed text, so "
     * park" is sent with its leading space.
     */
    @Override
    public void afterTextChanged(Editable s) {
        if (s.toString().trim().length() == 0) {
            showLabelPage();
        } else {
            showResultPage();
            loadSearchResults(s.toString());
        }
    }

    /**
     * Margins change only when the edit layout already has margin params; otherwise nothing
     * happens. The label page passes 15 dp on the left and the filtered state 15 dp on the right,
     * converted to pixels.
     */
    private void setEditMargins(int leftMargin, int rightMargin) {
        ViewGroup.LayoutParams params = mEditLayout.getLayoutParams();
        if (params != null && params instanceof ViewGroup.MarginLayoutParams) {
            LinearLayout.LayoutParams margin = (LinearLayout.LayoutParams) params;
            margin.leftMargin = leftMargin;
            margin.rightMargin = rightMargin;
            mEditLayout.setLayoutParams(margin);
        }

    }

    private void showLabelPage() {
        mSearchResultSSRL.setVisibility(View.GONE);
        mLabelLayout.setVisibility(View.VISIBLE);
        mKeywordFilterLayout.setVisibility(View.GONE);
        mAround_back_iv.setVisibility(View.GONE);
        mCancelTv.setVisibility(View.VISIBLE);
        setEditMargins((int) DensityUtil.dp2px(this, 15), 0);
    }

    private void showFilterResult(String keyword) {
        mSearchResultSSRL.setVisibility(View.GONE);
        mLabelLayout.setVisibility(View.GONE);
        mKeywordFilterLayout.setVisibility(View.VISIBLE);
        mAround_back_iv.setVisibility(View.VISIBLE);
        mCancelTv.setVisibility(View.GONE);
        setEditMargins(0, (int) DensityUtil.dp2px(this, 15));
        filter(keyword);
    }

    /**
     * Leaves the back arrow and the edit margins as the previous state set them, so coming from
     * the filtered state keeps the arrow visible.
     */
    private void showResultPage() {
        mSearchResultSSRL.setVisibility(View.VISIBLE);
        mLabelLayout.setVisibility(View.GONE);
        mKeywordFilterLayout.setVisibility(View.GONE);
        mCancelTv.setVisibility(View.VISIBLE);
    }


    /**
     * Only the keyboard's search action is consumed; any other action returns false and keeps its
     * default handling.
     */
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean ret = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            doSearch();
            ret = true;
        }
        return ret;
    }

    @OnClick(R.id.Around_search_iv)
    public void searchClick() {
        doSearch();
    }

    /**
     * The trimmed text is used for both the filter and history, so surrounding spaces reach
     * neither; an empty keyword is still filtered, but insertData skips storing it.
     */
    private void doSearch() {
        showKeyboard();
        showFilterResult(mKeywordEditText.getText().toString().trim());
        //判断关键词是否存在于数据库
        if (!mLabelLayout.hasData(mKeywordEditText.getText().toString().trim(), cityName)) {
            mLabelLayout.insertData(mKeywordEditText.getText().toString().trim());
        }
    }

    /**
     * Fills the shared request with keyword, city, the position from LocationService and a page
     * size of 10, then loads page one; this overwrites any keyword that filter left there.
     */
    private void loadSearchResults(String s) {
        if (!TextUtils.isEmpty(s)) {
            listAdapter.setQueryKey(s);
            mapDataApi.setKeyWord(s);
            mapDataApi.setCityId(cityId);
            mapDataApi.setLatitude(LocationService.getLatitude());
            mapDataApi.setLongitude(LocationService.getLongitude());
            mapDataApi.setPageSize(10);
            if (null == refreshController) {
                refreshController = new SwipeRefreshController<PagedListBean<AroundBean>>(this, mSearchResultSSRL, mapDataApi, listAdapter) {
                };
            }
            refreshController.loadFirstPage();
        }

    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mKeywordEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * toggleSoftInput flips the keyboard rather than forcing it open, so a call while it is
     * already showing hides it.
     */
    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Only keyword and city are updated here; page size and position stay as loadSearchResults
     * last set them before the request goes to the list layout's notifyChanged.
     */
    public void filter(String keyword) {
        mapDataApi.setKeyWord(keyword);
        mapDataApi.setCityId(cityId);
        mListLayout.notifyChanged(mapDataApi);
    }


}
