package in.findable.india.android.viewflow;

import android.content.Context;
import android.content.res.Configuration;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.Scroller;

import java.util.ArrayList;

/**
 * Pages of an adapter, one screen wide each, swiped sideways one page at a time. The current page
 * and its two neighbours are kept as children; page p lies at p times the width.
 */
public class ViewFlow extends AdapterView<Adapter> {

    /** Told which page is now the current one. */
    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    private Adapter mAdapter;
    private int mCurrent;
    /** Adapter position of the first child. */
    private int mFirst;
    private int mNextPage = -1;
    private FlowIndicator mIndicator;

    private final Scroller mScroller;
    private final int mTouchSlop;
    private final int mMinFling;
    private final int mMaxFling;
    private VelocityTracker mVelocity;
    private float mDownX;
    private float mLastX;
    private boolean mDragging;

    private final DataSetObserver mObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillPages();
        }
    };

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(context);
        ViewConfiguration config = ViewConfiguration.get(context);
        mTouchSlop = config.getScaledTouchSlop();
        mMinFling = config.getScaledMinimumFlingVelocity();
        mMaxFling = config.getScaledMaximumFlingVelocity();
    }

    @Override
    public Adapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        setAdapter(adapter, 0);
    }

    /** Shows the adapter's pages starting at initialPosition. */
    public void setAdapter(Adapter adapter, int initialPosition) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mObserver);
        }
        removeAllViewsInLayout();
        mAdapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(mObserver);
        }
        setSelection(initialPosition);
    }

    @Override
    public int getCount() {
        return mAdapter == null ? 0 : mAdapter.getCount();
    }

    @Override
    public View getSelectedView() {
        int index = mCurrent - mFirst;
        return index >= 0 && index < getChildCount() ? getChildAt(index) : null;
    }

    /** Jumps to the page without scrolling. */
    @Override
    public void setSelection(int position) {
        mScroller.forceFinished(true);
        mNextPage = -1;
        mCurrent = position;
        fillPages();
        scrollTo(mCurrent * getWidth(), 0);
        switched();
    }

    public void setFlowIndicator(FlowIndicator flowIndicator) {
        mIndicator = flowIndicator;
        mIndicator.setViewFlow(this);
    }

    /** After a rotation the page width changes: the next layout puts the current page back in place. */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mScroller.forceFinished(true);
        mNextPage = -1;
        requestLayout();
    }

    private void switched() {
        if (mIndicator != null && getCount() > 0) {
            mIndicator.onSwitched(getSelectedView(), mCurrent);
        }
    }

    /** Makes the current page and its neighbours the children, reusing the old views of the same pages. */
    private void fillPages() {
        ArrayList<View> old = new ArrayList<View>();
        for (int i = 0; i < getChildCount(); i++) {
            old.add(getChildAt(i));
        }
        int oldFirst = mFirst;
        removeAllViewsInLayout();
        int count = getCount();
        if (count > 0) {
            mCurrent = Math.max(0, Math.min(mCurrent, count - 1));
            mFirst = Math.max(0, mCurrent - 1);
            int last = Math.min(count - 1, mCurrent + 1);
            for (int p = mFirst; p <= last; p++) {
                int i = p - oldFirst;
                View child = mAdapter.getView(p, i >= 0 && i < old.size() ? old.get(i) : null, this);
                ViewGroup.LayoutParams lp = child.getLayoutParams();
                if (lp == null) {
                    lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                }
                addViewInLayout(child, -1, lp, true);
            }
        }
        requestLayout();
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        int childWidthSpec = MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, 0, child.getLayoutParams().height));
            height = Math.max(height, child.getMeasuredHeight());
        }
        if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            setMeasuredDimension(width, resolveSize(height, heightMeasureSpec));
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int width = right - left;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = (mFirst + i) * width;
            child.layout(x, 0, x + width, child.getMeasuredHeight());
        }
        if (!mDragging && mScroller.isFinished()) {
            scrollTo(mCurrent * width, 0);
        }
    }

    @Override
    protected void onScrollChanged(int h, int v, int oldh, int oldv) {
        super.onScrollChanged(h, v, oldh, oldv);
        if (mIndicator != null) {
            mIndicator.onScrolled(h, v, oldh, oldv);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        trackVelocity(ev);
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                mDragging = !mScroller.isFinished();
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
                return true;
            case MotionEvent.ACTION_MOVE:
                startDragIfMoved(ev.getX());
                if (mDragging) {
                    if (!mScroller.isFinished()) {
                        mScroller.abortAnimation();
                        mNextPage = -1;
                    }
                    int dx = (int) (mLastX - ev.getX());
                    mLastX -= dx;
                    // Only as far as the neighbouring pages, the ones that are laid out.
                    int min = Math.max(0, mCurrent - 1) * getWidth();
                    int max = Math.max(0, Math.min(getCount() - 1, mCurrent + 1)) * getWidth();
                    scrollTo(Math.max(min, Math.min(max, getScrollX() + dx)), 0);
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mDragging) {
                    mVelocity.computeCurrentVelocity(1000, mMaxFling);
                    int velocity = (int) mVelocity.getXVelocity();
                    int page = getWidth() == 0 ? mCurrent : (getScrollX() + getWidth() / 2) / getWidth();
                    if (velocity > mMinFling && mCurrent > 0) {
                        page = mCurrent - 1;
                    } else if (velocity < -mMinFling && mCurrent < getCount() - 1) {
                        page = mCurrent + 1;
                    }
                    snapToPage(page);
                }
                endTouch();
                return true;
            case MotionEvent.ACTION_CANCEL:
                if (mDragging) {
                    snapToPage(mCurrent);
                }
                endTouch();
                return true;
        }
        return true;
    }

    private void snapToPage(int page) {
        page = Math.max(0, Math.min(page, getCount() - 1));
        mNextPage = page;
        int dx = page * getWidth() - getScrollX();
        mScroller.startScroll(getScrollX(), 0, dx, 0, Math.min(Math.abs(dx) * 2, 600));
        invalidate();
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(mScroller.getCurrX(), 0);
            postInvalidate();
        } else if (mNextPage != -1) {
            boolean changed = mNextPage != mCurrent;
            mCurrent = mNextPage;
            mNextPage = -1;
            if (changed) {
                fillPages();
                switched();
            }
        }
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
}
