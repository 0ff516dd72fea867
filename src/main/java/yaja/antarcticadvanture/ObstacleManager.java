/*
 * Creates, draws and collision-tests the scrolling holes and flags of a run, and owns the fish
 * that can jump out of small holes. The constructor builds one throwaway obstacle of each kind
 * only to take its image arrays, which every later obstacle of that kind then shares, and
 * destroy() recycles those bitmaps. Each frame draw() may spawn one obstacle, then draws the list
 * newest first, dropping any whose draw returns false, then draws the fish. isBumpObstacles()
 * tests the penguin against the same list, removing a collected flag, and only then against the
 * fish. Obstacle kinds travel as the ints 1 to 6 given by getIDFromObstacleId.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;

import java.util.Random;
import java.util.Vector;

public class ObstacleManager
{
	// 障害物を作るまでの間隔
	private int PER_CREATE_OBSTACLE_DISTANCE = 300;

	/** 魚 */
	private Fish _fish = null;

	/* 障害物リスト1 */
	private Vector<Obstacle> _obstacles = new Vector<Obstacle>();

	/* 大きい穴画像 */
	protected BitmapImageInfo[] _bigHoleImageInfos = new BitmapImageInfo[8];

	/* 小さい穴画像 */
	protected BitmapImageInfo[] _smallHoleImageInfos = new BitmapImageInfo[8];

	/* マークBear穴画像 */
	protected BitmapImageInfo[] _bearSmallHoleImageInfos = new BitmapImageInfo[8];

	/* 緑・四つ葉画像 */
	protected BitmapImageInfo[] _greenFlagImageInfos = new BitmapImageInfo[8];

	/* 青・マーク画像 */
	protected BitmapImageInfo[] _blueFlagImageInfos = new BitmapImageInfo[8];

	/* 赤・マーク画像 */
	protected BitmapImageInfo[] _redFlagImageInfos = new BitmapImageInfo[8];

	/** 画面の高さ */
	private int _screenHeight = 0;

	/** 地平線の位置Y座標 */
	private int _horizonY = 0;

	/** コンテキスト保持 */
	private Context _context;

	/** 画面の横は？ */
	private int _screenWidth = 0;

	/** 小さい穴の一次方程式 */
	private Vector<LineInfo> _smallHoleLineInfos;

	/** 大きい穴の一次方程式 */
	private Vector<LineInfo> _bigHoleLineInfos;

	/** ペンギンが移動できる左端X座標 */
	private int _penguinMoveAbleLeftX = 0;

	/** ペンギンが移動できる右端X座標 */
	private int _penguinMoveAbleRightX = 0;

	/** 何と障害物が衝突した場所のビットマップ表示X座標 */
	public int _bumpObstacleImageLeft = 0;

	/** 何と障害物が衝突した場所のビットマップ表示Y座標 */
	public int _bumpObstacleImageTop = 0;

	/** 前に障害物を作ったランループ距離 */
	private long _obstacleLastCreateRunDistance = 0;

	/** ゲーム情報 */
	private GameInformation _gameInfo;

	/**
	 * Shared by the kind roll (0 to 39) and the one-in-ten bonus small hole roll in addObstacle().
	 */
	private final Random rnd = new Random();

	/** どの障害物を作ったか */
	public enum OBSTACLE_ID
	{
		/** 無し */
		NONE,

		/** 大きい穴 */
		BIG_HOLE,

		/** 小さい穴 */
		SMALL_HOLE,

		/** Bearクマ穴 */
		BEAR_HOLE,

		/** 緑の四つ葉 */
		GREEN_FLAG,

		/** 青旗 */
		BLUE_FLAG,

		/** 赤旗 */
		RED_FLAG,
	}

	// 障害物を作れるか
	private boolean _createObstacle = true;

	public void setCreateObstacle(boolean doMakeObstacle)
	{
		// init() sets this back to true for each new run.
		_createObstacle = doMakeObstacle;
	}

	/**
	 * Each template gets the centre X (screenWidth >> 1, so 360 on a 720-wide screen) and its kind
	 * id; only its image arrays are kept, and the template itself never enters the obstacle list.
	 */
	public ObstacleManager(Context context,
						   int screenWidth,
						   int screenHeight,
						   int horizonY,
						   Vector<LineInfo> smallHoleLineInfos,
						   Vector<LineInfo> bigHoleLineInfos,
						   int penguinMoveAbleLeftX,
						   int penguinMoveAbleRightX,
						   GameInformation gameInfo
	)
	{
		_context = context;
		_screenWidth = screenWidth;
		_screenHeight = screenHeight;
		_horizonY = horizonY;

		_gameInfo = gameInfo;

		_smallHoleLineInfos = smallHoleLineInfos;
		_bigHoleLineInfos = bigHoleLineInfos;
		_penguinMoveAbleLeftX = penguinMoveAbleLeftX;
		_penguinMoveAbleRightX = penguinMoveAbleRightX;

		// 魚イニシャライズ
		_fish = new Fish( context, screenHeight, penguinMoveAbleLeftX, penguinMoveAbleRightX );

		// 小さい穴
		SmallHole smallHole = new SmallHole(_context, _screenWidth >> 1, _horizonY, _penguinMoveAbleLeftX, _penguinMoveAbleRightX,getIDFromObstacleId(OBSTACLE_ID.SMALL_HOLE), _screenHeight );
		_smallHoleImageInfos = smallHole.getImageInfos();

		// 大きい穴
		BigHole bigHole = new BigHole(_context, _screenWidth >> 1, _horizonY, _penguinMoveAbleLeftX, _penguinMoveAbleRightX,getIDFromObstacleId(OBSTACLE_ID.BIG_HOLE), _screenHeight );
		_bigHoleImageInfos = bigHole.getImageInfos();

		// マークBear穴
		BearSmallHole bearSmallHole = new BearSmallHole(_context, _screenWidth >> 1, _horizonY, _penguinMoveAbleLeftX, _penguinMoveAbleRightX,getIDFromObstacleId(OBSTACLE_ID.BEAR_HOLE),_screenHeight );
		_bearSmallHoleImageInfos = bearSmallHole.getImageInfos();

		// 緑SPEED
		GreenFlag greenFlag = new GreenFlag(_context, _screenWidth >> 1, _horizonY, _penguinMoveAbleLeftX, _penguinMoveAbleRightX,getIDFromObstacleId(OBSTACLE_ID.GREEN_FLAG),_screenHeight );
		_greenFlagImageInfos = greenFlag.getImageInfos();

		// 青STAR
		BlueFlag blueFlag = new BlueFlag(_context, _screenWidth >> 1, _horizonY, _penguinMoveAbleLeftX, _penguinMoveAbleRightX,getIDFromObstacleId(OBSTACLE_ID.BLUE_FLAG),_screenHeight );
		_blueFlagImageInfos = blueFlag.getImageInfos();

		// 赤POINT
		RedFlag redFlag = new RedFlag(_context, _screenWidth >> 1, _horizonY, _penguinMoveAbleLeftX, _penguinMoveAbleRightX,getIDFromObstacleId(OBSTACLE_ID.RED_FLAG), _screenHeight );
		_redFlagImageInfos = redFlag.getImageInfos();

		// Easy spacing is 400 instead of 300, so obstacles appear a quarter less often for the
		// same run distance.
		if( gameInfo._gameLevel == GameInformation.GAME_LEVEL.easy )
		{
			PER_CREATE_OBSTACLE_DISTANCE = 400;
		}
	}

	/**
	 * Only the bitmaps are recycled and their references nulled; the slot objects stay in the
	 * shared arrays, so no obstacle built from them should be drawn after this.
	 */
	public void destroy()
	{
		// 魚デストロイ
		if( _fish != null )
		{
			_fish.destroy();
			_fish = null;
		}

		// ビットマップハンドル破棄
		for( int i = 0; i < 8; i++ )
		{
			if( _bigHoleImageInfos[ i ] != null)
			{
				_bigHoleImageInfos[i]._bitmapImage.recycle();
				_bigHoleImageInfos[i]._bitmapImage = null;
			}

			if( _smallHoleImageInfos[ i ] != null )
			{
				_smallHoleImageInfos[i]._bitmapImage.recycle();
				_smallHoleImageInfos[i]._bitmapImage = null;
			}

			if( _bearSmallHoleImageInfos[ i ] != null)
			{
				_bearSmallHoleImageInfos[i]._bitmapImage.recycle();
				_bearSmallHoleImageInfos[i]._bitmapImage = null;
			}

			if( _greenFlagImageInfos[ i ] != null )
			{
				_greenFlagImageInfos[i]._bitmapImage.recycle();
				_greenFlagImageInfos[i]._bitmapImage = null;
			}

			if( _blueFlagImageInfos[ i ] != null )
			{
				_blueFlagImageInfos[i]._bitmapImage.recycle();
				_blueFlagImageInfos[i]._bitmapImage = null;
			}

			if( _redFlagImageInfos[ i ] != null )
			{
				_redFlagImageInfos[i]._bitmapImage.recycle();
				_redFlagImageInfos[i]._bitmapImage = null;
			}
		}
	}

	public void init()
	{
		// Empties the list for a new run; as in drawObstacles(), only big holes get destroy()
		// before removal.
		for (int i = _obstacles.size() - 1; i >= 0; i--)
		{
			Obstacle obstacle = _obstacles.elementAt(i);

			// 大きい穴
			if (obstacle.getId() == getIDFromObstacleId( OBSTACLE_ID.BIG_HOLE) )
			{
				obstacle.destroy();
			}

			_obstacles.removeElementAt(i);
		}

		// With the counter back at 0 the first spawn comes once runDistance exceeds the spacing,
		// e.g. at 301 on normal levels.
		_obstacleLastCreateRunDistance = 0;
		_createObstacle = true;
	}


	/**
	 * The order is spawn, obstacles, then fish, so the fish is painted over the holes.
	 */
	public void draw( Canvas canvas, long thisTime, long runDistance, int speed )
	{
		// 障害物を作るか
		if( _createObstacle == true )
		{
			createObstacle(runDistance);
		}

		// 描画
		drawObstacles(canvas, thisTime, speed);

		// 魚描画
		_fish.draw( canvas, thisTime );
	}

	/**
	 * 障害物描画
	 * @param canvas
	 * @param thisTime
	 * @param speed 障害物の速さ
	 */
	private void drawObstacles( Canvas canvas, long thisTime, int speed )
	{
		// 障害物(穴)パス
		for (int i = _obstacles.size() - 1; i >= 0; i--)
		{
			Obstacle obstacle = _obstacles.elementAt(i);

			// 小さい穴なら魚を作る
			if( obstacle.getId() == getIDFromObstacleId( OBSTACLE_ID.SMALL_HOLE ))
			{
				// A small hole triggers a fish while its Y lies strictly inside the band from 1/6
				// to 1/5 of the ground below the horizon, e.g. height 1200 and horizon 200 give
				// 366 < Y < 400; this is checked every frame the hole stays in that band.
				if( obstacle._obstacleImageY > (_horizonY + ( (_screenHeight - _horizonY) / 6 ) )
					&& obstacle._obstacleImageY < (_horizonY + ( (_screenHeight - _horizonY) / 5 ))
					)
				{
					_fish.createFish(thisTime, obstacle._obstacleImageX, obstacle._obstacleImageY);
				}
			}

			// 描画
			if (obstacle.draw( canvas, thisTime, speed, _gameInfo._gameLevel) == false)
			{
				// 大きい穴
				if ( obstacle.getId() == getIDFromObstacleId( OBSTACLE_ID.BIG_HOLE))
				{
					obstacle.destroy();
				}

				_obstacles.removeElementAt(i);
			}
		}
	}

	/**
	 * オブジェクトとの衝突を判断する。
	 * 旗と衝突したら旗が消えるようにする。
	 * 衝突結果を返す。
	 * @param penguinFootTop
	 * @param penguinFootBottom
	 * @param left
	 * @param right
	 * @return
	 */
	public Penguin.RESULT_CHEKING_BUMP isBumpObstacles(	int penguinFootTop,
											int penguinFootBottom,
											int penguinTop,
											int penguinBottom,
											int left,
											int right,
											boolean isJumping,
											Canvas canvas
											)
	{

		// Foot coordinates go to the obstacles and the full body coordinates only to the fish; the
		// newest obstacle is tested first and the first hit ends the search, so one call reports
		// at most one result and obstacle hits win over the fish.
		Penguin.RESULT_CHEKING_BUMP result = Penguin.RESULT_CHEKING_BUMP.NO_BUMP;


		for( int i = _obstacles.size() - 1; i >= 0; i-- )
		{
			result = _obstacles.elementAt(i).isBump(	penguinFootTop,
														penguinFootBottom,
														left,
														right,
														isJumping );
			if( result != Penguin.RESULT_CHEKING_BUMP.NO_BUMP )
			{
				// ペンギンの衝突した場所をセットする
				_bumpObstacleImageLeft = _obstacles.elementAt(i)._bumpObstacleImageLeft;
				_bumpObstacleImageTop = _obstacles.elementAt(i)._bumpObstacleImageTop;

				// 旗をゲットしたら、旗が消える
				if( result == Penguin.RESULT_CHEKING_BUMP.GET_RED_FLAG
					|| result == Penguin.RESULT_CHEKING_BUMP.GET_BLUE_FLAG
					|| result == Penguin.RESULT_CHEKING_BUMP.GET_GREEN_FLAG)
				{
					// A collected flag leaves the list at once so it counts only once; holes stay
					// and can keep reporting hits.
					_obstacles.removeElementAt(i);
				}
				return result;
			}
		}

		// 魚と衝突か調べる
		result = _fish.isBump( penguinTop, penguinBottom, left, right );
		// A fish hit is consumed through eatFish() before the result is returned.
		if( result != Penguin.RESULT_CHEKING_BUMP.NO_BUMP)
		{
			// 魚を食べる
			_fish.eatFish();
		}
		else
		{
			result = Penguin.RESULT_CHEKING_BUMP.NO_BUMP;
		}

		return result;

	} // end of isBumpObstacles


	/**
	 * 障害物を作る
	 * @param runDistance DrawViewリストスクロール距離
	 */
	private void createObstacle(long runDistance)
	{
		// 穴・旗などを作る
		if( runDistance - _obstacleLastCreateRunDistance > PER_CREATE_OBSTACLE_DISTANCE )
		{
			// 0..39; see addObstacle for how each value maps to a kind.
			addObstacle(
					rnd.nextInt( 40 ),
					_obstacles
			);

			// The current distance is recorded rather than last plus spacing, so with a frame step
			// of 20 spawns land at 320, 640 and so on; a roll that makes nothing still resets this
			// counter.
			_obstacleLastCreateRunDistance = runDistance;
		}
	}


	private int getIDFromObstacleId( OBSTACLE_ID obstacleId )
	{
		// NONE gives 0; note that RED_FLAG is 5 and BLUE_FLAG is 6, the reverse of their order in
		// the enum.
		int id = 0;

		if( obstacleId == OBSTACLE_ID.BIG_HOLE )
		{
			id = 1;
		}
		else if( obstacleId == OBSTACLE_ID.SMALL_HOLE )
		{
			id = 2;
		}
		else if( obstacleId == OBSTACLE_ID.BEAR_HOLE )
		{
			id = 3;
		}
		else if( obstacleId == OBSTACLE_ID.GREEN_FLAG )
		{
			id = 4;
		}
		else if( obstacleId == OBSTACLE_ID.RED_FLAG )
		{
			id = 5;
		}
		else if( obstacleId == OBSTACLE_ID.BLUE_FLAG )
		{
			id = 6;
		}

		return id;

	} // end of getIDFromObstacleId()


	private OBSTACLE_ID getObstacleIdFromId( int id )
	{
		// Inverse of getIDFromObstacleId(); any int outside 1 to 6 gives NONE.
		OBSTACLE_ID obstacleId = OBSTACLE_ID.NONE;

		if( id == 1 )
		{
			obstacleId = OBSTACLE_ID.BIG_HOLE;
		}
		else if( id == 2 )
		{
			obstacleId = OBSTACLE_ID.SMALL_HOLE;
		}
		else if( id == 3 )
		{
			obstacleId = OBSTACLE_ID.BEAR_HOLE;
		}
		else if( id == 4 )
		{
			obstacleId = OBSTACLE_ID.GREEN_FLAG;
		}
		else if( id == 5 )
		{
			obstacleId = OBSTACLE_ID.RED_FLAG;
		}
		else if( id == 6 )
		{
			obstacleId = OBSTACLE_ID.BLUE_FLAG;
		}

		return obstacleId;

	} // end of getObstacleIdFromId()

	/**
	 * 障害物を作る
	 * @param obstacleType 作るタイプ
	 * @param obstacles リスト
	 */
	private void addObstacle( int obstacleType, Vector<Obstacle> obstacles)
	{
		Obstacle obstacle = null;

		// Of the 40 rolls, 0 makes a red flag, 1 to 2 green, 3 to 4 blue, 5 to 20 a small hole
		// (16), 21 to 27 a bear hole (7), 28 to 35 a big hole (8), and 36 to 39 make nothing, so a
		// tenth of spawn slots stay empty.
		if( obstacleType == 0 )
		{
			// 赤・ポイントを作る

			obstacle = new RedFlag( _context,
							_screenWidth >> 1,
							_horizonY,
							_penguinMoveAbleLeftX,
							_penguinMoveAbleRightX,
							_redFlagImageInfos,
							getIDFromObstacleId(OBSTACLE_ID.RED_FLAG),
							_screenHeight );

		}
		else if( obstacleType >= 1 && obstacleType <= 2 )
		{
			// 緑・スピードを作る

			obstacle = new GreenFlag(	_context,
						_screenWidth >> 1,
						_horizonY,
						_penguinMoveAbleLeftX,
						_penguinMoveAbleRightX,
						_greenFlagImageInfos,
						getIDFromObstacleId( OBSTACLE_ID.GREEN_FLAG ),
						_screenHeight );

		}
		else if( obstacleType >= 3 && obstacleType <= 4 )
		{
			// 青・スターを作る

			obstacle = new BlueFlag(	_context,
						_screenWidth >> 1,
						_horizonY,
						_penguinMoveAbleLeftX,
						_penguinMoveAbleRightX,
						_blueFlagImageInfos,
						getIDFromObstacleId( OBSTACLE_ID.BLUE_FLAG ) ,
						_screenHeight );
		}
		else if( obstacleType >= 5 && obstacleType <= 20 )
		{
			// 小さい穴を作る

			obstacle = new SmallHole(	_context,
						_screenWidth >> 1,
						_horizonY,
						_penguinMoveAbleLeftX,
						_penguinMoveAbleRightX,
						_smallHoleImageInfos,
						getIDFromObstacleId(OBSTACLE_ID.SMALL_HOLE),
						_screenHeight );
		}
		else if( obstacleType >= 21 && obstacleType <= 27 )
		{
			// マークBearを作る

			obstacle = new BearSmallHole(	_context,
					_screenWidth >> 1,
					_horizonY,
					_penguinMoveAbleLeftX,
					_penguinMoveAbleRightX,
					_bearSmallHoleImageInfos,
					getIDFromObstacleId(OBSTACLE_ID.BEAR_HOLE),
					_screenHeight );
		}
		else if( obstacleType >= 28 && obstacleType <= 35 )
		{
			// 大きい穴を作る

			obstacle = new BigHole(	_context,
					_screenWidth >> 1,
					_horizonY,
					_penguinMoveAbleLeftX,
					_penguinMoveAbleRightX,
					_bigHoleImageInfos,
					getIDFromObstacleId(OBSTACLE_ID.BIG_HOLE),
					_screenHeight );
		}
		else
		{
			// The list is left untouched; createObstacle() still records the distance, so this
			// slot is skipped rather than retried.
			return;
		}

		// The returned line index is kept so that a bonus hole can follow the same line.
		int lineNumber = obstacle.setStartObstacleLine( ); // ランダム一次方程式インデックス作成
		obstacles.add(obstacle);

		// ボーナス用・小さい穴も作る (大きい穴の時は作らない)
		int bonusRnd = rnd.nextInt( 10 );
		// Every kind except a big hole has a one-in-ten chance (roll 5 of 0 to 9) of getting a
		// small hole on the same line.
		if( ( obstacleType < 28 || obstacleType > 35 ) && bonusRnd == 5 )
		{
			obstacle = new SmallHole( _context,
							_screenWidth >> 1,
							_horizonY,
							_penguinMoveAbleLeftX,
							_penguinMoveAbleRightX,
							_smallHoleImageInfos,
							getIDFromObstacleId(OBSTACLE_ID.SMALL_HOLE ),
							_screenHeight );

			// ボーナス用は一緒に移動する
			obstacle.setStartObstacleLineManual( lineNumber );
			// Added after its partner, so the bonus hole is newer and is drawn and hit-tested
			// first.
			obstacles.add(obstacle);
		}

	} // end of addObstacle()

} // end of ObstacleManager
