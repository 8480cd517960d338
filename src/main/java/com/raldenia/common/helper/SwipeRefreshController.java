package com.raldenia.common.helper;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.api.AbstractApi;
import com.raldenia.common.bean.ListBean;
import com.raldenia.common.widget.OnTryLoadListener;
import com.raldenia.common.widget.SmartSwipeRefreshLayout;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Pages an api into an adapter shown by a SmartSwipeRefreshLayout: loadFirstPage, pull-down and
 * retry load page 1; scrolling to the end of the list loads the next page while the last answer's
 * currPage is below its totalPage. A failed first page shows the layout's error view. T is read
 * from the (anonymous) subclass, e.g. {@code new SwipeRefreshController<PagedListBean<X>>(...) {}}.
 */
public abstract class SwipeRefreshController<T extends ListBean> implements SwipeRefreshLayout.OnRefreshListener,
        SmartSwipeRefreshLayout.OnLoadMoreListener, OnTryLoadListener {

    private final Context context;
    private final SmartSwipeRefreshLayout layout;
    private final AbstractApi api;
    private final BaseRecyclerAdapter adapter;
    private final Type type;

    private int currPage;
    private int totalPage;
    /** Page of the answer being handled, for onSuccessResponse. */
    private int responsePage;
    private boolean loading;
    /** Number of the latest load; answers of earlier loads are dropped. */
    private int loadNumber;

    public SwipeRefreshController(Context context, SmartSwipeRefreshLayout layout, AbstractApi api,
            BaseRecyclerAdapter adapter) {
        this.context = context;
        this.layout = layout;
        this.api = api;
        this.adapter = adapter;
        // Needs a concrete T in the subclass's type argument, as the class comment shows.
        this.type = BeanRequest.typeArgument(this, SwipeRefreshController.class);
    }

    /** Makes this controller the layout's one and loads page 1. */
    public void loadFirstPage() {
        // Setting all three listeners makes this the layout's controller; once another controller
        // replaces it as load-more listener, isCurrent drops this one's answers.
        layout.setOnRefreshListener(this);
        layout.setOnLoadMoreListener(this);
        layout.setOnTryLoadListener(this);
        load(1);
    }

    /** Pull-down: reloads page 1. */
    @Override
    public void onRefresh() {
        load(1);
    }

    /** Retry from the error view: reloads page 1. */
    public void onTryRefresh() {
        load(1);
    }

    @Override
    public void onTryLoad() {
        onTryRefresh();
    }

    @Override
    public void onLoadMore() {
        // Skips while a load runs, so one scroll can't ask for the same next page twice. totalPage
        // stays 0 until an answer gives one, so nothing loads past page 1 before that.
        if (!loading && currPage < totalPage) {
            load(currPage + 1);
        }
    }

    /**
     * Puts the page's list into the adapter: page 1 replaces the data, later pages append.
     * Overrides that fill the adapter themselves return true without calling it.
     */
    public boolean onSuccessResponse(T response) {
        List list = response == null ? null : response.getDataList();
        if (list == null) {
            list = new ArrayList();
        }
        // responsePage is set by load just before this call; 1 or less means a fresh first page.
        if (responsePage <= 1) {
            adapter.setData(list);
        } else {
            adapter.addData(list);
        }
        return true;
    }

    private void load(final int page) {
        // Each load gets a new number, and an answer whose number is no longer the latest is
        // ignored. For example, a page 3 answer that arrives after a pull-down started load 5 is
        // dropped.
        final int number = ++loadNumber;
        loading = true;
        // Only page 1 shows the refresh spinner; later pages load without it.
        if (page == 1) {
            layout.setRefreshing(true);
        }
        // The page is set on the shared api right before the request goes out.
        api.setPage(page);
        HttpClient.newInstance(context).request(api, type, new BeanRequest.SuccessListener<T>() {
            @Override
            public void onResponse(T response) {
                if (isCurrent(number)) {
                    // An answer without a positive currPage counts as the requested page.
                    currPage = response != null && response.getCurrPage() > 0 ? response.getCurrPage() : page;
                    // A null answer sets totalPage to 0, which stops further onLoadMore loads.
                    totalPage = response == null ? 0 : response.getTotalPage();
                    responsePage = page;
                    onSuccessResponse(response);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (isCurrent(number)) {
                    String message = HttpClient.humanError(context, error).getMessage();
                    // Only a failed first page shows the error view. A failed later page keeps the
                    // rows and shows a toast, and currPage stays as it was, so the next scroll
                    // asks for that page again.
                    if (page == 1) {
                        layout.setError(message);
                    } else {
                        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /** Ends load {@code number} and tells whether its answer still counts. */
    private boolean isCurrent(int number) {
        // Stale or detached answers leave loading and the spinner alone, since a newer load or
        // controller owns them.
        if (number != loadNumber || layout.getOnLoadMoreListener() != this) {
            return false;
        }
        loading = false;
        layout.setRefreshing(false);
        return true;
    }
}
