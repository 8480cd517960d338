/*
 * A LinearLayout that inflates house_price_detail_layout into itself and runs injection on itself;
 * it declares no fields or methods of its own.
 */
package com.raldenia.houser.ui.house.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.raldenia.houser.R;

public class HouseDetailPriceDialog extends LinearLayout {

  public HouseDetailPriceDialog(Context context, AttributeSet attrs) {
    super(context, attrs);

    inflate(context, R.layout.house_price_detail_layout, this);

    ButterKnife.inject(this, this);
  }
}
