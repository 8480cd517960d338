package com.raldenia.houser.adapter;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.raldenia.common.utils.DensityUtil;
import com.raldenia.houser.R;
import com.raldenia.houser.ui.help.ItemSelectionChecker;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows a list of strings as tag views that share one width, about a third of the screen. Through
 * ItemSelectionChecker it reports every even position as selected. setData replaces the whole list
 * and refreshes.
 */
public class TagAdapter extends BaseAdapter implements ItemSelectionChecker {

  private List<String> tags;
  private final Context                        context;
  /**
   * Static, so the first instance measures it once and every later instance reuses it.
   */
  private static int                        itemWidth;

  public TagAdapter(Context context) {
    this.context = context;
    tags = new ArrayList<>();

    //make each item a third of the screen width, minus four 15dp margins
    if (itemWidth<1){
      Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
      DisplayMetrics metric = new DisplayMetrics();
      display.getMetrics(metric);
      // Example: a 1080 px wide screen at density 3 makes 15 dp equal 45 px, so (1080 - 180) / 3 =
      // 300 px per item.
      itemWidth = (int) (metric.widthPixels-DensityUtil.dp2px(context,15.0F)*4.0F)/3;
    }
  }

  @Override
  public int getCount() {
    return tags.size();
  }

  @Override
  public Object getItem(int position) {
    return tags.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    if (convertView == null) {
      convertView = LayoutInflater.from(context).inflate(
          R.layout.tag_item, parent, false);
      // The width is set only when a view is first inflated; recycled views keep the width they
      // already have. When inflation returns no params, margin params are built instead.
      ViewGroup.LayoutParams params = convertView.getLayoutParams();
      if(params==null){
        params = new ViewGroup.MarginLayoutParams(itemWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
      }else{
        params.width = itemWidth;
      }
      convertView.setLayoutParams(params);
    }
    TextView tag = (TextView) convertView.findViewById(R.id.tv_tag);
    tag.setText(tags.get(position));
    return convertView;
  }

  /**
   * The list must not be null, since getCount and getView read it without a check.
   */
  public void setData(List<String> tags) {
    this.tags = tags;
    notifyDataSetChanged();
  }

  @Override public boolean isSelectedPosition (int position) {
    // Even positions (0, 2, 4 and so on) count as selected, whatever the tag text is.
    return position%2==0;
  }
}
