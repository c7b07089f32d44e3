/*
 * Turns each scroll callback into an up or down event by comparing the first visible row's
 * position and top offset with the values saved at the previous callback. It reports these events
 * to the one listener set through setOnDetectScrollListener.
 */
package com.selrivio.PIBALyzer.utility;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A ListView that tells its OnDetectScrollListener whether the user scrolls up or down.
 */
public class FABAwareListView extends ListView {
    private OnDetectScrollListener onDetectScrollListener;
    /**
     * Both start at 0, so at the first callback a list resting at its top, with row 0 at offset 0,
     * reports nothing.
     */
    private int oldFirstVisibleItem;
    private int oldTop;

    public FABAwareListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                View first = getChildAt(0);
                // With no child, as in an empty list, the top counts as 0.
                int top = first == null ? 0 : first.getTop();
                // Within one row the row's top tells the direction; past it the row's position.
                if (onDetectScrollListener != null) {
                    // For example, with row 3 still first and its top moving from -40 to -20, the
                    // content moved down, which counts as scrolling up. An unchanged row and top
                    // report nothing.
                    if (firstVisibleItem < oldFirstVisibleItem || (firstVisibleItem == oldFirstVisibleItem && top > oldTop)) {
                        onDetectScrollListener.onUpScrolling();
                    } else if (firstVisibleItem > oldFirstVisibleItem || top < oldTop) {
                        onDetectScrollListener.onDownScrolling();
                    }
                }
                // Saved even without a listener, so a listener set later compares against current
                // values.
                oldFirstVisibleItem = firstVisibleItem;
                oldTop = top;
            }
        });
    }

    public void setOnDetectScrollListener(OnDetectScrollListener onDetectScrollListener) {
        this.onDetectScrollListener = onDetectScrollListener;
    }
}
