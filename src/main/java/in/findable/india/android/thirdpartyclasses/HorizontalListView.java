package in.findable.india.android.thirdpartyclasses;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;

/**
 * A row of adapter views that scrolls sideways. Only the views on screen are kept; the ones
 * scrolled out are handed back to the adapter as convert views. Taps go to the row views themselves.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    private ListAdapter mAdapter;
    /** Adapter position of the first child and the left edge of that child. */
    private int mFirstPosition;
    private int mFirstLeft;
    private ArrayList<View>[] mScrap;

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocity;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;
    private int mFlingLastX;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            recycleAll();
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            recycleAll();
            mFirstPosition = 0;
            mFirstLeft = 0;
            requestLayout();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new OverScroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        mMaxFling = config.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        removeAllViewsInLayout();
        mAdapter = adapter;
        mFirstPosition = 0;
        mFirstLeft = 0;
        mScrap = null;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
            mScrap = new ArrayList[adapter.getViewTypeCount()];
            for (int i = 0; i < mScrap.length; i++) {
                mScrap[i] = new ArrayList<View>();
            }
        }
        requestLayout();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    /** Scrolls so that the item at this position is the first one shown. */
    @Override
    public void setSelection(int position) {
        recycleAll();
        mFirstPosition = position;
        mFirstLeft = 0;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY
                && mAdapter != null && mAdapter.getCount() > 0) {
            // Wraps the height of the first item.
            View first = obtainView(0);
            measureChild(first, heightMeasureSpec);
            int height = first.getMeasuredHeight() + getPaddingTop() + getPaddingBottom();
            if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.AT_MOST) {
                height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
            }
            mScrap[mAdapter.getItemViewType(0)].add(first);
            setMeasuredDimension(getMeasuredWidth(), height);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        fill();
    }

    private View obtainView(int position) {
        ArrayList<View> scrap = mScrap[mAdapter.getItemViewType(position)];
        View convert = scrap.isEmpty() ? null : scrap.remove(scrap.size() - 1);
        return mAdapter.getView(position, convert, this);
    }

    private void measureChild(View child, int parentHeightSpec) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            child.setLayoutParams(lp);
        }
        int widthSpec = lp.width >= 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
                : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int heightSpec = getChildMeasureSpec(parentHeightSpec, getPaddingTop() + getPaddingBottom(), lp.height);
        child.measure(widthSpec, heightSpec);
    }

    private void addChild(View child, int index) {
        measureChild(child, MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        addViewInLayout(child, index, child.getLayoutParams(), true);
    }

    private void recycle(int index) {
        View child = getChildAt(index);
        removeViewInLayout(child);
        mScrap[mAdapter.getItemViewType(mFirstPosition + index)].add(child);
    }

    private void recycleAll() {
        if (mAdapter == null) {
            return;
        }
        int count = mAdapter.getCount();
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (mFirstPosition + i < count) {
                recycle(i);
            } else {
                removeViewInLayout(getChildAt(i));
            }
        }
    }

    /**
     * Drops the children that left the screen, adds the ones that came in, keeps the row inside
     * its ends and places every child from mFirstLeft on.
     */
    private void fill() {
        int count = mAdapter == null ? 0 : mAdapter.getCount();
        if (count == 0) {
            removeAllViewsInLayout();
            mFirstPosition = 0;
            mFirstLeft = 0;
            return;
        }
        if (mFirstPosition >= count) {
            mFirstPosition = count - 1;
            mFirstLeft = 0;
        }
        int width = getWidth();

        while (getChildCount() > 0 && mFirstLeft + getChildAt(0).getMeasuredWidth() <= 0) {
            mFirstLeft += getChildAt(0).getMeasuredWidth();
            recycle(0);
            mFirstPosition++;
        }
        if (getChildCount() == 0 && mFirstPosition >= count) {
            mFirstPosition = count - 1;
            mFirstLeft = 0;
        }
        int right = mFirstLeft;
        for (int i = 0; i < getChildCount(); i++) {
            right += getChildAt(i).getMeasuredWidth();
        }
        while (getChildCount() > 0 && right - getChildAt(getChildCount() - 1).getMeasuredWidth() >= width) {
            right -= getChildAt(getChildCount() - 1).getMeasuredWidth();
            recycle(getChildCount() - 1);
        }

        right = fillRight(right, width, count);
        fillLeft();
        if (mFirstPosition + getChildCount() == count && right < width) {
            // Scrolled past the end: move the row back so that the last item ends at the edge.
            mFirstLeft += width - right;
            right = width;
            fillLeft();
        }
        if (mFirstPosition == 0 && mFirstLeft > 0) {
            right -= mFirstLeft;
            mFirstLeft = 0;
            fillRight(right, width, count);
        }

        int x = mFirstLeft;
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, top, x + child.getMeasuredWidth(), top + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        invalidate();
    }

    private int fillRight(int right, int width, int count) {
        int position = mFirstPosition + getChildCount();
        while (right < width && position < count) {
            View child = obtainView(position);
            addChild(child, -1);
            right += child.getMeasuredWidth();
            position++;
        }
        return right;
    }

    private void fillLeft() {
        while (mFirstLeft > 0 && mFirstPosition > 0) {
            View child = obtainView(mFirstPosition - 1);
            addChild(child, 0);
            mFirstPosition--;
            mFirstLeft -= child.getMeasuredWidth();
        }
    }

    /** Moves the content left by dx pixels (right for a negative dx). */
    private void scrollContent(int dx) {
        if (dx == 0 || getChildCount() == 0) {
            return;
        }
        mFirstLeft -= dx;
        fill();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A touch that stops a fling belongs to the list, not to the row under it.
                mDragging = !mScroller.isFinished();
                mScroller.forceFinished(true);
                break;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getX());
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                break;
        }
        return mDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mScroller.forceFinished(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getX());
                if (mDragging) {
                    int dx = (int) (mLastX - ev.getX());
                    mLastX -= dx;
                    scrollContent(dx);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocity.computeCurrentVelocity(1000, mMaxFling);
                    int velocity = (int) mVelocity.getXVelocity();
                    if (Math.abs(velocity) > mMinFling) {
                        mFlingLastX = 0;
                        mScroller.fling(0, 0, -velocity, 0, Integer.MIN_VALUE / 2, Integer.MAX_VALUE / 2, 0, 0);
                        postInvalidateOnAnimation();
                    }
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endTouch();
                return true;
        }
        return true;
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocity == null) {
            mVelocity = VelocityTracker.obtain();
        }
        mVelocity.addMovement(ev);
    }

    private void startDragIfMoved(float x) {
        if (!mDragging && Math.abs(x - mDownX) > mTouchSlop) {
            mDragging = true;
            mLastX = x;
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
        }
    }

    private void endTouch() {
        mDragging = false;
        if (mVelocity != null) {
            mVelocity.recycle();
            mVelocity = null;
        }
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            int x = mScroller.getCurrX();
            scrollContent(x - mFlingLastX);
            mFlingLastX = x;
            postInvalidateOnAnimation();
        }
    }
}
