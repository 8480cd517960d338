/*
 * Shows PurchaseBean records as RecyclerView rows built from the purchase_item layout.
 * onCreateViewHolder2 inflates a row and wraps it in a ViewHolder whose fields ButterKnife fills.
 * onBindViewHolder2 then copies one bean's house name, price, sale status, image, customer, date
 * and description into those views, and makes the row open that house's detail screen. The
 * sale-status texts are read once from resources in the constructor and are indexed by the bean's
 * status code.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.PurchaseBean;
import com.raldenia.houser.ui.house.HouseDetailActivity;

public class PurchaseListAdapter extends BaseRecyclerAdapter<PurchaseBean> {
    private final Context context;
    /**
     * Texts from R.array.sale_status, indexed directly by status codes 0 to 3, so the array needs
     * at least four entries.
     */
    private final String[] saleStatusLabels;

    public PurchaseListAdapter(Context context) {
        super(context);
        this.context = context;
        saleStatusLabels = context.getResources().getStringArray(R.array.sale_status);
    }

    @Override
    public int getCount() {
        // The row count is the base adapter's count, unchanged.
        return super.getCount();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup parent, int viewType) {
        // The parent is given for layout parameters, but the row is not attached to it, because
        // RecyclerView attaches rows itself.
        View view = LayoutInflater.from(context).inflate(R.layout.purchase_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder nHolder, int i) {
        final PurchaseBean purchase = getItem(i);
        // A null item binds nothing, so the row keeps whatever an earlier bind left in its views.
        if (purchase == null) {
            return;
        }
        ViewHolder holder = (ViewHolder) nHolder;
        holder.mHouseTitleTv.setText(purchase.getHouseName());
        // The formatted average_price_x string is parsed as HTML, so markup in that resource
        // styles the price text.
        holder.mHousePriceTv.setText(Html.fromHtml(context.getString(R.string.average_price_x, purchase.getAveragePrice())));
        // Codes 0 and 1 show the label unselected, 2 and 3 show it selected, and 4 or any other
        // code hides it. For example, status 2 shows saleStatusLabels[2] with setSelected(true),
        // while status 7 hides the label without reading the array.
        switch (purchase.getSaleStutas()) {
            case 0:
            case 1:
                holder.mFavOnsaleLabel.setSelected(false);
                holder.mFavOnsaleLabel.setVisibility(View.VISIBLE);
                holder.mFavOnsaleLabel.setText(saleStatusLabels[purchase.getSaleStutas()]);
                break;
            case 2:
            case 3:
                holder.mFavOnsaleLabel.setSelected(true);
                holder.mFavOnsaleLabel.setVisibility(View.VISIBLE);
                holder.mFavOnsaleLabel.setText(saleStatusLabels[purchase.getSaleStutas()]);
                break;
            case 4:
            default:
                holder.mFavOnsaleLabel.setVisibility(View.GONE);
                break;
        }
        // Loads getHouseImg() into the row image, passing list_loading for both drawable
        // arguments.
        ImageHelper.load(context, purchase.getHouseImg(), holder.mHouseImage, null, true, R.drawable.list_loading, R.drawable.list_loading);
        // Java string concatenation turns a null name or mobile into the text "null".
        holder.mNameTv.setText(purchase.getCustomerName() + " " + purchase.getCustomerMobile());
        holder.mDateTv.setText(purchase.getGroupDate());
        // The description is hidden when it is null or empty, and made visible again otherwise, so
        // a recycled row that had hidden it shows it once more.
        if (!TextUtils.isEmpty(purchase.getDescribe())) {
            holder.mHousePreferential.setText(purchase.getDescribe());
            holder.mHousePreferential.setVisibility(View.VISIBLE);
        } else {
            holder.mHousePreferential.setVisibility(View.GONE);
        }
        // Each bind replaces the earlier listener, so a recycled row always opens the house it now
        // shows. The bean is captured as final for the click.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HouseDetailActivity.startActivity(context, purchase.getHouseId(), purchase.getHouseName());
            }
        });
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.house_image)
        ImageView mHouseImage;
        @InjectView(R.id.fav_onsale_label)
        TextView mFavOnsaleLabel;
        @InjectView(R.id.house_title_tv)
        TextView mHouseTitleTv;
        @InjectView(R.id.already_group_records)
        TextView mAlreadyGroupRecords;
        @InjectView(R.id.house_price_tv)
        TextView mHousePriceTv;
        @InjectView(R.id.house_preferential)
        TextView mHousePreferential;
        @InjectView(R.id.houseinfo_layout)
        RelativeLayout mHouseinfoLayout;
        @InjectView(R.id.name_tv)
        TextView mNameTv;
        @InjectView(R.id.date_tv)
        TextView mDateTv;
        @InjectView(R.id.fav_house_item)
        LinearLayout mFavHouseItem;

        ViewHolder(final View view) {
            super(view);
            // Fills the @InjectView fields through PurchaseListAdapter$ViewHolder$$ViewInjector,
            // so a missing id fails when the holder is created rather than at bind time.
            ButterKnife.inject(this, view);
        }
    }
}
