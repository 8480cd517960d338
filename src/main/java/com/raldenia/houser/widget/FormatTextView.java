/*
 * Text view whose content comes from a format string set in XML. setTextValue fills that string
 * through String.format and renders the result as HTML.
 */
package com.raldenia.houser.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.TextView;

import com.raldenia.houser.R;

/**
 * 格式化文本
 *
 */
public class FormatTextView extends TextView{
    private String mFormatText;
    public FormatTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.FormatText);
        // Index 0 is read as a resource id when it references a resource, otherwise as a literal
        // string. Index 1 is the value formatted at construction.
        int formatTextId = typedArray.getResourceId(0, 0);
        String defaultValue = typedArray.getString(1);
        mFormatText = formatTextId > 0 ? typedArray.getResources().getText(formatTextId).toString() : typedArray.getString(0);
        typedArray.recycle();
        setTextValue(defaultValue);
    }




    public void setTextValue(Object... objects){
        // With no format string, calls change nothing and the view keeps any text set in XML.
        if(!TextUtils.isEmpty(mFormatText)) {
            setText(Html.fromHtml(String.format(mFormatText, objects)));
        }
    }
}
