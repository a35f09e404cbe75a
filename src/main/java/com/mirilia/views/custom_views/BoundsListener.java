/*
 * A callback interface that gets a touch point plus current and original bound values, and returns
 * a boolean decision.
 */
package com.mirilia.views.custom_views;

public interface BoundsListener {

    boolean onInterceptBounds(int pointX, int pointY, int topBound, int bottomBound,
                              int leftBound, int rightBound, int topBoundOrigin, int bottomBoundOrigin);
}
