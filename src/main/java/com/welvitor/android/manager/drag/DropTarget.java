package com.welvitor.android.manager.drag;

/**
 * Interface defining an object that can receive a drag.
 *
 */
public interface DropTarget {
    /**
     * Handle an object being dropped on the DropTarget
     *
     * @param source DragSource where the drag started
     * @param xpos X coordinate of the drop location
     * @param ypos Y coordinate of the drop location
     * @param xOffset Horizontal offset with the object being dragged where the original
     *          touch happened
     * @param yOffset Vertical offset with the object being dragged where the original
     *          touch happened
     * @param dragInfo Data associated with the object being dragged
     *
     */
    void onDrop(DragSource source, int xpos, int ypos, int xOffset, int yOffset, Object dragInfo);

    /**
     * An object is being dragged over the DropTarget
     * @param source DragSource where the drag started
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     * @param xOffset Horizontal offset with the object being dragged where the
     *          original touch happened
     * @param yOffset Vertical offset with the object being dragged where the original
     *          touch happened
     * @param dragInfo Data associated with the object being dragged
     */
    void onDragOver(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /**
     * A drag has entered the DropTarget
     * @param source DragSource where the drag started
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     * @param xOffset Horizontal offset with the object being dragged where the
     *          original touch happened
     * @param yOffset Vertical offset with the object being dragged where the original
     *          touch happened
     * @param dragInfo Data associated with the object being dragged
     */
    void onDragEnter(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /**
     * A drag has left the DropTarget
     * @param source DragSource where the drag started
     * @param x X coordinate of the drop location
     * @param y Y coordinate of the drop location
     * @param xOffset Horizontal offset with the object being dragged where the
     *          original touch happened
     * @param yOffset Vertical offset with the object being dragged where the original
     *          touch happened
     * @param dragInfo Data associated with the object being dragged
     */
    void onDragExit(DragSource source, int x, int y, int xOffset, int yOffset, Object dragInfo);

    /**
     * Check if a drop action can occur at, or near, the requested location.
     * @return True if the drop will be accepted, false otherwise.
     */
    boolean acceptDrop(DragSource source, int x, int y, int xOffset, int yOffset,
            Object dragInfo, int[] dropPoint);

}
