/*
 * Search-page panel that shows hot-search tags fetched from the server and the local search
 * history for one city. The constructor inflates the layout, binds views and starts the tag
 * request. refreshHistory must be called before insertData, deleteData or hasData, since it
 * creates the HistoryDbHelper and records the city that insertData and deleteData use. Tag chips
 * and history rows both forward clicks to the listener from setOnTabClickListener, passing the
 * clicked TextView, so that listener should be set before the tag response arrives.
 */
package com.raldenia.houser.ui.home;

import android.annotation.TargetApi;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.raldenia.common.helper.BeanRequest;
import com.raldenia.common.helper.HttpClient;
import com.raldenia.common.utils.L;
import com.raldenia.common.widget.FlowLayout;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.SearchHistoryAdapter;
import com.raldenia.houser.api.LabelListApi;
import com.raldenia.houser.bean.PagedListBean;
import com.raldenia.houser.bean.TagBean;

import java.util.List;

public class HouseSearchLabelLayout extends FrameLayout {

    @InjectView(R.id.hot_search_tv)
    TextView mHotSearchTv;
    @InjectView(R.id.lab_fl)
    FlowLayout mLabFl;
    @InjectView(R.id.search_view)
    TextView mSearchView;
    @InjectView(R.id.title_tv)
    TextView mTitleTv;
    @InjectView(R.id.line_view)
    View mLineView;
    @InjectView(R.id.history_lv)
    ListView mHistoryLv;

    @InjectView(R.id.lineb_view)
    View mLinebView;
    @InjectView(R.id.clear_tv)
    TextView mClearTv;
    @InjectView(R.id.history_ll)
    LinearLayout mHistoryLl;
    /**
     * Kept as a field for the lifetime of the view; only the tag type is set on it before the
     * request.
     */
    private LabelListApi labelApi;
    private List<TagBean> labelList;
    /**
     * Read at click time by history rows but captured once per chip when the tags are built.
     */
    private View.OnClickListener tabClickListener;


    public HouseSearchLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.house_search_label_page, this);
        ButterKnife.inject(this, this);
        loadLabels();
    }

    /**
     * Created lazily on the first refreshHistory call and reused afterwards.
     */
    private HistoryDbHelper historyDb;
    /**
     * City used by refreshHistory, insertData and deleteData; set only by refreshHistory.
     */
    private String city;

    public void refreshHistory(String city) {
        this.city = city;
        if (historyDb == null) {
            historyDb = new HistoryDbHelper(getContext());
        }
        SQLiteDatabase database = historyDb.getReadableDatabase();
        // With no wildcards, like matches the whole city text, case-insensitively for ASCII;
        // newest rows come first, and String.valueOf turns a null city into the text "null".
        Cursor cursor = database.rawQuery("select id as _id,name,city from records where city like ? order by id desc ", new String[]{String.valueOf(this.city)});
        // INVISIBLE keeps the history block's space in the layout while hiding it.
        if (cursor.getCount() == 0) {
            mHistoryLl.setVisibility(View.INVISIBLE);
        } else {
            mHistoryLl.setVisibility(View.VISIBLE);
        }
        // The adapter gets the helper as well as the cursor so it can delete single rows itself.
        SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(getContext(), cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, historyDb);
        historyAdapter.setOnDeleteListener(new SearchHistoryAdapter.OnDeleteListener() {
            @Override
            public void onDelete(boolean isNull) {
                // Only when the adapter passes true is the history re-queried, which also
                // re-evaluates the block's visibility.
                if (isNull) {
                    refreshHistory(HouseSearchLabelLayout.this.city);
                }
            }
        });

        // The previous adapter's cursor, from the previous query, is closed and its observer released.
        if (mHistoryLv.getAdapter() != null) {
            ((SearchHistoryAdapter) mHistoryLv.getAdapter()).changeCursor(null);
        }
        // The adapter is replaced on each refresh, so each adapter serves exactly one query.
        mHistoryLv.setAdapter(historyAdapter);
        mHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // history_tv comes from the row layout; passing that TextView lets the listener
                // read the searched text.
                TextView historyTv = (TextView) view.findViewById(R.id.history_tv);
                if (tabClickListener != null) {
                    tabClickListener.onClick(historyTv);
                }
            }
        });
        historyAdapter.notifyDataSetChanged();
    }

    public void setOnTabClickListener(OnClickListener listener) {
        this.tabClickListener = listener;
    }

    /**
     * Called once from the constructor; each successful response appends chips to the flow layout
     * without removing earlier ones.
     */
    private void loadLabels() {
        mHotSearchTv.setVisibility(View.VISIBLE);
        labelApi = new LabelListApi();
        labelApi.setTagType(1);
        HttpClient.newInstance(getContext()).request(labelApi,
                new BeanRequest.SuccessListener<PagedListBean<TagBean>>() {
                    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                    @Override

                    public void onResponse(PagedListBean<TagBean> response) {
                        // A null or empty list hides the hot-search title instead of leaving it
                        // over an empty area.
                        if (response.getDataList() != null && response.getDataList().size() > 0) {
                            labelList = response.getDataList();
                            L.d("lxn", "labelList:" + response.getDataList().size());
                            mHotSearchTv.setVisibility(View.VISIBLE);
                            for (int i = 0; i < labelList.size(); i++) {
                                FlowLayout.LayoutParams layoutParams = new FlowLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
                                // Margins, padding and the 13 text size are set directly in code
                                // rather than from resources.
                                layoutParams.setMargins(0, 20, 22, 20);
                                TextView textView = new TextView(getContext());
                                // The tag holds the position in labelList, so a click handler can
                                // map a chip back to its TagBean.
                                textView.setTag(i);
                                textView.setTextSize(13);
                                textView.setText(labelList.get(i).getTagName());
                                textView.setPadding(20, 20, 20, 20);
                                textView.setBackgroundColor(Color.parseColor("#F6F6F6"));
                                mLabFl.addView(textView, layoutParams);
                                // Assigned after addView; if no listener was set yet, the chip
                                // gets null and stays unclickable.
                                textView.setOnClickListener(tabClickListener);
                            }
                        } else {
                            mHotSearchTv.setVisibility(View.INVISIBLE);
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A failed request hides the title just like an empty result.
                        mHotSearchTv.setVisibility(View.INVISIBLE);
                    }
                });
    }


    @OnClick(R.id.clear_tv)
    public void onClear_tv() {
        // Deleting first means the following query returns no rows, which hides the history block.
        deleteData();
        refreshHistory(city);
    }

    /*
        添加数据
     */
    public void insertData(String name) {
        // Throws if refreshHistory has never run, because historyDb is still null then.
        SQLiteDatabase db = historyDb.getWritableDatabase();
        // Binds the name and the current city as text; a null name is stored as "null".
        db.execSQL("insert into records(name,city) values(?,?)", new Object[]{String.valueOf(name), String.valueOf(city)});
        db.close();
    }

    /*
        删除数据
     */
    public void deleteData() {
        SQLiteDatabase db = historyDb.getWritableDatabase();
        // Uses an exact = match, while refreshHistory uses like, which also ignores ASCII case.
        String sql = "delete from records where city=?";
        db.execSQL(sql, new Object[]{String.valueOf(city)});
        db.close();
    }

    /*
        查询数据
     */
    public boolean hasData(String name, String city) {
        SQLiteDatabase db = historyDb.getReadableDatabase();
        //用于查询 名字为name，城市为city的数据
        Cursor cursor = db.rawQuery("select id as _id,name city from records where name =? and city=?", new String[]{name, city});
        //判断是否有下一个
        boolean found = cursor.moveToNext();
        cursor.close();
        return found;
    }
}
