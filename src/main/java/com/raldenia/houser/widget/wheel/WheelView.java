package com.raldenia.houser.widget.wheel;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;
import android.widget.TextView;

import com.raldenia.houser.widget.wheel.adapters.WheelAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel picker over a WheelAdapter: the current item sits in the middle between two
 * lines, its neighbours above and below fading out. Drag or fling to turn it; it always comes to
 * rest on an item. A tap on another item turns the wheel to that item. The content description
 * carries the current item's text when the adapter's items are TextViews.
 */
public class WheelView extends View {

	private static final int VISIBLE_ITEMS = 5;
	private static final int SNAP_DURATION = 250;

	private WheelAdapter viewAdapter;
	/**
	 * Wheel position in items: item i is centred when position == i.
	 */
	private float position;
	private int currentItem;
	private int itemHeight;

	private final Scroller scroller;
	private VelocityTracker velocityTracker;
	private final int touchSlop;
	private final int minimumFlingVelocity;
	private final int maximumFlingVelocity;
	private float downY;
	private float lastY;
	private boolean dragging;

	private final Paint linePaint = new Paint();
	private SparseArray<View> shownViews = new SparseArray<View>();
	private final List<View> recycledViews = new ArrayList<View>();

	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			onDataChanged();
		}

		@Override
		public void onInvalidated() {
			onDataChanged();
		}
	};

	public WheelView(Context context) {
		super(context);
		scroller = new Scroller(context);
		ViewConfiguration configuration = ViewConfiguration.get(context);
		touchSlop = configuration.getScaledTouchSlop();
		minimumFlingVelocity = configuration.getScaledMinimumFlingVelocity();
		maximumFlingVelocity = configuration.getScaledMaximumFlingVelocity();
		linePaint.setColor(Color.parseColor("#dddddd"));
		linePaint.setStrokeWidth(Math.max(1, getResources().getDisplayMetrics().density));
	}

	public void setViewAdapter(WheelAdapter adapter) {
		if (viewAdapter != null) {
			viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		viewAdapter = adapter;
		if (viewAdapter != null) {
			viewAdapter.registerDataSetObserver(dataObserver);
		}
		onDataChanged();
	}

	/**
	 * Turns the wheel to the item at once; an index out of range is brought into range.
	 */
	public void setCurrentItem(int index) {
		stopAnimation();
		setPosition(index);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	private int getItemsCount() {
		return viewAdapter == null ? 0 : viewAdapter.getItemsCount();
	}

	private void onDataChanged() {
		setContentDescription(null);
		shownViews.clear();
		recycledViews.clear();
		stopAnimation();
		setPosition(Math.round(position));
		requestLayout();
		invalidate();
	}

	private void setPosition(float newPosition) {
		int count = getItemsCount();
		position = Math.max(0, Math.min(Math.max(0, count - 1), newPosition));
		int newCurrent = Math.round(position);
		if (newCurrent != currentItem || getContentDescription() == null) {
			currentItem = newCurrent;
			View view = count > 0 ? viewAdapter.getItem(currentItem, null, null) : null;
			setContentDescription(view instanceof TextView ? ((TextView) view).getText() : null);
		}
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
				? 0 : MeasureSpec.getSize(widthMeasureSpec);
		itemHeight = Math.round(40 * getResources().getDisplayMetrics().density);
		int widest = 0;
		int count = getItemsCount();
		int unspecified = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
		for (int i = 0; i < count && i < 50; i++) {
			View view = viewAdapter.getItem(i, null, null);
			if (view != null) {
				view.measure(unspecified, unspecified);
				itemHeight = Math.max(itemHeight, view.getMeasuredHeight());
				widest = Math.max(widest, view.getMeasuredWidth());
			}
		}
		setMeasuredDimension(resolveSize(Math.max(width, widest), widthMeasureSpec),
				resolveSize(itemHeight * VISIBLE_ITEMS, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		int count = getItemsCount();
		int width = getWidth();
		float centerY = getHeight() / 2f;
		if (count > 0 && itemHeight > 0) {
			int first = Math.max(0, (int) Math.floor(position - VISIBLE_ITEMS / 2f) - 1);
			int last = Math.min(count - 1, (int) Math.ceil(position + VISIBLE_ITEMS / 2f) + 1);
			SparseArray<View> views = new SparseArray<View>();
			for (int i = first; i <= last; i++) {
				View convertView = shownViews.get(i);
				if (convertView != null) {
					shownViews.remove(i);
				} else if (!recycledViews.isEmpty()) {
					convertView = recycledViews.remove(recycledViews.size() - 1);
				}
				View view = viewAdapter.getItem(i, convertView, null);
				if (view == null) {
					continue;
				}
				views.put(i, view);
				if (view.getLayoutParams() == null) {
					// A laid-out TextView needs its params when its text is set again on reuse.
					view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
				}
				view.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
						MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
				view.layout(0, 0, width, itemHeight);

				float distance = Math.abs(i - position);
				int alpha = (int) (255 * Math.max(0.2f, 1 - distance * 0.35f));
				float top = centerY + (i - position) * itemHeight - itemHeight / 2f;
				int saved = canvas.saveLayerAlpha(0, top, width, top + itemHeight, alpha);
				canvas.translate(0, top);
				view.draw(canvas);
				canvas.restoreToCount(saved);
			}
			for (int i = 0; i < shownViews.size(); i++) {
				recycledViews.add(shownViews.valueAt(i));
			}
			shownViews = views;
		}
		canvas.drawLine(0, centerY - itemHeight / 2f, width, centerY - itemHeight / 2f, linePaint);
		canvas.drawLine(0, centerY + itemHeight / 2f, width, centerY + itemHeight / 2f, linePaint);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!isEnabled() || getItemsCount() == 0 || itemHeight == 0) {
			return false;
		}
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(event);

		switch (event.getActionMasked()) {
			case MotionEvent.ACTION_DOWN:
				stopAnimation();
				downY = lastY = event.getY();
				dragging = false;
				if (getParent() != null) {
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				break;

			case MotionEvent.ACTION_MOVE:
				float y = event.getY();
				if (!dragging && Math.abs(y - downY) > touchSlop) {
					dragging = true;
					lastY = y;
				}
				if (dragging) {
					setPosition(position - (y - lastY) / itemHeight);
					lastY = y;
				}
				break;

			case MotionEvent.ACTION_UP:
				if (dragging) {
					velocityTracker.computeCurrentVelocity(1000, maximumFlingVelocity);
					float velocity = velocityTracker.getYVelocity();
					if (Math.abs(velocity) > minimumFlingVelocity) {
						scroller.fling(0, Math.round(position * itemHeight), 0, -Math.round(velocity),
								0, 0, 0, (getItemsCount() - 1) * itemHeight);
						startAnimation();
					} else {
						snapTo(Math.round(position));
					}
				} else {
					int tapped = currentItem + Math.round((event.getY() - getHeight() / 2f) / itemHeight);
					if (tapped >= 0 && tapped < getItemsCount()) {
						snapTo(tapped);
					}
				}
				releaseTracker();
				break;

			case MotionEvent.ACTION_CANCEL:
				snapTo(Math.round(position));
				releaseTracker();
				break;
		}
		return true;
	}

	private void releaseTracker() {
		dragging = false;
		if (velocityTracker != null) {
			velocityTracker.recycle();
			velocityTracker = null;
		}
	}

	/**
	 * Animates the wheel to rest on the item.
	 */
	private void snapTo(int index) {
		int from = Math.round(position * itemHeight);
		int distance = index * itemHeight - from;
		if (distance == 0) {
			setPosition(index);
			return;
		}
		scroller.startScroll(0, from, 0, distance, SNAP_DURATION);
		startAnimation();
	}

	/**
	 * Runs the scroller one frame at a time (on the animation timer, not on drawing).
	 */
	private final Runnable animationStep = new Runnable() {
		@Override
		public void run() {
			if (itemHeight > 0 && scroller.computeScrollOffset()) {
				setPosition(scroller.getCurrY() / (float) itemHeight);
				if (scroller.isFinished()) {
					// A fling ends wherever it ends: settle on the nearest item.
					snapTo(Math.round(position));
				} else {
					postOnAnimation(this);
				}
			}
		}
	};

	private void startAnimation() {
		removeCallbacks(animationStep);
		postOnAnimation(animationStep);
	}

	private void stopAnimation() {
		scroller.forceFinished(true);
		removeCallbacks(animationStep);
	}
}
