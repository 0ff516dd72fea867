/*
 * Models one obstacle that appears near the horizon in one of three lanes and comes down the
 * screen toward the viewer. Each move step pushes it lower, bends its x outward for the side lanes
 * and swaps in a larger pre-scaled bitmap. loadBitmaps fills eight size steps from one resource,
 * and setStartObstacleLine or setStartObstacleLineManual picks a lane and resets the position.
 * draw is then called each frame to advance behind a time gate, paint, and report whether the
 * obstacle is still above the bottom of the screen. Only the second constructor sets the screen
 * height and road geometry that move and draw use.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Random;

public class Obstacle {

	public static final int RIGHT = 0;
	public static final int LEFT = 1;
	public static final int CENTER = 2;

	protected Context _context;
	protected Canvas _canvas;
	protected int _id;
	/**
	 * Base gate in ms for draw; the speed term added there shortens the effective wait.
	 */
	protected final int PER_OBSTACLE_MOVE_TIME = 50;
	private final int GALAXY_S_WIDTH = 800;
	private final int GALAXY_S_HEIGHT = 480;
	private final int NORMAL_SPEED = 3;

	/**
	 * Eight size steps, index 0 smallest and 7 full width; _bitmapIndex selects the one drawn.
	 */
	protected BitmapImageInfo[] _imageInfos = new BitmapImageInfo[8];
	protected int _screenWidth = 0;
	protected int _screenHeight = 0;
	protected int _widthForMovingPenguin = 0;
	protected int _minimumWidthForMovingPenguin = 0;
	protected int _maximumWidthForMovingPenguin = 0;
	protected int _screenWidthCenter = 0;
	protected int _horizonY = 0;
	protected int _perHeightForChangeObstacleSize = 0;
	protected long _speed = 0;
	protected int _bitmapIndex = 0;
	protected int _obstacleBasicWidth = 0;
	protected int _obstacleBasicHeight = 0;
	public int _obstacleImageX = 0;
	public int _obstacleImageY = 0;
	public int _bumpObstacleImageLeft = 0;
	public int _bumpObstacleImageTop = 0;
	/**
	 * Y at the last size change; move measures descent from here to decide when to grow.
	 */
	protected int _obstacleImageLastY = 0;
	protected int _obstacleLocation = CENTER;
	/**
	 * Float accumulator for y so fractional per-step distances add up; _obstacleImageY is its
	 * truncated value.
	 */
	protected float _addMoveY = 0;
	protected int _perMoveX = 0;
	protected float _perMoveY = 0;
	protected long _obstacleLastMoveTime = 0;
	protected int _roadHeight = 0;
	protected int _scale = 0;
	/**
	 * Extra outward x offset that grows only while the largest image is shown, by 0.6 px per getXX
	 * call.
	 */
	protected float _increment = 0;

	/**
	 * Passes no images and sets only what costruct sets, so screen height, road height, _scale and
	 * _perMoveY keep their zero defaults.
	 */
	public Obstacle(Context Context, int ScreenWidthCenter, int HorizonY,
			int PenguinMoveAbleLeftX, int PenguinMoveAbleRightX, int Id) {
		costruct(Context, ScreenWidthCenter, HorizonY, PenguinMoveAbleLeftX,
				PenguinMoveAbleRightX, null, Id);
	}

	public Obstacle(Context Context, int ScreenWidthCenter, int HorizonY,
			int PenguinMoveAbleLeftX, int PenguinMoveAbleRightX,
			BitmapImageInfo[] ImageInfos, int Id, int screenHeight) {
		costruct(Context, ScreenWidthCenter, HorizonY, PenguinMoveAbleLeftX,
				PenguinMoveAbleRightX, ImageInfos, Id);
		_screenHeight = screenHeight;
		// Scales a base of 3 px to the screen height against a 480 px reference; for example, 960
		// px high gives 6.0 px per step.
		_perMoveY = (float) NORMAL_SPEED * _screenHeight / GALAXY_S_HEIGHT;
		_screenWidth = _screenWidthCenter << 1;
		_roadHeight = screenHeight - _horizonY;
		// Roughly road height plus half the distance from centre to the left bound; for example,
		// road 300, centre 400 and left bound 100 give (600 + 300) >> 1 = 450.
		_scale = ((_roadHeight << 1) + (((_screenWidthCenter - _minimumWidthForMovingPenguin) >> 1) << 1)) >> 1;
		setPerHeightForChangeObstacleSize();
	}

	public int getId() {
		return _id;
	}

	protected BitmapImageInfo[] getImageInfos() {
		return _imageInfos;
	}

	private void costruct(Context Context, int ScreenWidthCenter,
			int HorizonY, int PenguinMoveAbleLeftX, int PenguinMoveAbleRightX,
			BitmapImageInfo[] ImageInfos, int id) {
		_context = Context;
		_id = id;
		_screenWidthCenter = ScreenWidthCenter;
		_horizonY = HorizonY;
		_bitmapIndex = 0;
		if (ImageInfos != null) {
			_imageInfos = ImageInfos;
		}
		_minimumWidthForMovingPenguin = PenguinMoveAbleLeftX;
		_maximumWidthForMovingPenguin = PenguinMoveAbleRightX;
	}

	protected void setPerHeightForChangeObstacleSize() {
		// One sixteenth of the road height; for example, 300 gives 18 px of descent per size step.
		_perHeightForChangeObstacleSize = _roadHeight >> 4;
	}

	/* その他ゲッタ */
	public int getBitmapBasicWidth() {
		return _imageInfos[7].getImageWidth();
	}

	/* ビットマップ関連 */
	protected void loadBitmaps(int ObstalceBitmapId, int bitmapBasicWidth) {
		int i;
		int scale;
		int sumScale = 0;
		Bitmap bitmap = BitmapFactory.decodeResource(_context.getResources(),
				ObstalceBitmapId);
		int bitmapBasicHeight = bitmap.getHeight() * bitmapBasicWidth
				/ bitmap.getWidth();

		bitmap = Bitmap.createScaledBitmap(bitmap, bitmapBasicWidth,
				bitmapBasicHeight, false);

		// Step is one eighth of the basic width, and slot i gets width (i+1)*step. For example,
		// basic 160 gives 20, 40 and so on up to 160, so slot 7 equals the basic width only when
		// that width divides by 8.
		scale = bitmap.getWidth() >> 3;
		for (i = 0; i < 8; i++) {
			sumScale += scale;
			loadBitmap(i, ObstalceBitmapId, sumScale);
		}

		// This scaled copy was only needed for its width, which the loop has already used.
		bitmap.recycle();
	}

	protected void loadBitmap(int index, int fileId, int bitmapWidth) {
		// Decodes the resource again for each slot and scales it to the requested width, keeping
		// the aspect ratio with integer division.
		Bitmap bitmap = BitmapFactory.decodeResource(_context.getResources(),
				fileId);
		int bitmapHeight = bitmap.getHeight() * bitmapWidth / bitmap.getWidth();
		bitmap = Bitmap.createScaledBitmap(bitmap, bitmapWidth, bitmapHeight,
				false);
		_imageInfos[index] = new BitmapImageInfo(bitmap, 0, 0);
	}

	/* 新しい障害物を出現させる */
	protected int setStartObstacleLine() {
		Random rnd = new Random();
		// Values 0, 1 and 2 map to RIGHT, LEFT and CENTER.
		_obstacleLocation = rnd.nextInt(3);
		setNewPoint();
		return _obstacleLocation;
	}

	/* 新しい障害物を指定された別の位置に出現させる */
	protected int setStartObstacleLineManual(int ObstacleLine) {
		Random rnd = new Random();
		int tempObstacleLocation = rnd.nextInt(3);
		// Re-rolls until the lane differs from the given one; a value outside 0..2 is accepted on
		// the first roll.
		while (tempObstacleLocation == ObstacleLine) {
			tempObstacleLocation = rnd.nextInt(3);
		}
		_obstacleLocation = tempObstacleLocation;
		setNewPoint();
		return _obstacleLocation;
	}

	/* 新しい障害物の座標を設定する */
	protected void setNewPoint() {
		_obstacleImageX = _screenWidthCenter;
		// Starts at the screen centre, below the horizon by the smallest image's height plus 5 px.
		// The accumulator and last-growth y are reset to this point so growth counting starts
		// afresh.
		_obstacleImageY = (_horizonY + _imageInfos[0].getImageHeight() + 5);
		_addMoveY = _obstacleImageY;
		_obstacleImageLastY = _obstacleImageY;
	}

	/* 障害物がY方向に何ピクセル移動するかを指定する */
	protected int moveY() {
		int ret = 1;
		// Returns 2 only at the largest size step and 1 otherwise.
		if (_bitmapIndex > 6) {
			ret = 2;
		}
		return ret;
	}

	/* 各障害物の画像の横幅と高さの半分のサイズを返す */
	protected int getObstacleImageHalfWidth() {
		return this._imageInfos[_bitmapIndex]._imageHalfWidth;
	}

	protected int getObstacleImageHalfHeight() {
		return this._imageInfos[_bitmapIndex]._imageHalfHeight;
	}

	/* 各障害物を移動をさせる */
	protected void move(GameInformation.GAME_LEVEL gameLevel) {
		// On hard, every step moves the full _perMoveY. Otherwise small sizes move slower; for
		// example, with 6.0 a step moves 3.0 for indexes 0-2, 4.0 for 3-4 and 6.0 from 5 on.
		if (gameLevel == GameInformation.GAME_LEVEL.hard) {
			_addMoveY = _addMoveY + _perMoveY;
		} else {
			if (_bitmapIndex < 3) {
				_addMoveY = _addMoveY + _perMoveY / 2f;
			} else if (_bitmapIndex < 5) {
				_addMoveY = _addMoveY + _perMoveY / 1.5F;
			} else {
				_addMoveY = _addMoveY + _perMoveY;
			}
		}
		_obstacleImageY = (int) _addMoveY;
		// CENTER keeps the x set by setNewPoint.
		if (_obstacleLocation == LEFT) {
			_obstacleImageX = (_screenWidthCenter - getXX(_obstacleImageY));
		} else if (_obstacleLocation == RIGHT) {
			_obstacleImageX = (_screenWidthCenter + getXX(_obstacleImageY));
		}

		/* サイズが変化する時の処理 */
		if ((_bitmapIndex < 7)
				&& ((_obstacleImageY - _obstacleImageLastY) > _perHeightForChangeObstacleSize)) {
			_bitmapIndex++;
			_obstacleImageLastY = _obstacleImageY;
		}
	}

	/* 移動時の左右位置の計算 */
	protected int getXX(int addMoveY) {
		// Each call at the largest size widens the outward offset, so the obstacle keeps drifting
		// outward on every step.
		if (_bitmapIndex == 7) {
			_increment += 0.6F;
		}

		// The offset is scale*y/road minus y (the shifts double, then halve), minus the half width
		// of the mirrored slot 7 - index. For example, _scale 450, road 300 and y 200 give 300 -
		// 200 = 100, less that half width.
		return ((((((_scale * addMoveY) / _roadHeight) << 1) - (addMoveY << 1)) >> 1)
				- _imageInfos[7 - _bitmapIndex]._imageHalfWidth + (int) _increment);
	}

	/* 各障害物を移動させて描画する */
	public boolean draw(Canvas canvas, long PlayingTime, int speed,
			GameInformation.GAME_LEVEL gameLevel) {
		boolean ret = true;
		_canvas = canvas;
		_speed = speed;

		// Zero or negative speed freezes the obstacle, but it is still drawn.
		if (_speed > 0) {
			// Moves when 50 < elapsed + 16*speed. For example, speed 3 adds 48, so a step runs
			// once more than 2 ms have passed; from speed 4 the sum already exceeds 50 and every
			// call moves.
			if (PER_OBSTACLE_MOVE_TIME < (PlayingTime - _obstacleLastMoveTime + (_speed << 4))) {
				move(gameLevel);
				_obstacleLastMoveTime = PlayingTime;
			}
		}

		if (_imageInfos[_bitmapIndex] != null) {
			canvas.drawBitmap(_imageInfos[_bitmapIndex]._bitmapImage,
					_obstacleImageX - getObstacleImageHalfWidth(),
					_obstacleImageY - getObstacleImageHalfHeight(), null);
			if (_imageInfos[_bitmapIndex] != null
					&& (_obstacleImageY - getObstacleImageHalfHeight() > _screenHeight)) {
				ret = false;

			}
		}
		return ret;
	}

	/* ペンギンと障害物が当たっているかをチェックする（この基底クラスでは常に当たらない） */
	public Penguin.RESULT_CHEKING_BUMP isBump(int PenguinImageTop,
			int PenguinImageBottom, int PenguinImageLeft,
			int PenguinImageRight, boolean isJumping) {
		return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
	}

	/**
	 * Gives the same result as the other overload; the canvas is not used here.
	 */
	public Penguin.RESULT_CHEKING_BUMP isBump(int PenguinImageTop,
			int PenguinImageBottom, int PenguinImageLeft,
			int PenguinImageRight, boolean isJumping, Canvas canvas) {
		return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
	}

	public void destroy() {
		int i;
		// Only clears the slots without recycling the bitmaps; after this, draw finds a null slot,
		// paints nothing and returns true.
		for (i = 0; i < _imageInfos.length; i++) {
			_imageInfos[i] = null;
		}
	}
}
