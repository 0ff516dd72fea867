/*
 * Animates falling snow on a screen of fixed size, with draw as the single per-frame entry point.
 * Each call moves every on-screen flake by its speed when more than 50 ms have passed since the
 * last move. It then spawns or recycles flakes once the random cool-down time has passed, and
 * draws each visible flake as a circle whose radius equals its speed. Flakes live in one Vector
 * capped at 50 and are reused rather than removed; reset sends all of them back to the top.
 */
package yaja.antarcticadvanture;

import android.graphics.Canvas;
import android.graphics.Paint;

import java.util.Random;
import java.util.Vector;

/**
 * 降ってくる雪を処理するクラスです。
 *
 */
public class SnowFalling {
	// 雪を動かす間隔（ms）です。
	private final int SNOW_FALLING_SPEED = 50;
	// 雪を作成して、保持するコンテナです。
	private Vector<Snow> _snowList = new Vector<Snow>();
	// 乱数を使用します。
	private final Random rnd = new Random();
	// スクリーンの設定で指定された横幅を保持します。
	private int _width = 0;
	// スクリーンの設定で指定された縦幅を保持します。
	private int _height = 0;
	// 最後に雪を動かした時間を保持します。
	private long _snowFallingLastTime = 0;
	// 次に新しく雪を作成し、降らせはじめる時間です。
	private long _snowCreateCoolTime = 0;
	//////////////////////////////////////////////////////
	// 雪を降らせるときに利用します。
	//////////////////////////////////////////////////////
	private Paint _snow = new Paint();

	/**
	 * SnowFallingを構築します。
	 * @param width スクリーンの設定で指定された横幅。
	 * @param height スクリーンの設定で指定された縦幅。
	 */
	public SnowFalling(int width, int height){
		_width = width;
		_height = height;
		// 雪の色を設定します。
		_snow.setColor(0xffeeeeee);
	}
	
	/**
	 * 現在、降っている雪をリセットします。指定された時間以降に、新しい雪を降らせ始めます。
	 * @param thisTime 現在の時間。
	 */
	public void reset(long thisTime){
		// The list is kept, not cleared: every flake restarts at y 0 with a new speed from
		// getSpeed.
		for (int i = 0; i < _snowList.size(); ++i){
			// 現在降っている雪の位置を設定します。
			_snowList.elementAt(i)._y = 0;
			_snowList.elementAt(i)._speed = getSpeed();
		}
		// 次に新しく雪だす時間を設定します。
		setCreateSnowCoolTime(thisTime);
	}
	
	/**
	 * 新しく雪を降らせるまでの休憩時間を設定します。
	 * @param thisTime この休憩時間を利用して、次に時間を設定します。
	 */
	private void setCreateSnowCoolTime(long thisTime){
		// とりあえず、0 ～ 500ms の中からランダムな値を加えます。
		_snowCreateCoolTime = rnd.nextInt(500) + thisTime;
	}
	
	/**
	 * 雪を降らせます。
	 * @param c 雪を降らせるときに使う Canvas オブジェクトを指定します。
	 * @param thisTime 確認する時間。
	 */
	public void draw(Canvas c, long thisTime){
		// 各スプライトの移動タイミングになったかを確認します。
		if( thisTime - _snowFallingLastTime > SNOW_FALLING_SPEED){
			// 降っている雪を動かします。
			fallingSnow();
			// 最終移動時間を更新します。
			_snowFallingLastTime = thisTime;
		}
		
		// 次に新しく雪を降らせる時間になったかを確認します。
		if(thisTime > _snowCreateCoolTime){
			createSnow();
			// 次に雪作成するまでの時間を指定します。
			setCreateSnowCoolTime(thisTime);
		}

		// 雪を描写します。
		for (int i = 0; i < _snowList.size(); ++i){
			// 雪がスクリーン内に存在する場合だけ描写します。
			if(_snowList.elementAt(i)._y < _height)
				c.drawCircle( _snowList.elementAt(i)._x, _snowList.elementAt(i)._y, 
						_snowList.elementAt(i)._speed, _snow );
		}
	}

	
	/**
	 * nextInt(5) yields 0 to 4, so speeds run from 1 to 5.
	 */
	private int getSpeed(){
		// 雪のスプライト、その落下速さを返します。5つの段階をランダムで返します。
		return rnd.nextInt(5) + 1;
	}
	
	/**
	 * 雪を降らせます。
	 */
	private void createSnow(){
		// Every flake at or below the bottom edge is reused in this one call. A new flake is added
		// only when none was reused and fewer than 50 exist.
		boolean isReset = false;
		for (int i = 0; i < _snowList.size(); ++i){
			// 存在しない雪を再利用します。
			if(_snowList.elementAt(i)._y >= _height){
				// 現在降っている雪の位置を設定します。
				_snowList.elementAt(i)._y = 0;
				_snowList.elementAt(i)._speed = getSpeed();
				
				isReset = true;
			}
		}
		// 新しく雪を作成します。
		if(! isReset && _snowList.size() < 50 ){
			// 雪のx座標をランダムで決めます。
			int x = rnd.nextInt(_width);
			int y = 0;// 雪は画面の上端から降らせます。
			// New flakes get speeds from 1 to 10, while reused ones get 1 to 5 from getSpeed.
			int speed = rnd.nextInt(10) + 1;
			
			// 雪を作成して、コンテナに追加します。
			Snow snow = new Snow( x, y, speed );
			_snowList.add( snow );
		}
	}
	
	
	/**
	 * 雪を動かします。
	 */
	private void fallingSnow(){
		for (int i = 0; i < _snowList.size(); ++i){
			// 雪がスクリーン内にある場合は移動の処理を行います。
			if(_snowList.elementAt(i)._y < _height)
				_snowList.elementAt(i).fallingSnow();
		}
	}
}
