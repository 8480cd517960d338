package com.raldenia.houser.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.common.utils.L;
import com.raldenia.common.utils.NumberParser;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.FavHouseBean;
import com.raldenia.houser.ui.house.HouseDetailActivity;
import com.raldenia.houser.widget.SingleHouseLabelView;

import java.util.ArrayList;

/**
 * Lists favorited houses with an edit mode for choosing several of them. checkedIds holds the
 * chosen houseIds. The row checkbox listener adds or removes the bean's id and calls
 * SelectionListener.compareSelect on every change. Binding sets the box from allSelected or
 * checkedIds after the listener is attached, so restoring a checked box also records it. Outside
 * edit mode a row click opens the house detail screen. In edit mode it toggles the box.
 */
public class FavHouseAdapter extends BaseRecyclerAdapter<FavHouseBean> {
    private boolean editMode;
    private boolean allSelected;
    private ArrayList<Integer> checkedIds = new ArrayList<Integer>();
    private Context context;
    private SelectionListener listener;
    private Drawable groupIcon;
    private String[] saleStatusNames;
    private String[] salePoints;

    public FavHouseAdapter(Context context, SelectionListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
        // Looked up by saleStatus in bind, so every status value must be a valid index into this
        // array.
        this.saleStatusNames = context.getResources().getStringArray(R.array.sale_status);
        // setCompoundDrawables draws with the drawable's own bounds, so they are set once here to
        // its minimum size.
        groupIcon = context.getResources().getDrawable(R.drawable.icon_tuan);
        groupIcon.setBounds(0, 0,
                groupIcon.getMinimumWidth(), groupIcon.getMinimumHeight());
    }

    public void setEdit(boolean editMode) {
        this.editMode = editMode;
        // Rebinds all rows so the checkboxes appear or hide.
        notifyDataSetChanged();
    }

    public void setAllSelect(boolean selected) {
        // No refresh here; the flag applies at the next bind of each row.
        this.allSelected = selected;
    }

    public ArrayList<Integer> getCheckedIds() {
        return checkedIds;
    }

    public void setCheckedIds(ArrayList<Integer> checkedIds) {
        // The given list is used as is, so later changes show in both the caller's list and the
        // adapter's.
        this.checkedIds = checkedIds;
    }

    /**
     * 清空选中
     */
    public void clearChecked() {
        // Clearing first also empties any list handed out by getCheckedIds or passed to
        // setCheckedIds. The adapter then keeps a fresh list.
        checkedIds.clear();
        checkedIds = new ArrayList<Integer>();
    }

    /**
     * Called after every checkbox change in a row, including changes made during binding.
     */
    public interface SelectionListener {
        void compareSelect();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.icon_selected)
        CheckBox mIconSelected;
        @InjectView(R.id.house_image)
        ImageView mHouseImage;
        @InjectView(R.id.fav_onsale_label)
        TextView mFavOnsaleLabel;
        @InjectView(R.id.house_title_tv)
        TextView mHouseTitleTv;
        @InjectView(R.id.house_label_tv)
        SingleHouseLabelView mHouseLabelTv;
        @InjectView(R.id.house_price_tv)
        TextView mHousePriceTv;
        @InjectView(R.id.house_preferential)
        TextView mPreferentialTv;
        @InjectView(R.id.fav_house_item)
        LinearLayout mFavHouseItem;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.favhouse_item, parent, false));

    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        final FavHouseBean bean = getItem(position);

        viewHolder.mHouseTitleTv.setText(bean.projectName);

        if (bean.salePoint != null) {
            // salePoints is a field overwritten on each bind; it holds only the current row's
            // points.
            salePoints = bean.salePoint;
        } else {
            salePoints = new String[]{};//空数组
        }

        ArrayList<String> tips = new ArrayList<String>();

        //先添加区名给列表
        tips.add(0, bean.areaName);
        // Labels are the area name first, then the sale points in order. For example, area "A"
        // with points ["x","y"] gives ["A","x","y"].
        for (int i = 0; i < salePoints.length; i++) {
            tips.add(salePoints[i]);
        }
        String[] labels = tips.toArray(new String[tips.size()]);

        viewHolder.mHouseLabelTv.setLabels(labels);

        // A null, "0.0" or "0" price shows the fixed placeholder. Any other value, such as
        // "12000", is put into average_price_x and rendered as HTML.
        CharSequence priceStr = (bean.price == null || "0.0".equals(bean.price) || "0".equals(
                bean.price)
                ? "均价待定 " : Html.fromHtml(
                context.getString(R.string.average_price_x, bean.price)));

        viewHolder.mHousePriceTv.setText(priceStr);
        String img = ImageSizeHelper.getSmallImage(bean.picUrl);
        L.i("dev", "Favimg:" + img);
        ImageHelper.load(context, img, viewHolder.mHouseImage,
                null, true, R.drawable.list_loading, R.drawable.list_loading);

        // Statuses 2 and 3 put the label in its selected state, and all others clear it. Both
        // branches are needed because rows are recycled.
        if (bean.saleStatus == 2 || bean.saleStatus == 3) {
            viewHolder.mFavOnsaleLabel.setSelected(true);
        } else {
            viewHolder.mFavOnsaleLabel.setSelected(false);
        }
        viewHolder.mFavOnsaleLabel.setText(saleStatusNames[bean.saleStatus]);

        // The icon is cleared explicitly when canGroupon is not 1, so a recycled row does not keep
        // it.
        if (bean.canGroupon == 1) {
            viewHolder.mHouseTitleTv.setCompoundDrawables(null, null, groupIcon, null);
        } else {
            viewHolder.mHouseTitleTv.setCompoundDrawables(null, null, null, null);
        }

        if (TextUtils.isEmpty(bean.preferential)) {
            viewHolder.mPreferentialTv.setVisibility(View.GONE);
        } else {
            viewHolder.mPreferentialTv.setVisibility(View.VISIBLE);
            viewHolder.mPreferentialTv.setText(bean.preferential);
        }

        if (editMode) {
            viewHolder.mIconSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.mIconSelected.setVisibility(View.GONE);
        }
        // The old listener, which holds another row's bean, is detached and the box unchecked
        // before the new listener is attached, so the reset does not fire it.
        viewHolder.mIconSelected.setOnCheckedChangeListener(null);
        viewHolder.mIconSelected.setChecked(false);
        viewHolder.mIconSelected.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // Duplicate ids are skipped, so each house appears at most once.
                    if (!NumberParser.isContain(checkedIds, Integer.valueOf(bean.houseId))) {
                        checkedIds.add(Integer.valueOf(bean.houseId));
                    }

                } else {
                    // remove with an Integer object removes by value, not by index.
                    checkedIds.remove(Integer.valueOf(bean.houseId));
                }
                listener.compareSelect();
            }
        });

        // Called after the listener is set, so with allSelected on every bound row adds its id and
        // calls compareSelect; otherwise a row shows checked when its id is in checkedIds.
        if (allSelected) {
            viewHolder.mIconSelected.setChecked(true);
        } else {
            viewHolder.mIconSelected.setChecked(checkedIds.contains(Integer.valueOf(bean.houseId)));
        }

        // In edit mode, toggling the box fires the listener above, so the row and the box both
        // update checkedIds.
        viewHolder.mFavHouseItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editMode) {
                    viewHolder.mIconSelected.setChecked(!viewHolder.mIconSelected.isChecked());
                } else {
                    HouseDetailActivity.startActivity(context, bean.houseId, bean.projectName);
                }
            }
        });
    }
}
