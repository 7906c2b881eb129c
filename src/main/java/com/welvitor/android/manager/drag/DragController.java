package com.welvitor.android.manager.drag;

import android.view.View;

/**
 * Interface for initiating a drag within a view or across multiple views.
 *
 */
public interface DragController {
    /**
     * Indicates the drag is a move.
     */
    public static int DRAG_ACTION_MOVE = 0;

    /**
     * Indicates the drag is a copy.
     */
    public static int DRAG_ACTION_COPY = 1;

    /**
     * Interface to receive notifications when a drag starts or stops
     */
    interface DragListener {
        /**
         * Called when a drag begins. dragAction is the DRAG_ACTION_MOVE or DRAG_ACTION_COPY value
         * given to startDrag.
         */
        void onDragStart(View source, DragSource dragSource, Object info, int dragAction);

        /**
         * Takes no arguments, so a listener that needs the dragged view or info must keep them
         * from onDragStart.
         */
        void onDragEnd();
    }

    /**
     * Starts a drag.
     *
     * @param v The view that is being dragged
     * @param source An object representing where the drag originated
     * @param info The data associated with the object that is being dragged
     * @param dragAction The drag action: either {@link #DRAG_ACTION_COPY}
     *        or {@link #DRAG_ACTION_MOVE}
     */
    void startDrag(View v, DragSource source, Object info, int dragAction);

    /**
     * Stops a drag.
     */
    void stopDrag(float x, float y);

    /**
     * Sets the drag listner which will be notified when a drag starts or ends.
     */
    void setDragListener(DragListener l);

    /**
     * Remove a previously installed drag listener.
     */
    void removeDragListener(DragListener l);
}
