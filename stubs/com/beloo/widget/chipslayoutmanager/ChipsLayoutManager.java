// Stand-in for ChipsLayoutManager (not the real library): a RecyclerView.LayoutManager that lays items
// out left to right in rows, starting a new row when the next item does not fit or the row already
// holds maxViewsInRow items, and scrolls vertically when scrolling is enabled. It lays out every item
// (chip lists are short); gravity, orientation, row strategy and last-row options are accepted as the
// defaults (start-aligned horizontal rows).
package com.beloo.widget.chipslayoutmanager;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.beloo.widget.chipslayoutmanager.gravity.IChildGravityResolver;

public class ChipsLayoutManager extends RecyclerView.LayoutManager {

    private boolean scrollingEnabled = true;
    private int maxViewsInRow = Integer.MAX_VALUE;
    private int scrollOffset;
    private int contentHeight;

    public static Builder newBuilder(Context context) {
        return new ChipsLayoutManager().new Builder();
    }

    @Override
    public RecyclerView.LayoutParams generateDefaultLayoutParams() {
        return new RecyclerView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public boolean isAutoMeasureEnabled() {
        return true;
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        detachAndScrapAttachedViews(recycler);
        int right = getWidth() - getPaddingRight();
        int left = getPaddingLeft();
        int top = getPaddingTop();
        int rowHeight = 0;
        int inRow = 0;
        for (int i = 0; i < state.getItemCount(); i++) {
            View view = recycler.getViewForPosition(i);
            addView(view);
            measureChildWithMargins(view, 0, 0);
            RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
            int width = getDecoratedMeasuredWidth(view) + lp.leftMargin + lp.rightMargin;
            int height = getDecoratedMeasuredHeight(view) + lp.topMargin + lp.bottomMargin;
            if (inRow > 0 && (inRow == maxViewsInRow || left + width > right)) {
                left = getPaddingLeft();
                top += rowHeight;
                rowHeight = 0;
                inRow = 0;
            }
            layoutDecoratedWithMargins(view, left, top - scrollOffset, left + width, top + height - scrollOffset);
            left += width;
            rowHeight = Math.max(rowHeight, height);
            inRow++;
        }
        contentHeight = top + rowHeight + getPaddingBottom();
    }

    @Override
    public boolean canScrollVertically() {
        return scrollingEnabled;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int maxScroll = Math.max(0, contentHeight - getHeight());
        int delta = Math.max(-scrollOffset, Math.min(dy, maxScroll - scrollOffset));
        scrollOffset += delta;
        // Scrolling only shifts children that are already laid out, because every item stays
        // attached. The library's layout manager instead recycles items that leave the screen and
        // adds those that come into view.
        offsetChildrenVertical(-delta);
        return delta;
    }

    public class Builder {

        public Builder setChildGravity(int gravity) {
            return this;
        }

        public Builder setScrollingEnabled(boolean isScrollingEnabled) {
            scrollingEnabled = isScrollingEnabled;
            return this;
        }

        public Builder setMaxViewsInRow(int maxViewsInRow) {
            ChipsLayoutManager.this.maxViewsInRow = maxViewsInRow;
            return this;
        }

        public Builder setGravityResolver(IChildGravityResolver gravityResolver) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRowStrategy(int rowStrategy) {
            return this;
        }

        public Builder withLastRow(boolean isLastRowIncluded) {
            return this;
        }

        public ChipsLayoutManager build() {
            return ChipsLayoutManager.this;
        }
    }
}
