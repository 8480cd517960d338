/*
 * Callback receiving the list of selected positions of a FlowTagLayout.
 */
package com.raldenia.houser.ui.help;

import java.util.List;

public interface OnFlowTagSelectListener {
  void onItemSelect(FlowTagLayout parent, List<Integer> selectedList);
}
