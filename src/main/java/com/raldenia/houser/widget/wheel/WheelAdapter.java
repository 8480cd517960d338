package com.raldenia.houser.widget.wheel;

/**
 * Wheel adapter interface.
 */
public interface WheelAdapter {
	/**
	 * Valid indices passed to getItem run from 0 up to this count minus one.
	 */
	int getItemsCount();

	/**
	 * Gets maximum item length. It is used to determine the wheel width.
	 * If -1 is returned there will be used the default wheel width.
	 * 
	 * @return the maximum item length or -1
	 */
	int getMaximumLength();

	/**
     * Gets wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
	String getItem(int index);
}
