/*
 * Plays the mission-complete sequence: the penguin walks upward toward the target point, then
 * waves its hands, and can be switched to a single celebration image.
 * letsMissionCompletePenguinAction resets to walking and computes the horizontal step. Once
 * getTimeGap() exceeds 200, getPenguinActionImage alternates frames and, while walking, calls
 * doAction to move one step. isDrawHandPenguin reports when the walk has reached the target y.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

public class PenguinMissionCompleteAnimation extends PenguinAnimation {

	enum PENGUIN_MISSION_COMPLETE_ACTIONS {
		WALK, DRAW_HAND
	}

	private final int PENGUIN_WALK_LEFT = 0;
	private final int PENGUIN_WALK_RIGHT = 1;
	private final int PENGUIN_DRAW_HAND_HIGH = 2;
	private final int PENGUIN_DRAW_HAND_LOW = 3;

	private PENGUIN_MISSION_COMPLETE_ACTIONS _actions = PENGUIN_MISSION_COMPLETE_ACTIONS.WALK;

	private final int _basicFrame = 200;
	private int _penguinImageNo = 0;

	private int _pointX = 0;
	private int _pointY = 0;

	private int _perWalkWidth = 0;

	private BitmapImageInfo _smilePenguin = null;
	private boolean _isSmile = false;

	public PenguinMissionCompleteAnimation(Context context, int startX, int startY, int id, int pointX, int pointY, int imageWidth) {
		super(context, startX, startY, id);
		_pointX = pointX;
		_pointY = pointY;

		_penguinImages.add(createBitmapInfo(R.drawable.penguin_left_walk, imageWidth));
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_right_walk, imageWidth));
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_draw_high_hand, imageWidth));
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_draw_low_hand, imageWidth));

		// The celebration bitmap is held apart from _penguinImages, so destroy recycles it itself.
		_smilePenguin = new BitmapImageInfo(BitmapImageInfo.loadBitmap(_context, R.drawable.penguin_conguratuation, imageWidth), 0, 0);
	}
	
	@Override
	public void destroy() {
		super.destroy();

		if ( _smilePenguin != null)
		{
			_smilePenguin._bitmapImage.recycle();
			_smilePenguin._bitmapImage = null;
			_smilePenguin = null;
		}
	}

	@Override
	public boolean draw(Canvas canvas, long thisTime, boolean effect) {
		_thisTime = thisTime;

		// While _isSmile is set, the celebration bitmap is drawn at its own stored position
		// instead of the animated frame.
		if ( _isSmile)
			canvas.drawBitmap(_smilePenguin._bitmapImage, _smilePenguin.getImageLeft(), _smilePenguin.getImageTop(), null);
		else
			drawImage(canvas, getPenguinActionImage(), null, effect);

		return true;
	}

	@Override
	void setImageTopBottomLeftRight() {
		_penguinImageTop = getImageTop(getPenguinActionImage());
		_penguinImageBottom = getImageBottom(getPenguinActionImage());
		_penguinImageLeft = getImageLeft(getPenguinActionImage());
		_penguinImageRight = getImageRight(getPenguinActionImage());
	}

	public void letsMissionCompletePenguinSmile() {
		_isSmile = true;
		// Positions the celebration image at the penguin's current coordinates.
		_smilePenguin._x = getX();
		_smilePenguin._y = getY();
	}

	public void letsMissionCompletePenguinAction(int x, int y) {
		_actions = PENGUIN_MISSION_COMPLETE_ACTIONS.WALK;
		_penguinImageNo = PENGUIN_WALK_LEFT;
		_isSmile = false;

		// The walk takes one step per 5 pixels of height: from y 500 to _pointY 300 gives 200 / 5
		// = 40 steps, and a horizontal distance of 80 gives 80 / 40 = 2 pixels per step.
		int walkY = y - _pointY;
		int walkX = x - _pointX;

		walkY /= 5;

		_perWalkWidth = Math.abs(walkX) / walkY;

		// When x lies right of _pointX the step is negated, so each step moves x leftward toward
		// the point.
		if (walkX > 0)
			_perWalkWidth *= -1;
	}

	@Override
	void doAction() {
		_penguinY -= 5;
		_penguinX += _perWalkWidth;

		// Reaching or passing _pointY switches to hand waving; after that getPenguinActionImage no
		// longer calls doAction.
		if (_penguinY <= _pointY)
			_actions = PENGUIN_MISSION_COMPLETE_ACTIONS.DRAW_HAND;
	}

	@Override
	boolean ableNextAnimationFrame() {
		return (getTimeGap() > _basicFrame);
	}

	public boolean isDrawHandPenguin() {
		if (_actions == PENGUIN_MISSION_COMPLETE_ACTIONS.DRAW_HAND)
			return true;

		return false;
	}

	@Override
	BitmapInfo getPenguinActionImage() {
		BitmapInfo penguinDrawImage = null;

		if (ableNextAnimationFrame()) {
			if (_actions == PENGUIN_MISSION_COMPLETE_ACTIONS.WALK) {
				if (_penguinImageNo == PENGUIN_WALK_LEFT)
					_penguinImageNo = PENGUIN_WALK_RIGHT;
				else
					_penguinImageNo = PENGUIN_WALK_LEFT;

				doAction();
			} else if (_actions == PENGUIN_MISSION_COMPLETE_ACTIONS.DRAW_HAND) {
				if (_penguinImageNo == PENGUIN_DRAW_HAND_HIGH)
					_penguinImageNo = PENGUIN_DRAW_HAND_LOW;
				else
					_penguinImageNo = PENGUIN_DRAW_HAND_HIGH;
			}

			_lastActionTime = _thisTime;
		}

		penguinDrawImage = _penguinImages.elementAt(_penguinImageNo);

		return penguinDrawImage;
	}

}
