/*
 * Full-screen, focusable popup that lists house items from the given data in a ListView over a
 * translucent dark background. Item clicks go to the caller's listener. A touch listener on the
 * root view dismisses the popup when a finger is lifted below the top edge of pop_layout.
 */
package com.raldenia.houser.ui.house;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HouseToastListAdapter;
import com.raldenia.houser.bean.HouseListBean;

import java.util.List;

public class HouseListPopupWindow extends PopupWindow {
    private List<HouseListBean.HousePageData.HouseItem> mData;
    private View mHouseView;
    private ListView mHouseListView;
    private HouseToastListAdapter mAdapter;

    public HouseListPopupWindow(Activity context,
                                final AdapterView.OnItemClickListener itemsOnClick, List<HouseListBean.HousePageData.HouseItem> data) {
        super(context);
        mData = data;

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mHouseView = inflater.inflate(R.layout.house_list_toast_layout, null);
        mHouseListView = (ListView) mHouseView.findViewById(R.id.house_list_lv);
        // Clicks go straight to the caller's listener; the popup itself does not dismiss here on
        // selection.
        mHouseListView.setOnItemClickListener(itemsOnClick);
        // The adapter is built over the same list reference that mData holds.
        mAdapter = new HouseToastListAdapter(context, mData);
        mHouseListView.setAdapter(mAdapter);
        // 设置弹出窗体的View
        this.setContentView(mHouseView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可获取焦点
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.MD_WindowAnimation);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x60000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
        // mHouseView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
        mHouseView.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Read on every touch, so the threshold follows the panel's laid-out position.
                int panelTop = mHouseView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                // Only the release decides. With panelTop 200, lifting at y 350 dismisses the
                // popup, while lifting at y 150 leaves it open.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > panelTop) {
                        dismiss();
                    }
                }
                // Always consumes the event, so touches on the root view are never passed on to
                // other listeners.
                return true;
            }
        });

    }

}
