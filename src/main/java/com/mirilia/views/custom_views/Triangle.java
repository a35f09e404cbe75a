/*
 * A plain holder of three double fields, deltaX, deltaY and hypotenuse, tied to one
 * DraggableFlagView. toString lists the field values.
 */
package com.mirilia.views.custom_views;

class Triangle {

    final DraggableFlagView flagView;
    double deltaX;
    double deltaY;
    double hypotenuse;

    Triangle(DraggableFlagView flagView) {
        this.flagView = flagView;
    }

    @Override
    public String toString() {
        return "Triangle{" +
                "deltaX=" + deltaX +
                ", deltaY=" + deltaY +
                ", hypotenuse=" + hypotenuse +
                '}';
    }
}
