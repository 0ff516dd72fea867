/*
 * Mirror of the left green fish: it drifts 6 px right per step, falls at speed 2 and reports
 * EAT_GREEN_FISH on contact.
 */
package yaja.antarcticadvanture;

import android.content.Context;

public class GreenFishRight extends FishAnimation {
	public GreenFishRight(Context context, int screenHeight, int penguinMoveAbleLeftX, int penguinMoveAbleRightX) {
		super(context, screenHeight);
		int fishWidth = (penguinMoveAbleRightX - penguinMoveAbleLeftX) >> 3;
		loadBitmaps(_fishUpImageInfos, R.drawable.green_fish_right_up, fishWidth);
		loadBitmaps(_fishDownImageInfos, R.drawable.green_fish_right_down, fishWidth);
	}
	/**
	 * Reuses frames already loaded elsewhere, so nothing is decoded; Fish builds each new
	 * right-moving green fish this way.
	 */
	public GreenFishRight(Context context, int screenHeight, BitmapImageInfo[] fishUpBitmaps, BitmapImageInfo[] fishDownBitmaps) {
		super(context, screenHeight, fishUpBitmaps, fishDownBitmaps);
	}
	protected Penguin.RESULT_CHEKING_BUMP getWhatEatFish() {
		return Penguin.RESULT_CHEKING_BUMP.EAT_GREEN_FISH;
	}
	protected int getFishDownSpeed() {
		return 2;
	}
	protected int getMoveX() {
		return 6;
	}
}
