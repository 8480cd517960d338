/*
 * Shows a thumbnail gallery as a RecyclerView whose flat data list mixes section titles and
 * thumbnail groups. Each String entry becomes a title row, which the pinned-header decoration
 * treats as a sticky header. Any other entry is read as a List<String> of image URLs and shown in
 * a grid row. Binding a grid row builds a fresh inner grid adapter and hands it the current click
 * listener, which then reports the tapped thumbnail's URL.
 */
package com.raldenia.houser.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.helper.ImageSizeHelper;
import com.raldenia.common.widget.PinnedHeaderItemDecoration;
import com.raldenia.common.widget.WrapHeightGridView;
import com.raldenia.houser.R;

import java.util.List;

public class HouseGalleryThumbListAdapter extends RecyclerView.Adapter implements PinnedHeaderItemDecoration.PinnedHeaderAdapter {

    /**
     * View type codes; only TYPE_TITLE counts as a pinned header type.
     */
    private static final int TYPE_TITLE = 1;
    private static final int TYPE_GRID = 2;

    /**
     * Titles and URL lists in display order. For example, ["Exterior", [u1, u2], "Plans", [u3]]
     * gives title, grid, title, grid rows.
     */
    private List<Object> data;
    private OnThumbClickListener thumbClickListener;

    /**
     * Affects only grid rows bound afterwards, because the listener is copied into each grid
     * adapter at bind time. Set it before setData so it reaches every row.
     */
    public void setOnThumbClickListener(OnThumbClickListener listener) {
        this.thumbClickListener = listener;
    }

    public void setData(List<Object> data) {
        this.data = data;
        // Replaces the list reference and redraws all rows; a null list is allowed and shows
        // nothing.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Entries other than String must be List<String>, because onBindViewHolder casts them to
        // that type.
        return data.get(position) instanceof String ? TYPE_TITLE : TYPE_GRID;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        if (viewType == TYPE_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .house_item_detail_gallery_thumblist_title, parent, false);
            viewHolder = new TitleViewHolder(view);
        } else {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout
                    .house_item_detail_gallery_thumblist_grid, parent, false);
            viewHolder = new GridViewHolder(view);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder class picks the branch here. It matches the entry because onCreateViewHolder
        // built the holder from getItemViewType for this position.
        if (holder instanceof TitleViewHolder) {
            TitleViewHolder viewHolder = (TitleViewHolder) holder;
            viewHolder.mTextView.setText((CharSequence) data.get(position));
        } else {
            GridViewHolder viewHolder = (GridViewHolder) holder;
            // Building a new grid adapter on each bind means a recycled grid row never shows the
            // previous group's URLs.
            GridThumbAdapter adapter = new GridThumbAdapter((List<String>) data.get(position));
            adapter.setOnThumbClickListener(thumbClickListener);
            viewHolder.mGridView.setAdapter(adapter);
        }
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isPinnedHeaderType(int viewType) {
        return viewType == TYPE_TITLE;
    }

    @Override
    public Object getPinnedHeaderInfo(int position) {
        return null;
    }

    static class TitleViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.textView)
        TextView mTextView;

        TitleViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    static class GridViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.gridView)
        WrapHeightGridView mGridView;

        GridViewHolder(View view) {
            super(view);
            ButterKnife.inject(this, view);
        }
    }

    /**
     * Feeds one group of URLs into the grid as square ImageViews, each tagged with its URL so a
     * click can report it.
     */
    private static class GridThumbAdapter extends BaseAdapter {

        private final List<String> urls;
        private OnThumbClickListener thumbClickListener;
        private int thumbSize;

        public GridThumbAdapter(List<String> urls) {
            this.urls = urls;
        }

        public void setOnThumbClickListener(OnThumbClickListener listener) {
            this.thumbClickListener = listener;
        }

        @Override
        public int getCount() {
            // A null URL list gives an empty grid.
            return urls == null ? 0 : urls.size();
        }

        /**
         * getItem and getItemId return no data; the views are built straight from urls.
         */
        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Zero means the size has not been read yet. It is fetched from the gallery_thumb_size
            // dimension on the first getView and kept for the life of this adapter.
            if (thumbSize == 0) {
                thumbSize = parent.getContext().getResources().getDimensionPixelSize(R.dimen.gallery_thumb_size);
            }
            ImageView imageView;
            // A new thumbnail is thumbSize pixels square and its image is stretched to fill it; a
            // recycled convertView keeps that size and scale.
            if (convertView == null) {
                imageView = new ImageView(parent.getContext());
                imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                imageView.setLayoutParams(new AbsListView.LayoutParams(thumbSize, thumbSize));
            } else {
                imageView = (ImageView) convertView;
            }
            String url = urls.get(position);
            // The tag keeps the URL as listed, before any resizing below, so the click handler
            // reports that URL and not the small-image one.
            imageView.setTag(url);
            // URLs containing "clouddn.com/" are loaded unchanged
            if (!url.contains("clouddn.com/")) {
                url = ImageSizeHelper.getSmallImage(url);
            }
            ImageHelper.load(parent.getContext(), url, imageView);

            // The handler reads the URL from the view's tag at click time, so it reports whichever
            // URL the view currently shows.
            if (thumbClickListener != null) {
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        thumbClickListener.onClickThumb((String) v.getTag());
                    }
                });
            }
            return imageView;
        }
    }

    public interface OnThumbClickListener {
        void onClickThumb(String imageUrl);
    }
}
