/*
 * Draws the mountain backdrop above the horizon line. In one mode it shows a single fixed picture
 * for straight-road scenes; otherwise it scrolls a slowly drifting far mountain and a stream of
 * near mountains sliding across the screen. The constructor decodes every bitmap once, and the
 * setRoad and set...StraightRoad methods pick the mode and the picture. draw, called each frame
 * with the current time and speed, advances positions behind a time gate and then paints. Near
 * mountains share one template bitmap per side; they are held as position-only entries in two
 * Vectors, added off-screen on one side and dropped once they are past the other.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Random;
import java.util.Vector;

public class Mountain {

	private enum MOVE_WAY {
		NOTHING, LEFT, RIGHT
	}

	/**
	 * Base gap in milliseconds between scroll steps; moveMountain shortens it by twice the speed.
	 */
	private final long PER_MOVE_TIME = 100;

	private int _screenWidth = 0;
	private int _horizonY = 0;
	private Random _rnd = new Random();
	private BitmapImageInfo _farMountain = new BitmapImageInfo();
	private BitmapImageInfo _nearLeftMountainTemplate = new BitmapImageInfo();
	private BitmapImageInfo _nearRightMountainTemplate = new BitmapImageInfo();
	/**
	 * Position-only entries with no bitmap of their own; drawNearMountain paints the matching
	 * template bitmap using each entry's _x and _y as its top-left corner.
	 */
	private Vector<BitmapImageInfo> _nearLeftMountains = new Vector<BitmapImageInfo>();
	private Vector<BitmapImageInfo> _nearRightMountains = new Vector<BitmapImageInfo>();
	/**
	 * Picture used while the way is NOTHING; it stays null until one of the set...StraightRoad
	 * methods runs, so one of them has to come before drawing in that mode.
	 */
	private BitmapImageInfo _mountain = null;
	private BitmapImageInfo _leftSeaStraightRoadMountain = null;
	private BitmapImageInfo _rightSeaStraightRoadMountain = null;
	private BitmapImageInfo _seaStraightRoadMountain = null;
	private BitmapImageInfo _snowStraightRoadMountain = null;

	/**
	 * Starts as LEFT, so setRoadLeft must fill the right-side Vector before the first moving draw,
	 * because moveRightNearMountains reads its first and last entries.
	 */
	private MOVE_WAY _way = MOVE_WAY.LEFT;

	private long _lastMoveTime = 0;

	public Mountain(Context context, int screenWidth, int horizonY) {
		_screenWidth = screenWidth;
		_horizonY = horizonY;
		_farMountain = new BitmapImageInfo(
				BitmapFactory.decodeResource(context.getResources(),
						R.drawable.mountain_far), 0, horizonY);
		// The far mountain's _y is horizon minus half its height, while each near template's _y is
		// horizon minus its full height, so a near template drawn with _y as its top sits with its
		// bottom edge on the horizon.
		_farMountain._y = (horizonY - _farMountain._imageHalfHeight);
		_nearLeftMountainTemplate = new BitmapImageInfo(BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.left_mountain_near), 0, horizonY);
		_nearLeftMountainTemplate._y = horizonY
				- _nearLeftMountainTemplate.getImageHeight();
		_nearRightMountainTemplate = new BitmapImageInfo(BitmapFactory
				.decodeResource(context.getResources(),
						R.drawable.right_mountain_near), 0, horizonY);
		_nearRightMountainTemplate._y = horizonY
				- _nearRightMountainTemplate.getImageHeight();
		_leftSeaStraightRoadMountain = new BitmapImageInfo(
				BitmapImageInfo.loadBitmap(context,
						R.drawable.left_sea_straight_road_mountain,
						_screenWidth), 0, 0);
		_rightSeaStraightRoadMountain = new BitmapImageInfo(
				BitmapImageInfo.loadBitmap(context,
						R.drawable.right_sea_straight_road_mountain,
						_screenWidth), 0, 0);
		_seaStraightRoadMountain = new BitmapImageInfo(
				BitmapImageInfo.loadBitmap(context,
						R.drawable.sea_straight_road_mountain, _screenWidth),
				0, 0);
		_snowStraightRoadMountain = new BitmapImageInfo(
				BitmapImageInfo.loadBitmap(context,
						R.drawable.snow_straight_road_mountain, _screenWidth),
				0, 0);
	}

	/**
	 * Recycles each decoded bitmap. The far and near template objects are kept with a null bitmap,
	 * while the straight-road objects are dropped entirely, so draw must not run afterwards.
	 */
	public void destroy() {
		if (_farMountain != null) {
			_farMountain._bitmapImage.recycle();
			_farMountain._bitmapImage = null;
		}

		if (_nearLeftMountainTemplate != null) {
			_nearLeftMountainTemplate._bitmapImage.recycle();
			_nearLeftMountainTemplate._bitmapImage = null;
		}

		if (_nearRightMountainTemplate != null) {
			_nearRightMountainTemplate._bitmapImage.recycle();
			_nearRightMountainTemplate._bitmapImage = null;
		}

		if (_leftSeaStraightRoadMountain != null) {
			_leftSeaStraightRoadMountain._bitmapImage.recycle();
			_leftSeaStraightRoadMountain._bitmapImage = null;
			_leftSeaStraightRoadMountain = null;
		}

		if (_rightSeaStraightRoadMountain != null) {
			_rightSeaStraightRoadMountain._bitmapImage.recycle();
			_rightSeaStraightRoadMountain._bitmapImage = null;
			_rightSeaStraightRoadMountain = null;
		}

		if (_seaStraightRoadMountain != null) {
			_seaStraightRoadMountain._bitmapImage.recycle();
			_seaStraightRoadMountain._bitmapImage = null;
			_seaStraightRoadMountain = null;
		}

		if (_snowStraightRoadMountain != null) {
			_snowStraightRoadMountain._bitmapImage.recycle();
			_snowStraightRoadMountain._bitmapImage = null;
			_snowStraightRoadMountain = null;
		}
	}

	/**
	 * NOTHING paints only the fixed picture. Any other way first tries one scroll step, then
	 * paints the far mountain before the near ones so the near ones overlap it.
	 */
	public void draw(Canvas canvas, long thisTime, int speed) {
		if (_way == MOVE_WAY.NOTHING) {
			drawMountain(canvas);
		} else {
			moveMountain(thisTime, speed);
			drawFarMountain(canvas);
			drawNearMountain(canvas);
		}
	}

	private void drawMountain(Canvas canvas) {
		// Drawn at x 0 with its bottom on the horizon.
		canvas.drawBitmap(_mountain._bitmapImage, 0, _horizonY
				- _mountain.getImageHeight(), null);
	}

	private void drawFarMountain(Canvas canvas) {
		canvas.drawBitmap(_farMountain._bitmapImage,
				_farMountain.getImageLeft(), _farMountain.getImageTop(), null);
	}

	private void drawNearMountain(Canvas canvas) {
		int i;

		for (i = 0; i < _nearLeftMountains.size(); i++) {
			canvas.drawBitmap(_nearLeftMountainTemplate._bitmapImage,
					_nearLeftMountains.elementAt(i)._x,
					_nearLeftMountains.elementAt(i)._y, null);
		}

		for (i = 0; i < _nearRightMountains.size(); i++) {
			canvas.drawBitmap(_nearRightMountainTemplate._bitmapImage,
					_nearRightMountains.elementAt(i)._x,
					_nearRightMountains.elementAt(i)._y, null);
		}
	}

	public void setNoMountain() {
		_way = MOVE_WAY.NOTHING;
	}

	public void setRoadLeft() {
		_way = MOVE_WAY.LEFT;
		// The far mountain's _x is put 60 px left of the screen middle, and while the way is LEFT
		// it drifts right; setRoadRight mirrors this at 60 px right of the middle.
		_farMountain._x = (_screenWidth >> 1) - 60;
		_nearRightMountains.clear();
		_nearLeftMountains.clear();
		// Seeds one entry so the move step has a first and last element to read; only the
		// right-side list scrolls in this way.
		_nearRightMountains.add(createNearRightMountain());
	}

	public void setRoadRight() {
		_way = MOVE_WAY.RIGHT;
		_farMountain._x = (_screenWidth >> 1) + 60;
		_nearLeftMountains.clear();
		_nearRightMountains.clear();
		_nearLeftMountains.add(createNearLeftMountain());
	}

	public void setLeftSeaStraightRoad() {
		_mountain = _leftSeaStraightRoadMountain;
	}

	public void setRightSeaStraightRoad() {
		_mountain = _rightSeaStraightRoadMountain;
	}

	public void setSeaStraightRoad() {
		_mountain = _seaStraightRoadMountain;
	}

	public void setSnowStraightRoad() {
		_mountain = _snowStraightRoadMountain;
	}

	private void moveMountain(long thisTime, int speed) {
		if (speed <= 0)
			return;

		// Time gate with a threshold of 100 - 2*speed ms. For example, speed 10 gives 80 ms, so a
		// step runs once more than 80 ms have passed since the last one; at speed 50 or more the
		// threshold is zero or negative and a step runs on nearly every call.
		if (thisTime - _lastMoveTime > PER_MOVE_TIME - (speed << 1)) {
			// Way LEFT scrolls everything to the right and RIGHT scrolls to the left; the far
			// mountain moves 2 px per step and near mountains 10 px.
			if (_way == MOVE_WAY.LEFT) {
				moveRightFarMountain();
				moveRightNearMountains();
			} else {
				moveLeftFarMountain();
				moveLeftNearMountains();
			}
			_lastMoveTime = thisTime;
		}
	}

	private void moveLeftFarMountain() {
		_farMountain._x = _farMountain._x - 2;
	}

	private void moveRightFarMountain() {
		_farMountain._x = _farMountain._x + 2;
	}

	private void moveLeftNearMountains() {
		int i;

		for (i = 0; i < _nearLeftMountains.size(); i++) {
			_nearLeftMountains.elementAt(i)._x = _nearLeftMountains
					.elementAt(i)._x - 10;
		}

		// Once the newest entry's right edge reaches the screen, a new one is queued beyond the
		// right edge so the stream has no gap; at most one entry is added and one removed per
		// step.
		if (_nearLeftMountains.lastElement().getImageRight() <= _screenWidth) {
			_nearLeftMountains.add(createNearLeftMountain());
		}

		// The oldest entry is dropped only when its right edge lies a full image width left of 0.
		if (_nearLeftMountains.firstElement().getImageRight() <= 0
				- _nearLeftMountains.firstElement().getImageWidth()) {
			_nearLeftMountains.removeElementAt(0);
			_nearLeftMountains.trimToSize();
		}
	}

	private void moveRightNearMountains() {
		int i;

		for (i = 0; i < _nearRightMountains.size(); i++) {
			_nearRightMountains.elementAt(i)._x = _nearRightMountains
					.elementAt(i)._x + 10;
		}

		// Mirror of the left case: a new entry is queued off the left side once the newest one's
		// left edge reaches 0.
		if (_nearRightMountains.lastElement().getImageLeft() >= 0) {
			_nearRightMountains.add(createNearRightMountain());
		}

		if (_nearRightMountains.firstElement().getImageLeft() >= _screenWidth
				+ _nearRightMountains.firstElement().getImageWidth()) {
			_nearRightMountains.removeElementAt(0);
			_nearRightMountains.trimToSize();
		}
	}

	private BitmapImageInfo createNearRightMountain() {
		BitmapImageInfo nearRightMountain = new BitmapImageInfo();

		// Spawned left of 0 by one image width plus a random extra gap of 0 to half-width minus 1.
		// For example, width 200 and half width 100 give an _x from -200 down to -299; nextInt
		// needs a half width above zero.
		nearRightMountain._x = 0 - _nearRightMountainTemplate.getImageWidth()
				- _rnd.nextInt(_nearRightMountainTemplate._imageHalfWidth);
		nearRightMountain._y = _nearRightMountainTemplate._y;
		nearRightMountain._imageHalfWidth = _nearRightMountainTemplate._imageHalfWidth;
		nearRightMountain._imageHalfHeight = _nearRightMountainTemplate._imageHalfHeight;

		return nearRightMountain;
	}

	private BitmapImageInfo createNearLeftMountain() {
		BitmapImageInfo nearLeftMountain = new BitmapImageInfo();

		// Spawned past the screen by one image width plus the same random gap; for example, screen
		// 800, width 200 and half width 100 give 1000 to 1099.
		nearLeftMountain._x = _screenWidth
				+ _nearLeftMountainTemplate.getImageWidth()
				+ _rnd.nextInt(_nearLeftMountainTemplate._imageHalfWidth);
		nearLeftMountain._y = _nearLeftMountainTemplate._y;
		nearLeftMountain._imageHalfWidth = _nearLeftMountainTemplate._imageHalfWidth;
		nearLeftMountain._imageHalfHeight = _nearLeftMountainTemplate._imageHalfHeight;

		return nearLeftMountain;
	}
}
