/*
 * inject assigns the title TextView of a gallery title row by id and fails if the id is absent.
 * reset sets it back to null so the holder drops the view.
 */
package com.raldenia.houser.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class HouseGalleryThumbListAdapter$TitleViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HouseGalleryThumbListAdapter.TitleViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.textView, "field 'mTextView'");
    target.mTextView = (TextView) view;
  }

  public static void reset(HouseGalleryThumbListAdapter.TitleViewHolder target) {
    target.mTextView = null;
  }
}
