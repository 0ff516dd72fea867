/*
 * Represents a small hole obstacle and answers collision queries for the penguin. The first
 * constructor loads one drawable sized from the penguin's movable range, and the second passes
 * already loaded images straight to Obstacle. Both isBump overloads return NO_BUMP while jumping.
 * Otherwise they build a box from the obstacle image centre and half sizes, test vertical and then
 * horizontal overlap, and pick TICK_LEFT or TICK_RIGHT by comparing box centres. The Canvas
 * overload runs the same test after drawing both boxes.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

public class SmallHole extends Obstacle {
	// コンストラクタ
	public SmallHole(Context context, int screenWidthCenter, int horizonY, 
			int penguinMoveAbleLeftX, int penguinMoveAbleRightX, int id, int screenHeight) {
		// 配列を用いないので、初期化に null を渡す。
		super(context, screenWidthCenter, horizonY, 
				penguinMoveAbleLeftX, penguinMoveAbleRightX, null, id, screenHeight);
		
		// The size is a quarter of the movable width and is passed to loadBitmaps with the single
		// hole image; e.g. left 100 and right 500 give (500 - 100) >> 2 = 100.
		int size = (penguinMoveAbleRightX - penguinMoveAbleLeftX) >> 2;
		// 単画像を読み込み
		loadBitmaps(R.drawable.small_hole_8, size);
	}

	// 読み込み済みの画像を渡して親クラスのコンストラクタを呼び出すコンストラクタ。
	public SmallHole(Context context, int screenWidthCenter, int horizonY, 
			int penguinMoveAbleLeftX, int penguinMoveAbleRightX,
			BitmapImageInfo [] imageInfos, int id, int height) {
		// Nothing is loaded here, so the supplied imageInfos are used as given, which lets a
		// caller reuse images it has already loaded.
		super(context, screenWidthCenter, horizonY, 
				penguinMoveAbleLeftX, penguinMoveAbleRightX, imageInfos, id, height);
	}
	
	/**
	 * あたり判定を行います。
	 * ペンギンは小穴を壁のように扱います。上からペタペタとあたった場合、
	 * ペンギンは左右にあたったかのようにふるまいます。
	 * あたった場合は あたった方向を返します。
	 * @param top ペンギンの上端のY座標。
	 * @param bottom ペンギンの下端のY座標。
	 * @param left ペンギンの左端のX座標。
	 * @param right ペンギンの右端のX座標。
	 * @param isJumping ジャンプ中はTrue、そうでない場合はfalseを渡してください。
	 * @return あたったほう向を返します。RESULT_CHEKING_BUMP.NO_BUMP の場合はあたっていません。
	 */
	@Override
	public Penguin.RESULT_CHEKING_BUMP isBump(int top, int bottom, int left, int right, boolean isJumping){
		// The result stays NO_BUMP when the penguin is jumping or when either overlap test fails.
		Penguin.RESULT_CHEKING_BUMP result = Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
		// もし、ジャンプ中なら、ぜったい当たらない。
		if(isJumping)
			return result;
		// 小穴を簡略化するので、当たるイベントの場合は左右どちらかの当たり判定
		// のみ行う。（上下は行わない）
		// y座標にずれを持たせる。
		int diffY = 3;
		// The top edge is pushed down by diffY, so the penguin must reach 3 pixels into the image
		// before it counts as a hit; e.g. centre y 200 and half height 10 give a box from 193 to
		// 210.
		int topObstacleY = _obstacleImageY - getObstacleImageHalfHeight() + diffY;
		int bottomObstacleY = _obstacleImageY + getObstacleImageHalfHeight();
		int leftObstacleX = _obstacleImageX - getObstacleImageHalfWidth();
		int rightObstacleX = _obstacleImageX + getObstacleImageHalfWidth();

		
		// ぶつかったかの判定
		if( (top >= topObstacleY && top <= bottomObstacleY) ||
		    (bottom >= topObstacleY && bottom <= bottomObstacleY) ||
		    (top <= topObstacleY && bottom >= bottomObstacleY)){
			
			// x方向に当たったかどうかを判別します。
			if( (left >= leftObstacleX && left <= rightObstacleX) ||
				(right >= leftObstacleX && right <= rightObstacleX) ){
				// 中心同士を比べて、決着をつけます。
				int penguinCenterX = (right - left >> 1) + left;
				// Subtraction binds before the shift, so this is half the width plus the left
				// edge; e.g. a box from 110 to 150 has centre 130, a penguin from 100 to 140 has
				// centre 120, and the result is TICK_LEFT.
				int obstacleCenterX = (rightObstacleX - leftObstacleX >> 1) + leftObstacleX;
				// Equal centres fall to the else branch and report TICK_RIGHT.
				if(penguinCenterX < obstacleCenterX)
					result = Penguin.RESULT_CHEKING_BUMP.TICK_LEFT;
				else
					result = Penguin.RESULT_CHEKING_BUMP.TICK_RIGHT;
				
			}
		}
		
		return result;
	}

	// 当たり判定の範囲を Canvas に描きながら判定します。
	@Override
	public Penguin.RESULT_CHEKING_BUMP isBump(int top, int bottom, int left, int right,
			boolean isJumping, Canvas canvas) {
		// This uses the same box and tests as the overload above, and while jumping it returns
		// before drawing anything.
		Penguin.RESULT_CHEKING_BUMP result = Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
		// もし、ジャンプ中なら、ぜったい当たらない。
		if(isJumping)
			return result;
		// 小穴を簡略化するので、当たるイベントの場合は左右どちらかの当たり判定
		// のみ行う。（上下は行わない）
		// y座標にずれを持たせる。
		int diffY = 3;
		int topObstacleY = _obstacleImageY - getObstacleImageHalfHeight() + diffY;
		int bottomObstacleY = _obstacleImageY + getObstacleImageHalfHeight();
		int leftObstacleX = _obstacleImageX - getObstacleImageHalfWidth();
		int rightObstacleX = _obstacleImageX + getObstacleImageHalfWidth();

		// Two Paint objects are created on every call: green for the obstacle box and red for the
		// penguin box.
		Paint obstaclePaint = new Paint();
		obstaclePaint.setColor(Color.GREEN);
		Paint penguinPaint = new Paint();
		penguinPaint.setColor(Color.RED);
		// Both boxes are drawn before the overlap test, so they appear on every non-jumping call
		// whether or not a hit is found.
		canvas.drawRect(leftObstacleX, topObstacleY, rightObstacleX, bottomObstacleY, obstaclePaint);
		canvas.drawRect(left, top, right, bottom, penguinPaint);
		
		// ぶつかったかの判定
		if( (top >= topObstacleY && top <= bottomObstacleY) ||
		    (bottom >= topObstacleY && bottom <= bottomObstacleY) ||
		    (top <= topObstacleY && bottom >= bottomObstacleY)){
			
			// x方向に当たったかどうかを判別します。
			if( (left >= leftObstacleX && left <= rightObstacleX) ||
				(right >= leftObstacleX && right <= rightObstacleX) ){
				// 中心同士を比べて、決着をつけます。
				int penguinCenterX = (right - left >> 1) + left;
				int obstacleCenterX = (rightObstacleX - leftObstacleX >> 1) + leftObstacleX;
				if(penguinCenterX < obstacleCenterX)
					result = Penguin.RESULT_CHEKING_BUMP.TICK_LEFT;
				else
					result = Penguin.RESULT_CHEKING_BUMP.TICK_RIGHT;
				
			}
		}
		
		return result;
	}

}
