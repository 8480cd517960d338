/*
 * Pull-to-refresh list of nearby stores. The constructor sets a linear layout and installs an
 * AroundListAdapter. notifyChanged fills the given request with LocationService coordinates and a
 * page size of 30. It then wraps the request in a SwipeRefreshController bound to this view and
 * the adapter and loads the first page.
 */
package com.raldenia.houser.ui.around;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;

import com.raldenia.common.helper.SwipeRefreshController;
import com.raldenia.common.utils.L;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;
import com.raldenia.houser.adapter.AroundListAdapter;
import com.raldenia.houser.api.AroundSmallMapDataApi;
import com.raldenia.houser.bean.AroundBean;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.service.LocationService;

public class AroundListLayout extends SmartSwipeRefreshLayout {

    private final AroundListAdapter adapter;

    public AroundListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithLinearLayout();

        adapter = new AroundListAdapter(context);
        setAdapter(adapter);
    }

    public void setEmptyView(int layoutId) {
        adapter.setEmptyView(LayoutInflater.from(getContext())
                .inflate(layoutId, this, false));
    }

    public void notifyChanged(final AroundSmallMapDataApi api) {
        api.setLatitude(LocationService.getLatitude());
        api.setLongitude(LocationService.getLongitude());
        api.setPageSize(30);
        SwipeRefreshController controller = new SwipeRefreshController<PagedListBean<AroundBean>>(getContext(), this, api, adapter) {
            // A refresh re-reads the coordinates, so pulling to refresh queries around the latest
            // known location rather than the one taken when notifyChanged ran.
            @Override
            public void onTryRefresh() {
                api.setLatitude(LocationService.getLatitude());
                api.setLongitude(LocationService.getLongitude());
                super.onTryRefresh();
            }
        };
        controller.loadFirstPage();
        L.d("lxn", api.toString());
    }

}
