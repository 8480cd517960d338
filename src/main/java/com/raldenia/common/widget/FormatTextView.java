/*
 * A TextView that builds its text by filling a format pattern with values and parsing the result
 * as HTML; it is also checkable and passes one click on to several listeners. The pattern comes
 * from the formatText attribute, as a resource or a string, or else from the view's XML text. The
 * constructor fills it with defaultValue, split by separator when both are given. setTextValue
 * reformats on demand, while setFormatText only stores a pattern for the next call.
 */
package com.raldenia.common.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;

import com.raldenia.common.R;

import java.util.HashMap;

public class FormatTextView extends TextView implements Checkable {

	private CharSequence formatText;
	private boolean checked;
	private HashMap<OnClickListener, Integer> clickListeners;

	@Override
	public int[] onCreateDrawableState(int extraSpace) {
		// The extra slot leaves room for the checked state merged below.
		final int[] drawableState = super.onCreateDrawableState(extraSpace + 1);
		if (isChecked()) {
			mergeDrawableStates(drawableState, CHECKED_STATE_SET);
		}
		return drawableState;
	}

	@Override
	public void toggle() {
		setChecked(!checked);
	}

	@Override
	public boolean isChecked() {
		return checked;
	}

	@Override
	public void setChecked(boolean checked) {
		if (this.checked != checked) {
			this.checked = checked;
			// Refreshing lets state-list drawables show the new checked state.
			refreshDrawableState();
		}
	}

	private static final int[] CHECKED_STATE_SET = {
			android.R.attr.state_checked
	};


	public FormatTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.FormatText);
		int resourceId = ta.getResourceId(R.styleable.FormatText_formatText, 0);
		String defaultValue = ta.getString(R.styleable.FormatText_defaultValue);
		String separator = ta.getString(R.styleable.FormatText_separator);
		if (resourceId > 0){
			// toString drops any styling spans from the resource text.
			formatText = ta.getResources().getText(resourceId).toString();
		} else {
			formatText = ta.getString(R.styleable.FormatText_formatText);
		}
		ta.recycle();
		if (TextUtils.isEmpty(formatText)) {
			// Falls back to the android:text from XML as the pattern.
			formatText = getText();
		}
		if (TextUtils.isEmpty(separator) || TextUtils.isEmpty(defaultValue)) {
			// The whole defaultValue, possibly null, becomes one argument, and applyFormat turns
			// null into "".
			setTextValue(defaultValue);
		} else {
			// split takes a regular expression; defaultValue "3,7" with separator "," and pattern
			// "%s of %s" gives "3 of 7".
			String[] values = defaultValue.split(separator);
			applyFormat(values);
		}
	}

	// Null arguments are replaced by empty strings before formatting
	private void applyFormat(Object... args){
		// With an empty pattern setText is skipped and the current text stays.
		if (!TextUtils.isEmpty(formatText)){

			int size = args.length;
			for (int i = 0; i < size; i++){
				Object o = args[i];
				if (o == null){
					o = "";
				}
				args[i] = o;
			}
			setText(Html.fromHtml(String.format(formatText.toString(), args)));
		}
	}

	public void setTextValue(String... value){
		applyFormat(value);
	}

	public void setFormatText(CharSequence formatText) {
		// Nothing is redrawn here; the pattern is used by the next setTextValue.
		this.formatText = formatText;
	}

	public void setFormatText(int resId){
		setFormatText(getContext().getString(resId));
	}

	@Deprecated
	@Override
	public void setOnClickListener(@Nullable OnClickListener l) {
		addOnClickListener(l);
	}

	// Forwards a click to every registered listener
	private OnClickListener clickDispatcher = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (clickListeners != null) {
				for (OnClickListener listener : clickListeners.keySet()) {
					if (listener != null) {
						listener.onClick(v);
					}
				}
			}
		}
	};

	public void addOnClickListener(@Nullable OnClickListener l) {
		// Map keys collapse duplicates, so each listener runs once per click, in no set order.
		super.setOnClickListener(clickDispatcher);
		if (clickListeners == null) {
			clickListeners = new HashMap<>();
		}
		clickListeners.put(l, 1);
	}
}
