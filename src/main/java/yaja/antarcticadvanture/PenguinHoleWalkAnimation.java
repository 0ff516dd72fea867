/*
 * Draws a penguin walking through a hole: the standing image at zero speed, otherwise alternating
 * left and right walk images on a fixed threshold of 200. The device calendar picks one of two
 * image sets when the object is built. letsHoleWalk sets a raised draw top, which the overridden
 * getImageTop returns, while the bounds in setImageTopBottomLeftRight keep the top derived from
 * _penguinY.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Calendar;

public class PenguinHoleWalkAnimation extends PenguinAnimation {

	private final int PENGUIN_STOP = 0;
	private final int PENGUIN_WALK_LEFT = 1;
	private final int PENGUIN_WALK_RIGHT = 2;

	private final int _basicFrame = 200;
	private int _penguinImageNo = 0;

	private int _newPenguinTop = 0;

	public PenguinHoleWalkAnimation(Context context, int startX, int startY, int id, int imageWidth) {
		super(context, startX, startY, id);

		_penguinImageNo = PENGUIN_STOP;

		Calendar cal = Calendar.getInstance();

		int month = cal.get(Calendar.MONTH);
		month += 1; // Calendar에서 month 정보가 0 based
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// When both month and day match, the alternate set is loaded; either way the order stop,
		// left, right must match the index constants.
		if (month == 12 && (day == 24 || day == 25)) {
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_santa, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_hole_left_walk_santa, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_hole_right_walk_santa, imageWidth));
		} else {
			_penguinImages.add(createBitmapInfo(R.drawable.penguin, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_hole_left_walk, imageWidth));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_hole_right_walk, imageWidth));
		}
	}

	@Override
	public boolean draw(Canvas canvas, long thisTime, boolean effect) {
		_thisTime = thisTime;

		drawImage(canvas, getPenguinActionImage(), null, effect);

		return true;
	}

	@Override
	void setImageTopBottomLeftRight() {
		_penguinImageTop = getOriginalImageTop(getPenguinActionImage());
		_penguinImageBottom = getImageBottom(getPenguinActionImage());
		_penguinImageLeft = getImageLeft(getPenguinActionImage());
		_penguinImageRight = getImageRight(getPenguinActionImage());
	}

	@Override
	void doAction() {
	}

	public void letsHoleWalk(int holeTop, int holeLeft) {
		// The top sits a quarter of the image height above the hole: with holeTop 300 and
		// _imageHalfHeight 40, the top becomes 300 - (40 >> 1) = 280. Until this runs, getImageTop
		// returns 0.
		_newPenguinTop = holeTop - (getPenguinActionImage()._imageHalfHeight >> 1);
	}

	@Override
	protected int getImageTop(BitmapInfo penguinActionImage) {
		return _newPenguinTop;
	}

	private int getOriginalImageTop(BitmapInfo penguinActionImage) {
		// Top edge computed from the penguin's center y, ignoring the hole offset.
		return (_penguinY - penguinActionImage._imageHalfHeight);
	}

	@Override
	boolean ableNextAnimationFrame() {
		return (getTimeGap() > _basicFrame);
	}

	@Override
	protected boolean canJumpPenguin() {
		return true;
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
