/*
 * Orange fish swimming right: it mirrors OrangeFishLeft, with right-facing frames and an X step of
 * +6, and it shares the same down speed and eat result.
 */
package yaja.antarcticadvanture;

import android.content.Context;

public class OrangeFishRight extends FishAnimation
{

	public OrangeFishRight( Context context,
							int screenHeight,
							int penguinMoveAbleLeftX,
							int penguinMoveAbleRightX )
	{
		super( context, screenHeight);

		// As in the left fish, the size is an eighth of the movable width, so 640 wide gives 80.
		int resizeValue = ( ( penguinMoveAbleRightX - penguinMoveAbleLeftX ) >> 3 );

		// 上げの魚
		loadBitmaps( _fishUpImageInfos, R.drawable.orange_fish_right_up, resizeValue );

		// 下げの魚
		loadBitmaps( _fishDownImageInfos, R.drawable.orange_fish_right_down, resizeValue );
	}


	/**
	 * Reuses image arrays that are already loaded instead of loading new bitmaps.
	 */
	public OrangeFishRight( Context context,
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
		// A positive step moves the fish right by 6 on each move.
		return 6;
	}

} // end of OrangeFishRight class
