package in.findable.india.android.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * A ListView with an index bar down its right edge: the adapter's sections (when it is a
 * SectionIndexer), one under the other. Touching a section jumps to the position the adapter
 * gives for it. The bar is on while fast scrolling is enabled.
 */
public class IndexableListView extends ListView {

    private boolean mIndexEnabled;
    private boolean mIndexTouched;
    private Paint mBarPaint;
    private Paint mTextPaint;

    public IndexableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Turns the index bar on or off, in place of the platform's fast scroller. */
    @Override
    public void setFastScrollEnabled(boolean enabled) {
        mIndexEnabled = enabled;
        invalidate();
    }

    private Object[] sections() {
        ListAdapter adapter = getAdapter();
        if (!mIndexEnabled || !(adapter instanceof SectionIndexer)) {
            return null;
        }
        Object[] sections = ((SectionIndexer) adapter).getSections();
        return sections == null || sections.length == 0 ? null : sections;
    }

    private float density() {
        return getResources().getDisplayMetrics().density;
    }

    private RectF barRect() {
        float d = density();
        float width = 20 * d;
        float margin = 4 * d;
        return new RectF(getWidth() - margin - width, margin, getWidth() - margin, getHeight() - margin);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        Object[] sections = sections();
        if (sections == null) {
            return;
        }
        if (mBarPaint == null) {
            mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mBarPaint.setColor(Color.BLACK);
            mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            mTextPaint.setColor(Color.WHITE);
            mTextPaint.setTextAlign(Paint.Align.CENTER);
        }
        RectF bar = barRect();
        mBarPaint.setAlpha(mIndexTouched ? 128 : 64);
        float corner = 5 * density();
        canvas.drawRoundRect(bar, corner, corner, mBarPaint);

        float step = bar.height() / sections.length;
        mTextPaint.setTextSize(Math.min(12 * getResources().getDisplayMetrics().scaledDensity, step * 0.9f));
        float baseline = (step - mTextPaint.ascent() - mTextPaint.descent()) / 2;
        for (int i = 0; i < sections.length; i++) {
            canvas.drawText(String.valueOf(sections[i]), bar.centerX(), bar.top + i * step + baseline, mTextPaint);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (sections() != null && ev.getActionMasked() == MotionEvent.ACTION_DOWN
                && barRect().contains(ev.getX(), ev.getY())) {
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        Object[] sections = sections();
        if (sections == null) {
            return super.onTouchEvent(ev);
        }
        RectF bar = barRect();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (!bar.contains(ev.getX(), ev.getY())) {
                    return super.onTouchEvent(ev);
                }
                mIndexTouched = true;
                jumpTo(sections, bar, ev.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mIndexTouched) {
                    jumpTo(sections, bar, ev.getY());
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (mIndexTouched) {
                    mIndexTouched = false;
                    invalidate();
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    private void jumpTo(Object[] sections, RectF bar, float y) {
        int section = (int) ((y - bar.top) / (bar.height() / sections.length));
        section = Math.max(0, Math.min(section, sections.length - 1));
        setSelection(((SectionIndexer) getAdapter()).getPositionForSection(section));
        invalidate();
    }
}
