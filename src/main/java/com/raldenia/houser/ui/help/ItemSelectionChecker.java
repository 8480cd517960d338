package com.raldenia.houser.ui.help;

/**
 * Checks whether the item at a given position is selected.
 */
public interface ItemSelectionChecker {
  /**
   * Returns true when position i is currently selected.
   */
  public boolean isSelectedPosition(int i);
}
