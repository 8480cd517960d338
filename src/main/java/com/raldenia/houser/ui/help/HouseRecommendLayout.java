/*
 * Shows a list of recommended houses from a map of beans and opens the matching house detail
 * screen when a row is tapped. The constructor inflates the layout and binds the list view, so
 * setRecommedData and refresh work only on a constructed instance.
 */
package com.raldenia.houser.ui.help;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.raldenia.houser.R;
import com.raldenia.houser.adapter.HelpRecommedAdapter;
import com.raldenia.houser.bean.FilterButtonBean;
import com.raldenia.houser.ui.house.HouseDetailActivity;

import java.util.HashMap;
import java.util.List;

public class HouseRecommendLayout extends LinearLayout {

  @InjectView(R.id.house_help_listView) ListView mHouseHelpListView;
  private List<FilterButtonBean> recommendList;

  public HouseRecommendLayout(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.house_recommend_layout, this);
    ButterKnife.inject(this, this);
  }


  public void setRecommedData(HashMap<String, List<FilterButtonBean>> data) {
    // Only the "dataList" entry of the map is used. A missing or empty list leaves any adapter
    // already set on the list view untouched.
    recommendList = data.get("dataList");

    if ( recommendList != null && recommendList.size() > 0 ) {
      refresh(recommendList);
    }

  }

  public void refresh( final List<FilterButtonBean> recommendList ) {
    HelpRecommedAdapter adapter = new HelpRecommedAdapter(getContext(),recommendList);
    mHouseHelpListView.setAdapter(adapter);
    mHouseHelpListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The list the adapter was built from is captured here, so the clicked position indexes
        // the same bean that the row shows.
        FilterButtonBean bean = recommendList.get(position);
        HouseDetailActivity.startActivity(getContext(),bean.getHouseId(),bean.getProjectName());
      }
    });
  }

}
