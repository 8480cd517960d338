/*
 * Shows a full-screen, dimmed popup that lists houses through HouseToastListAdapter. Row taps go
 * to the listener given to setOnItemClickListener, and a touch released on contentView below the
 * panel top closes the popup.
 */
package com.raldenia.houser.ui.house;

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
import com.raldenia.houser.bean.HouseListBean.HousePageData.HouseItem;

import java.util.List;

public class HouseToastPopup extends PopupWindow {
    private View contentView;
    private ListView listView;
    private List<HouseItem> houses;
    private HouseToastListAdapter adapter;

    public HouseToastPopup(Context context, List<HouseItem> houses) {
        super(context);
        this.houses = houses;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.house_list_toast_layout, null);
        listView = (ListView) contentView.findViewById(R.id.house_list_lv);
        adapter = new HouseToastListAdapter(context, this.houses);
        listView.setAdapter(adapter);

        this.setContentView(contentView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable so the popup receives key and touch input, including the back key, which then
        // dismisses it.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.MD_WindowAnimation);
        // Translucent black with alpha 0x60 fills the full-screen window around the panel, dimming
        // the screen behind it.
        ColorDrawable dw = new ColorDrawable(0x60000000);
        this.setBackgroundDrawable(dw);
        // Dismiss when the touch is released below the top of the popup layout
        contentView.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {

                // getTop is measured within the panel's parent, while event y is measured within
                // contentView. The comparison therefore assumes the panel sits directly inside
                // contentView.
                int panelTop = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > panelTop) {
                        dismiss();
                    }
                }
                // Returning true consumes every touch that reaches contentView, including DOWN, so
                // the same listener also receives the UP it checks for.
                return true;
            }
        });
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener clickListener) {
        listView.setOnItemClickListener(clickListener);
    }
}
