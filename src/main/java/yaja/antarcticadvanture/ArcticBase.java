/*
 * Draws the base that marks the end of a stage. It moves down the road one pixel per step and
 * switches to larger bitmaps as it comes closer. Once letsRaiseFlag is called, it also raises a
 * stage-specific flag behind itself and shows a stage name image. init must run before isBump or
 * flag drawing, because it loads the flag and name bitmaps those paths use. draw returns false
 * once the flag has reached the base's top edge.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Calendar;

import yaja.antarcticadvanture.Penguin.RESULT_CHEKING_BUMP;

public class ArcticBase extends Obstacle {
	private enum ARCRIC_BASE_ANIMATION_MODE {MOVE, UP_FLAG};	
	
	/**
	 * Minimum gap in milliseconds between two flag steps in draw.
	 */
	private final long PER_FLAG_UP_TIME = 100; // 0.1sec
	private int _resizeWidth = 0;
	private BitmapImageInfo _flagImageInfos = null;
	private BitmapImageInfo _baseNameImageInfos = null;
	private long _lastFlagUpTime = 0;
	/**
	 * MOVE draws only the base; UP_FLAG also animates the flag and shows the name image.
	 */
	private ARCRIC_BASE_ANIMATION_MODE _animationMode = ARCRIC_BASE_ANIMATION_MODE.MOVE; 
	
	public ArcticBase(Context context, int centerRoadX, int horizonY, int minimum, int maximum, int obstacleMapNumber, int screenHeight) {
		super(context, centerRoadX, horizonY, minimum, maximum, null, obstacleMapNumber, screenHeight);
		// The flag width is half the movable road span; for example, minimum 100 and maximum 500
		// give 200.
		_resizeWidth = (maximum - minimum) >> 1;
		loadBitmaps(R.drawable.arctic_base, _resizeWidth);
	}
	public ArcticBase(Context context, int centerRoadX, int horizonY, int minimum, int maximum, BitmapImageInfo[] imageInfos, int obstacleMapNumber, int screenHeight) {
		super(context, centerRoadX, horizonY, minimum, maximum, imageInfos, obstacleMapNumber, screenHeight);
		_resizeWidth = (maximum - minimum) >> 1;
	}
	protected void setPerHeightForChangeObstacleSize() {
		// Divides the road height by 256, so a 512-pixel road makes move switch bitmaps after more
		// than 2 pixels of descent.
		_perHeightForChangeObstacleSize = _roadHeight >> 8;
	}
	
	public RESULT_CHEKING_BUMP isBump(int roadY) {
		// Reports a bump once the given road line is above the base's bottom edge, and parks the
		// flag at the base position so raising starts from there.
		if(roadY < (_obstacleImageY + getObstacleImageHalfHeight())) {
			_flagImageInfos._x = _obstacleImageX;
			_flagImageInfos._y = _obstacleImageY;
			_flagImageInfos._y = _flagImageInfos.getImageTop() + _flagImageInfos.getImageHeight();
			return RESULT_CHEKING_BUMP.BUMP_BASE;
		}
		return RESULT_CHEKING_BUMP.NO_BUMP;
	}
	
	public void letsRaiseFlag() {
		_animationMode = ARCRIC_BASE_ANIMATION_MODE.UP_FLAG;
	}
	
	public void destroy() {
		super.destroy();
		if(_flagImageInfos != null) {
			_flagImageInfos._bitmapImage.recycle();
			_flagImageInfos._bitmapImage = null;
		}
		if(_baseNameImageInfos != null) {
			_baseNameImageInfos._bitmapImage.recycle();
			_baseNameImageInfos._bitmapImage = null;
		}
	}
	
	public void init(int stageNumber) {
		// Restarts at the smallest bitmap and stops any flag animation before loading the new
		// stage's images.
		_bitmapIndex = 0;
		_animationMode = ARCRIC_BASE_ANIMATION_MODE.MOVE;
		loadFlag(stageNumber);
		loadBaseName(stageNumber);
	}
	private void loadFlag(int stageNumber) {
		// Calendar.MONTH counts from zero, hence the +1 before comparing with 12.
		final int MONTH = Calendar.getInstance().get(Calendar.MONTH) + 1; 
		final int DAY = Calendar.getInstance().get(Calendar.DAY_OF_MONTH); 
		// Recycles the previous stage's flag, so repeated init calls do not keep old bitmaps
		// alive.
		if(_flagImageInfos != null) {
			_flagImageInfos._bitmapImage.recycle();
			_flagImageInfos._bitmapImage = null;
			_flagImageInfos = null;
		}
		Bitmap flagImage;
		if(MONTH == 12 && (DAY == 24 || DAY == 25)) {
			// The image is chosen by offsetting the _01 resource id, so stage 1 takes the _01
			// image and the numbered ids have to follow one another.
			flagImage = BitmapFactory.decodeResource(_context.getResources(), R.drawable.christmas_base_flag_01 + stageNumber - 1);
		} else {
			flagImage = BitmapFactory.decodeResource(_context.getResources(), R.drawable.base_flag_01 + stageNumber - 1);
		}
		// Keeps the aspect ratio at _resizeWidth; a 100x150 source scaled to width 200 becomes 300
		// high.
		int tempHeight = (_resizeWidth * flagImage.getHeight()) / flagImage.getWidth();
		flagImage = Bitmap.createScaledBitmap(flagImage, _resizeWidth, tempHeight, false);
		_flagImageInfos = new BitmapImageInfo(flagImage, _obstacleImageX, _obstacleImageY);
	}
	private void loadBaseName(int stageNumber) {
		if(_baseNameImageInfos != null) {
			_baseNameImageInfos._bitmapImage.recycle();
			_baseNameImageInfos._bitmapImage = null;
			_baseNameImageInfos = null;
		}
		Bitmap nameImage = BitmapFactory.decodeResource(_context.getResources(), R.drawable.base_name_01 + stageNumber - 1);
		// The name image is one third of the screen width, e.g. 240 on a 720 screen, with its
		// height scaled to match.
		int tempHeight = ((_screenWidth / 3) * nameImage.getHeight()) / nameImage.getWidth();
		nameImage = Bitmap.createScaledBitmap(nameImage, _screenWidth / 3, tempHeight, false);
		_baseNameImageInfos = new BitmapImageInfo(nameImage, _obstacleImageX, _obstacleImageY);
		_baseNameImageInfos._x = _screenWidthCenter;
		// Centred horizontally, with the top placed one eighth of the screen above the image's
		// bottom edge: a 1280 screen and a 60-high image give 1280 - 60 - 160 = 1060.
		_baseNameImageInfos._y = _screenHeight - tempHeight - ((_screenHeight >> 3));
	}

	public void move() {
		_obstacleImageY++;		
		// Indexes are capped at 7. A step to the next, larger bitmap happens only after the base
		// has moved more than _perHeightForChangeObstacleSize since the last switch.
		if(_bitmapIndex < 7 && (_obstacleImageY - _obstacleImageLastY) > _perHeightForChangeObstacleSize) {
			_bitmapIndex++;
			_obstacleImageLastY = _obstacleImageY;
		}
	}
	
	public boolean draw(final Canvas canvas, long thisTime, int speed) {
		boolean isFlagMoveFinish = true;
		
		_canvas = canvas;
		_speed = speed;
				
		// Moves only while the speed is positive and more than 750 ms (700 + 50) have passed since
		// the last move.
		if(_speed > 0 && 50 < (((thisTime - _obstacleLastMoveTime) - 700))) {
			move();			
			_obstacleLastMoveTime = thisTime;
		}
		
		if(_animationMode == ARCRIC_BASE_ANIMATION_MODE.UP_FLAG) {
			// Every step more than 100 ms apart lifts the flag two pixels until its top reaches
			// the base's top. From then on the method returns false.
			if(PER_FLAG_UP_TIME < (thisTime - _lastFlagUpTime)) {
				if(_flagImageInfos.getImageTop() > (_obstacleImageY - getObstacleImageHalfHeight())) {
					_flagImageInfos._y--;
					_flagImageInfos._y--;
				} else {
					isFlagMoveFinish = false;
				}
				_lastFlagUpTime = thisTime;
			}
			canvas.drawBitmap(_flagImageInfos._bitmapImage, _flagImageInfos.getImageLeft(), _flagImageInfos.getImageTop(), null);
			canvas.drawBitmap(_baseNameImageInfos._bitmapImage, _baseNameImageInfos.getImageLeft(), _baseNameImageInfos.getImageTop(), null);
		}		
		// The base is drawn last, so it covers the lower part of the flag; it is centred on
		// (_obstacleImageX, _obstacleImageY).
		canvas.drawBitmap(_imageInfos[_bitmapIndex]._bitmapImage, _obstacleImageX - getObstacleImageHalfWidth(), _obstacleImageY - getObstacleImageHalfHeight(), null);
		return isFlagMoveFinish;
	}
}
