/*
 * Plays a series of shrinking hops while sliding the penguin sideways. letsTick starts at the
 * tallest hop, and each landing counts _tickCount down until five hops are done. Every 100 ms step
 * of elapsed time advances the jump state and moves x one pixel in the chosen direction, and
 * _penguinY is the base y minus the jump level. The sprite does not animate; the direction alone
 * picks it, and the shadow stays the same.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Calendar;

public class PenguinTickAnimation extends PenguinAnimation {

	private final long PER_PENGUIN_MOVE_TIME = 100;
	
	public enum TICK_WAY { LEFT, RIGHT }
	
	/**
	 * Peak height per hop, indexed by _tickCount counting down from 4: hops reach 20, 13, 8, 4 and
	 * then 0.
	 */
	private final int JUMP_HEIGHT_BY_TICK_COUNT[] = { 0, 4, 8, 13, 20 };

	private int _tickCount = 4;
	private TICK_WAY _penguinTickWay = TICK_WAY.LEFT;
	private int _moveX = 0;
	
	private float _penguinJumpSpeed = 0; 
	
	private int _penguinBaseY = 0;
	
	private enum PENGUIN_JUMP_ACTION {
		jumpping, downing, landing, finish  
	}
	
	private PENGUIN_JUMP_ACTION _penguinJump = PENGUIN_JUMP_ACTION.finish;

	public PenguinTickAnimation(Context context, int startX, int startY, int id, int imageWidth, float penguinJumpSpeed) {
		super(context, startX, startY, id);
		
		_penguinJumpSpeed = penguinJumpSpeed; 
		
		Calendar cal = Calendar.getInstance();

		int month = cal.get(Calendar.MONTH);
		month += 1; // Calendar에서 month 정보가 0 based
		int day = cal.get(Calendar.DAY_OF_MONTH);

		if (month == 12 && (day == 24 || day == 25)) {

			_penguinImages.add(createBitmapInfo(R.drawable.penguin_tick_left_santa, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_tick_right_santa, imageWidth));
			_penguinShadowImages.add(createBitmapInfo(R.drawable.penguin_shadow_middle, imageWidth));
		} else {
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_tick_left, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_tick_right, imageWidth));
			_penguinShadowImages.add(createBitmapInfo(R.drawable.penguin_shadow_middle, imageWidth));
		}

		setPenguinShadowImageBaseY(_penguinImages.elementAt(0), _penguinShadowImages.elementAt(0));
	}

	@Override
	public boolean draw(Canvas canvas, long thisTime, boolean effect) {
		// Returns false without drawing once all hops have finished; _moveX is folded back into x
		// and cleared here.
		if (_penguinJump == PENGUIN_JUMP_ACTION.finish)
		{
			_penguinX -= _moveX;
			_moveX = 0;
			
			return false;
		}

		_thisTime = thisTime;

		doAction();

		drawImage(canvas, getPenguinActionImage(), _penguinShadowImages.elementAt(0), effect);

		return true;
	}

	@Override
	void setImageTopBottomLeftRight() {
		_penguinImageTop = getImageTop(getPenguinActionImage());
		_penguinImageBottom = getImageBottom(getPenguinActionImage());
		_penguinImageLeft = getImageLeft(getPenguinActionImage());
		_penguinImageRight = getImageRight(getPenguinActionImage());
	}

	public void letsTick(TICK_WAY tickWay, long timeTick, int y) {
		_tickCount = 4;
		_penguinJump = PENGUIN_JUMP_ACTION.jumpping;
		
		_lastActionTime = timeTick;
		_thisTime = timeTick;
		
		_penguinTickWay = tickWay;
		
		_penguinY = y;
		_penguinBaseY = _penguinY;
	}

	@Override
	boolean ableNextAnimationFrame() {
		// Always false: the sprite is fixed by direction, so there are no timed frames.
		return false;
	}

	private void doPenguinJumping() {
		// With _tickCount 0 the target is 0, so jumping switches to falling as soon as the level
		// is 0 or more.
		if (JUMP_HEIGHT_BY_TICK_COUNT[_tickCount] > _penguinJumpLevel)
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
		// Each landing starts the next, lower hop until the count reaches 0; five hops run in all
		// from a start of 4.
		if (_tickCount > 0) {
			_tickCount--;
			_penguinJump = PENGUIN_JUMP_ACTION.jumpping;
		} else
			_penguinJump = PENGUIN_JUMP_ACTION.finish;
	}

	@Override
	BitmapInfo getPenguinActionImage() {
		return _penguinImages.elementAt(getBitmapIndex());
	}

	private int getBitmapIndex() {
		if (_penguinTickWay == TICK_WAY.LEFT)
			return 0;
		else if (_penguinTickWay == TICK_WAY.RIGHT)
			return 1;
		
		return 0;
	}

	@Override
	void doAction() {
		long timeGap = _thisTime - _lastActionTime;

		while (timeGap > 0) {
			if (_penguinJump == PENGUIN_JUMP_ACTION.jumpping)
				doPenguinJumping();
			else if (_penguinJump == PENGUIN_JUMP_ACTION.downing)
				doPenguinDowning();
			else if (_penguinJump == PENGUIN_JUMP_ACTION.landing)
				doPenguinJumpFinish();
			
			// x moves one pixel per step in every state, so n steps slide the penguin n pixels.
			tickMove();
			// A 250 ms gap runs steps at 250, 150 and 50, three in all. _lastActionTime jumps to
			// _thisTime, so the leftover is dropped.
			timeGap -= PER_PENGUIN_MOVE_TIME;
			_lastActionTime = _thisTime;
		}
		
		_penguinY = _penguinBaseY - (int)(_penguinJumpLevel);
	}

	private void tickMove() {
		if (_penguinTickWay == TICK_WAY.LEFT)
			_penguinX--;
		else if (_penguinTickWay == TICK_WAY.RIGHT)
			_penguinX++;
	}

}
