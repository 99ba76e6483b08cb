package in.findable.india.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;

/**
 * A GridView with header rows above the adapter's items and footer rows below them. Each header
 * or footer fills a row of its own, across all the columns.
 */
public class HeaderFooterGridView extends GridView {

    private final ArrayList<FullRow> headers = new ArrayList<FullRow>();
    private final ArrayList<FullRow> footers = new ArrayList<FullRow>();
    private RowAdapter rowAdapter;

    public HeaderFooterGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addHeaderView(View v) {
        headers.add(new FullRow(v));
        changed();
    }

    public void addFooterView(View v) {
        footers.add(new FullRow(v));
        changed();
    }

    public boolean removeFooterView(View v) {
        for (int i = 0; i < footers.size(); i++) {
            FullRow row = footers.get(i);
            if (row.getChildAt(0) == v) {
                row.removeAllViews();
                footers.remove(i);
                changed();
                return true;
            }
        }
        return false;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (rowAdapter != null) {
            rowAdapter.release();
        }
        rowAdapter = new RowAdapter(adapter);
        super.setAdapter(rowAdapter);
    }

    private void changed() {
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    private int columns() {
        return Math.max(1, getNumColumns());
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The column count is only known once the grid has measured itself.
        if (rowAdapter != null && rowAdapter.columns != columns()) {
            rowAdapter.notifyDataSetChanged();
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }
    }

    /** Holds a header or footer and takes the whole width of the grid, not one column's. */
    private class FullRow extends FrameLayout {
        FullRow(View v) {
            super(HeaderFooterGridView.this.getContext());
            if (v.getParent() instanceof ViewGroup) {
                ((ViewGroup) v.getParent()).removeView(v);
            }
            addView(v);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = HeaderFooterGridView.this.getMeasuredWidth()
                    - HeaderFooterGridView.this.getPaddingLeft() - HeaderFooterGridView.this.getPaddingRight();
            if (width <= 0) {
                width = MeasureSpec.getSize(widthMeasureSpec);
            }
            super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), heightMeasureSpec);
        }
    }

    /** An empty cell beside a full row or after the last item, as tall as the cell before it. */
    private static class EmptyCell extends View {
        EmptyCell(Context context) {
            super(context);
            setVisibility(INVISIBLE);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int height = 0;
            if (getParent() instanceof ViewGroup) {
                ViewGroup parent = (ViewGroup) getParent();
                int index = parent.indexOfChild(this);
                if (index > 0) {
                    height = parent.getChildAt(index - 1).getMeasuredHeight();
                }
            }
            setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
        }
    }

    /**
     * The grid's cells: a row of cells per header, the adapter's items filled up to a whole row,
     * then a row of cells per footer. A full row's view sits in its first cell, the others stay empty.
     */
    private class RowAdapter extends BaseAdapter {
        private final ListAdapter adapter;
        int columns = columns();

        private final DataSetObserver observer = new DataSetObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onInvalidated() {
                notifyDataSetInvalidated();
            }
        };

        RowAdapter(ListAdapter adapter) {
            this.adapter = adapter;
            if (adapter != null) {
                adapter.registerDataSetObserver(observer);
            }
        }

        void release() {
            if (adapter != null) {
                adapter.unregisterDataSetObserver(observer);
            }
        }

        @Override
        public void notifyDataSetChanged() {
            columns = columns();
            super.notifyDataSetChanged();
        }

        private int itemCount() {
            return adapter == null ? 0 : adapter.getCount();
        }

        private int itemCells() {
            return (itemCount() + columns - 1) / columns * columns;
        }

        /** Position in the adapter, or -1 for a cell of a full row or an empty cell. */
        private int item(int position) {
            int p = position - headers.size() * columns;
            return p >= 0 && p < itemCount() ? p : -1;
        }

        @Override
        public int getCount() {
            return (headers.size() + footers.size()) * columns + itemCells();
        }

        @Override
        public Object getItem(int position) {
            int p = item(position);
            return p < 0 ? null : adapter.getItem(p);
        }

        @Override
        public long getItemId(int position) {
            int p = item(position);
            return p < 0 ? -1 : adapter.getItemId(p);
        }

        @Override
        public boolean hasStableIds() {
            return adapter != null && adapter.hasStableIds();
        }

        @Override
        public int getViewTypeCount() {
            return adapter == null ? 1 : adapter.getViewTypeCount();
        }

        @Override
        public int getItemViewType(int position) {
            int p = item(position);
            return p < 0 ? ITEM_VIEW_TYPE_IGNORE : adapter.getItemViewType(p);
        }

        @Override
        public boolean areAllItemsEnabled() {
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            int p = item(position);
            return p >= 0 && adapter.isEnabled(p);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            int p = item(position);
            if (p >= 0) {
                return adapter.getView(p, convertView, parent);
            }
            int headerCells = headers.size() * columns;
            if (position % columns == 0) {
                if (position < headerCells) {
                    return headers.get(position / columns);
                }
                int footerCell = position - headerCells - itemCells();
                if (footerCell >= 0) {
                    return footers.get(footerCell / columns);
                }
            }
            return new EmptyCell(parent.getContext());
        }
    }
}
