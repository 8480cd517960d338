/*
 * Shows two lists of related houses, one of nearby houses and one of equal-price houses, with a
 * tab layout that switches which list is visible. The constructor inflates and binds the views,
 * registers this layout as the tab listener, and gives each list a vertical linear layout manager
 * and a divider decoration. setData then installs a fresh HouseListAdapter on each list, or hides
 * the whole block when both lists are null or both are empty. onTabSelected shows the nearby list
 * for position 0 and the equal-price list for any other position.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.widget.DividerItemDecoration;
import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HouseListAdapter;
import com.raldenia.houser.bean.HouseBean;

import java.util.List;

public class HouseDetailRelatedLayout extends LinearLayout implements TabLayout.OnTabSelectedListener {

    @InjectView(R.id.tabLayout)
    TabLayout mTabLayout;
    @InjectView(R.id.around_house_rv)
    RecyclerView     mAroundHouseRv;
    @InjectView(R.id.equal_price_house_rv)
    RecyclerView     mEqualPriceHouseRv;

    public HouseDetailRelatedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        inflate(context, R.layout.house_item_detail_related_layout, this);

        ButterKnife.inject(this, this);

        // Registration needs mTabLayout to be bound already, so it has to come after inject.
        this.mTabLayout.setOnTabSelectedListener(this);

        mAroundHouseRv.setLayoutManager(new LinearLayoutManager(context));
        // Each list gets its own decoration built from the same divider drawable, so both lists
        // draw identical separators.
        mAroundHouseRv.addItemDecoration(new DividerItemDecoration.Builder(context).drawable(R.drawable.divider).build());
        mEqualPriceHouseRv.setLayoutManager(new LinearLayoutManager(context));
        mEqualPriceHouseRv.addItemDecoration(new DividerItemDecoration.Builder(context).drawable(R.drawable.divider).build());
    }

    public void setData(List<HouseBean> aroundHouses, List<HouseBean> equalPriceHouses) {
        // Only the both-null and both-empty cases hide the block. For example, 3 nearby houses and
        // an empty equal-price list reach the else branch, which gives the second list an adapter
        // set with the empty list.
        if (aroundHouses == null && equalPriceHouses == null) {
            setVisibility(GONE);
        } else if ((aroundHouses != null && aroundHouses.isEmpty()) && (equalPriceHouses != null && equalPriceHouses.isEmpty())) {
            setVisibility(GONE);
        } else {
            // A new adapter on each call replaces whatever the list showed before.
            HouseListAdapter adapter = new HouseListAdapter(getContext());
            adapter.setData(aroundHouses);
            mAroundHouseRv.setAdapter(adapter);

            HouseListAdapter equalAdapter = new HouseListAdapter(getContext());
            equalAdapter.setData(equalPriceHouses);
            mEqualPriceHouseRv.setAdapter(equalAdapter);
        }
    }

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Only position 0 is told apart; every other tab position shows the equal-price list.
        if (tab.getPosition() == 0) {
            mAroundHouseRv.setVisibility(VISIBLE);
            mEqualPriceHouseRv.setVisibility(GONE);
        } else {
            mAroundHouseRv.setVisibility(GONE);
            mEqualPriceHouseRv.setVisibility(VISIBLE);
        }
    }

    /**
     * No work is needed here, because onTabSelected sets the visibility of both lists on each
     * selection.
     */
    @Override
    public void onTabUnselected(TabLayout.Tab tab) {

    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {

    }
}
