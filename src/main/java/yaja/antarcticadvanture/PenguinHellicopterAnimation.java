/*
 * Plays a looping four-frame helicopter flight with no shadow, stepping to the next frame once
 * more than 30 ms have passed since the last step. `letsFly` resets it to the first frame. `draw`
 * keeps reporting the action as running until `letsLanding` switches it to walking, which makes
 * `Penguin` pick its next basic animation.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

public class PenguinHellicopterAnimation extends PenguinAnimation {
	private enum HELLICOPTER_ACTION {FLYING, WALKING};
	private final long HELLICOPTER_ANIMATION_FRAME = 30;
	private final int _basicFrame = 400;
	
	
	// 이미지 정보 변수
	private int _penguinImageNo = 0;
	
	// 펭귄 정보 변수
	private int _penguinBaseY = 0;
	/**
	 * `FLYING` keeps `draw` returning true; `WALKING` makes it return false.
	 */
	private HELLICOPTER_ACTION _penguinAction = HELLICOPTER_ACTION.FLYING;

	//-----------------------------------------------------------------
	public PenguinHellicopterAnimation(Context context, int startX, int startY, int animationID, int penguinSourceWidth) {
		super(context, startX, startY, animationID);		
		
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_hellicopter_1, penguinSourceWidth));
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_hellicopter_2, penguinSourceWidth));
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_hellicopter_3, penguinSourceWidth));
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_hellicopter_4, penguinSourceWidth));
	}

	public void letsFly(long thisTime, int nowPenguinY) {
		_penguinAction = HELLICOPTER_ACTION.FLYING;
		_penguinImageNo = 0;
		_lastActionTime = thisTime;
		_thisTime = thisTime;
		// The flight keeps the Y it is given; nothing here moves the penguin vertically.
		_penguinY = nowPenguinY;
		_penguinBaseY = _penguinY;
	}
	
	public void letsLanding() {
		_penguinAction = HELLICOPTER_ACTION.WALKING;
	}
	
	public boolean draw(Canvas canvas, long thisTime, boolean penguinDraw) {
		_thisTime = thisTime;
		drawImage(canvas, getPenguinActionImage(), null, penguinDraw);
		// Returns false only after `letsLanding`.
		return !(_penguinAction==HELLICOPTER_ACTION.WALKING);
	}
	
	void setImageTopBottomLeftRight() {
		// Only the first of these four calls can advance the frame, using the time of the previous
		// `draw`; it resets the frame clock, so the other three read the same frame.
		_penguinImageTop = getImageTop(getPenguinActionImage());
		_penguinImageBottom = getImageBottom(getPenguinActionImage());
		_penguinImageLeft = getImageLeft(getPenguinActionImage());
		_penguinImageRight = getImageRight(getPenguinActionImage());
	}
	
	//-----------------------------------------------------------------
	
	protected boolean canJumpPenguin() {
		// Unlike the base class, a jump may interrupt the flight.
		return true;
	}
	
	boolean ableNextAnimationFrame() {
		return (getTimeGap() > HELLICOPTER_ANIMATION_FRAME);
	}
	void doAction() {
	}
	
	BitmapInfo getPenguinActionImage() {
		// Frames cycle 0 to 3 and wrap to 0.
		if(ableNextAnimationFrame()) {
			_penguinImageNo++;
			if(_penguinImageNo > 3) {
				_penguinImageNo = 0;
			}
			_lastActionTime = _thisTime;
		}
		return _penguinImages.elementAt(_penguinImageNo);
	}
}
