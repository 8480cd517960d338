/*
 * Drives a fixed grid of eight labelled icons. The count and the labels come from the
 * string-resource array. Each cell shows a remote icon from the list given to setIcons when one
 * exists for its position, and otherwise the bundled drawable at the same index. getView inflates
 * a view and tags a holder only for a new view, then rebinds the text and image on every call.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.raldenia.common.helper.ImageHelper;
import com.raldenia.houser.R;

import java.util.List;

public class LabelGridAdapter extends BaseAdapter {

  private final Context           context;
  /**
   * Must keep the same length and order as labelResIds. getView indexes both arrays by one
   * position, while getCount reads only labelResIds.
   */
  private final int[]             iconResIds  = { // 首页默认图标资源
                                                  R.drawable.home_ic_xf, //
      R.drawable.home_ic_gfzx, //
      R.drawable.home_ic_fcbk, //
      R.drawable.home_ic_fdjsq, //
      R.drawable.home_ic_dtzf, //
      R.drawable.home_ic_dtiezf, //
      R.drawable.home_ic_yhlp, //
      R.drawable.home_ic_vrkf };
  private final int[]             labelResIds = { // 首页默认标签字符串资源
                                                  R.string.newhouse, //
      R.string.purchase_information, //
      R.string.baike, //
      R.string.fangdai_calculator, //
      R.string.house_by_map, //
      R.string.find_house_by_subway, //
      R.string.preferential_buy_house, //
      R.string.vr_look_house };
  /**
   * Remote icon addresses by grid position. The field is null until setIcons is called, and the
   * list may be shorter than the grid.
   */
  private List<String>            icons;

  public LabelGridAdapter(Context context) {
    this.context = context;
  }

  @Override
  public int getCount() {
    return labelResIds.length;
  }

  @Override
  public Integer getItem(int position) {
    return labelResIds[position];
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    String label = context.getString(getItem(position));
    LabelViewHolder holder;
    if (convertView == null) {
      convertView = View.inflate(context, R.layout.label_gv_item, null);
      holder = new LabelViewHolder();
      holder.icon = (ImageView) convertView.findViewById(R.id.label_ic_iv);
      holder.label = (TextView) convertView.findViewById(R.id.label_tv);
      convertView.setTag(holder);
    } else {
      holder = (LabelViewHolder) convertView.getTag();
    }
    holder.label.setText(label);
    // A remote icon is used only when the list reaches this position. For example, with 5 icons,
    // positions 5 to 7 fall back to the bundled drawables.
    if (icons != null && icons.size() > position) {
      ImageHelper.load(context, icons.get(position), holder.icon);
    } else {
      holder.icon.setImageResource(iconResIds[position]);
    }
    return convertView;
  }

  static class LabelViewHolder {

    ImageView icon;
    TextView  label;
  }

  /**
   * Sets the remote icons and refreshes the grid so that they show.
   */
  public void setIcons(List<String> icons) {
    this.icons = icons;
    notifyDataSetChanged();
  }

}
