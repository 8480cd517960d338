/*
 * Pull-to-refresh list of houses backed by a HouseListAdapter, set up once in the constructor.
 * notifyChanged takes a query and restarts paging from the first page with it.
 */
package com.raldenia.houser.ui.house;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.adapter.HouseListAdapter;
import com.raldenia.houser.api.HouseSmallMapDataApi;
import com.raldenia.houser.bean.HouseBean;
import com.raldenia.houser.bean.PagedListBean;

public class HouseListLayout extends SmartSwipeRefreshLayout {

  private final HouseListAdapter adapter;

  public HouseListLayout(Context context, AttributeSet attrs) {
    super(context, attrs);

    initWithLinearLayout();

    // setup adapter
    adapter = new HouseListAdapter(context);
    setAdapter(adapter);
  }

  public void setEmptyView(int emptyView) {
    // The parent is passed only for layout params; false keeps the inflated view from being added
    // to this layout.
    adapter.setEmptyView(LayoutInflater.from(getContext()).inflate(emptyView, this,
        false));
  }

  public void notifyChanged(HouseSmallMapDataApi api) {

    // Sets the page size on the caller's query object itself, so the fragment's shared api also
    // holds 50 afterwards.
    api.setPageSize(50);
    // A new controller is built on each call, tied to this layout, the query and the adapter, and
    // it loads page one straight away.
    new SwipeRefreshController<PagedListBean<HouseBean>>(getContext(), this,
        api, adapter) {
    }.loadFirstPage();
  }
}
