/*
 * Item decoration for a StaggeredGridLayoutManager that sets spacing offsets and draws nothing.
 * getItemOffsets reads the span count and orientation from the layout manager and uses
 * countSpanRows to find whether the item sits in the first row, which alone gets leading spacing.
 * Every item gets trailing spacing along the scroll axis. Across the axis, full-span items get the
 * whole spacing on both sides, while other items split it by span index.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

public class StaggeredSpacingDecoration extends SpacingDecoration {
    /**
     * @param spanCount         SpanCount
     * @param spacingHorizontal 横向间距
     * @param spacingVertical   纵向间距
     */
    public StaggeredSpacingDecoration(int spanCount, int spacingHorizontal, int spacingVertical) {
        // Only the two spacing values go to SpacingDecoration; the span count used for layout is
        // read from the layout manager in getItemOffsets.
        super(spacingHorizontal, spacingVertical, 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        StaggeredGridLayoutManager spanGridLayoutManager = (StaggeredGridLayoutManager) parent.getLayoutManager();
        StaggeredGridLayoutManager.LayoutParams layoutParams = (StaggeredGridLayoutManager.LayoutParams) view.getLayoutParams();
        int itemPosition = parent.getChildAdapterPosition(view);
        final int mSpanCount = spanGridLayoutManager.getSpanCount();
        // Width of this item in spans: the full span count for full-span items, otherwise 1.
        final int mColumn = layoutParams.isFullSpan() ? spanGridLayoutManager.getSpanCount() : 1;
        // calculate span rows
        int spanRow = countSpanRows(itemPosition, mSpanCount, mColumn);
        if (spanGridLayoutManager.getOrientation() == StaggeredGridLayoutManager.VERTICAL) {
            // Only row 0 gets top spacing; later rows rely on the bottom spacing of the row above,
            // so gaps are not doubled.
            if (spanRow == 0)
                outRect.top = spacingVertical;
            outRect.bottom = spacingVertical;
            if (layoutParams.isFullSpan()) {
                outRect.left = spacingHorizontal;
                outRect.right = spacingHorizontal;
            } else {
                // Split inner spacing by getSpanIndex(). Example: mSpanCount 3, spacingHorizontal
                // 30, getSpanIndex() = 1: left = 30 * 2/3 = 20, right = 30 * 4/3 - 20 = 20. With
                // getSpanIndex() = 0: left 30, right 10.
                float spanPosition = (mSpanCount - layoutParams.getSpanIndex()) / (float) mSpanCount;
                outRect.left = (int) (spanPosition * spacingHorizontal);
                outRect.right = (int) (spacingHorizontal * (mSpanCount + 1) / (float) mSpanCount - outRect.left);
            }
        } else {
            if (spanRow == 0)
                outRect.left = spacingHorizontal;
            outRect.right = spacingHorizontal;
            if (layoutParams.isFullSpan()) {
                outRect.top = spacingVertical;
                outRect.bottom = spacingVertical;
            } else {
                // Horizontal orientation mirrors the vertical case: rows run along x and the span
                // split applies to top and bottom.
                float spanPosition = (mSpanCount - layoutParams.getSpanIndex()) / (float) mSpanCount;
                outRect.top = (int) (spanPosition * spacingVertical);
                outRect.bottom = (int) (spacingVertical * (mSpanCount + 1) / (float) mSpanCount - outRect.top);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas, RecyclerView parent, RecyclerView.State state) {

    }

    /**
     * calculate the span row of the item at pos.
     *
     * @param pos   position
     * @param maxSpanCount span总数
     * @return span rows
     */
    public int countSpanRows(int pos, int maxSpanCount, int column) {
        int rows = 0;
        int tempWidth = 0;
        for (int i = 0; i < pos; i++) {
            tempWidth += column;
            if (tempWidth == maxSpanCount) {
                tempWidth = 0; // reset width
                rows++;
            } else if (tempWidth > maxSpanCount) {
                tempWidth = column; // reset it to current item's width
                rows++;
            }
        }
        // If the current item no longer fits in the partly filled row, it starts a new row.
        // Example: pos 0 gives 0 + 1, which is not over 3, so row 0.
        if (tempWidth + column > maxSpanCount) {
            rows++;
        }
        return rows;
    }
}
