/*
 * Draws the player's penguin: a standing image when its speed is zero, otherwise alternating
 * left-step and right-step images. The constructor loads three images in a fixed order, and the
 * index constants below rely on that order. On December 24 and 25 it loads a Santa-costume set
 * instead. Each draw call stores the frame time before choosing the image, because the
 * frame-advance check measures the gap from the last switch.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Calendar;

public class PenguinWalkAnimation extends PenguinAnimation {
	private final int PENGUIN_STOP = 0;
	private final int PENGUIN_WALK_LEFT = 1;
	private final int PENGUIN_WALK_RIGHT = 2;
	/**
	 * Base interval in ms between walk-frame switches; speed shortens it by 10 ms per unit.
	 */
	private final int _basicFrame = 400;

	private int _penguinImageNo = 0;

	public PenguinWalkAnimation(Context con, int x,
			int y, int id, int width) {
		super(con, x, y, id);
		_penguinImageNo = PENGUIN_STOP;
		Calendar currentTime = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so +1 turns it into 12 for December.
		if (currentTime.get(Calendar.MONTH)+1 == 12
				&& (currentTime.get(Calendar.DAY_OF_MONTH)==24 || currentTime.get(Calendar.DAY_OF_MONTH)==25)) {
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_santa, width));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_left_walk_santa, width));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_right_walk_santa, width));
		} else {
			_penguinImages.add(createBitmapInfo(R.drawable.penguin, width));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_left_walk, width));
			_penguinImages.add(createBitmapInfo(R.drawable.penguin_right_walk, width));
		}
	}
	
	protected boolean canJumpPenguin() {
		return true;
	}

	void doAction() {
	}

	boolean ableNextAnimationFrame() {
		// Example: speed 5 gives 400 - 50 = 350, so the frame advances once more than 350 ms have
		// passed.
		int speedFrame = _basicFrame - (_penguinSpeed * 10); 
		return (getTimeGap() > speedFrame);
	}

	@Override
	BitmapInfo getPenguinActionImage() {
		BitmapInfo currentImage;
		if (_penguinSpeed == 0) {
			currentImage = _penguinImages.elementAt(PENGUIN_STOP);
		} else {
			// Coming from the stop index 0, the first switch goes to left-step; after that it
			// alternates left and right.
			if (ableNextAnimationFrame()) {
				if (_penguinImageNo == PENGUIN_WALK_LEFT)
					_penguinImageNo = PENGUIN_WALK_RIGHT;
				else
					_penguinImageNo = PENGUIN_WALK_LEFT;
				// Restarts the interval so the next switch waits a full speedFrame.
				_lastActionTime = _thisTime;
			}
			currentImage = _penguinImages.elementAt(_penguinImageNo);
		}
		return currentImage;
	}

	@Override
	public boolean draw(Canvas canvas, long thisTime, boolean doDraw) {
		_thisTime = thisTime;
		drawImage(canvas, getPenguinActionImage(), null, doDraw);
		return true;
	}

	@Override
	void setImageTopBottomLeftRight() {
		// Each getPenguinActionImage call can itself switch the walk frame when enough time has
		// passed.
		_penguinImageTop = getImageTop(getPenguinActionImage());
		_penguinImageBottom = getImageBottom(getPenguinActionImage());
		_penguinImageLeft = getImageLeft(getPenguinActionImage());
		_penguinImageRight = getImageRight(getPenguinActionImage());		
	}

}
