package com.raldenia.houser.widget;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenia.houser.adapter.HouseListMoreFilterAdapter;
import com.raldenia.houser.bean.FilterButtonBean;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;

/**
 * Content of the "more" filter popup: the option groups of HouseListMoreFilterAdapter (a title and
 * a flow of toggle buttons each) above a reset and an OK button. Reset only clears the buttons;
 * OK hands the adapter's selections ({groupKey, label, value} arrays) to the OnOkListener.
 * Root of R.layout.house_list_filter_more_layout; it builds its children itself.
 */
public class HouseListMoreFilterLayout extends LinearLayout {

    private final HouseListMoreFilterAdapter adapter = new HouseListMoreFilterAdapter();
    private OnOkListener okListener;

    public HouseListMoreFilterLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        // A background set on the layout root in XML is kept; white is only the fallback when none
        // is given.
        if (getBackground() == null) {
            setBackgroundColor(Color.WHITE);
        }
        // Taps on empty space must not fall through to the dimmed popup background.
        setClickable(true);

        RecyclerView recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        // Height 0 with weight 1 gives the list only the height left after the line and the 48dp
        // button row, so the buttons stay on screen however many groups there are.
        addView(recyclerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        View line = new View(context);
        line.setBackgroundColor(Color.parseColor("#e5e5e5"));
        // Hairline of half a dp, never under 1 px: density 1 gives 0, raised to 1; density 3 gives
        // 3 / 2 = 1; density 4 gives 2.
        addView(line, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(1, dp(1) / 2)));

        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(HORIZONTAL);
        addView(buttons, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(48)));

        TextView resetButton = createButton("重置", Color.parseColor("#333333"), Color.WHITE);
        resetButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reset only clears the buttons and tells no one, so the filter last confirmed
                // stays in force until OK is pressed.
                adapter.clearSelection();
            }
        });
        // Both buttons have weight 1 and width 0, so each takes exactly half the row.
        buttons.addView(resetButton, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));

        TextView okButton = createButton("确定", Color.WHITE, Color.parseColor("#2bb673"));
        okButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a listener, OK does nothing at all.
                if (okListener != null) {
                    okListener.onOk(adapter.getSelected());
                }
            }
        });
        buttons.addView(okButton, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
    }

    public void setData(HashMap<String, List<FilterButtonBean>> data) {
        adapter.setData(data);
        adapter.notifyDataSetChanged();
    }

    public void clearSelection() {
        adapter.clearSelection();
    }

    /**
     * Drops the selection that is this very array (one taken from an earlier onOk).
     */
    public void clearSelection(String[] selection) {
        adapter.clearSelection(selection);
    }

    public void setOkListener(OnOkListener listener) {
        okListener = listener;
    }

    private TextView createButton(String text, int textColor, int backgroundColor) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setTextColor(textColor);
        button.setBackgroundColor(backgroundColor);
        button.setGravity(Gravity.CENTER);
        return button;
    }

    /**
     * Rounded to the nearest pixel, e.g. 48 at density 2.75 gives 132.
     */
    private int dp(int value) {
        return Math.round(value * getResources().getDisplayMetrics().density);
    }

    public interface OnOkListener {
        void onOk(Collection<String[]> selections);
    }
}
