/*
 * Orange fish swimming left: it gives FishAnimation its up and down frames, a downward speed of 4,
 * an X step of -6 per move and the eat-orange-fish result. One constructor loads the bitmaps and
 * the other reuses arrays that are already loaded.
 */
package yaja.antarcticadvanture;

import android.content.Context;

public class OrangeFishLeft extends FishAnimation
{

	public OrangeFishLeft( Context context,
                           int screenHeight,
                           int penguinMoveAbleLeftX,
                           int penguinMoveAbleRightX )
	{
		super( context, screenHeight);

		// Fish size is an eighth of the penguin's movable width, e.g. left 100 and right 740 give
		// 640 >> 3 = 80.
		int resizeValue = ( ( penguinMoveAbleRightX - penguinMoveAbleLeftX ) >> 3 );

		// 上げの魚
		loadBitmaps( _fishUpImageInfos, R.drawable.orange_fish_left_up, resizeValue );

		// 下げの魚
		loadBitmaps( _fishDownImageInfos, R.drawable.orange_fish_left_down, resizeValue );

	} // end of OrangeFishLeft constructor


	/**
	 * Passes arrays that are already loaded to the base class, so no bitmaps are decoded here.
	 */
	public OrangeFishLeft( Context context,
						   int screenHeight,
						   BitmapImageInfo[] fishUpImageInfos,
						   BitmapImageInfo[] fishDownImageInfos
	)
   	{
		super( context, screenHeight, fishUpImageInfos, fishDownImageInfos);
	}

	@Override
	protected Penguin.RESULT_CHEKING_BUMP getWhatEatFish()
	{
		return Penguin.RESULT_CHEKING_BUMP.EAT_ORANGE_FISH;

	} // end of getWhatEatFish()


	@Override
	protected int getFishDownSpeed()
	{
		return 4;
	}


	/**
	 * 魚移動X速度
	 * @return
	 */
	@Override
	protected int getMoveX()
	{
		// A negative X step moves the fish toward the left edge, the mirror of OrangeFishRight's
		// 6.
		return -6;
	}

} // end of OrangeFishLeft class
