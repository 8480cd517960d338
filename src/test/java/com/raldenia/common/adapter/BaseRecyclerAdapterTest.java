/*
 * Drives HouseSearchListAdapter inside a laid-out RecyclerView to check its data rules: setData
 * replaces the data and keeps its own copy, addData appends and ignores null, getItem gives null
 * out of range, and the empty view appears only once data has been set and is empty.
 */
package com.raldenia.common.adapter;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HouseSearchListAdapter;
import com.raldenia.houser.bean.HouseBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class BaseRecyclerAdapterTest {

    @Test
    public void itemsReplaceAppendAndTheEmptyViewShowsOnlyForLoadedEmptyData() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HouseSearchListAdapter adapter = new HouseSearchListAdapter(activity);
        TextView empty = new TextView(activity);
        adapter.setEmptyView(empty);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(adapter);

        assertEquals(0, adapter.getItemCount()); // nothing loaded yet: no empty view
        // An empty list counts as loaded, so after layout the only child is the empty view.
        adapter.setData(new ArrayList<HouseBean>());
        layout(list);
        assertEquals(1, list.getChildCount());
        assertSame(empty, list.getChildAt(0));

        List<HouseBean> page = houses("碧桂园", "保利");
        adapter.setData(page);
        page.clear(); // the adapter keeps its own copy
        adapter.addData(houses("万科"));
        // A null append changes nothing: the count below stays at three, two rows from the page
        // and one appended.
        adapter.addData(null);
        layout(list);
        assertEquals(3, list.getChildCount());
        assertEquals("保利", ((TextView) list.getChildAt(1).findViewById(R.id.name_tv)).getText().toString());
        assertEquals("万科", adapter.getItem(2).projectName);
        // Positions out of range on either side give null rather than throwing.
        assertNull(adapter.getItem(3));
        assertNull(adapter.getItem(-1));

        // Setting null empties the data and, like an empty list, brings the empty view back.
        adapter.setData(null);
        layout(list);
        assertEquals(0, adapter.getDataCount());
        assertSame(empty, list.getChildAt(0));
    }

    private static List<HouseBean> houses(String... names) {
        List<HouseBean> houses = new ArrayList<>();
        for (String name : names) {
            HouseBean house = new HouseBean();
            house.projectName = name;
            houses.add(house);
        }
        return houses;
    }

    /**
     * RecyclerView creates child views only on layout, so the counts and children checked above
     * need an exact 480 x 1600 px measure and layout first.
     */
    private static void layout(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 1600);
    }
}
