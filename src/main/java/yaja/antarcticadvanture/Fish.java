/*
 * Keeps at most one jumping fish alive at a time, and loads all fish bitmaps once up front. The
 * constructor builds one throwaway animation of each of the four kinds just to load its up and
 * down frames, then keeps those arrays. Each later fish from getFish is built on the same arrays,
 * so spawning a fish never decodes images. createFish starts a fish only when none is active, draw
 * advances it and drops it once its animation reports it is done, and eatFish drops it at once.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Random;

public class Fish {
	private Context _context;
	private FishAnimation _fish = null;
	private int _screenHeight;
	/**
	 * Each of these eight arrays holds four frames for one colour, direction and up/down pose; the
	 * constructor replaces these initial empty arrays with the ones its loader animations filled.
	 */
	private BitmapImageInfo[] _greenFishLeftUpImageInfos  = new BitmapImageInfo[4];	// 0 ~ 3
	private BitmapImageInfo[] _greenFishLeftDownImageInfos  = new BitmapImageInfo[4];	// 0 ~ 3
	private BitmapImageInfo[] _greenFishRightUpImageInfos  = new BitmapImageInfo[4];	// 0 ~ 3
	private BitmapImageInfo[] _greenFishRightDownImageInfos  = new BitmapImageInfo[4];	// 0 ~ 3
	private BitmapImageInfo[] _orangeFishLeftUpImageInfos  = new BitmapImageInfo[4];	// 0 ~ 3
	private BitmapImageInfo[] _orangeFishLeftDownImageInfos  = new BitmapImageInfo[4];	// 0 ~ 3
	private BitmapImageInfo[] _orangeFishRightUpImageInfos  = new BitmapImageInfo[4];	// 0 ~ 3
	private BitmapImageInfo[] _orangeFishRightDownImageInfos  = new BitmapImageInfo[4];	// 0 ~ 3
	public int _bumpObstacleImageLeft = 0;
	public int _bumpObstacleImageTop = 0;
	private final Random rnd = new Random();
	// Constructor
	public Fish(Context context, int screenHeight, int penguinMoveAbleLeftX, int penguinMoveAbleRightX) {
		_context = context;
		_screenHeight = screenHeight;
		// Each loader sizes its frames from the penguin's movable span; the animation object
		// itself is discarded and only its frame arrays are kept.
		FishAnimation	fa = new GreenFishLeft(_context, _screenHeight, penguinMoveAbleLeftX, penguinMoveAbleRightX);
		_greenFishLeftUpImageInfos = fa.getFishUpImageInfos();
		_greenFishLeftDownImageInfos = fa.getFishDownImageInfos();
		fa = new GreenFishRight(_context, _screenHeight, penguinMoveAbleLeftX, penguinMoveAbleRightX);
		_greenFishRightUpImageInfos = fa.getFishUpImageInfos();
		_greenFishRightDownImageInfos = fa.getFishDownImageInfos();
		fa = new OrangeFishLeft(_context, _screenHeight, penguinMoveAbleLeftX, penguinMoveAbleRightX);
		_orangeFishLeftUpImageInfos = fa.getFishUpImageInfos();
		_orangeFishLeftDownImageInfos = fa.getFishDownImageInfos();
		fa = new OrangeFishRight(_context, _screenHeight, penguinMoveAbleLeftX, penguinMoveAbleRightX);
		_orangeFishRightUpImageInfos = fa.getFishUpImageInfos();
		_orangeFishRightDownImageInfos = fa.getFishDownImageInfos();
	}
	// Destructor
	public void destroy() {
		// The frame arrays are shared with every fish built by getFish, so after this no fish
		// should be drawn again.
		for (int i = 0; i < 4; i++) {
			if (null != _greenFishLeftUpImageInfos[i]) {
				_greenFishLeftUpImageInfos[i]._bitmapImage.recycle();
				_greenFishLeftUpImageInfos[i]._bitmapImage = null;
			}
			if (null != _greenFishLeftDownImageInfos[i]) {
				_greenFishLeftDownImageInfos[i]._bitmapImage.recycle();
				_greenFishLeftDownImageInfos[i]._bitmapImage = null;
			}
			if (null != _greenFishRightUpImageInfos[i]) {
				_greenFishRightUpImageInfos[i]._bitmapImage.recycle();
				_greenFishRightUpImageInfos[i]._bitmapImage = null;
			}
			if (null != _greenFishRightDownImageInfos[i]) {
				_greenFishRightDownImageInfos[i]._bitmapImage.recycle();
				_greenFishRightDownImageInfos[i]._bitmapImage = null;
			}
			if (null != _orangeFishLeftUpImageInfos[i]) {
				_orangeFishLeftUpImageInfos[i]._bitmapImage.recycle();
				_orangeFishLeftUpImageInfos[i]._bitmapImage = null;
			}
			if (null != _orangeFishLeftDownImageInfos[i]) {
				_orangeFishLeftDownImageInfos[i]._bitmapImage.recycle();
				_orangeFishLeftDownImageInfos[i]._bitmapImage = null;
			}
			if (null != _orangeFishRightUpImageInfos[i]) {
				_orangeFishRightUpImageInfos[i]._bitmapImage.recycle();
				_orangeFishRightUpImageInfos[i]._bitmapImage = null;
			}
			if (null != _orangeFishRightDownImageInfos[i]) {
				_orangeFishRightDownImageInfos[i]._bitmapImage.recycle();
				_orangeFishRightDownImageInfos[i]._bitmapImage = null;
			}
		}
	}
	// Method
	public void draw(Canvas canvas, long thisTime) {
		if (_fish != null)
			drawFish(canvas, thisTime);
	}
	private void drawFish(Canvas canvas, long thisTime) {
		// FishAnimation.draw returns false once the jump has finished, which frees the slot so
		// createFish can start a new fish.
		if (!_fish.draw(canvas, thisTime))
			_fish = null;
	}
	/**
	 * Reads the active fish directly, so a fish must be in flight; the switch leaves each case's
	 * result as the fish reported it.
	 */
	public Penguin.RESULT_CHEKING_BUMP isBumpObstacles(int penguinTop, int penguinBottom, int penguinLeft, int penguinRight, boolean checkBumpObstaclesFinish) {
		Penguin.RESULT_CHEKING_BUMP result;
		result = _fish.isBump(penguinTop, penguinBottom, penguinLeft, penguinRight);
		switch (result) {
		case NO_BUMP:
			result = Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
			break;
		case GET_BLUE_FLAG:
		case GET_RED_FLAG:
		case GET_GREEN_FLAG:
			break;
		}
		return result;
	}
	private FishAnimation getFish() {
		FishAnimation animation = null;
		// nextInt(4) gives 0 to 3 with equal chance, so each colour and direction is equally
		// likely.
		switch (rnd.nextInt(4)) {
		case 0:
			animation = new GreenFishLeft(_context, _screenHeight, _greenFishLeftUpImageInfos, _greenFishLeftDownImageInfos);
			break;
		case 1:
			animation = new GreenFishRight(_context, _screenHeight, _greenFishRightUpImageInfos, _greenFishRightDownImageInfos);
			break;
		case 2:
			animation = new OrangeFishLeft(_context, _screenHeight, _orangeFishLeftUpImageInfos, _orangeFishLeftDownImageInfos);
			break;
		case 3:
			animation = new OrangeFishRight(_context, _screenHeight, _orangeFishRightUpImageInfos, _orangeFishRightDownImageInfos);
			break;
		default:
			animation = new GreenFishRight(_context, _screenHeight, _greenFishRightUpImageInfos, _greenFishRightDownImageInfos);
			break;
		}
		return animation;
	}
	public Penguin.RESULT_CHEKING_BUMP isBump(int penguinTop, int penguinBottom, int penguinLeft, int penguinRight) {
		Penguin.RESULT_CHEKING_BUMP result;
		if (_fish == null)
			result = Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
		else
			result = _fish.isBump(penguinTop, penguinBottom, penguinLeft, penguinRight);
		return result;
	}
	public void eatFish() {
		_fish = null;
	}
	public void createFish(long startTime, int fish_x, int fish_y) {
		// A call while a fish is still jumping is ignored, so the earlier fish keeps its path and
		// start time.
		if (_fish == null) {
			_fish = getFish();
			_fish.letsJump(startTime, fish_x, fish_y);
		}
	}
}
