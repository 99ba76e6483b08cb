package in.findable.india.android.viewflow;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewFlow: the pages are outlined dots, and a filled dot follows the
 * flow's scroll to mark the current page.
 */
public class CircleFlowIndicator extends View implements FlowIndicator {

    private final float mRadius;
    private final Paint mInactive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mActive = new Paint(Paint.ANTI_ALIAS_FLAG);
    private ViewFlow mViewFlow;

    public CircleFlowIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        mRadius = 4 * context.getResources().getDisplayMetrics().density;
        mInactive.setStyle(Paint.Style.STROKE);
        mInactive.setStrokeWidth(mRadius / 3);
        mInactive.setColor(Color.WHITE);
        mActive.setStyle(Paint.Style.FILL);
        mActive.setColor(Color.WHITE);
    }

    @Override
    public void setViewFlow(ViewFlow view) {
        mViewFlow = view;
        requestLayout();
        invalidate();
    }

    @Override
    public void onScrolled(int h, int v, int oldh, int oldv) {
        invalidate();
    }

    @Override
    public void onSwitched(View view, int position) {
        invalidate();
    }

    private int count() {
        return mViewFlow == null ? 0 : mViewFlow.getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = count();
        // Each dot takes two radii and is followed by a gap of two radii.
        int width = (int) (getPaddingLeft() + getPaddingRight() + Math.max(0, count * 4 * mRadius - 2 * mRadius) + 2);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 2);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = count();
        if (count == 0) {
            return;
        }
        float step = 4 * mRadius;
        float rowWidth = count * step - 2 * mRadius;
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - rowWidth) / 2 + mRadius;
        float y = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(left + i * step, y, mRadius, mInactive);
        }
        int pageWidth = mViewFlow.getWidth();
        float page = pageWidth == 0 ? 0 : (float) mViewFlow.getScrollX() / pageWidth;
        canvas.drawCircle(left + page * step, y, mRadius, mActive);
    }
}
