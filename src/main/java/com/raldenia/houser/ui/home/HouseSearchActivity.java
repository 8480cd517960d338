/*
 * Runs the house search screen, which switches between three panes: a history tag list, a live
 * suggestion list refreshed as the user types, and a filterable house list. Typing non-blank text
 * shows suggestions loaded through smallMapApi, and blank text returns to the tags. Choosing a
 * tag, pressing the keyboard's search key or starting with a keyword opens the filter pane. There,
 * filter() copies the last searched keyword and the user's city into the filter view's API and
 * reloads the list. A keyword chosen in any of these ways is added to the per-city history when it
 * is not already there.
 */
package com.raldenia.houser.ui.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.raldenia.common.app.RaldeniaActivity;
import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.utils.StatisticsLog;
import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.common.widget.DrawClickableEditText;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HouseSearchListAdapter;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.HouseBean;
import com.raldenia.houser.bean.CityListBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.helper.AppConfig;
import com.raldenia.houser.ui.house.HouseListLayout;
import com.raldenia.houser.widget.HouseFilterView;

/**
 * des:搜索
 */
public class HouseSearchActivity extends RaldeniaActivity implements TextWatcher, TextView.OnEditorActionListener, HouseFilterView.FilterListener {
    @InjectView(R.id.keywordEditText)
    DrawClickableEditText mKeywordEditText;
    @InjectView(R.id.cancel_tv)
    TextView mCancelTv;
    @InjectView(R.id.toolbar)
    CenterTitleToolbar mToolbar;
    @InjectView(R.id.labelLayout)
    HouseSearchLabelLayout mLabelLayout;
    @InjectView(R.id.house_filter_view)
    HouseFilterView mHouseFilterView;
    @InjectView(R.id.listLayout)
    HouseListLayout mListLayout;
    @InjectView(R.id.keywordFilterLayout)
    LinearLayout mKeywordFilterLayout;
    @InjectView(R.id.searchResultSSRL)
    SmartSwipeRefreshLayout mSearchResultSSRL;



    /**
     * City from the user's saved choice; cityId stays 0 and cityName stays null when none is set.
     */
    private int cityId;
    private String cityName;
    private String keyWord;
    /**
     * True while initViews sets the preset keyword, so the resulting text change does not start a
     * suggestion search.
     */
    private boolean initializing;
    /**
     * Query behind the filter pane; it belongs to the filter view and is fetched again in
     * filter().
     */
    private HouseSmallMapDataApi filterApi;
    /**
     * Query for the suggestion list; its keyword is also the one that filter() copies.
     */
    private HouseSmallMapDataApi smallMapApi;
    /**
     * Created on the first search and then reused, since it holds a reference to smallMapApi.
     */
    private SwipeRefreshController<PagedListBean<HouseBean>> refreshController;
    private HouseSearchListAdapter listAdapter;


    public static void startActivity(Context context) {
        // A null keyword makes the screen start on the tag pane with the keyboard shown.
        startActivity(context, null);
    }

    public static void startActivity(Context context,  String keyWord) {
        Intent intent = new Intent(context, HouseSearchActivity.class);
        intent.putExtra("keyWord", keyWord);
        context.startActivity(intent);
    }

    public static void startActivityForResult(Fragment fragment, int requestCode) {
        // No keyword extra is set, so this also opens on the tag pane.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), HouseSearchActivity.class), requestCode);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with the commit in onStop, so each visible period is logged.
        StatisticsLog.beginLog(this,"楼盘搜索");
    }

    @Override
    protected void onStop() {
        super.onStop();
        StatisticsLog.commitLog(this,"AAP");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_house_search);
        ButterKnife.inject(this);
        CityListBean.CityBean cityBean = AppConfig.getAppConfig(getContext()).getUserCity();
        if (cityBean != null) {
            cityName = cityBean.getCityName();
            cityId = cityBean.getId();
        }
        keyWord = getIntent().getStringExtra("keyWord");
        mLabelLayout.refreshHistory(cityName);
        mLabelLayout.setOnTabClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires afterTextChanged, which shows the suggestion pane and
                // searches, and requestFocus can show that pane again with the keyboard. The
                // hideKeyboard and showFilterLayout calls below must come last so that the filter
                // pane is the one left visible.
                String word = ((TextView)v).getText().toString();
                mKeywordEditText.setText(word);
                mKeywordEditText.requestFocus();
                mKeywordEditText.setSelection(mKeywordEditText.getText().length());
                if (!mLabelLayout.hasData(word, cityName)) {
                    mLabelLayout.insertData(word);
                }
                //收起软键盘
                hideKeyboard();
                showFilterLayout();
            }
        });
        initViews();
    }

    @OnClick(R.id.cancel_tv)
    public void cancelClick(View v) {
        finish();
    }

    private void initViews() {
        mKeywordEditText.clearFocus();
        mKeywordEditText.setClearDrawable(R.drawable.filter_close);
        mKeywordEditText.setOnEditorActionListener(this);
        mKeywordEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the field while it already holds text brings the suggestions back.
                if (!TextUtils.isEmpty(mKeywordEditText.getText().toString())) {
                    showResultLayout();
                }
            }
        });
        mKeywordEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    showResultLayout();
                    showKeyboard();
                }
            }
        });
        mSearchResultSSRL.initWithLinearLayout();
        listAdapter = new HouseSearchListAdapter(this);
        View emptyView = LayoutInflater.from(this).inflate(R.layout.house_search_empty_view, mSearchResultSSRL, false);
        listAdapter.setEmptyView(emptyView);
        mSearchResultSSRL.setAdapter(listAdapter);

        // The same empty-view layout is used for both the suggestion list and the filter list.
        mListLayout.setEmptyView(R.layout.house_search_empty_view);
        filterApi = mHouseFilterView.getApi();
        filterApi.setCityName(cityName);
        smallMapApi = new HouseSmallMapDataApi();
        smallMapApi.setCityName(cityName);
        mHouseFilterView.setOnFilterListener(this);
        mKeywordEditText.addTextChangedListener(this);
        // Set before setText below so the preset keyword does not trigger the search in
        // afterTextChanged; it is cleared again in both branches.
        initializing = true;
        if (!TextUtils.isEmpty(keyWord)) {
            if (!mLabelLayout.hasData(keyWord, cityName)) {
                mLabelLayout.insertData(keyWord);
            }
            listAdapter.setQueryKey(keyWord);
            smallMapApi.setKeyWord(keyWord);
            // requestFocus fires the focus listener, which shows the suggestion pane and keyboard;
            // showFilterLayout then replaces that pane.
            mKeywordEditText.setText(keyWord);
            mKeywordEditText.requestFocus();
            mKeywordEditText.setSelection(mKeywordEditText.getText().length());
            showFilterLayout();
            initializing = false;
        } else {
            initializing = false;
            // The keyboard is shown 500 ms later rather than immediately.
            mToolbar.postDelayed(new Runnable() {
                @Override
                public void run() {
                    showKeyboard();
                }
            }, 500);
            showLabelLayout();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (!initializing) {
            // Whitespace-only text counts as empty, but non-blank text is searched untrimmed, so "
            // flat" is queried with its leading spaces.
            if (s.toString().trim().length() == 0) {
                showLabelLayout();
            } else {
                showResultLayout();
                searchKeyword(s.toString());
            }
        }
    }

    private void showLabelLayout() {
        mSearchResultSSRL.setVisibility(View.GONE);
        mLabelLayout.setVisibility(View.VISIBLE);
        mKeywordFilterLayout.setVisibility(View.GONE);
    }

    private void showFilterLayout() {
        mSearchResultSSRL.setVisibility(View.GONE);
        mLabelLayout.setVisibility(View.GONE);
        mKeywordFilterLayout.setVisibility(View.VISIBLE);
        filter();
    }

    private void showResultLayout() {
        mSearchResultSSRL.setVisibility(View.VISIBLE);
        mLabelLayout.setVisibility(View.GONE);
        mKeywordFilterLayout.setVisibility(View.GONE);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean handled = false;
        // Other actions return false, so the editor keeps its default handling. toggleSoftInput
        // flips the keyboard's state, so an open keyboard is closed here.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            showKeyboard();
            showFilterLayout();
            // The trimmed text is what goes into the history, unlike the untrimmed keyword
            // searched while typing.
            if (!mLabelLayout.hasData(mKeywordEditText.getText().toString().trim(), cityName)) {
                mLabelLayout.insertData(mKeywordEditText.getText().toString().trim());
            }
            handled = true;
        }
        return handled;
    }

    private void searchKeyword(String keyword) {
        if (!TextUtils.isEmpty(keyword)) {
            listAdapter.setQueryKey(keyword);
            smallMapApi.setKeyWord(keyword);
            // Clears any house type so the suggestions are not narrowed by type.
            smallMapApi.setHouseType("");
            if (refreshController == null) {
                refreshController = new SwipeRefreshController<PagedListBean<HouseBean>>(
                        this, mSearchResultSSRL, smallMapApi, listAdapter) {
                };
            }
            // Each call restarts paging from the first page for the new keyword.
            refreshController.loadFirstPage();
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS hides the keyboard unless it was shown with SHOW_FORCED.
        imm.hideSoftInputFromWindow(mKeywordEditText.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void showKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    @Override
    public void filter() {
        // Fetched again on each call rather than relying on the value set in initViews.
        filterApi = mHouseFilterView.getApi();
        mHouseFilterView.loadArea(cityId, cityName);
        filterApi.setCityName(cityName);
        // Takes the keyword from smallMapApi, which is the last one searched or preset, not the
        // current text of the field.
        filterApi.setKeyWord(smallMapApi.getKeyWord());
        mListLayout.notifyChanged(filterApi);
    }
}
