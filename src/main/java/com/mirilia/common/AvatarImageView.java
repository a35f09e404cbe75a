/*
 * Shows a bitmap in matrix scale mode, scaled to fit the screen size kept in
 * ShowImageBaseActivity, with bounded zoom and recentering. Setting a bitmap runs
 * computeScaleRate, then zoomTo with that rate about the screen center, then centerImage. All zoom
 * and pan build up in suppMatrix, which getImageViewMatrix applies after baseMatrix in the reused
 * drawMatrix before it is passed to setImageMatrix. fitImage runs after each zoom and before every
 * draw, centering a small image or closing edge gaps of a large one. Releasing the back key while
 * zoomed past 1 zooms back to 1.
 */
package com.mirilia.common;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.ImageView;

import com.mirilia.views.activities.ShowImageBaseActivity;

public class AvatarImageView extends ImageView {
	
	/**
	 * The intended image size used by the fit and centering math. The two-argument constructor
	 * leaves both at 0, so set them before a bitmap is given, because computeScaleRate divides by
	 * them.
	 */
	private int imageWidth ;	//图片宽度
	private int imageHeight ;	//图片高度
	private float scaleRate ;	//缩放比例
    private final float[] matrixValues = { 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F, 0.0F };
    
    protected Handler handler = new Handler();
    protected Bitmap bitmap = null;
    protected Matrix baseMatrix = new Matrix();
    protected Matrix suppMatrix = new Matrix();
    
    int initialWidth = -1;
    int initialHeight = -1;
    float maxScale = 2f;
	float minScale ;
    float minOffset = 0.0F;   
    
    private final Matrix drawMatrix = new Matrix();
    
    public AvatarImageView(Context context, AttributeSet attrs, int width, int height) {
        super(context, attrs);
     	this.imageHeight = height ;
     	this.imageWidth = width ;
    	initScaleType();
     }
    
    public AvatarImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
    
	public AvatarImageView(Context context, int width, int height) {
		super(context);
		this.imageHeight = height ;
		this.imageWidth = width ;
		initScaleType();
	}
    
	private void computeScaleRate(){
		// Example: a 1080x1920 screen and a 540x1280 image give 2.0 and 1.5, so the rate is 1.5,
		// the largest scale at which the whole image fits both ways.
		float xD = (float) ShowImageBaseActivity.screenWidth / imageWidth ;
		float yD = (float) ShowImageBaseActivity.screenHeight / imageHeight ;
		scaleRate = Math.min(xD, yD);
	}
	
	private void initScaleType(){
		setScaleType(ScaleType.MATRIX);
	}
    
    protected float getScaleFromMatrix(Matrix matrix) {
        return getMatrixValue(matrix, Matrix.MSCALE_X);
    }
    
    /**
     * Besides reading the value, this recomputes minScale, so every getScale call refreshes the
     * lower zoom limit; with a 1080-wide screen and a 540-wide image it becomes 1.0.
     */
    protected float getMatrixValue(Matrix matrix, int whichValue) {
        matrix.getValues(matrixValues);
    	minScale = ShowImageBaseActivity.screenWidth / 2.0F / imageWidth;
        return matrixValues[whichValue];
    }
    
	public void centerImage() {
		// The shift is added to the current pan rather than replacing it: a 1080 screen, a 540
		// image and scale 1.5 give diffW 270 and a right shift of 135, while a negative difference
		// adds no shift.
		float diffW = ShowImageBaseActivity.screenWidth - imageWidth * getScale() ;
		float diffH = ShowImageBaseActivity.screenHeight - imageHeight * getScale() ;
		float tranX ;
		float tranY ;
		if(diffW > 0){
			tranX = diffW / 2f  ;
		}else{
			tranX = 0 ;
		}
		
		if(diffH > 0){
			tranY = diffH / 2 ;
		}else{
			tranY = 0 ;
		}
		postTranslate(tranX,tranY);
		setImageMatrix(getImageViewMatrix());
	}

    protected void zoomToCenter(float scale) {
       zoomTo(scale, (getWidth() / 2.0F), (getHeight() / 2.0F));
    }
    
    public void postTranslate(float dx, float dy) {
        suppMatrix.postTranslate(dx, dy);
        setImageMatrix(getImageViewMatrix());
    }
    
	public void zoomTo(float scale, float centerX, float centerY) {
		// The clamp uses the minScale left by the previous getScale call, because getScale below
		// recomputes it only after this comparison.
		if(scale > maxScale){
			scale = maxScale ;
		}else if(scale < minScale){
			scale = minScale ;
		}
		
		// suppMatrix is scaled by the ratio to the current scale, so going from 1.0 to 1.5 applies
		// 1.5 about the given center, and fitImage then refits.
		float deltaScale = scale / getScale() ;
		suppMatrix.postScale(deltaScale, deltaScale, centerX, centerY);
		setImageMatrix(getImageViewMatrix());
		fitImage(true, true);
	}
	
    protected void fitImage(boolean fitWidth, boolean fitHeight) {
        if(bitmap != null){
	        float diffY = 0.0F;
	        float diffX = 0.0F;
	        Matrix matrix = getImageViewMatrix();
	        RectF rectf = new RectF(0.0F, 0.0F, bitmap.getWidth(), bitmap.getHeight());
	        matrix.mapRect(rectf);
	        float imageHeight = rectf.height();
	        float imageWidth = rectf.width();
	        // Example: view height 1000 and mapped top 50, bottom 1500; the image is taller and
	        // its top lies inside the view, so diffY is -50 to close the gap.
	        if (fitHeight){
	            int viewHeight = this.getHeight();
	            if (imageHeight < viewHeight)
	            	diffY = (viewHeight - imageHeight) / 2.0F - rectf.top;
	            else if (rectf.top > 0)
	            	diffY = -rectf.top;
	            else if (rectf.bottom < viewHeight)
	            	diffY = this.getHeight() - rectf.bottom;
	        }
	        if (fitWidth){
	            int viewWidth = this.getWidth();
	            if (imageWidth < viewWidth){
	            	diffX = (viewWidth - imageWidth) / 2.0F - rectf.left;
	            }else if (rectf.left > 0){
	            	diffX = -rectf.left;
	            }else if (rectf.right < viewWidth){
	            	diffX = viewWidth - rectf.right;
	            }
	        }
	        postTranslate(diffX, diffY);
	        setImageMatrix(getImageViewMatrix());
        }
    }
    
	public int getImageHeight() {
		return imageHeight;
	}

	protected Matrix getImageViewMatrix() {
        drawMatrix.set(baseMatrix);
        drawMatrix.postConcat(suppMatrix);
        return drawMatrix;
    }
	
	public int getImageWidth() {
		return imageWidth;
	}
	
	public float getScale() {
        return getScaleFromMatrix(suppMatrix);
    }
	
	public float getScaleRate() {
		return scaleRate;
	}
	
    @Override
    protected void onDraw(Canvas canvas) {
        fitImage(true, true);
        super.onDraw(canvas);
    }
    
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean isDown = false ;
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {   
            event.startTracking();
            isDown = true ;
        }else{
        	isDown = super.onKeyDown(keyCode, event);
        }
        return isDown;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
	   boolean isUp = false ;
	   if((keyCode == KeyEvent.KEYCODE_BACK) && event.isTracking() && !event.isCanceled() && getScale() > 1.0f){
		   zoomToCenter(1.0F);
		   isUp = true ;
	   }else{
		   isUp = super.onKeyUp(keyCode, event);
	   }
	   return isUp;
	}
	
	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		bitmap = bm ;
		computeScaleRate();
		zoomTo(scaleRate, ShowImageBaseActivity.screenWidth / 2.0F, ShowImageBaseActivity.screenHeight / 2.0F);
		centerImage();
	}
	
	public void setImageHeight(int imageHeight) {
		this.imageHeight = imageHeight;
	}

	public void setImageWidth(int imageWidth) {
		this.imageWidth = imageWidth;
	}

}
