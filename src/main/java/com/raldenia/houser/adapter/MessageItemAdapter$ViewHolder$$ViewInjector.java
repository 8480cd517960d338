/*
 * Binds and clears the five views of a message type row in MessageItemAdapter.ViewHolder. inject
 * finds each view by resource id in the source and casts it to the field type; reset nulls the
 * same five fields.
 */
package com.raldenia.houser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class MessageItemAdapter$ViewHolder$$ViewInjector {
  /**
   * If the message_item layout lacks any of these ids, findRequiredView fails and names the quoted
   * field.
   */
  public static void inject(ButterKnife.Finder finder, final MessageItemAdapter.ViewHolder target, Object source) {
    target.mIconImageView = (ImageView) finder.findRequiredView(source, R.id.iconImageView, "field 'mIconImageView'");
    target.mCountTextView = (TextView) finder.findRequiredView(source, R.id.countTextView, "field 'mCountTextView'");
    target.mTitleTextView = (TextView) finder.findRequiredView(source, R.id.title_textView, "field 'mTitleTextView'");
    target.mTimeTextView = (TextView) finder.findRequiredView(source, R.id.timeTextView, "field 'mTimeTextView'");
    target.mContentTextView = (TextView) finder.findRequiredView(source, R.id.content_textView, "field 'mContentTextView'");
  }

  public static void reset(MessageItemAdapter.ViewHolder target) {
    target.mIconImageView = null;
    target.mCountTextView = null;
    target.mTitleTextView = null;
    target.mTimeTextView = null;
    target.mContentTextView = null;
  }
}
