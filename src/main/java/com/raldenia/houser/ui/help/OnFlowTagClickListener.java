/*
 * Callback for a tap on the child at a position in a FlowTagLayout.
 */
package com.raldenia.houser.ui.help;

import android.view.View;

public interface OnFlowTagClickListener {
  void onItemClick(FlowTagLayout parent, View view, int position);
}
