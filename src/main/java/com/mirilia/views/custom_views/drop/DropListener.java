/*
 * Single-method callback passed by WaterDrop to DropController.startDrag.
 */
package com.mirilia.views.custom_views.drop;

public abstract interface DropListener
{
  public abstract void onDropEnd();
}
