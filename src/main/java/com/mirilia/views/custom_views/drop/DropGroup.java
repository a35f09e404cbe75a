/*
 * Tracks a set of Drop objects that all start at one point. update bounces each live drop inside
 * the given bounds. On the first call that finds none alive it sets state to 1, and after that
 * update does nothing. draw paints only live drops.
 */
package com.mirilia.views.custom_views.drop;

import android.graphics.Canvas;
import android.graphics.Rect;

public class DropGroup
{
  private int count;
  private Drop[] drops;
  private int state = 0;

  public DropGroup(int dropCount, int startX, int startY)
  {
    this.drops = new Drop[dropCount];
    for (int i = 0; i < this.drops.length; i++)
      this.drops[i] = new Drop(startX, startY);
    this.count = dropCount;
  }

  public int getState()
  {
    return this.state;
  }

  public void update(Rect bounds)
  {
    if (this.state != 1)
    {
      boolean allDead = true;
      for (int i = 0; i < this.drops.length; i++)
      {
        if (this.drops[i].isAlive())
        {
          this.drops[i].bounce(bounds);
          allDead = false;
        }
      }
      // With a dropCount of 0 this happens on the first update.
      if (allDead)
        this.state = 1;
    }
  }

  public boolean isFinished()
  {
    // True only while state is still 0, that is, before update has found every drop dead.
    int i = this.state;
    boolean finished = false;
    if (i == 0)
      finished = true;
    return finished;
  }

  public boolean draw(Canvas canvas)
  {
    int i = 0;
    for (int j = 0; j < this.drops.length; j++)
      if (this.drops[j].isAlive())
      {
        i = 1;
        this.drops[j].draw(canvas);
      }
    // Reports whether any drop was alive and drawn in this call.
    return i != 0;
  }
}
