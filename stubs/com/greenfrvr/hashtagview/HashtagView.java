// Stand-in for HashtagView (not the real library): shows one TextView per data item, flowing left to right
// and wrapping into rows, and tells the click listeners which item was tapped.
package com.greenfrvr.hashtagview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HashtagView extends ViewGroup {

    private final List<TagsClickListener> clickListeners = new ArrayList<>();

    public HashtagView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Tag style here is fixed (white 14sp text, 4dp padding) instead of coming from the view's XML
     * attributes as in HashtagView.
     */
    public <T> void setData(List<T> list, DataTransform<T> transformer) {
        removeAllViews();
        int padding = (int) (4 * getResources().getDisplayMetrics().density);
        for (T item : list) {
            TextView tag = new TextView(getContext());
            tag.setText(transformer.prepare(item));
            tag.setTextColor(Color.WHITE);
            tag.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            tag.setPadding(padding, padding, padding, padding);
            tag.setOnClickListener(v -> {
                for (TagsClickListener listener : clickListeners) {
                    listener.onItemClicked(item);
                }
            });
            addView(tag);
        }
    }

    public void addOnTagClickListener(TagsClickListener listener) {
        clickListeners.add(listener);
    }

    public void removeListeners() {
        clickListeners.clear();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int maxWidth = MeasureSpec.getSize(widthMeasureSpec) - getPaddingLeft() - getPaddingRight();
        int x = 0, y = 0, rowHeight = 0, width = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            // Rows fill greedily left to right with no spacing and no row gravity or distribution
            // options; a tag that opens a row stays there even when wider than maxWidth.
            if (x > 0 && x + child.getMeasuredWidth() > maxWidth) {
                x = 0;
                y += rowHeight;
                rowHeight = 0;
            }
            x += child.getMeasuredWidth();
            width = Math.max(width, x);
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width + getPaddingLeft() + getPaddingRight(), widthMeasureSpec),
                resolveSize(y + rowHeight + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int maxX = r - l - getPaddingRight();
        int x = getPaddingLeft(), y = getPaddingTop(), rowHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x > getPaddingLeft() && x + child.getMeasuredWidth() > maxX) {
                x = getPaddingLeft();
                y += rowHeight;
                rowHeight = 0;
            }
            child.layout(x, y, x + child.getMeasuredWidth(), y + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
            rowHeight = Math.max(rowHeight, child.getMeasuredHeight());
        }
    }

    public interface DataTransform<T> {

        CharSequence prepare(T item);
    }

    public interface TagsClickListener {

        void onItemClicked(Object item);
    }
}
