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
							int leftMargin,
							int rightMargin,
							int idiff,
							int bottomMargin) {
		// No shared image info is passed, so this flag loads its own bitmap, one eighth of the
		// width between margins.
		super(context, screenWidthCenter, horizonY, leftMargin, rightMargin, null, idiff, bottomMargin);
		int flagWidth = (rightMargin - leftMargin) >> 3;
		loadBitmaps(R.drawable.green_flag_50, flagWidth);
	}
	/**
	 * Reuses preloaded image info instead of loading.
	 */
	public GreenFlag(Context context, int screenWidthCenter, int horizonY, int leftMargin, int rightMargin, BitmapImageInfo[] iceBlockInfo, int idiff, int bottomMargin) {
		super(context, screenWidthCenter, horizonY, leftMargin, rightMargin, iceBlockInfo, idiff, bottomMargin);
	}
	// Method
	public Penguin.RESULT_CHEKING_BUMP isBump(int penguinTop,
																	int penguinBottom,
																	int penguinLeft,
																	int penguinRight,
																	boolean checkBumpObstaclesFinish) {
		// _obstacleImageX and _obstacleImageY are treated as the image centre.
		// checkBumpObstaclesFinish is not used.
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
