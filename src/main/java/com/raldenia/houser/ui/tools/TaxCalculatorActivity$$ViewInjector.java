/*
 * Binds the tax input screen's toolbar, two edit texts, property label and calculation button to
 * the activity. It also wires two click handlers, one on the button and one on the property row.
 * reset clears the five view fields. inject must run against a source that already holds these
 * ids.
 */
package com.raldenia.houser.ui.tools;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.raldenia.common.widget.CenterTitleToolbar;
import com.raldenia.houser.R;

public class TaxCalculatorActivity$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.raldenia.houser.ui.tools.TaxCalculatorActivity target, Object source) {
    target.mToolbar = (CenterTitleToolbar) finder.findRequiredView(source, R.id.toolbar, "field 'mToolbar'");
    target.mUnitPriceEditText = (EditText) finder.findRequiredView(source, R.id.unit_price_editText, "field 'mUnitPriceEditText'");
    target.mAreaEditText = (EditText) finder.findRequiredView(source, R.id.area_editText, "field 'mAreaEditText'");
    target.mPropertyTextView = (TextView) finder.findRequiredView(source, R.id.property_textView, "field 'mPropertyTextView'");
    View view;
    // findRequiredView throws if the id is missing, and the quoted text names the field and method
    // in that error.
    view = finder.findRequiredView(source, R.id.calculation_button, "field 'mCalculationButton' and method 'onCalculationButtonClick'");
    target.mCalculationButton = (android.widget.TextView) view;
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onCalculationButtonClick();
        }
      });
    // The property row is looked up only to attach its click handler, so it has no field and reset
    // has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.property_layout, "method 'onPropertyeLayoutClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onPropertyeLayoutClick();
        }
      });
  }

  public static void reset(com.raldenia.houser.ui.tools.TaxCalculatorActivity target) {
    target.mToolbar = null;
    target.mUnitPriceEditText = null;
    target.mAreaEditText = null;
    target.mPropertyTextView = null;
    target.mCalculationButton = null;
  }
}
