/*
 * Shows the saved search keywords for one city from a SQLite records table and tells the host when
 * one is tapped. refreshHistory must run first: it records the city, creates the HistoryDbHelper
 * that insertData, deleteData and hasData rely on, and binds a cursor of that city's rows, newest
 * id first, to the list through SearchHistoryAdapter. A row tap passes that row's history_tv text
 * to the listener from setOnTabClickListener, and the clear button deletes the city's rows and
 * rebuilds the list. insertData and deleteData use the city saved by the last refreshHistory,
 * while hasData takes the city as an argument.
 */
package com.raldenia.houser.ui.around;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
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

import com.raldenia.houser.R;
import com.raldenia.houser.adapter.SearchHistoryAdapter;
import com.raldenia.houser.api.LabelListApi;
import com.raldenia.houser.bean.TagBean;
import com.raldenia.houser.ui.home.HistoryDbHelper;

import java.util.List;

public class AroundSearchLabelLayout extends FrameLayout {

    public AroundSearchLabelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.around_search_label_page, this);
        ButterKnife.inject(this, this);
    }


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

    private LabelListApi labelListApi;
    private List<TagBean> historyRecords;
    private View.OnClickListener tabClickListener;
    private HistoryDbHelper helper;
    /**
     * Passed through String.valueOf in queries and inserts, so a null city is stored and matched
     * as the text null.
     */
    private String city;

    public void refreshHistory(String cityName) {
        city = cityName;
        if (helper == null) {
            helper = new HistoryDbHelper(getContext());
        }
        SQLiteDatabase db = helper.getReadableDatabase();
        // The id column is aliased to _id because CursorAdapter needs a column by that name; the
        // city is a bound argument rather than part of the SQL text.
        Cursor cursor = db.rawQuery("select id as _id,name,city from records where city like ?" + " order by id desc ", new String[]{String.valueOf(city)});
        // INVISIBLE hides the history block but keeps its space in the layout.
        if (cursor.getCount() == 0) {
            mHistoryLl.setVisibility(INVISIBLE);
        } else {
            mHistoryLl.setVisibility(VISIBLE);
        }

        final SearchHistoryAdapter historyAdapter = new SearchHistoryAdapter(getContext(), cursor, CursorAdapter.FLAG_REGISTER_CONTENT_OBSERVER, helper);
        // When the adapter reports a deleted row, the list is rebuilt with a new query and a new
        // adapter rather than requeried in place.
        historyAdapter.setOnDeleteListener(new SearchHistoryAdapter.OnDeleteListener() {
            @Override
            public void onDelete(boolean isDeleted) {
                if (isDeleted) {
                    refreshHistory(city);
                }

            }
        });
        // The previous adapter's cursor is closed and its observer released.
        if (mHistoryLv.getAdapter() != null) {
            ((SearchHistoryAdapter) mHistoryLv.getAdapter()).changeCursor(null);
        }
        mHistoryLv.setAdapter(historyAdapter);
        // The item listener is set again on each refresh; it reads the tapped row's history_tv and
        // does nothing until a tab listener is set.
        mHistoryLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                TextView historyTv = (TextView) view.findViewById(R.id.history_tv);
                if (null != tabClickListener) {
                    tabClickListener.onClick(historyTv);
                }
            }
        });
        historyAdapter.notifyDataSetChanged();
    }

    public void setOnTabClickListener(View.OnClickListener listener) {
        this.tabClickListener = listener;

    }

    @OnClick(R.id.clear_tv)
    public void onClear_tv() {
        // Deleting first means the refresh that follows finds no rows and hides the history block.
        deleteData();
        refreshHistory(city);
    }

    /**
     * An empty or null name is skipped, so no blank keyword is saved.
     */
    public void insertData(String name) {
        if (!TextUtils.isEmpty(name)) {
            SQLiteDatabase db = helper.getWritableDatabase();
            db.execSQL("insert into records(name,city)" + " values(?,?)", new Object[]{name, String.valueOf(city)});
            db.close();
        }
    }

    /**
     * Removes only rows whose city equals the saved one exactly, unlike the like match used in
     * refreshHistory.
     */
    public void deleteData() {
        SQLiteDatabase db = helper.getWritableDatabase();
        db.execSQL("delete from records where city=?", new Object[]{String.valueOf(city)});
        db.close();
    }

    /**
     * Name and city must both match exactly; the first row found settles the answer, and the
     * cursor is closed before returning.
     */
    public boolean hasData(String name, String cityName) {
        //从数据库中select,如果有数据则返回true,没有则返回false
        SQLiteDatabase db = helper.getReadableDatabase();
        Cursor cursor = db.rawQuery("select id as _id,name city from records" + " where name =?" + " and city=?", new String[]{name, cityName});
        boolean result = false;
        if (cursor.moveToNext()) {
            result = true;
        }
        cursor.close();
        return result;
    }
}
