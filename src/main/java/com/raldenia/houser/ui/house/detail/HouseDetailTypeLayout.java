/*
 * Shows the house types of a house as a label with a count above a horizontally scrolling list.
 * setData either formats the label with the list size and installs a HouseShapeAdapter built from
 * the house id and the list, or formats the label with 0 when there is nothing to show. The views
 * come from the inflate-then-inject step in the constructor.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HouseShapeAdapter;
import com.raldenia.houser.bean.HouseTypeInfoBean;

import java.util.List;

public class HouseDetailTypeLayout extends LinearLayout {


    @InjectView(R.id.house_shape_label)
    TextView       mHouseShapeLabel;
    @InjectView(R.id.house_shape_lv)
    RecyclerView   mHouseShapeLv;
    @InjectView(R.id.house_shape_sp)
    View           mHouseShapeSp;

    public HouseDetailTypeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(context, R.layout.house_item_detail_type_layout, this);

        ButterKnife.inject(this, this);
    }

    public void setData(int houseId, List<HouseTypeInfoBean> typeInfoBeen) {
        // For example, a list of 3 types formats the label with 3 and gives the list an adapter
        // over those 3 items.
        if (typeInfoBeen != null && !typeInfoBeen.isEmpty()) {
            mHouseShapeLabel.setText(getContext().getString(R.string.house_shape_x, typeInfoBeen.size()));
            // The layout manager is set horizontally and not reversed, so the items scroll side by
            // side from the start edge; it is replaced on each call that has data.
            mHouseShapeLv.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
            HouseShapeAdapter adapter = new HouseShapeAdapter(getContext(), houseId, typeInfoBeen);
            mHouseShapeLv.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            // Both null and empty lists land here; the list keeps any adapter set by an earlier
            // call.
            mHouseShapeLabel.setText(getContext().getString(R.string.house_shape_x, 0));
        }

    }
}
