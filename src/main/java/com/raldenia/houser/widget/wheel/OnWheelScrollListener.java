package com.raldenia.houser.widget.wheel;

/**
 * Started and finished bracket one scroll; listeners are told for each wheel separately.
 */
public interface OnWheelScrollListener {
	/**
	 * Callback method to be invoked when scrolling started.
	 * @param wheel the wheel view whose state has changed.
	 */
    void onScrollingStarted(WheelView wheel);
	
	/**
	 * Callback method to be invoked when scrolling ended.
	 * @param wheel the wheel view whose state has changed.
	 */
    void onScrollingFinished(WheelView wheel);
}
