/*
 * Lists a house's floor plan types with a thumbnail, name, room type and area, and opens a gallery
 * for the tapped type. The adapter is the click listener for every row. onBindViewHolder stores
 * the row's bean as the item view's tag, and onClick reads it back to find its images, passing
 * houseId and the first image URL on.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.HouseTypeInfoBean;
import com.raldenia.houser.ui.house.HouseGalleryActivity;

import java.util.List;

public class HouseShapeAdapter extends RecyclerView.Adapter<HouseShapeAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * Must be non-null, since bind reads it by index and getItemCount takes its size.
     */
    private List<HouseTypeInfoBean> typeInfos;
    private Context context;
    private final int houseId;

    public HouseShapeAdapter(Context context, int houseId, List<HouseTypeInfoBean> typeInfos ) {
        this.context = context;
        this.typeInfos = typeInfos;
        this.houseId = houseId;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.housetype_item_layout, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {
        HouseTypeInfoBean bean = typeInfos.get(i);
        viewHolder.itemView.setTag(bean);
        viewHolder.itemView.setOnClickListener(this);
        viewHolder.mTypeNameTextView.setText(bean.typeName);
        viewHolder.mRoomNumberTextView.setText(bean.type);
        // The localized square-metre string is appended directly to the area value, with no
        // separator.
        viewHolder.mAreaTextView.setText(bean.area + context.getString(R.string.square_metre));
        if (bean.imgUrl != null && bean.imgUrl.length > 0) {
            // Only the first image URL is used, converted by ImageSizeHelper.getSmallImage before
            // loading, with list_loading given for both drawable arguments.
            String url = ImageSizeHelper.getSmallImage(bean.imgUrl[0]);
            L.i("xcl", "houseShapeimg:" + url);
            ImageHelper.load(context, url,
                    viewHolder.mTypeImageView, null, true,
                    R.drawable.list_loading,
                    R.drawable.list_loading);
        } else {
            // Without images the loading drawable is set explicitly, so a recycled row does not
            // keep another type's picture.
            viewHolder.mTypeImageView.setImageResource(R.drawable.list_loading);
        }

    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they stay stable only while the list order is unchanged.
        return position;
    }

    @Override
    public int getItemCount() {
        return typeInfos.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {

        @InjectView(R.id.typeImageView)
        ImageView mTypeImageView;
        @InjectView(R.id.type_name_textView)
        TextView mTypeNameTextView;
        @InjectView(R.id.room_number_textView)
        TextView mRoomNumberTextView;
        @InjectView(R.id.area_textView)
        TextView mAreaTextView;
        ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    @Override
    public void onClick(View v) {
        // Bind stores the bean as the tag, so this cast holds for row clicks.
        HouseTypeInfoBean houseTypeInfo = (HouseTypeInfoBean) v.getTag();
        String[] imgUrl = houseTypeInfo.imgUrl;
        // A type with no images opens nothing.
        if(imgUrl != null && imgUrl.length >= 1) {
            HouseGalleryActivity.startActivity(context, houseId, 0, imgUrl[0]);
        }


    }
}
