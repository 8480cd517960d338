/*
 * Binds and clears the four views of a message detail row in MessageDetailAdapter.ViewHolder.
 * inject looks up each view by id in the source and casts it; reset sets each field back to null.
 */
package com.raldenia.houser.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class MessageDetailAdapter$ViewHolder$$ViewInjector {
  /**
   * If the row layout lacks any of these ids, findRequiredView fails with the quoted field name.
   */
  public static void inject(ButterKnife.Finder finder, final MessageDetailAdapter.ViewHolder target, Object source) {
    target.mTimeTextView = (TextView) finder.findRequiredView(source, R.id.timeTextView, "field 'mTimeTextView'");
    target.mTitleTextView = (TextView) finder.findRequiredView(source, R.id.title_textView, "field 'mTitleTextView'");
    target.mImageView = (ImageView) finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mContentTextView = (TextView) finder.findRequiredView(source, R.id.content_textView, "field 'mContentTextView'");
  }

  public static void reset(MessageDetailAdapter.ViewHolder target) {
    target.mTimeTextView = null;
    target.mTitleTextView = null;
    target.mImageView = null;
    target.mContentTextView = null;
  }
}
