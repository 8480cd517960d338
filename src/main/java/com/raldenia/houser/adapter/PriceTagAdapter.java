/*
 * Lists FilterButtonBean items as rows, each showing the item's name and value in two text views.
 * A tagged holder is reused for each recycled row. The list is taken as given in the constructor
 * and is never replaced.
 */
package com.raldenia.houser.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldenia.common.utils.L;
import com.raldenia.houser.R;
import com.raldenia.houser.bean.FilterButtonBean;

import java.util.List;

public class PriceTagAdapter extends BaseAdapter {

  private final Context           context;
  private List<FilterButtonBean>  items;

  /**
   * The raw List is stored without a check, so its elements must be FilterButtonBean. Otherwise
   * the cast in getItem fails when a row is bound.
   */
  public PriceTagAdapter(Context context, List items) {
    this.context = context;
    this.items = items;
  }
  
  @Override
  public int getCount () {
    L.d("dbg", "size:" + (items == null ? 0 : items.size()));
    // A null list counts as empty, so getCount returns 0 and the null list is never read.
    return items == null ? 0 : items.size();
  }

  @Override
  public FilterButtonBean getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
      PriceTagViewHolder holder;
      if (convertView == null) {
          convertView = View.inflate(context,R.layout.price_tag_item, null);
          holder = new PriceTagViewHolder();
          holder.nameView = (TextView) convertView.findViewById(R.id.houseName_tv);
          holder.valueView = (TextView) convertView.findViewById(R.id.price_tv);
          convertView.setTag(holder);
      } else {
          holder = (PriceTagViewHolder) convertView.getTag();
      }
        String name = getItem(position).name;
        String value = getItem(position).value;
        holder.nameView.setText(name);
        holder.valueView.setText(value);
      return convertView;
    }

  static class PriceTagViewHolder {

    TextView nameView;
    TextView valueView;
  }
}
