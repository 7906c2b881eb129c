package com.welvitor.android.manager.drag;

import android.view.View;

/**
 * Origin of a drag. It is told which controller runs the drag and whether its drop succeeded.
 */
public interface DragSource {
    /**
     * Sets which DragController is in use.
     *
     * @param dragger
     */
    void setDragger(DragController dragger);

    /**
     * Notifies the source that a drop of its view has completed.
     */
    void onDropCompleted(View target, boolean success);
}
