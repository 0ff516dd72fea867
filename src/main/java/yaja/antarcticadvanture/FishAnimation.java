/*
 * Animates one fish that leaps up and falls off the bottom of the screen, and tests it for overlap
 * with the penguin. Each draw call first lets doAction take one step if more than 70 ms have
 * passed, moving the fish by its jump level vertically and by getMoveX horizontally, then draws
 * the current frame centred on the fish position. A state machine runs jumpping, downing1,
 * downing2 and finish, and draw returns false once finish is reached. Subclasses choose the drift,
 * fall speed and hit result.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

public class FishAnimation {
	private Context _context;
	private int _screenHeight;
	private int _fishX;
	private int _fishY;
	private int _fishStartY;
	private enum FISH_JUMP_ACTION { jumpping, downing1, downing2, finish }
	private final int MAX_JUMP_LEVEL = 7;
	private final int PER_FISH_MOVE_FRAME_TIME = 70;
	private FISH_JUMP_ACTION _fishJumpAction = FISH_JUMP_ACTION.jumpping;
	/**
	 * Pixels the fish rises per step; negative values make it fall.
	 */
	private int _fishJumpLevel = 0;
	private boolean _fishUpShape = true;
	/**
	 * Selects which of the four frame sizes is drawn: it moves from 0 to 1 at the top of the jump
	 * and to 2 once the fish falls below its start height.
	 */
	private int _fishImageFrameIndex = 0;
	protected BitmapImageInfo[] _fishUpImageInfos = new BitmapImageInfo[4];	// 0 ~ 3
	protected BitmapImageInfo[] _fishDownImageInfos = new BitmapImageInfo[4];	// 0 ~ 3
	protected long _lastActionTime = 0;
	// Constructor
	public FishAnimation(Context context, int screenHeight) {
		// The field initialisers have already created the two four-slot arrays, so this
		// constructor keeps empty arrays of its own for a subclass to fill.
		construct(context, screenHeight, _fishUpImageInfos, _fishDownImageInfos);
	}
	public FishAnimation(Context context, int screenHeight, BitmapImageInfo[] fishUpBitmaps, BitmapImageInfo[] fishDownBitmaps) {
		construct(context, screenHeight, fishUpBitmaps, fishDownBitmaps);
	}
	private void construct(Context context, int screenHeight, BitmapImageInfo[] fishUpBitmaps, BitmapImageInfo[] fishDownBitmaps) {
		_context = context;
		_screenHeight = screenHeight;
		_fishUpImageInfos = fishUpBitmaps;
		_fishDownImageInfos = fishDownBitmaps;
	}
	// Destructor
	public void destroy() {
		for (int i = 0; i < 4; i++) {
			if (null != _fishUpImageInfos[i]) {
				_fishUpImageInfos[i]._bitmapImage.recycle();
				_fishUpImageInfos[i]._bitmapImage = null;
			}
			if (null != _fishDownImageInfos[i]) {
				_fishDownImageInfos[i]._bitmapImage.recycle();
				_fishDownImageInfos[i]._bitmapImage = null;
			}
		}
	}
	public BitmapImageInfo[] getFishUpImageInfos() {
		return _fishUpImageInfos;
	}
	public BitmapImageInfo[] getFishDownImageInfos() {
		return _fishDownImageInfos;
	}
	// Method
	public void letsJump(long startTime, int fish_x, int fish_y) {
		_fishJumpAction = FISH_JUMP_ACTION.jumpping;
		_lastActionTime = startTime;
		_fishX = fish_x;
		_fishY = fish_y;
		_fishStartY = _fishY;
	}
	public boolean draw(Canvas canvas, long thisTime) {
		boolean result = true;
		if (_fishJumpAction != FISH_JUMP_ACTION.finish) {
			doAction(thisTime);
			drawImage(canvas, getFishActionImage());
		} else
			result = false;
		return result;
	}
	protected void drawImage(Canvas canvas, BitmapImageInfo fishImageInfo) {
		canvas.drawBitmap(fishImageInfo._bitmapImage, getImageLeft(fishImageInfo), getImageTop(fishImageInfo), null);
	}
	protected int getImageLeft(BitmapImageInfo fishImageInfo) {
		return _fishX - fishImageInfo._imageHalfWidth;
	}
	protected int getImageTop(BitmapImageInfo fishImageInfo) {
		return _fishY - fishImageInfo._imageHalfHeight;
	}
	protected int getImageRight(BitmapImageInfo fishImageInfo) {
		return _fishX + fishImageInfo._imageHalfWidth;
	}
	protected int getImageBottom(BitmapImageInfo fishImageInfo) {
		return _fishY + fishImageInfo._imageHalfHeight;
	}
	/**
	 * The level climbs by one per step up to MAX_JUMP_LEVEL, so the fish rises 1+2+...+7 = 28 px,
	 * then one more step at level 7 (35 px in all) as it turns to downing1.
	 */
	private void doFishJumping() {
		if (MAX_JUMP_LEVEL > _fishJumpLevel)
			_fishJumpLevel++;
		else {
			_fishImageFrameIndex++;
			_fishJumpAction = FISH_JUMP_ACTION.downing1;
		}
	}
	/**
	 * Each step lowers the level by the fall speed, so with speed 2 the level after the peak runs
	 * 5, 3, 1, -1 and on; finish is set only once the fish's Y reaches the screen height.
	 */
	private void doFishDowning() {
		if (_fishY < _screenHeight) {
			_fishJumpLevel -= this.getFishDownSpeed();
			if (_fishJumpAction == FISH_JUMP_ACTION.downing1 && _fishStartY < _fishY) {
				_fishImageFrameIndex++;
				_fishJumpAction = FISH_JUMP_ACTION.downing2;
			}
		} else
			_fishJumpAction = FISH_JUMP_ACTION.finish;
	}
	protected int getFishDownSpeed() {	// virtual
		return 1;
	}
	protected BitmapImageInfo getFishActionImage() {
		BitmapImageInfo fishImageInfos[] = (_fishUpShape ? _fishUpImageInfos : _fishDownImageInfos);
		return fishImageInfos[_fishImageFrameIndex];
	}
	private void nextFishFrame() {
		_fishUpShape = !_fishUpShape;
	}
	protected void doAction(long thisTime) {
		if (thisTime - _lastActionTime > PER_FISH_MOVE_FRAME_TIME) {
			nextFishFrame();
			if (_fishJumpAction == FISH_JUMP_ACTION.jumpping)
				doFishJumping();
			else if (_fishJumpAction == FISH_JUMP_ACTION.downing1 || _fishJumpAction == FISH_JUMP_ACTION.downing2)
				doFishDowning();
			_fishY -= _fishJumpLevel;
			_fishX += getMoveX();
			_lastActionTime = thisTime;
		}
	}
	protected int getMoveX() {
		return 0;
	}
	public Penguin.RESULT_CHEKING_BUMP isBump(int penguinTop, int penguinBottom, int penguinLeft, int penguinRight) {
		// The fish box comes from the frame being drawn, so it grows as the frame index rises; a
		// hit needs overlap on both axes, and edges that only touch count.
		int fishTop = getImageTop(getFishActionImage());
		int fishBottom = getImageBottom(getFishActionImage());
		int fishLeft = getImageLeft(getFishActionImage());
		int fishRight = getImageRight(getFishActionImage());
		// Is the penguin inside fish?
		if (		(penguinTop >= fishTop && penguinTop <= fishBottom) ||
					(penguinBottom >= fishTop && penguinBottom <= fishBottom) ||
					(penguinTop <= fishTop && penguinBottom >= fishBottom) ) {
			if (		(penguinLeft >= fishLeft && penguinLeft <= fishRight) ||
						(penguinRight >= fishLeft && penguinRight <= fishRight) ||
						(penguinLeft <= fishLeft && penguinRight >= fishRight) )
				return getWhatEatFish();
		}
		return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
	}
	/**
	 * The base fish gives no reward, so a hit reports NO_BUMP unless a subclass overrides this.
	 */
	protected Penguin.RESULT_CHEKING_BUMP getWhatEatFish() {
		return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
	}
	protected void loadBitmaps(BitmapImageInfo[] fishImageInfos, int objectImage, int fishBasicImageWidth) {
		Bitmap object = BitmapFactory.decodeResource(_context.getResources(), objectImage);
		int fishBasicImageHeight = (object.getHeight() * fishBasicImageWidth) / object.getWidth();
		object = Bitmap.createScaledBitmap(object, fishBasicImageWidth, fishBasicImageHeight, false);
		// The scaled copy only supplies this width: slot i gets (i+1) quarters of it, so a basic
		// width of 80 gives frames 20, 40, 60 and 80 px wide.
		int fishImageWidthGap = object.getWidth() >> 2;
		int fishImageWidth = 0;
		for (int i = 0; i < fishImageInfos.length; i++) {
			fishImageWidth += fishImageWidthGap;
			loadBitmap(fishImageInfos, i, objectImage, fishImageWidth);
		}
		object.recycle();
	}
	protected void loadBitmap(BitmapImageInfo[] fishImageInfos, int bitmapIndex, int objectImage, int fishBasicImageWidth) {
		Bitmap object = BitmapFactory.decodeResource(_context.getResources(), objectImage);
		// The height keeps the source aspect ratio with integer division: a 200x100 source at
		// width 40 gives a height of 20.
		int fishBasicImageHeight = (object.getHeight() * fishBasicImageWidth) / object.getWidth();
		object = Bitmap.createScaledBitmap(object, fishBasicImageWidth, fishBasicImageHeight, false);
		fishImageInfos[bitmapIndex] = new BitmapImageInfo(object, 0, 0);
	}
}
