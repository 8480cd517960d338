/*
 * Looks up the single grid view of a gallery grid row by id and casts it to WrapHeightGridView;
 * the lookup fails rather than returning null if the id is absent. reset clears the field so the
 * holder releases the view.
 */
package com.raldenia.houser.adapter;

import android.view.View;

import butterknife.ButterKnife;

import com.raldenia.common.widget.WrapHeightGridView;
import com.raldenia.houser.R;

// Generated code from Butter Knife. Do not modify!
@SuppressWarnings("unchecked")
public class HouseGalleryThumbListAdapter$GridViewHolder$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final HouseGalleryThumbListAdapter.GridViewHolder target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gridView, "field 'mGridView'");
    target.mGridView = (WrapHeightGridView) view;
  }

  public static void reset(HouseGalleryThumbListAdapter.GridViewHolder target) {
    target.mGridView = null;
  }
}
