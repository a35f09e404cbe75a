/*
 * Draws a drag effect on a transparent surface kept on top: a circle at the drag origin, a filled
 * bridge and the dragged bitmap at the finger. Callers set the bitmap with setImage, then call
 * startDrag once and moveDrop for each move. finishDrag comes last; it returns the final distance,
 * calls reset and clears the surface. Each frame is redrawn from the start and target fields. The
 * circle and bridge shrink as the distance grows and vanish at maxDistance. When the surface is
 * destroyed, DropController's release is called.
 */
package com.mirilia.views.custom_views.drop;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.os.Build;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

public class DropCover extends SurfaceView
  implements SurfaceHolder.Callback
{
  private Bitmap image;
  private float imageHeight;
  private float imageWidth;
  private int maxDistance = 100;
  private Paint paint = new Paint();
  private float maxRadius = 0.0F;
  private float radius = 20.0F;
  private float startX;
  private float startY;
  private float targetX;
  private float targetY;
  private boolean animating = true;
  private float offsetY = 0.0F;

  @SuppressLint({"NewApi"})
  public DropCover(Context context)
  {
    super(context);
    setBackgroundColor(Color.TRANSPARENT);
    setZOrderOnTop(true);
    // Views beneath show through the cleared areas.
    getHolder().setFormat(PixelFormat.TRANSPARENT);
    getHolder().addCallback(this);
    setFocusable(false);
    setClickable(false);
    setFocusableInTouchMode(false);
    this.paint.setAntiAlias(true);
    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.HONEYCOMB)
      setLayerType(LAYER_TYPE_SOFTWARE, null);
  }

  // Draws the bridge between the anchor circle and the dragged bitmap
  private void drawStretchedDrop(Canvas canvas)
  {
    // The second point is the bitmap's centre, because targetX and targetY hold its top-left
    // corner.
    ControlPoint[] points = computeControlPoints(new ControlPoint(this, this.startX, this.startY), new ControlPoint(this, this.targetX + this.image.getWidth() / 2.0F, this.targetY + this.image.getHeight() / 2.0F));
    // The average of the four points is the control point for both curves, which pulls each side
    // of the bridge toward the middle so it narrows.
    float centerX = (points[0].x + points[1].x + points[2].x + points[3].x) / 4.0F;
    float centerY = (points[0].y + points[1].y + points[2].y + points[3].y) / 4.0F;
    Path path = new Path();
    path.moveTo(points[0].x, points[0].y);
    path.quadTo(centerX, centerY, points[1].x, points[1].y);
    path.lineTo(points[3].x, points[3].y);
    path.quadTo(centerX, centerY, points[2].x, points[2].y);
    path.lineTo(points[0].x, points[0].y);
    canvas.drawPath(path, this.paint);
  }

  private ControlPoint[] computeControlPoints(ControlPoint start, ControlPoint end)
  {
    // Returns two points across the start, spread by half the radius, and two across the end,
    // spread by the square root of half-width times half-height. Both pairs lie perpendicular to
    // the start-end line. For a straight-down drag (dx 0, dy 10) the start pair is start.x minus
    // and plus radius/2 at the same y. For a rightward drag (dx 10, dy 0) it is start.y plus and
    // minus radius/2 at the same x.
    float dx = end.x - start.x;
    float dy = end.y - start.y;
    float halfRadius = this.radius / 2.0F;
    float startRatio = dx * dx / (dx * dx + dy * dy);
    // Flipping dy's sign when dx < 0 picks the perpendicular whose y part is positive, to match
    // the square-root y offset, which is never negative.
    float startOffsetX = -(dx < 0 ? -dy : dy) * halfRadius / (float)Math.sqrt(dx * dx + dy * dy);
    float halfWidth = this.imageWidth / 2.0F;
    float halfHeight = this.imageHeight / 2.0F;
    float endRatio = dx * dx / (dx * dx + dy * dy);
    float endOffsetX = -(dx < 0 ? -dy : dy) * (float)Math.sqrt(halfWidth * halfHeight) / (float)Math.sqrt(dx * dx + dy * dy);
    ControlPoint[] points = new ControlPoint[4];
    float endOffsetY = (float)Math.sqrt(endRatio * halfWidth * halfHeight);
    float firstX = start.x + startOffsetX;
    float firstY = start.y;
    float startOffsetY = (float)Math.sqrt(startRatio * halfRadius * halfRadius);
    points[0] = new ControlPoint(this, firstX, firstY + startOffsetY);
    points[1] = new ControlPoint(this, end.x + endOffsetX, end.y + endOffsetY);
    points[2] = new ControlPoint(this, start.x - startOffsetX, start.y - (float)Math.sqrt(startRatio * halfRadius * halfRadius));
    points[3] = new ControlPoint(this, end.x - endOffsetX, end.y - (float)Math.sqrt(endRatio * halfWidth * halfHeight));
    return points;
  }

  private void drawFrame()
  {
    // lockCanvas gives null while the surface is not ready, and the frame is then skipped.
    Canvas canvas = getHolder().lockCanvas();
    double d;
    if (canvas != null)
    {
      // Clears the whole surface first so earlier frames do not linger; when animating is false,
      // only this cleared frame is posted.
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      if (this.animating)
      {
        d = Math.sqrt(Math.pow(this.startX - this.targetX, 2.0D) + Math.pow(this.startY - this.targetY, 2.0D));
        this.paint.setColor(-65536);
        this.paint.setStyle(Paint.Style.FILL);
        if (d < this.maxDistance)
        {
          // Shrinks linearly with distance: with maxRadius 20 and maxDistance 100, a distance of
          // 50 gives radius 10 and a drawn circle of radius 6.
          this.radius = ((float)((1.0D - d / this.maxDistance) * this.maxRadius));
          canvas.drawCircle(this.startX, this.startY, this.radius * 3.0F / 5.0F, this.paint);
          drawStretchedDrop(canvas);
        }
        canvas.drawBitmap(this.image, this.targetX, this.targetY, this.paint);
      }
    }
    else
    {
      return;
    }
    getHolder().unlockCanvasAndPost(canvas);
  }

  public double finishDrag(View view, float x, float y, int offset)
  {
    // Measured before reset, which moves the start to -1,-1 and drops the bitmap.
    double d = Math.sqrt(Math.pow(this.startX - this.targetX, 2.0D) + Math.pow(this.startY - this.targetY, 2.0D));
    reset();
    Canvas canvas = getHolder().lockCanvas();
    if (canvas != null)
    {
      canvas.drawColor(0, PorterDuff.Mode.CLEAR);
      getHolder().unlockCanvasAndPost(canvas);
    }
    this.animating = false;
    return d;
  }

  public void reset()
  {
    // Afterwards setImage must be called again before startDrag or moveDrop, since both read the
    // bitmap's size.
    this.startX = -1.0F;
    this.startY = -1.0F;
    this.image = null;
  }

  public void moveDrop(float x, float y)
  {
    // Turns the touch point into the bitmap's top-left corner by shifting half the bitmap width on
    // both axes and offsetY upward, then redraws.
    this.targetX = (x - this.image.getWidth() / 2.0F);
    this.targetY = (y - this.image.getWidth() / 2.0F - this.offsetY);
    drawFrame();
  }

  public void setImage(Bitmap bitmap)
  {
    this.image = bitmap;
    this.imageWidth = bitmap.getWidth();
    this.imageHeight = bitmap.getHeight();
    // Half the bitmap width, so a bitmap 40 px wide gives a full-size radius of 20.
    this.maxRadius = (bitmap.getWidth() / 2);
    this.radius = this.maxRadius;
  }

  public void startDrag(float fromX, float fromY, float toX, float toY)
  {
    // The origin is the centre of the bitmap as placed at fromX,fromY; offsetY is subtracted from
    // both y values, as in moveDrop.
    this.startX = (this.image.getWidth() / 2.0F + fromX);
    this.startY = (this.image.getHeight() / 2.0F + fromY - this.offsetY);
    this.targetX = (toX - this.image.getWidth() / 2.0F);
    this.targetY = (toY - this.image.getWidth() / 2.0F - this.offsetY);
    this.animating = true;
    drawFrame();
  }

  public void setOffsetY(int offset)
  {
    this.offsetY = offset;
  }

  public double getDistance()
  {
    return Math.sqrt(Math.pow(this.startX - this.targetX, 2.0D) + Math.pow(this.startY - this.targetY, 2.0D));
  }

  public void setMaxDistance(int distance)
  {
    this.maxDistance = distance;
  }

  /**
   * Returns false so touches pass through to the views under the surface.
   */
  @Override
  public boolean onTouchEvent(MotionEvent event)
  {
    return false;
  }

  @Override
  public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
  {
  }

  @Override
  public void surfaceCreated(SurfaceHolder holder)
  {
    // Draws any drag already set up, since lockCanvas returns null before the surface exists.
    drawFrame();
  }

  @Override
  public void surfaceDestroyed(SurfaceHolder holder)
  {
    DropController.instance().release();
  }
}
