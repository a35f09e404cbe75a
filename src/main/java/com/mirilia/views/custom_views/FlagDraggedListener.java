package com.mirilia.views.custom_views;

/**
 * Receives the dragged view itself, not a position.
 */
public interface FlagDraggedListener {
    /**
     * @param flag the draggable flag view widget being dragged
     */
    void onFlagDragged(DraggableFlagView flag);
}
