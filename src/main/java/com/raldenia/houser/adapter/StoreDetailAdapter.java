/*
 * Shows a store's details in a RecyclerView: row 0 is a header built from StoreDetailBean,
 * together with a map fragment found in the FragmentManager, and each later row is one agent from
 * the base adapter's list. The header takes view type Integer.MIN_VALUE and onCreateViewHolder2
 * picks the layout by that value. Agent rows read item i minus one. setDetailBean and
 * setAgentCount only store their values, so the caller must refresh the list afterwards, and until
 * a detail bean is set getCount is 0 and nothing shows.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.common.adapter.BaseRecyclerAdapter;
import com.raldenia.common.helper.ImageHelper;
import com.raldenia.common.utils.DensityUtil;
import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.AgentBean;
import com.raldenia.houser.bean.StoreDetailBean;
import com.raldenia.houser.helper.ToastHelper;
import com.raldenia.houser.ui.around.StoreDetailMapFragment;

public class StoreDetailAdapter extends BaseRecyclerAdapter<AgentBean> {
    private final FragmentManager fragmentManager;
    private StoreDetailBean detailBean;
    /**
     * Shown in the header label and set separately from the agent list; 0 hides the label.
     */
    private int agentCount;

    public StoreDetailAdapter(Context context, FragmentManager fragmentManager) {
        super(context);
        this.fragmentManager = fragmentManager;
    }

    /**
     * Does not refresh the list; header rows appear only after the caller notifies the adapter.
     */
    public void setDetailBean(StoreDetailBean detailBean) {
        this.detailBean = detailBean;
    }

    @Override
    public int getItemViewType2(int position) {
        // Integer.MIN_VALUE marks the header and cannot clash with the small view types the base
        // class is expected to return.
        return position == 0 ? Integer.MIN_VALUE : super.getItemViewType2(position);
    }

    @Override
    public int getCount() {
        // The header is counted once the detail has arrived, even with no agents.
        return detailBean == null ? 0 : super.getCount() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder2(ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder vh;
        LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
        if (Integer.MIN_VALUE == i) {
            View view = inflater.inflate(R.layout.store_detail_header, viewGroup, false);
            vh = new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.store_detail_agent_item, viewGroup, false);
            vh = new AgentViewHolder(view);
        }
        return vh;
    }

    @Override
    public void onBindViewHolder2(RecyclerView.ViewHolder viewHolder, int i) {
        if (viewHolder instanceof HeaderViewHolder) {
            bindHeaderViewHolder((HeaderViewHolder) viewHolder);
        } else {
            // Rows after the header are offset by one, e.g. adapter row 1 shows agent 0.
            bindAgentViewHolder((AgentViewHolder) viewHolder, i - 1);
        }
    }

    private void bindAgentViewHolder(AgentViewHolder holder, int position) {
        final AgentBean agent = getItem(position);
        // The holder may be recycled, so any image request still pending for the previous agent is
        // cancelled before loading a new one.
        ImageHelper.cancelRequest(holder.mImageView);

        // Before layout the width is 0, so the size falls back to 50dp in pixels, e.g. 150 px at
        // density 3.
        int targetSize = Math.max(holder.mImageView.getWidth(), (int) DensityUtil.dp2px(context, 50));
        // With no sex value the sex icon is INVISIBLE, which keeps its space, and a neutral avatar
        // placeholder is used; 0 picks the male icon and portrait, and any other value picks the
        // female ones.
        if (agent.brokerSex == null) {
            holder.mSexImageView.setVisibility(View.INVISIBLE);
            ImageHelper.load(context, agent.brokerImg, holder.mImageView, R.drawable.avatar_none, targetSize);
        } else {
            holder.mSexImageView.setImageResource(agent.brokerSex == 0 ? R.drawable.zb_manager_male : R.drawable.zb_manager_female);
            holder.mSexImageView.setVisibility(View.VISIBLE);
            ImageHelper.load(context, agent.brokerImg, holder.mImageView, agent.brokerSex == 0 ? R.drawable.manager_portrait_male : R.drawable.manager_portrait_female, targetSize);
        }

        holder.mNameTextView.setText(agent.brokerName);
        holder.mPhoneTextView.setText(agent.brokerMobile);

        // An empty main area removes the line entirely (GONE); otherwise it is shown through the
        // main_area_x format.
        if (TextUtils.isEmpty(agent.mainArea)) {
            holder.mPlaceTextView.setVisibility(View.GONE);
        } else {
            holder.mPlaceTextView.setVisibility(View.VISIBLE);
            holder.mPlaceTextView.setText(context.getString(R.string.main_area_x, agent.mainArea));
        }

        // The button is hidden without a mobile number, but its listener is still attached.
        holder.mCallBtn.setVisibility(TextUtils.isEmpty(agent.brokerMobile) ? View.INVISIBLE : View.VISIBLE);
        holder.mCallBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToastHelper.callPhone(context, agent.brokerMobile);
            }
        });
    }

    private void bindHeaderViewHolder(HeaderViewHolder holder) {
        ImageHelper.load(context, detailBean.agencyImg, holder.mHeaderImageView);
        holder.mNameTextView.setText(detailBean.agencyName);
        // Region reads as "area street" with one space; a null part prints as the text "null".
        holder.mRegionTextView.setText(String.format("%s %s", detailBean.areaName, detailBean.streetName));
        holder.mCompanyNameTextView.setText(detailBean.companyName);
        holder.mAddressTextView.setText(detailBean.address);
        holder.mAgentCountLabelTv.setText(context.getString(R.string.agent_x, agentCount));
        holder.mAgentCountLabelTv.setVisibility(agentCount == 0 ? View.GONE : View.VISIBLE);

        StoreDetailMapFragment mapFragment = (StoreDetailMapFragment) fragmentManager.findFragmentById(R.id.mapFragment);
        // && binds before ||, so the map is kept when both coordinates are non-zero or when an
        // address exists; e.g. latitude 0, longitude 120 and no address hides it.
        if (detailBean.latitude != 0 && detailBean.longitude != 0 || !TextUtils.isEmpty(detailBean.address)) {
            mapFragment.setDetailBean(detailBean);
        } else {
            try {
                // Collapses the map's height and then hides and removes the fragment synchronously
                // with commitNow; any exception on this path is logged and binding continues.
                ViewGroup.LayoutParams layoutParams = mapFragment.getView().getLayoutParams();
                layoutParams.height = 0;
                mapFragment.getView().setLayoutParams(layoutParams);
                fragmentManager.beginTransaction().hide(mapFragment).remove(mapFragment).commitNow();
            } catch (Exception e) {
                L.e(e);
            }
        }
    }

    /**
     * Stored only; the header label changes on its next bind.
     */
    public void setAgentCount(int agentCount) {
        this.agentCount = agentCount;
    }

    static class HeaderViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.headerImageView)
        ImageView mHeaderImageView;
        @InjectView(R.id.nameTextView)
        TextView mNameTextView;
        @InjectView(R.id.regionTextView)
        TextView mRegionTextView;
        @InjectView(R.id.companyNameTextView)
        TextView mCompanyNameTextView;
        @InjectView(R.id.addressTextView)
        TextView mAddressTextView;
        @InjectView(R.id.agent_count_label_tv)
        TextView mAgentCountLabelTv;

        HeaderViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }

    static class AgentViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.imageView)
        ImageView mImageView;
        @InjectView(R.id.nameTextView)
        TextView mNameTextView;
        @InjectView(R.id.sexImageView)
        ImageView mSexImageView;
        @InjectView(R.id.placeTextView)
        TextView mPlaceTextView;
        @InjectView(R.id.phoneTextView)
        TextView mPhoneTextView;
        @InjectView(R.id.callBtn)
        ImageView mCallBtn;

        AgentViewHolder(View itemView) {
            super(itemView);
            ButterKnife.inject(this, itemView);
        }
    }
}
