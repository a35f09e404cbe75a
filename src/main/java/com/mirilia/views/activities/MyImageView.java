/*
 * Shows one bitmap through a matrix so it can be zoomed and panned, and keeps it centred or
 * edge-aligned inside the view. Scale and translation build up in suppMatrix, and getDisplayMatrix
 * applies that after baseMatrix before each setImageMatrix. setImageBitmap has to run first,
 * because it stores the bitmap that clampToBounds measures and then zooms to the fit scale. Screen
 * size comes from ShowImageBaseActivity's static fields, so they must be filled before then.
 * zoomTo, animateZoom, translateBy and the back key all move the image, and every draw re-runs
 * clampToBounds.
 */
package com.mirilia.views.activities;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.ImageView;

/**
 * @file MyImageView.java
 * @content 图片相关处理类
 */
public class MyImageView extends ImageView {
    /**
     * 辅助用于缩放的矩阵
     */
    protected Matrix baseMatrix = new Matrix();
    /**
     * Lower zoom bound for zoomTo. It is zero until the first getMatrixValue call, and each matrix
     * read then resets it to half the screen width over the image width.
     */
    float minScale;
    /**
     * 用于所需效果的附加矩阵（移动，缩放）
     */
    protected Matrix suppMatrix = new Matrix();
    /**
     * 存放最后图像的矩阵
     */
    private final Matrix displayMatrix = new Matrix();
    /**
     * 存放当前矩阵的值数组
     */
    private final float[] matrixValues = new float[9];
    /**
     * 用于显示原始的位图
     */
    protected Bitmap bitmap = null;
    /**
     * 位图的维度
     */
    private int imageWidth;
    private int imageHeight;
    int pendingWidth = -1;
    int pendingHeight = -1;
    /**
     * 缩放比例
     */
    private float fitScale;

    float maxScale = 2f;

    /**
     * Created with the view, so it posts to the creating thread's looper, and animateZoom runs its
     * frames there.
     */
    protected Handler handler = new Handler();
    float currentZoom = 0;

    /**
     * These sizes, not the bitmap's own size, feed computeFitScale and centerImage.
     */
    public MyImageView(Context context, int imageWidth, int imageHeight) {
        super(context);
        this.imageHeight = imageHeight;
        this.imageWidth = imageWidth;
        //初始化缩放效果
        initScaleType();
    }

    private void computeFitScale() {
        // The float casts stop the ratios from truncating. For a 1080x1920 screen and a 2160x1080
        // image, min(0.5, 1.78) gives 0.5, so the wider side fits. A zero image dimension gives
        // Infinity for that ratio, not an exception.
        fitScale = Math.min((float)ShowImageBaseActivity.screenWidth / imageWidth, (float)ShowImageBaseActivity.screenHeight / imageHeight);
    }

    private void initScaleType() {
        // ImageView only honours setImageMatrix in MATRIX scale type.
        this.setScaleType(ScaleType.MATRIX);
    }

    /**
     * 获得合适的缩放比例
     */
    public float getFitScale() {
        return fitScale;
    }

    /**
     * 获得矩阵的值
     */
    protected float getMatrixValue(Matrix matrix) {
        // MSCALE_X is the zoom factor because the code here only applies uniform scales and
        // translations.
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }

    protected float getMatrixValue(Matrix matrix, int whichValue) {
        // matrixValues is one shared scratch array, so each read overwrites the last one.
        matrix.getValues(matrixValues);
        // This is a side effect of every read, for example 1080 / 2 / 2160 = 0.25.
        minScale= ShowImageBaseActivity.screenWidth/2f/imageWidth;
        return matrixValues[whichValue];
    }

    /**
     * 居中缩放图片
     */
    protected void zoomAtCenter(float scale) {
        zoomTo(scale, getWidth() / 2f, getHeight() / 2f);
    }

    /**
     * 图片位移
     */
    public void translateBy(float deltaX, float deltaY) {
        suppMatrix.postTranslate(deltaX, deltaY);
        this.setImageMatrix(getDisplayMatrix());
    }

    /**
     * 设置图片在焦点的地方缩放
     */
    public void zoomTo(float scale, float focalX, float focalY) {
        // The clamp runs before getCurrentScale on the next line, so minScale is still the value
        // left by the previous read.
        if (scale > maxScale) {
            scale = maxScale;
        } else if (scale < minScale) {
            scale = minScale;
        }
        // Scaling by this ratio moves suppMatrix to the requested absolute scale. Going from 0.5
        // to 1.0 gives a ratio of 2.
        float deltaScale = scale / getCurrentScale();
        // Scaling about the focal point keeps that point fixed on screen.
        suppMatrix.postScale(deltaScale, deltaScale, focalX, focalY);
        //新的含缩放比例的矩阵值给图片
        this.setImageMatrix(getDisplayMatrix());
        clampToBounds(true, true);
    }

    /**
     * zoomScale is a duration in milliseconds, diff is the change per millisecond, and target
     * holds the starting scale. Going from 1.0 to 2.0 over 200 gives diff 0.005, so the frame at
     * 100 ms asks for 1.5.
     */
    public void animateZoom(float scale, final float focalX, final float focalY, float zoomScale) {
        final float diff = (scale - getCurrentScale()) / zoomScale;
        final float target = getCurrentScale();

        final long startTime = System.currentTimeMillis();
        handler.post(new Runnable() {
            public void run() {
                long now = System.currentTimeMillis();
                // Elapsed time is capped at zoomScale, so the last frame lands exactly on the
                // requested scale and reposting stops.
                float currentMs = Math.min(zoomScale, now - startTime);
                float newScale = target + (diff * currentMs);
                zoomTo(newScale, focalX, focalY);
                if (currentMs < zoomScale) {
                    handler.post(this);
                }

            }
        });
    }

    /**
     * 界限纠正
     */
    protected void clampToBounds(boolean x, boolean y) {
        // With no bitmap from setImageBitmap yet, nothing moves.
        if (bitmap != null) {
            Matrix m = getDisplayMatrix();
            RectF rect = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());
            // Maps the bitmap bounds through the full display matrix to find where the image sits
            // in the view.
            m.mapRect(rect);

            float height = rect.height();
            float width = rect.width();

            float deltaX = 0, deltaY = 0;

            if (y) {
                int viewHeight = this.getHeight();
                // Each axis works the same way: if the image is smaller than the view it is
                // centred, otherwise a gap at either edge is closed. With view height 1000, image
                // height 600 and top 100, deltaY = 200 - 100 = 100. An image 1500 tall with top 50
                // gets -50.
                if (height < viewHeight) {
                    deltaY = (viewHeight - height) / 2 - rect.top;
                } else if (rect.top > 0) {
                    deltaY = -rect.top;
                } else if (rect.bottom < viewHeight) {
                    deltaY = this.getHeight() - rect.bottom;
                }
            }
            if (x) {
                int viewWidth = this.getWidth();
                if (width < viewWidth) {
                    deltaX = (viewWidth - width) / 2 - rect.left;
                } else if (rect.left > 0) {
                    deltaX = -rect.left;
                } else if (rect.right < viewWidth) {
                    deltaX = viewWidth - rect.right;
                }
            }
            // The shift goes into suppMatrix, so later zooms start from the corrected position.
            translateBy(deltaX, deltaY);
            this.setImageMatrix(getDisplayMatrix());
        }
    }

    /**
     * 获得图片真实的宽度
     */
    public int getImageWidth() {
        return imageWidth;
    }

    /**
     * 获得图片真实的高度
     */
    public int getImageHeight() {
        return imageHeight;
    }

    public void centerImage() {
        // Uses the constructor sizes and the screen size, and shifts relative to the current
        // position. A 1080x540 image on a 1080x1920 screen gives deltaX 0 and deltaY 1380, so it
        // moves down 690.
        float width = this.imageWidth * getCurrentScale();
        float height = this.imageHeight * getCurrentScale();

        float deltaX = ShowImageBaseActivity.screenWidth - width;
        float deltaY = ShowImageBaseActivity.screenHeight - height;
        translateBy(deltaX > 0 ? deltaX / 2 : 0, deltaY > 0 ? deltaY / 2 : 0);


        this.setImageMatrix(getDisplayMatrix());
    }

    /**
     * 获得当前的缩放比例
     */
    public float getCurrentScale() {
        // Only suppMatrix is read, so any scale held in baseMatrix is not counted.
        return getMatrixValue(suppMatrix);
    }

    protected Matrix getDisplayMatrix() {
        // Every call returns the same shared displayMatrix, rebuilt as baseMatrix followed by
        // suppMatrix.
        displayMatrix.set(baseMatrix);
        displayMatrix.postConcat(suppMatrix);
        return displayMatrix;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        //绘制前先做界限纠正
        clampToBounds(true, true);
        super.onDraw(canvas);
    }

    // capture back press to flip back to scale 1
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consuming the first down press and starting tracking is what lets onKeyUp see
        // isTracking() for the same press.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            event.startTracking();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.isTracking() && !event.isCanceled()) {
            // The release is consumed only when the image is zoomed past 1. Otherwise it goes to
            // super.
            if (getCurrentScale() > 1.0f) {
                zoomAtCenter(1.0f);
                return true;
            }
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public void setImageBitmap(Bitmap bitmap) {
        super.setImageBitmap(bitmap);
        // Stored before zooming because clampToBounds, called from zoomTo, needs it.
        this.bitmap = bitmap;
        computeFitScale();
        // 设置合适的缩放比例，像素缩放类型
        zoomTo(fitScale, ShowImageBaseActivity.screenWidth / 2f, ShowImageBaseActivity.screenHeight / 2f);
        centerImage();
    }

}
