package com.welvitor.android.manager.drag;

/**
 * Horizontal scrolling hooks used during a drag, one for each direction.
 */
public interface DragScroller {
    /**
     * Scroll left.
     */
    void scrollLeft();
    /**
     * Scroll right.
     */
    void scrollRight();
}
