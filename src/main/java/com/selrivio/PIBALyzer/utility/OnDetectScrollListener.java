package com.selrivio.PIBALyzer.utility;

/**
 * Listener notified about the scroll direction.
 *
 */
public interface OnDetectScrollListener {

    /**
     * Called when scrolling down.
     */
    void onDownScrolling();

    /**
     * Called when scrolling up.
     */
    void onUpScrolling();

}
