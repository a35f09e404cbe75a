/*
 * Mutable x,y point used to build DropCover's bridge shape.
 */
package com.mirilia.views.custom_views.drop;

class ControlPoint {

	final DropCover cover;

	public ControlPoint(DropCover cover, float x, float y) {
		this.cover = cover;
		this.x = x;
		this.y = y;
	}

	float x;
	float y;
}
