package com.raldenia.houser.widget.wheel;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.raldenia.houser.widget.wheel.adapters.ArrayWheelAdapter;

/**
 * Bottom sheet dialog with a title, a cancel and an OK button, and one WheelView over the given
 * items. OK closes it and reports the chosen (index, item); cancel and back just close it.
 */
public class WheelDialog extends Dialog {

	private final TextView titleView;
	private final WheelView wheelView;
	private String[] items = new String[0];
	private OnValueConfirmListener onValueConfirmListener;

	public WheelDialog(Context context) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		float density = context.getResources().getDisplayMetrics().density;
		int padding = Math.round(16 * density);

		LinearLayout content = new LinearLayout(context);
		content.setOrientation(LinearLayout.VERTICAL);
		content.setBackgroundColor(Color.WHITE);

		LinearLayout header = new LinearLayout(context);
		header.setOrientation(LinearLayout.HORIZONTAL);
		header.setGravity(Gravity.CENTER_VERTICAL);
		TextView cancelButton = createText(context, "取消", Color.parseColor("#666666"), padding);
		cancelButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
		header.addView(cancelButton);
		titleView = createText(context, "", Color.parseColor("#333333"), padding);
		titleView.setTypeface(Typeface.DEFAULT_BOLD);
		header.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
		TextView okButton = createText(context, "确定", Color.parseColor("#2bb673"), padding);
		okButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				confirm();
			}
		});
		header.addView(okButton);
		content.addView(header, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		View line = new View(context);
		line.setBackgroundColor(Color.parseColor("#e5e5e5"));
		content.addView(line, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				Math.max(1, Math.round(density / 2))));

		wheelView = new WheelView(context);
		content.addView(wheelView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT));

		setContentView(content);
		Window window = getWindow();
		if (window != null) {
			window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
			window.setGravity(Gravity.BOTTOM);
			window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		}
	}

	private static TextView createText(Context context, String text, int color, int padding) {
		TextView view = new TextView(context);
		view.setText(text);
		view.setTextColor(color);
		view.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		view.setGravity(Gravity.CENTER);
		view.setPadding(padding, padding, padding, padding);
		return view;
	}

	@Override
	public void setTitle(CharSequence title) {
		super.setTitle(title);
		titleView.setText(title);
	}

	public void setItems(String[] items) {
		this.items = items != null ? items : new String[0];
		wheelView.setViewAdapter(new ArrayWheelAdapter<String>(getContext(), this.items));
	}

	public void setSelectedPosition(int position) {
		wheelView.setCurrentItem(position);
	}

	public void setOnValueConfirmListener(OnValueConfirmListener listener) {
		onValueConfirmListener = listener;
	}

	private void confirm() {
		dismiss();
		int index = wheelView.getCurrentItem();
		if (onValueConfirmListener != null && index >= 0 && index < items.length) {
			onValueConfirmListener.onResult(index, items[index]);
		}
	}

	public interface OnValueConfirmListener {
		void onResult(int index, String value);
	}
}
