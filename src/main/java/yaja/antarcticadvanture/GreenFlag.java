package yaja.antarcticadvanture;

import android.content.Context;

/**
 * Flag obstacle that reports GET_GREEN_FLAG when the penguin touches it.
 */
public class GreenFlag extends Obstacle {
	// Constructor
	public GreenFlag(Context context,
							int screenWidthCenter,
							int horizonY,
							int penguinMoveAbleLeftX,
							int penguinMoveAbleRightX,
							int id,
							int screenHeight) {
		// No shared image info is passed, so this flag loads its own bitmap, one eighth of the
		// width the penguin can move in.
		super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, null, id, screenHeight);
		int flagWidth = (penguinMoveAbleRightX - penguinMoveAbleLeftX) >> 3;
		loadBitmaps(R.drawable.green_flag_50, flagWidth);
	}
	/**
	 * Reuses preloaded image info instead of loading.
	 */
	public GreenFlag(Context context, int screenWidthCenter, int horizonY, int penguinMoveAbleLeftX, int penguinMoveAbleRightX, BitmapImageInfo[] bitmapImageInfo, int id, int screenHeight) {
		super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, bitmapImageInfo, id, screenHeight);
	}
	// Method
	public Penguin.RESULT_CHEKING_BUMP isBump(int penguinTop,
																	int penguinBottom,
																	int penguinLeft,
																	int penguinRight,
																	boolean isJumping) {
		// _obstacleImageX and _obstacleImageY are treated as the image centre.
		// isJumping is not used.
		int obstacleTop = _obstacleImageY - getObstacleImageHalfHeight();
		int obstacleBottom = _obstacleImageY + getObstacleImageHalfHeight();
		int obstacleLeft = _obstacleImageX - getObstacleImageHalfWidth();
		int obstacleRight = _obstacleImageX + getObstacleImageHalfWidth();
		// Is the penguin inside obstacle?
		if (		(penguinTop >= obstacleTop && penguinTop <= obstacleBottom) ||
					(penguinBottom >= obstacleTop && penguinBottom <= obstacleBottom) ||
					(penguinTop <= obstacleTop && penguinBottom >= obstacleBottom) ) {
			if (		(penguinLeft >= obstacleLeft && penguinLeft <= obstacleRight) ||
						(penguinRight >= obstacleLeft && penguinRight <= obstacleRight) ||
						(penguinLeft <= obstacleLeft && penguinRight >= obstacleRight) )
				return Penguin.RESULT_CHEKING_BUMP.GET_GREEN_FLAG;
		}
		return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
	}
}
