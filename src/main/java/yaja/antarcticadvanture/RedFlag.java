package yaja.antarcticadvanture;

import android.content.Context;

// 펭귄과 부딪히면 GET_RED_FLAG를 돌려주는 장애물
public class RedFlag extends Obstacle {

	public RedFlag(Context context, int screenWidthCenter, int horizonY,
			int penguinMoveAbleLeftX, int penguinMoveAbleRightX, int id,
			int screenHeight) {
		super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, null, id, screenHeight);
		// The flag size is one eighth of the width the penguin can move in. For example, 800 - 0
		// gives 100.
		int baseSize = (penguinMoveAbleRightX - penguinMoveAbleLeftX) >> 3;
		loadBitmaps(R.drawable.red_flag_helicopter, baseSize);
	}

	/**
	 * This constructor reuses bitmaps already loaded and loads nothing itself.
	 */
	public RedFlag(Context context, int screenWidthCenter, int horizonY,
			int penguinMoveAbleLeftX, int penguinMoveAbleRightX, BitmapImageInfo[] bitmaps, int id,
			int screenHeight) {
		super(context, screenWidthCenter, horizonY, penguinMoveAbleLeftX, penguinMoveAbleRightX, bitmaps, id, screenHeight);
	}
	
	@Override
	public Penguin.RESULT_CHEKING_BUMP isBump(int penguinTop, int penguinBottom, int penguinLeft, int penguinRight, boolean isJumping) {
		// The box is built from the flag's centre plus or minus half its size.
		int obstacleTop = _obstacleImageY - getObstacleImageHalfHeight(); 
		int obstacleBottom = _obstacleImageY + getObstacleImageHalfHeight(); 
		int obstacleLeft = _obstacleImageX - getObstacleImageHalfWidth(); 
		int obstacleRight = _obstacleImageX + getObstacleImageHalfWidth();
		
		// All bounds are inclusive, so edges that only touch still count. A hit returns
		// GET_RED_FLAG, not a crash result.
		if ((     // Y 축으로 부딪힘체크
				(penguinTop >= obstacleTop && penguinTop <= obstacleBottom) || // 장애물 안에 펭귄의 위쪽이 있는  
				(penguinBottom >= obstacleTop && penguinBottom <= obstacleBottom) || // 장애물 안에 펭귄의 아래쪽이 있는
				(penguinTop <= obstacleTop && penguinBottom >= obstacleBottom) // 펭귄이 장애물을 위아래로 완전히 덮는
		  ) && (     // X축으로 부딪힘체크
				(penguinLeft >= obstacleLeft && penguinLeft <= obstacleRight) || // 장애물 안에 펭귄의 왼쪽이 있는  
				(penguinRight >= obstacleLeft && penguinRight <= obstacleRight) || // 장애물 안에 펭귄의 오른쪽이 있는  
				(penguinLeft <= obstacleLeft && penguinRight >= obstacleRight) // 펭귄이 장애물을 좌우로 완전히 덮는
		))
			return Penguin.RESULT_CHEKING_BUMP.GET_RED_FLAG;
		else
			return Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
	}
	
}
