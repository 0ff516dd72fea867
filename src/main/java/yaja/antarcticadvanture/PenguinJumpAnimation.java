/*
 * Runs one jump of the penguin: letsJump starts it, each draw advances the jump state from the
 * elapsed time, and drawing stops once the state returns to finish. The jump level rises by
 * _penguinJumpSpeed per step up to MAX_JUMP_LEVEL, falls back to zero, then one landing step ends
 * the jump. _penguinY is the base y minus the level. The body cycles through three images on a 10
 * ms timer, and a shadow image is picked from the current height.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Calendar;

public class PenguinJumpAnimation extends PenguinAnimation {

	private final int SHADOW_PART = 3;
	private final int PER_PENGUIN_FRAME_TIME = 10;
	private final int PER_PENGUIN_MOVE_TIME = 30;

	private enum PENGUIN_JUMP_ACTION {
		jumpping, downing, landing, finish  
	}

	private int MAX_JUMP_LEVEL = 25; 

	private int _penguinJumpImageNo = 0;
	private int _penguinBaseY = 0;
	private float _penguinJumpSpeed = 0;

	private PENGUIN_JUMP_ACTION _penguinJump = PENGUIN_JUMP_ACTION.finish;

	public PenguinJumpAnimation(Context context, int startX, int startY, int id, int imageWidth, float penguinJumpSpeed) {
		super(context, startX, startY, id);
		
		_penguinX = startX;
		_penguinY = startY;

		Calendar cal = Calendar.getInstance();

		int month = cal.get(Calendar.MONTH);
		month += 1; // Calendar에서 month 정보가 0 based
		int day = cal.get(Calendar.DAY_OF_MONTH);

		if (month == 12 && (day == 24 || day == 25)) {
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_jump_1_santa, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_jump_2_santa, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_jump_3_santa, imageWidth));
		}
		else{
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_jump_1, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_jump_2, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_jump_3, imageWidth));
		}
		
		// Peak height is a quarter of the first image's height: a half height of 40 gives 40 >> 1
		// = 20.
		MAX_JUMP_LEVEL = _penguinImages.elementAt(0)._imageHalfHeight >> 1;

		_penguinJumpSpeed = penguinJumpSpeed;

		// The shadows are scaled to half the image width. Their order (low, middle, high) matches
		// the index computed from the jump level.
		_penguinShadowImages.add(createBitmapInfo(R.drawable.penguin_shadow_low, imageWidth >> 1));
		_penguinShadowImages.add(createBitmapInfo(R.drawable.penguin_shadow_middle, imageWidth >> 1));
		_penguinShadowImages.add(createBitmapInfo(R.drawable.penguin_shadow_high, imageWidth >> 1));

		setPenguinShadowImageBaseY(_penguinImages.elementAt(0), _penguinShadowImages.elementAt(0));
	}

	@Override
	public boolean draw(Canvas canvas, long thisTime, boolean effect) {
		// Returns false without drawing unless a jump started by letsJump is in progress.
		if (_penguinJump == PENGUIN_JUMP_ACTION.finish)
			return false;

		_thisTime = thisTime;

		doAction();

		drawImage(canvas, getPenguinActionImage(), getPenguinShadowImage(), effect);

		return true;
	}

	@Override
	void setImageTopBottomLeftRight() {
		_penguinImageTop = getImageTop(getPenguinActionImage());
		_penguinImageBottom = getImageBottom(getPenguinActionImage());
		_penguinImageLeft = getImageLeft(getPenguinActionImage());
		_penguinImageRight = getImageRight(getPenguinActionImage());
	}

	public void letsJump(long thisTime, int y) {
		_penguinJump = PENGUIN_JUMP_ACTION.jumpping;
		_penguinJumpImageNo = 0;

		_lastActionTime = thisTime;
		_thisTime = thisTime;

		_penguinY = y;
		// The y passed in becomes the ground line; doAction measures height above it.
		_penguinBaseY = _penguinY;
	}

	private BitmapInfo getPenguinShadowImage() {
		// Height splits into SHADOW_PART bands: with MAX_JUMP_LEVEL 20 each band is 20 / 3 = 6, so
		// level 13 gives index 2 and level 20 gives 3, clamped to the last image.
		int shadowIndex = (int) _penguinJumpLevel / (MAX_JUMP_LEVEL / SHADOW_PART);

		if (shadowIndex > SHADOW_PART - 1)
			shadowIndex = SHADOW_PART - 1;

		return _penguinShadowImages.elementAt(shadowIndex);
	}

	@Override
	public boolean canJumpPenguin() {
		return (_penguinJump == PENGUIN_JUMP_ACTION.finish);
	}

	private void doPenguinJumping() {
		if (MAX_JUMP_LEVEL > _penguinJumpLevel)
			_penguinJumpLevel = _penguinJumpLevel + _penguinJumpSpeed;
		else
			_penguinJump = PENGUIN_JUMP_ACTION.downing;
	}

	private void doPenguinDowning() {
		if (_penguinJumpLevel > 0)
			_penguinJumpLevel = _penguinJumpLevel - _penguinJumpSpeed;
		else
			_penguinJump = PENGUIN_JUMP_ACTION.landing;
	}

	private void doPenguinJumpFinish() {
		_penguinJump = PENGUIN_JUMP_ACTION.finish;
	}

	@Override
	boolean ableNextAnimationFrame() {
		// Unlike the other animations, this check also stamps _lastFrameTime, so a true result
		// uses up the frame tick.
		if ((_thisTime - _lastFrameTime) > PER_PENGUIN_FRAME_TIME) {
			_lastFrameTime = _thisTime;
			return true;
		} else
			return false;
	}

	@Override
	BitmapInfo getPenguinActionImage() {
		if (ableNextAnimationFrame()) {
			nextPenguinJumpFrame();
		}

		return _penguinImages.elementAt(_penguinJumpImageNo);
	}

	private void nextPenguinJumpFrame() {
		_penguinJumpImageNo++;

		// Wraps after the third image so frames cycle 0, 1, 2, 0.
		if (_penguinJumpImageNo == 3)
			_penguinJumpImageNo = 0;
	}

	@Override
	void doAction() {
		long timeGap = _thisTime - _lastActionTime;

		// Runs one state step per started 30 ms of elapsed time: a 70 ms gap runs steps at 70, 40
		// and 10, three in all. _lastActionTime jumps to _thisTime, so the leftover is dropped.
		// Once the state reaches finish, further steps change nothing.
		while (timeGap > 0) {
			if (_penguinJump == PENGUIN_JUMP_ACTION.jumpping)
				doPenguinJumping();
			else if (_penguinJump == PENGUIN_JUMP_ACTION.downing)
				doPenguinDowning();
			else if (_penguinJump == PENGUIN_JUMP_ACTION.landing)
				doPenguinJumpFinish();

			timeGap -= PER_PENGUIN_MOVE_TIME;
			_lastActionTime = _thisTime;
		}

		_penguinY = _penguinBaseY - (int) (_penguinJumpLevel);
	}

}
