/*
 * When run, finishes a drag: the cover's finishDrag clears the surface and returns the drag
 * distance. That distance goes to the controller's onDropFinished along with the lift coordinates.
 */
package com.mirilia.views.custom_views.drop;

import android.view.View;

class DropFinishRunnable
  implements Runnable
{
  final DropController controller;
  final View view;
  final float x;
  final float y;

  DropFinishRunnable(DropController controller, View view, float x, float y)
  {
    this.controller = controller;
    this.view = view;
    this.x = x;
    this.y = y;
  }

  @Override
  public void run()
  {
    // controller.offsetY is read when run, not when built.
    double d = this.controller.cover.finishDrag(this.view, this.x, this.y, this.controller.offsetY);
    this.controller.onDropFinished(d, this.x, this.y);
  }
}
