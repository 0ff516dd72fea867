/*
 * Draws a walking penguin from one sprite set. It shows the standing image while the speed is zero
 * and otherwise alternates left and right walk images. Each draw records the frame time, then
 * getPenguinActionImage picks the image. Once enough time has passed, it flips the walk frame and
 * stamps _lastActionTime so the next flip waits again.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

public class PenguinHellicopterWalkAnimation extends PenguinAnimation {

	private final int PENGUIN_STOP = 0;
	private final int PENGUIN_WALK_LEFT = 1;
	private final int PENGUIN_WALK_RIGHT = 2;

	private final int _basicFrame = 400;
	private int _penguinImageNo = 0;

	public PenguinHellicopterWalkAnimation(Context context, int startX, int startY, int id, int imageWidth) {
		super(context, startX, startY, id);

		_penguinImageNo = PENGUIN_STOP;

		// Add order must match the index constants above: stop 0, left walk 1, right walk 2.
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_hellicopter, imageWidth));
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_left_walk_hellicopter, imageWidth));
		_penguinImages.add(createBitmapInfo(R.drawable.penguin_right_walk_hellicopter, imageWidth));
	}

	@Override
	public boolean draw(Canvas canvas, long thisTime, boolean effect) {
		_thisTime = thisTime;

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

	@Override
	protected boolean canJumpPenguin() {
		return true;
	}

	@Override
	void doAction() {
	}

	@Override
	boolean ableNextAnimationFrame() {
		// Faster penguins flip frames sooner. At speed 5 the threshold is 400 - 50 = 350, so
		// getTimeGap() must exceed 350 before the next flip.
		int speedFrame = _basicFrame - (_penguinSpeed * 10);
		return (getTimeGap() > speedFrame);
	}

	@Override
	BitmapInfo getPenguinActionImage() {
		BitmapInfo penguinDrawImage = null;

		if (_penguinSpeed == 0)
			penguinDrawImage = _penguinImages.elementAt(PENGUIN_STOP);
		else {
			if (ableNextAnimationFrame()) {
				if (_penguinImageNo == PENGUIN_WALK_LEFT)
					_penguinImageNo = PENGUIN_WALK_RIGHT;
				else
					_penguinImageNo = PENGUIN_WALK_LEFT;

				_lastActionTime = _thisTime;
			}

			penguinDrawImage = _penguinImages.elementAt(_penguinImageNo);
		}

		return penguinDrawImage;
	}

}
