/*
 * Lays out adapter-supplied tag views in rows that wrap when the next child no longer fits, and
 * tracks which tags are checked. setAdapter registers an AdapterDataObserver, and each data change
 * runs rebuildViews, which recreates every child, restores checks from selectList and attaches one
 * click handler per tag. The click handler reads checkMode and mulLimited at tap time, updates
 * checkedStates and the views' selected flag together, and reports through the click or select
 * listener. onMeasure and onLayout apply the same wrapping rule, margins included, so the measured
 * size matches where the children are placed.
 */
package com.raldenia.houser.ui.help;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;

import com.raldenia.common.utils.L;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class FlowTagLayout extends ViewGroup {

    private static final String TAG = FlowTagLayout.class.getSimpleName();

    /**
     * Supplies one tag view per position; after rebuildViews child k is the view built for
     * position k, and the click and clear code look children up by that index.
     */
    ListAdapter adapter;
    /**
     * Kept so setAdapter can unregister it from the old adapter before switching.
     */
    AdapterDataObserver adapterObserver;

    /**
     * NONE only forwards clicks, SINGLE keeps at most one checked tag, MULTI toggles each tag, and
     * NULL makes a tag unclickable on its first tap; any other value matches no branch, so taps
     * change nothing.
     */
    public static final int FLOW_TAG_CHECKED_NONE = 0;
    public static final int FLOW_TAG_CHECKED_SINGLE = 1;
    public static final int FLOW_TAG_CHECKED_MULTI = 2;
    public static final int FLOW_TAG_CHECKED_NULL = 3;  //不能点击

    //点击监听,只需要回调出去就可以了
    OnFlowTagClickListener tagClickListener;
    //选择监听
    OnFlowTagSelectListener tagSelectListener;
    //选择模式:单选,多选,无
    private int checkMode = FLOW_TAG_CHECKED_NONE;

    //是否限选
    private boolean mulLimited = false;

    //多选list,用户储存哪些项需要被选中
    private List<Integer> selectList = new ArrayList<>();

    //记录哪些项被选中
    private SparseBooleanArray checkedStates = new SparseBooleanArray();

    /**
     * The constructors only forward to ViewGroup and read no attributes, so mode, limit and
     * listeners come from the setters.
     */
    public FlowTagLayout(Context context) {
        super(context);
    }

    public FlowTagLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public FlowTagLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Each child's size plus margins is added to the current row until it would pass the content
     * width, then a new row starts. Example: content width 300 and children 100, 120 and 90 wide
     * give rows 220 and 90 wide, so the content width is 220 and the height is the sum of the two
     * row heights. With no children the loop never runs and the size from super.onMeasure stands.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int lineWidth = 0;
        int lineHeight = 0;
        int viewWidth = 0;
        int viewHeight = 0;

        int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View childView = getChildAt(i);
            // measureChild accounts for this layout's padding but not the child's margins, which
            // are added just below.
            measureChild(childView, widthMeasureSpec, heightMeasureSpec);
            int childViewWidth = childView.getMeasuredWidth();
            int childViewHeight = childView.getMeasuredHeight();

            MarginLayoutParams lp = (MarginLayoutParams) childView.getLayoutParams();
            childViewWidth += lp.leftMargin + lp.rightMargin;
            childViewHeight += lp.topMargin + lp.bottomMargin;

            // Wraps when the child and its margins no longer fit inside the padding. Example: 300
            // wide inside it, row at 250, child 80 wide gives 330 > 300, so it starts a new row.
            if (lineWidth + childViewWidth > width - getPaddingLeft() - getPaddingRight()) {
                //换行的情况
                viewWidth = Math.max(viewWidth, lineWidth);
                viewHeight += lineHeight;
                lineWidth = childViewWidth;
                lineHeight = childViewHeight;
            } else {
                lineWidth += childViewWidth;
                lineHeight = Math.max(lineHeight, childViewHeight);
            }

            // The last child closes the open row; without this its row height and width would be
            // left out.
            if (i == count - 1) {
                viewWidth = Math.max(lineWidth, viewWidth);
                viewHeight += lineHeight;
            }

            // EXACTLY keeps the spec size. AT_MOST and UNSPECIFIED use the content size plus the
            // padding, so wrap_content follows the rows.
            setMeasuredDimension(widthMode == MeasureSpec.EXACTLY ? width : viewWidth + getPaddingLeft() + getPaddingRight(),
                    heightMode == MeasureSpec.EXACTLY ? height : viewHeight + getPaddingTop() + getPaddingBottom());
        } //end for view
    }


    /**
     * lineWidth is the x cursor, starting at the left padding, and the row wraps once the child's
     * right margin would pass width minus the right padding. GONE children are skipped here and
     * take no space.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        final int width = getWidth() - getPaddingRight();

        int lineWidth = getPaddingLeft();

        int lineHeight = 0;

        int left;
        int right;
        int top;
        int bottom;

        top = getPaddingTop();

        final int count = getChildCount();

        for (int i = 0; i < count; i++) {
            View view = getChildAt(i);

            if (view.getVisibility() == GONE) {
                continue;
            }

            final int childWidth = view.getMeasuredWidth();
            final int childHeight = view.getMeasuredHeight();

            MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();

            if (lineWidth + lp.leftMargin + childWidth + lp.rightMargin > width) {
                //换行了
                lineWidth = getPaddingLeft();
                // The next row starts lower by the tallest child of the row above, vertical
                // margins included.
                top = top + lineHeight;
                lineHeight = 0;
            }

            left = lineWidth + lp.leftMargin;
            right = left + childWidth;
            bottom = top + lp.topMargin + childHeight;
            // The child sits below its top margin, and its bottom margin counts only toward the
            // row height kept in lineHeight.
            view.layout(left, top + lp.topMargin, right, bottom);
            lineWidth += lp.leftMargin + childWidth + lp.rightMargin;
            lineHeight = Math.max(lineHeight, lp.topMargin + childHeight + lp.bottomMargin);
        } //end count
    }


    /**
     * Children declared in XML get MarginLayoutParams, which the casts in onMeasure and onLayout
     * depend on.
     */
    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    public ListAdapter getAdapter() {
        return adapter;
    }

    /**
     * The list is kept by reference and read only in rebuildViews, so it marks tags at the next
     * data change; values matching no position have no effect.
     */
    public void setSelectList(List<Integer> selectList) {
        this.selectList = selectList;
    }

    //重新添加子view
    private void rebuildViews() {
        // Every child and every check is rebuilt from scratch, and getView gets a null
        // convertView, so no earlier view is reused.
        removeAllViews();
        //再加载的时候判断，哪些需要改变
        L.d("dev", "接到的size:" + selectList.size());
        for (int index = 0; index < adapter.getCount(); index++) {
            // Each position is reset to unchecked first, so only positions found in selectList end
            // up checked.
            checkedStates.put(index, false);
            final View tagView = adapter.getView(index, null, this);
            tagView.setSelected(false);
            // Views without params get wrap_content MarginLayoutParams, because measuring and
            // layout cast to that type.
            if (tagView.getLayoutParams() == null) {
                tagView.setLayoutParams(new MarginLayoutParams(new LayoutParams
                        (LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT)));
            }
            addView(tagView);
            //判断哪些需要改变
            for (int selectedIndex = 0; selectedIndex < selectList.size(); selectedIndex++) {
                if (index == selectList.get(selectedIndex)) {
                    checkedStates.put(index, true);
                    tagView.setSelected(true);
                }
            }
            // Copied into a final local so the click handler keeps its own position.
            final int position = index;

            tagView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (checkMode == FLOW_TAG_CHECKED_NONE) {    //如果没有选择模式,就只做单纯的回调
                        //单点点击回掉回去了就可以了
                        if (tagClickListener != null) {
                            tagClickListener.onItemClick(FlowTagLayout.this, tagView, position);
                        }
                    } else if (checkMode == FLOW_TAG_CHECKED_SINGLE) { //如果是单选
                        // Tapping the already checked tag unchecks it and reports an empty list,
                        // so SINGLE mode allows no tag checked.
                        if (checkedStates.get(position)) {
                            //当前点击的被选中了,就要取消掉
                            checkedStates.put(position, false);
                            tagView.setSelected(false);
                            if (tagSelectListener != null) {

                                //把当前选中的集合回调回去
                                tagSelectListener.onItemSelect(FlowTagLayout.this, new ArrayList<Integer>());
                            }
                        } else {
                            //初始化所有被选项
                            for (int k = 0; k < adapter.getCount(); k++) {
                                checkedStates.put(k, false);
                                // Clears every tag through its child index before checking the
                                // tapped one, keeping at most one checked.
                                getChildAt(k).setSelected(false);
                            }
                            //把当前位置设置为被选中的,且改变ui
                            checkedStates.put(position, true);
                            tagView.setSelected(true);
                            if (tagSelectListener != null) {
                                //把当前选中的集合回调回去
                                tagSelectListener.onItemSelect(FlowTagLayout.this, Arrays.asList(position));
                            }

                        }
                    } else if (checkMode == FLOW_TAG_CHECKED_MULTI) { //多选
                        if (checkedStates.get(position)) {
                            //当前是选中的,再点击 取消选中
                            checkedStates.put(position, false);
                            tagView.setSelected(false);
                        } else {
                            //当前是没有选中的，那就选中当前点击项
                            int selectedCount = 0;
                            // Counts checked positions before allowing a new check.
                            for (int k = 0; k < adapter.getCount(); k++) {
                                if (checkedStates.get(k)) {
                                    selectedCount++;
                                }
                            }
                            Log.d("dev", "selectedCount:" + selectedCount);
                            // With the limit on, a tap is refused once three tags are checked.
                            // Example: three checked gives a count of 3, which is not below 3, so
                            // the tapped tag stays unchecked, yet the listener below still
                            // receives the unchanged list of three.
                            if (mulLimited) {
                                if (selectedCount < 3) {
                                    checkedStates.put(position, true);
                                    tagView.setSelected(true);
                                }
                            } else {
                                checkedStates.put(position, true);
                                tagView.setSelected(true);
                            }
                        }
                        // Runs after every MULTI tap, whether it checked, unchecked or was
                        // refused, with the checked positions in ascending order.
                        if (tagSelectListener != null) {
                            List<Integer> selectedList = new ArrayList<>();
                            for (int k = 0; k < adapter.getCount(); k++) {
                                if (checkedStates.get(k)) {
                                    selectedList.add(k);
                                }
                            }
                            tagSelectListener.onItemSelect(FlowTagLayout.this, selectedList);
                        }
                    } else if (checkMode == FLOW_TAG_CHECKED_NULL) {  //不能点击
                        // Only this tapped tag becomes unclickable; no listener is called.
                        tagView.setClickable(false);
                    }
                }
            });
        }
    }

    //清除所有已选选项
    public void clearAllOption() {
        // Expects an adapter and children built for every position, since child k is fetched for
        // each position k; no listener is notified of the clearing.
        for (int k = 0; k < adapter.getCount(); k++) {
            checkedStates.put(k, false);
            getChildAt(k).setSelected(false);
        }
    }

    public void setOnTagClickListener(OnFlowTagClickListener listener) {
        tagClickListener = listener;
    }


    public void setOnTagSelectListener(OnFlowTagSelectListener listener) {
        this.tagSelectListener = listener;
    }

    /**
     * Only clears children and swaps observers; tags appear when the new adapter reports a change
     * through onChanged. A null adapter leaves the layout empty.
     */
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null && adapterObserver != null) {
            this.adapter.unregisterDataSetObserver(adapterObserver);
        }

        removeAllViews();

        this.adapter = adapter;

        if (this.adapter != null) {
            adapterObserver = new AdapterDataObserver();
            this.adapter.registerDataSetObserver(adapterObserver);
        }
    }


    public int getmTagCheckMode() {
        return checkMode;
    }

    /**
     * Read on every tap, so a new mode applies to existing tags without a rebuild.
     */
    public void setTagCheckedMode(int tagCheckedMode) {
        this.checkMode = tagCheckedMode;
    }

    /**
     * 单独处理多选是否限选
     */
    public void setMulLimited(boolean mulLimited) {
        // Also read at tap time; only MULTI mode uses it.
        this.mulLimited = mulLimited;
    }

    /**
     * onChanged rebuilds all tags from the adapter, while onInvalidated does nothing beyond the
     * base class.
     */
    class AdapterDataObserver extends DataSetObserver {

        public AdapterDataObserver() {
        }

        @Override
        public void onChanged() {
            super.onChanged();
            // rebuild all views
            rebuildViews();
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
        }
    }
}
