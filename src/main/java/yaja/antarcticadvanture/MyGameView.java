/*
 * Runs the whole game inside one SurfaceView. An inner GameThread loops over input, timers and
 * drawing, and also receives accelerometer and orientation readings. All game state lives in the
 * outer view's fields. The thread reads and writes those fields, and onTouchEvent changes them
 * from the UI thread. Play moves from title to stage map, to gaming, then to mission complete or
 * failed, then back to the stage map or title. The constructor builds the thread and all objects,
 * surfaceCreated starts the thread, PauseGame and ResumeGame use wait/notify to block and wake it,
 * and surfaceDestroyed stops it.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Canvas;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.AttributeSet;
import android.view.Display;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

import java.util.Calendar;
import java.util.List;
import java.util.Random;

import yaja.antarcticadvanture.GameInformation.GAME_LEVEL;
import yaja.antarcticadvanture.Penguin.RESULT_CHEKING_BUMP;
import yaja.antarcticadvanture.PenguinTickAnimation.TICK_WAY;

public class MyGameView extends SurfaceView implements SurfaceHolder.Callback {
	/**
	 * Side margin on the 800-pixel reference width, scaled to the real width in
	 * initDisplayCoordinates. For a 1280-wide display: 1280*130/800 = 208, so the penguin is
	 * limited to x 208..1072.
	 */
	final private int JOYSTIC_DISTANCE = 130;
	/**
	 * Reference resolution. The layout constants are scaled by the real display size divided by
	 * these values.
	 */
	final private int GALAXY_S_WIDTH = 800;
	final private int GALAXY_S_HEIGHT = 480;
	/**
	 * Penguin baseline offset on the 480-pixel reference height. For height 720, penguinBottom =
	 * 720*80/480 = 120, so the penguin and joystick buttons sit at y = 600.
	 */
	final private int PENGUIN_HORIZONTAL = 80;
	/**
	 * Scaled with integer truncation in loadObjects: width 1280 gives (int)3.2 = 3, while width
	 * 320 gives (int)0.8 = 0.
	 */
	final private int PENGUIN_BASIC_MOVE_X = 2;
	/**
	 * Scaled to a float jump step in loadObjects, for example 1.5 at height 720. Only an exact 0
	 * is raised to 1.
	 */
	final private int JUMP_SPEED = 1;
	
	/**
	 * Game state machine read by both the GameThread and onTouchEvent. missionFinish is never
	 * assigned in this class.
	 */
	private enum GAME {title, stage_map, gaming, missionComplete, missionFailed, missionFinish};
	/**
	 * Last requested track, kept in _bgm. playBGM uses it to decide whether to create a new
	 * player.
	 */
	private enum BGM {open, gaming, stage_clear, game_over,bgm_off}
	/**
	 * timeout_alarm loops until a timeout_off request stops it. The other two effects play once
	 * per call.
	 */
	private enum SOUND_EFFECT {get_flag_fish, score_up, timeout_alarm, timeout_off}
	
	/**
	 * Game loop thread, also registered in initSensor as the sensor listener. It fills values[],
	 * which checkJoystick reads on the next tick.
	 */
	class GameThread extends Thread implements SensorEventListener {
		/**
		 * Used twice: as the number of flash toggles before the stage map closes, and as the
		 * number of maps per round in loadStageMap.
		 */
		final private int STAGE_MAP_SHOW_COUNT = 10;
		/**
		 * Milliseconds per stage-map flash toggle. More than 10 toggles are needed before closing,
		 * so the map shows for roughly five and a half seconds.
		 */
		final private int PER_STAGE_MAP_FLASH_TIME = 500;
		final private int GREEN_FLAG_SCORE = 50;
		final private int BLUE_FLAG_SCORE = 100;
		final private int GREEN_FISH_SCORE = 200;
		final private int ORANGE_FISH_SCORE = 300;
		
		private SurfaceHolder _holder = null;
		private Context _context = null;
		/**
		 * Chosen again at each stage start in run(). It decides whether snow is drawn during play.
		 */
		private boolean _isSnow = false;
		/**
		 * Cleared by StopThread. The loop ends at its next while check, after finishing the
		 * current tick.
		 */
		private boolean _canRun =true;	
	
		

		/**
		 * RestartGame builds a new thread while the view keeps its fields. A pause bitmap left
		 * over from the old thread is released here, so the new thread loads it again when it
		 * needs it.
		 */
		public GameThread(SurfaceHolder holder, Context context)
		{
			_holder = holder;
			_context = context;
			if(_pauseMessage != null) {
				_pauseMessage._bitmapImage.recycle();
				_pauseMessage._bitmapImage = null;
				_pauseMessage = null;
			}
		}
		
		/**
		 * Resets to the title screen. Setting the level to none keeps showGameTitle waiting until
		 * onTouchEvent picks a level. It is called from the view constructor and after a failure
		 * on hard level.
		 */
		public void initGame() {
			_game = GAME.title;
			_stage = 0;
			// Stops run() from starting a stage while the title is shown. The field starts as
			// true, and this call clears it before the thread runs.
			_loadNextStage = false;
			_gameInfo._gameLevel = GAME_LEVEL.none;
			_stageMapLastTime = 0;
			_stageMapShowCount = 0;
			_isStageRoadFlash = true;
			_stopTimer = 0;
			_isWait = false;
			playSoundEffect(SOUND_EFFECT.timeout_off);
			playBGM(BGM.bgm_off);
			loadHiScore(); 
		}
		
		//최종 score 파일에서 읽음
		private void loadHiScore() {
			// Preference file and key must match those in saveHiScore. A missing key reads as 0.
			SharedPreferences pref = _context.getSharedPreferences("yaja.antarcticadvanture_preferences", Context.MODE_PRIVATE);	
			_gameInfo._hiScore = pref.getLong("hi_score", 0);

		}
		
		// 현재 게임 상태에 맞게 화면을 그림
		private void drawObjects(Canvas canvas, long thisTime)
		{
			// Draws the screen for the current state. During play it also runs collision handling
			// and state changes.
			if(_game == GAME.title) {
				showGameTitle(canvas);
			}
			else if(_game == GAME.stage_map) {
				showStageMap(canvas, thisTime);
			}
			// On the title and stage map this is the only pause drawing. In play states the
			// message is drawn again after the board, so it ends up on top.
			if (_isWait == true) {
				showGamePauseMessage(canvas);
			}
			// Play layers are drawn back to front: road background, joystick buttons, penguin,
			// optional snow, score board, pause message.
			if(_game != GAME.title && _game != GAME.stage_map) {
				if(_background != null) {
					_background.draw(canvas, thisTime);
				}
				if(_joystick != null) {
					_joystick.draw(canvas);
				}
				if(_penguin != null) {
					_penguin.draw(canvas, thisTime);
				}
				if(_isSnow == true && _snow != null) {
					_snow.draw(canvas, thisTime);
				}
				if(_titleBoard != null) {
					
					_titleBoard.draw(canvas, _penguin.getPenguinSpeed());
				}
				if (_isWait == true) {
					showGamePauseMessage(canvas);
				}
				// Collision testing is done in the draw pass because isBumpObstacles also receives
				// the canvas. The result is kept in _bumpResult, which checkJoystick reads on the
				// next tick to stop the road.
				if(_game == GAME.gaming) {
					_bumpResult = _background.isBumpObstacles(
							_penguin.getPenguinBumpFootTop(), 
							_penguin.getPenguinBumpFootBottom(), 
							_penguin.getPenguinBumpTop(), 
							_penguin.getPenguinBumpBottom(), 
							_penguin.getPenguinBumpLeft(), 
							_penguin.getPenguinBumpRight(),
							_penguin.isJumping(),
							canvas);
					if(_bumpResult == RESULT_CHEKING_BUMP.TICK_LEFT) {
						_penguin.tickPenguin(TICK_WAY.LEFT);
					}
					else if(_bumpResult == RESULT_CHEKING_BUMP.TICK_RIGHT) {
						_penguin.tickPenguin(TICK_WAY.RIGHT);
					}
					else if(_bumpResult == RESULT_CHEKING_BUMP.HOLE_IN) {
						// The hole-walk animation is placed at the obstacle position that the
						// background recorded during the bump test.
						_penguin.walkHolePenguin(_background._bumpObstacleImageTop, _background._bumpObstacleImageLeft);
					}
					else if(_bumpResult == RESULT_CHEKING_BUMP.BUMP_BASE) {
						// Reaching the base ends the stage. The music stops here, and stage_clear
						// starts later in the missionComplete branch.
						playBGM(BGM.bgm_off);
						_game = GAME.missionComplete;
						_penguin.missionCompletePenguin();
						_gameInfo._restDistance = 0;
						_gameInfo._runDitance = 0;
					}
					else if(_bumpResult == RESULT_CHEKING_BUMP.GET_RED_FLAG) {
						playSoundEffect(SOUND_EFFECT.get_flag_fish);
						_penguin.flyWalkPenguin();
						_penguin.setPenguinFlash();
					}
					else if(_bumpResult == RESULT_CHEKING_BUMP.GET_BLUE_FLAG) {
						playSoundEffect(SOUND_EFFECT.get_flag_fish);
						_gameInfo.plusScore(BLUE_FLAG_SCORE);
					}
					else if(_bumpResult == RESULT_CHEKING_BUMP.GET_GREEN_FLAG) {
						playSoundEffect(SOUND_EFFECT.get_flag_fish);
						_gameInfo.plusScore(GREEN_FLAG_SCORE);
					}
					else if(_bumpResult == RESULT_CHEKING_BUMP.EAT_GREEN_FISH) {
						playSoundEffect(SOUND_EFFECT.get_flag_fish);
						_gameInfo.plusScore(GREEN_FISH_SCORE);
					}
					else if(_bumpResult == RESULT_CHEKING_BUMP.EAT_ORANGE_FISH) {
						playSoundEffect(SOUND_EFFECT.get_flag_fish);
						_gameInfo.plusScore(ORANGE_FISH_SCORE);
						// Only easy level gets the extra 5 seconds from an orange fish.
						if (_gameInfo._gameLevel == GAME_LEVEL.easy) {
							_gameInfo._restTime += 5;
						}
					}
				}
				else if(_game == GAME.missionComplete) {
					// Once the penguin is drawn at the base, road objects are cleared and
					// stage_clear starts once; the _bgm check prevents restarting it. The flag is
					// then raised on every frame.
					if(_penguin.isDrawPenguin() == true) {
						if(_bgm != BGM.stage_clear && _background._flagMoveFinish == false) {
							_background.destroyRoadObjectsExceptRoad();
							playBGM(BGM.stage_clear);
						}
						_background.letsRaiseFlag();
					}
					// After the flag is up and the clear music has ended, remaining time is turned
					// into score a step per frame. Once _restTime reaches 0, run() takes over the
					// missionComplete state.
					if(_background._flagMoveFinish == true && _mp.isPlaying() == false && _gameInfo._restTime > 0) {
						playSoundEffect(SOUND_EFFECT.score_up);
						_gameInfo.plusTimeToScore(thisTime);
					}
				}
				else if(_game == GAME.missionFailed) {
					showTimeOverMessage(canvas);
					_background.destroyRoadObjectsExceptRoad();
					// Waits for the game_over track to finish, found by polling isPlaying because
					// that track does not loop.
					if(_bgm == BGM.game_over && _mp != null && _mp.isPlaying() == false)
					{
						if(_gameInfo._gameLevel == GAME_LEVEL.hard)
						{
							initGame();
						}
						else
						{
							// Steps back one stage so that the ++_stage in run() replays the same
							// stage. Failing stage 3 sets _stage to 2, the map shows maps 02 and
							// 03, and stage 3 loads again.
							_stage -= 1;
							_game = GAME.stage_map;
							_stageMapShowCount = 0;
						}
					}
				}
			}
			else
			{
				// On the title and stage map, snow is drawn only during the Christmas dates set in
				// init.
				if(_isChristmas == true && _snow != null) {
					_snow.draw(canvas, thisTime);
				}
			}
		}
		
		private void showTimeOverMessage(Canvas canvas) {
			// Loaded on first use at half the screen width and kept for later failures. destroy()
			// recycles it.
			if(_timeOver == null) {
				_timeOver = new BitmapImageInfo(
						BitmapImageInfo.loadBitmap(_context, R.drawable.time_over, _width >> 1), (_width >> 1), (_height >> 2));
			}
			canvas.drawBitmap(_timeOver._bitmapImage, _timeOver.getImageLeft() , _timeOver.getImageTop(), null);
		}
		
		private void showGamePauseMessage(Canvas canvas) {
			// Loaded on demand. run() recycles it after resume, and run() waits only while this
			// bitmap exists.
			if(_pauseMessage == null) {
				_pauseMessage = new BitmapImageInfo(
						BitmapImageInfo.loadBitmap(_context, R.drawable.pause_message, _width >> 1), (_width >> 1), (_height >> 1));
			}
			canvas.drawBitmap(_pauseMessage._bitmapImage, _pauseMessage.getImageLeft() , _pauseMessage.getImageTop(), null);
		}
		
		private void showGameTitle(Canvas canvas) {
			// The title and the three level buttons are built only on first use. destroyGameTitle
			// releases them once the stage map appears.
			if(_gameTitle == null) {
				if(_isChristmas == true) {
					_gameTitle = new BitmapImageInfo(
							BitmapImageInfo.loadBitmap(_context, R.drawable.antarctic_adventure_title_christmas, _width, _height), 0, 0);
				}
				else {
					_gameTitle = new BitmapImageInfo(
							BitmapImageInfo.loadBitmap(_context, R.drawable.antarctic_adventure_title, _width, _height), 0, 0);
				}
				// Buttons sit at one, two and three quarters of the width, each a quarter wide. On
				// an 800-wide display that is x = 200, 400 and 600.
				int restButtonsX = _width >> 2;
				_gameTitle_easyLevel = new TouchText(
						_context, 
						R.drawable.level_easy, 
						R.drawable.level_easy_choice, 
						restButtonsX, 
						_height - 50,
						_width >> 2);
				_gameTitle_normalLevel = new TouchText(
						_context, 
						R.drawable.level_normal, 
						R.drawable.level_normal_choice, 
						restButtonsX + restButtonsX, 
						_height - 50,
						_width >> 2);
				_gameTitle_hardLevel = new TouchText(
						_context, 
						R.drawable.level_hard, 
						R.drawable.level_hard_choice, 
						restButtonsX + restButtonsX + restButtonsX, 
						_height - 50,
						_width >> 2);
				// Only the easy button gets a bottom edge of _height - 10. The other two are then
				// moved to its y, so all three line up.
				_gameTitle_easyLevel.getImageInfo().setImageBottom(_height - 10);
				_gameTitle_easyLevel.resetXY(_gameTitle_easyLevel.getImageInfo()._x, _gameTitle_easyLevel.getImageInfo()._y);
				_gameTitle_normalLevel.resetXY(_gameTitle_normalLevel.getImageInfo()._x, _gameTitle_easyLevel.getImageInfo()._y);
				_gameTitle_hardLevel.resetXY(_gameTitle_hardLevel.getImageInfo()._x, _gameTitle_easyLevel.getImageInfo()._y);
			}
			canvas.drawBitmap(_gameTitle._bitmapImage, 0, 0, null);
			_gameTitle_easyLevel.draw(canvas);
			_gameTitle_normalLevel.draw(canvas);
			_gameTitle_hardLevel.draw(canvas);
			// The level is set by onTouchEvent on the UI thread. The next frame starts the opening
			// music and moves to the stage map.
			if(_gameInfo._gameLevel != GAME_LEVEL.none) {
				playBGM(BGM.open);
				_game = GAME.stage_map;
			}
		}
		
		private void showStageMap(Canvas canvas, long thisTime)
		{
			// After closeStageMap sets _loadNextStage, nothing is drawn here until run() switches
			// to gaming.
			if (_loadNextStage == false)
			{
				loadStageMap();
				// Each toggle switches between the plain map and the map with the next road. The
				// count advances per toggle, not per frame.
				if(thisTime - _stageMapLastTime > PER_STAGE_MAP_FLASH_TIME) {
					_isStageRoadFlash = !_isStageRoadFlash;
					_stageMapShowCount++;
					_stageMapLastTime = thisTime;
				}
				if(_isStageRoadFlash == true) {
					canvas.drawBitmap(_stageMap._bitmapImage, 0, 0, null);
				}
				else {
					canvas.drawBitmap(_stageMapBackground._bitmapImage, 0, 0, null);
				}
				// Called on every stage-map frame. It only does work the first time, when the
				// title objects still exist.
				destroyGameTitle();
				if(_stageMapShowCount > STAGE_MAP_SHOW_COUNT) {
					closeStageMap();
				}
			}
		}
		
		//stage map에서 game title을 지움(메모리 누수를 막음)
		private void destroyGameTitle() {
			if(_gameTitle != null) {
				_gameTitle._bitmapImage.recycle();
				_gameTitle._bitmapImage = null;
				_gameTitle = null;
			}
			if(_gameTitle_easyLevel != null) {
				_gameTitle_easyLevel.destroy();
				_gameTitle_easyLevel = null;
			}
			if(_gameTitle_normalLevel != null) {
				_gameTitle_normalLevel.destroy();
				_gameTitle_normalLevel = null;
			}
			if(_gameTitle_hardLevel != null) {
				_gameTitle_hardLevel.destroy();
				_gameTitle_hardLevel = null;
			}
		}
		
		//스테이지 맵 이미지를 지움(메모리 누수를 막음)
		private void closeStageMap() {
			// _loadNextStage is set only inside the _stageMap branch. showStageMap always loads
			// _stageMap before calling this.
			if(_stageMapBackground != null)
			{
				_stageMapBackground._bitmapImage.recycle();
				_stageMapBackground._bitmapImage = null;
				_stageMapBackground = null;
			}
			if(_stageMap != null) {
				_stageMap._bitmapImage.recycle();
				_stageMap._bitmapImage = null;
				_stageMap = null;
				_loadNextStage = true;
			}
			
		}
		
		/**
		 * Because the wrap happens here, before run()'s ++_stage, Background.loadStageMap always
		 * gets 1..10. For example, _stage 9 shows maps 09 and 10 and then loads stage 10.
		 */
		private void loadStageMap() {
			// _stage wraps after 10 maps and _round grows by 10. For example, _stage 10 becomes 0
			// and then loads arctic_map_stage00 and arctic_map_stage01.
			if(_stage + 1 > STAGE_MAP_SHOW_COUNT) {
				_stage = 0;
				_gameInfo._round += STAGE_MAP_SHOW_COUNT;
			}
			if(_stageMapBackground == null)
			{
				// This relies on the map drawables having consecutive resource ids from arctic_map_stage00 up
				// to arctic_map_stage10. _stage is at most 9 here, so the highest id used is arctic_map_stage00 + 10.
				_stageMapBackground = new BitmapImageInfo(
					BitmapImageInfo.loadBitmap(_context, R.drawable.arctic_map_stage00 + _stage, _width, _height), 0, 0);
			}
			if(_stageMap == null)
			{
				_stageMap = new BitmapImageInfo(
						BitmapImageInfo.loadBitmap(_context, R.drawable.arctic_map_stage00 + _stage + 1, _width, _height), 0, 0);
			}
		}
		
		/**
		 * Runs on every tick before drawing, including skipped frames. It only acts while gaming.
		 */
		private void checkJoystick(long thisTime) {
			if(_game == GAME.gaming) {
				if(_leftButtonTouch == true) {
					// Called on each tick the left button is held. _leftButtonTouch is set and
					// cleared by onTouchEvent.
					_penguin.pushSpeedUpButton();
				}
				if(_penguin.getPenguinSpeed() > 0) {
					// Tilt steers with the accelerometer's second axis: a negative reading moves
					// left, a positive one moves right, and exactly 0 does not move.
					if(values[1] < 0f) {
						_penguin.MoveLeft(thisTime);
					}
					else if(values[1] > 0f){
						_penguin.MoveRight(thisTime);
					}
				}
				if(_penguin.getPenguinSpeed() > 0) {
					// When the road is off to one side, the penguin is pushed toward the other
					// side. This runs after tilt steering, so both apply in the same tick.
					if(_background.isLeftRoad() == true) {
						_penguin.MoveForceRight(thisTime);
					}
					else if(_background.isRightRoad() == true) {
						_penguin.MoveForceLeft(thisTime);
					}
				}
				// 펭귄 동작 6일 때는 배경을 멈춤
				if(_bumpResult == RESULT_CHEKING_BUMP.HOLE_IN || _penguin._penguinAction == Penguin.HOLE_WALK_PENGUIN) {
					// The road stops while the penguin is in or walking out of a hole. Otherwise
					// it scrolls at the penguin's speed.
					_background.setSpeed(0);
				}
				else {
					_background.setSpeed(_penguin.getPenguinSpeed());
				}
			}
		}

		/**
		 * Writes the high score only if it beats the stored value. commit() still runs when
		 * nothing changed.
		 */
		private void saveHiScore() {
			SharedPreferences pref = _context.getSharedPreferences("yaja.antarcticadvanture_preferences", Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			long orgScore = pref.getLong("hi_score", 0);
			if(_gameInfo._hiScore > orgScore) {
				editor.putLong("hi_score", _gameInfo._hiScore);
			}
			editor.commit();
		}
		
		// GameThread가 주기적으로 돌아가면서 게임이 진행됨.
		// touch event는 MyGameView class에서 처리
		@Override
		public void run() {
			// fps 실제 계산할 때 사용하는 시간
			long fpsCalcTime = System.currentTimeMillis();
			long frameCounter = 0;
			boolean frameSkipping = false;

			// Each pass does the following in order: start a pending stage, count down the timer,
			// handle the alarm, free the pause bitmap, handle time-out, apply the frame cap, read
			// input, draw, then wait if paused.
			while (_canRun) {
				// 스레드 동작 주기를 구하기 위해서 system시간을 이용한다
				long scheduleTime = System.currentTimeMillis();
				
				// Set by closeStageMap. The stage loads here on the loop thread, before the next
				// draw.
				if(_loadNextStage == true)
				{
					_loadNextStage = false;
					
					_leftButtonTouch = false;
					// The alarm stream has already been stopped by the timeout_off call made on
					// every non-gaming tick, so only the id is cleared here.
					TIMEOUT_ALARM_STREAM_ID = 0;
					
					_background.loadStageMap(++_stage);
					
					_gameInfo.setStage(_stage);
					_penguin.initPenguin((int)scheduleTime);
					_gameInfo._startTime = scheduleTime;
					_gameInfo._wait = true;
					_gameInfo._startTime = 0;
					_game = GAME.gaming;
					_stopTimer = 0;
					_snow.reset(scheduleTime);
					// nextInt(4) == 0 gives snow in about one stage in four. On the Christmas
					// dates every stage has snow.
					Random rand = new Random();
					_isSnow = false;
					if(rand.nextInt(4) == 0 || _isChristmas == true)
					{
						_isSnow = true;
					}
					playBGM(BGM.gaming);
				}
				
				// gaming thread를 사용하여 time over관리를 함.
				if (scheduleTime - _gameInfo._startTime > 1000 && _game == GAME.gaming) {
					_gameInfo._restTime--;
					_gameInfo._startTime = scheduleTime;	
				}
				// In the last 10 seconds this request repeats every tick. playSoundEffect starts
				// the looping alarm only while no alarm stream id is stored.
				if (_game == GAME.gaming && _gameInfo._restTime <= 10) {
					playSoundEffect(SOUND_EFFECT.timeout_alarm);
				}
				if (_game != GAME.gaming) {
					playSoundEffect(SOUND_EFFECT.timeout_off); 
				}
				if (_isWait == false && _pauseMessage != null) {
					_pauseMessage._bitmapImage.recycle();
					_pauseMessage._bitmapImage = null;
					_pauseMessage = null;
				}
				// When time runs out during play, the mission fails. In missionComplete, time
				// reaches 0 after being converted to score: the state waits 2 s from the first
				// such tick, smiles on every fifth stage, then returns to the map.
				if(_gameInfo._restTime <= 0) {
					if(_game == GAME.gaming) {
						saveHiScore();
						playBGM(BGM.game_over);
						_game = GAME.missionFailed;
					}
					else if(_game == GAME.missionComplete) {
						saveHiScore();
						// _stopTimer is 0 only on the first tick of this wait, because the stage
						// start resets it.
						if(_stopTimer == 0) {
							_stopTimer = scheduleTime;
							if(_stage % 5 == 0) {
								playSoundEffect(SOUND_EFFECT.get_flag_fish);
								_penguin.smilePenguin();
							}
						}
						else if(scheduleTime - _stopTimer > 2000){
							_game = GAME.stage_map;
							_stageMapShowCount = 0;
						}
					}
					_penguin.setZeroSpeed();
					_background.setSpeed(0);
				}
				// 프레임 카운트 초기화
				if (scheduleTime - fpsCalcTime > 1000) {
					frameCounter = 0;
					fpsCalcTime = scheduleTime;
				}

				if (frameCounter >= 80) {
					frameSkipping = true;
				} else {
					frameSkipping = false;
				}

			
				checkJoystick(scheduleTime);
				
				// frameSkipping이면 게임 Object를 그리지 않는다.
				if (!frameSkipping) {
					// lockCanvas can return null when the surface is not available. The canvas is
					// unlocked only if it was locked.
					Canvas canvas = _holder.lockCanvas();
					try {
						synchronized (_holder) {
							if (canvas != null) {
								drawObjects(canvas, scheduleTime);
							}
						}
					} finally {
						if (canvas != null) {
							_holder.unlockCanvasAndPost(canvas);
						}
					}
				}
				frameSkipping = false;
				frameCounter ++;				
				//다른 화면으로 가면 게임을 일시정지한다.
				synchronized (this) {
					if (_isWait == true) {
						try {
							if(_pauseMessage != null)	
								wait();
						} catch (Exception e) {
						}
					}
				}
			}
		}

		// GameThread를 멈춘다.
		public void StopThread() {
			// The score is saved before the loop ends. notify wakes a thread blocked in the pause
			// wait, so it can see _canRun is false and exit.
			saveHiScore();
			_canRun = false;
			synchronized (this) {
				this.notify();
				_sensorManager.unregisterListener(this);
			}
		}

		// 게임을 일시 정지하거나 재개한다.
		public void PauseNResume(boolean isWait) {
			// Sets the shared pause flag. notify releases the wait in run() when resuming. When
			// pausing, the loop sees the flag on its next tick.
			_isWait = isWait;
			synchronized (this) {
				this.notify();
			}
		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// The sensor is compared by reference with the ones chosen in initSensor. Slots 0 to 2
			// hold accelerometer axes and slots 3 to 5 hold orientation axes.
			if (event.sensor == _accelerometer) {
				values[0] = event.values[0];
				values[1] = event.values[1];
				values[2] = event.values[2];
			}

			if (event.sensor == _orientation) {
				values[3] = event.values[0];
				values[4] = event.values[1];
				values[5] = event.values[2];
			}
		}

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}

	}

	/**
	 * Stops the alarm and music, then releases bitmaps, the sound pool and the game objects.
	 * checkJoystick uses _penguin and _background without null checks, so call this only after the
	 * thread has stopped.
	 */
	public void destroy() {
		playSoundEffect(SOUND_EFFECT.timeout_off);
		playBGM(BGM.bgm_off);
		if(_pauseMessage != null) {
			_pauseMessage._bitmapImage.recycle();
			_pauseMessage._bitmapImage = null;
			_pauseMessage = null;
		}
		if(_soundEffect != null) {
			_soundEffect.release();
			_soundEffect = null;
		}
		if(_timeOver != null) {
			_timeOver._bitmapImage.recycle();
			_timeOver._bitmapImage = null;
		}
		if(_gameTitle != null) {
			_gameTitle._bitmapImage.recycle();
			_gameTitle._bitmapImage = null;
		}
		if(_gameTitle_easyLevel != null) {
			_gameTitle_easyLevel.destroy();
		}
		if(_gameTitle_normalLevel != null) {
			_gameTitle_normalLevel.destroy();
		}
		if(_gameTitle_hardLevel != null) {
			_gameTitle_hardLevel.destroy();
		}
		if(_stageMapBackground != null) {
			_stageMapBackground._bitmapImage.recycle();
			_stageMapBackground._bitmapImage = null;
		}
		if(_stageMap != null) {
			_stageMap._bitmapImage.recycle();
			_stageMap._bitmapImage = null;
		}
		if(_titleBoard != null) {
			_titleBoard.boardDestroy();
			_titleBoard = null;
		}
		if(_joystick != null) {
			_joystick.destroy();
			_joystick = null;
		}
		if(_penguin != null) {
			_penguin.destroy();
			_penguin = null;
		}
		if(_background != null) {
			_background.destroy();
			_background = null;
		}
	}

	
	/**
	 * Stays null when the device has no such sensor. Then no listener is registered for it and its
	 * values stay 0.
	 */
	private Sensor _accelerometer;
	private Sensor _orientation;
	private Background _background;
	private Penguin _penguin;
	private Joystick _joystick;
	private TitleBoard _titleBoard;
	private GameInformation _gameInfo;
	private SnowFalling _snow;
	private BitmapImageInfo _pauseMessage;
	private BitmapImageInfo _timeOver;
	private BitmapImageInfo _gameTitle;
	private BitmapImageInfo _stageMap;
	private BitmapImageInfo _stageMapBackground;
	private TouchText _gameTitle_easyLevel;
	private TouchText _gameTitle_normalLevel;
	private TouchText _gameTitle_hardLevel;
	private SoundPool _soundEffect;
	/**
	 * Sound ids returned by SoundPool.load, used by playSoundEffect.
	 */
	private int PENGUIN_GET_FLAG_FISH;
	private int SCORE_UP;
	private int TIMEOUT_ALARM;
	/**
	 * Stream id of the looping alarm. 0 means no alarm is playing.
	 */
	private int TIMEOUT_ALARM_STREAM_ID;
	private BGM _bgm = BGM.bgm_off;
	private MediaPlayer _mp;
	private MenuItem _menuItem;
	private SensorManager _sensorManager;
	private int _width;
	private int _height;

	private int _horizonY;
	private int _penguinLeftLimit;
	private int _penguinRightLimit;
	/**
	 * Pause flag written by PauseNResume and read by the thread loop and the draw code.
	 */
	public boolean _isWait;
	Context _context;
	private int _volume;
	/**
	 * Used as both SoundPool channel volumes and passed to the penguin. It is only ever 0 or 1.
	 */
	private int _soundEffectVolume = 1;
	private int _bgmVolume;
	private boolean _vibratorOn = true;
	
	private GAME _game = GAME.title;
	private int _stage;
	private boolean _isChristmas;
	private boolean _loadNextStage = true;
	private boolean _leftButtonTouch;
	/**
	 * Latest sensor readings shared between onSensorChanged and checkJoystick.
	 */
	private float[] values = new float[6];
	private long _stopTimer;
	private long _stageMapLastTime;
	private int _stageMapShowCount;
	private boolean _isStageRoadFlash = true;
	private boolean _isSpecial;
	/**
	 * Last collision result from drawObjects, read by checkJoystick on the next tick.
	 */
	private RESULT_CHEKING_BUMP _bumpResult = RESULT_CHEKING_BUMP.NO_BUMP;
	
	GameThread _thread;
	SurfaceHolder _holder;
	
	/**
	 * The thread is created before init because initSensor registers it as the listener. initGame
	 * runs after init because it needs the _gameInfo built in loadObjects.
	 */
	public MyGameView(Context context, AttributeSet attr) {
		super(context, attr);
		SurfaceHolder holder = getHolder();
		holder.addCallback(this);
		_holder = holder;
		_context = context;
		
		AudioManager audioManager = (AudioManager)_context.getSystemService(Context.AUDIO_SERVICE);
		_volume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		_bgmVolume = 1;
		
		_thread = new GameThread(holder, context);
		init(context);
		_thread.initGame();

		setFocusable(true);

	}

	// game 객체 초기화
	private void init(Context context) {
		initSensor(context);
		initDisplayCoordinates(context);
		loadObjects(context);
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from 0, so +1 == 12 means December. Christmas mode applies on the
		// 24th and 25th only.
		if(cal.get(Calendar.MONTH) + 1 == 12 && (cal.get(Calendar.DAY_OF_MONTH) == 24 || cal.get(Calendar.DAY_OF_MONTH) == 25)) {
			_isChristmas = true;
		}
		loadSoundEffect();
	}
	
	private void loadSoundEffect() {
		// Up to 5 sounds can play at once on the music stream. The three load calls return the ids
		// stored for playSoundEffect.
		_soundEffect = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
		PENGUIN_GET_FLAG_FISH = _soundEffect.load(_context, R.raw.get_flag, 1);
		SCORE_UP = _soundEffect.load(_context, R.raw.score_up, 1);
		TIMEOUT_ALARM  = _soundEffect.load(_context, R.raw.timeout_alarm, 1);
	}

	// game 화면 사이즈 및 각종 좌표 값들 설정
	private void initDisplayCoordinates(Context context) {
		Display display = ((WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		// These are the size of the whole default display, not of this view. On 800x480 the limits
		// become 130 and 670, and _horizonY = 240 - 60 = 180.
		_width = display.getWidth();
		_height = display.getHeight();
		// 해상도 비율 만큼 좌표 조정

		_penguinLeftLimit = (_width * JOYSTIC_DISTANCE / GALAXY_S_WIDTH);
		_penguinRightLimit = _width - _penguinLeftLimit;
		_horizonY = (_height >> 1) - (_height >> 3);

	}

	// 센서 사용을 위한 작업
	private void initSensor(Context context) {
		// Takes the first sensor of each type and registers the current _thread at the fastest
		// rate. RestartGame calls this again for the new thread.
		SensorManager manager = (SensorManager) context
				.getSystemService(Context.SENSOR_SERVICE);
		_sensorManager = manager;

		List<Sensor> sensors = manager.getSensorList(Sensor.TYPE_ACCELEROMETER);
		if (sensors.size() > 0) {
			_accelerometer = sensors.get(0);
		}

		sensors = manager.getSensorList(Sensor.TYPE_ORIENTATION);
		if (sensors.size() > 0) {
			_orientation = sensors.get(0);
		}

		if (_accelerometer != null) {
			manager.registerListener(_thread, _accelerometer,
					SensorManager.SENSOR_DELAY_FASTEST);
		}

		if (_orientation != null) {
			manager.registerListener(_thread, _orientation,
					SensorManager.SENSOR_DELAY_FASTEST);
		}

	}

	// 게임에 쓰이는 객체들을 생성
	private void loadObjects(Context context) {
		// On a 1280x720 display this gives moveX 3, penguinBottom 120 and jumpSpeed 1.5.
		int moveX = (int) (PENGUIN_BASIC_MOVE_X * ((float) _width / GALAXY_S_WIDTH));
		int penguinBottom = (_height * PENGUIN_HORIZONTAL / GALAXY_S_HEIGHT);
		float jumpSpeed =  (JUMP_SPEED * (float)_height / GALAXY_S_HEIGHT);
		if(jumpSpeed == 0f) 
		{
			jumpSpeed = 1f;
		}

		_gameInfo = new GameInformation();
		_titleBoard = new TitleBoard(context, _width, _height, _gameInfo);
		// The two buttons are centred in the side margins at the penguin's baseline. On 800x480
		// that is x = 65 and 735 at y = 400.
		_joystick = new Joystick(context, 
				(_penguinLeftLimit >> 1), _height - penguinBottom,
				_penguinRightLimit + (_penguinLeftLimit >> 1), _height - penguinBottom,
				_width, _height);
		_background = new Background(context, 0,0, _width, _height, _horizonY, _penguinLeftLimit, _penguinRightLimit, _gameInfo);		
		_penguin = new Penguin(context, _width >> 1, _height - penguinBottom, _width, _penguinLeftLimit, _penguinRightLimit, _horizonY, moveX, jumpSpeed);
		_snow=  new SnowFalling(_width, _height);
		
		_penguin.setSoundEffectVolume(_soundEffectVolume);
		_penguin.setVibratorOn(_vibratorOn);
	}
	
	public void setMenuItem(MenuItem item) {
		_menuItem = item;
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Thread.start throws IllegalThreadStateException if this thread was already started, for
		// example when the surface is created again. A fresh thread is then started and the game
		// is paused.
		try {
			_thread.start();
		} catch (Exception e) {
			// 스레드를 시작할 수 없으면 새 스레드로 다시 시작한 뒤 일시정지
			RestartGame();
			PauseGame();
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width,
			int height) {
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder arg0) {
		// The menu item shows the resume label so the user can continue after the surface returns.
		if (_menuItem != null) {
			_menuItem.setTitle("계속 진행");
		}
		StopGame();
	}

	public void StopGame() {
		if(_mp != null) {
			_mp.pause();
		}
		_thread.StopThread();
	}
	/**
	 * The alarm is stopped here. The thread blocks only after it has drawn the pause message.
	 */
	public void PauseGame() {
		if (_menuItem != null) {
			_menuItem.setTitle("계속 진행");
		}
		_thread.PauseNResume(true);
		playSoundEffect(SOUND_EFFECT.timeout_off);
		if(_mp != null) {
			_mp.pause();
		}
	}
	/**
	 * MediaPlayer.start continues a paused track from where it stopped.
	 */
	public void ResumeGame() {
		if (_menuItem != null) {
			_menuItem.setTitle("일시 정지");
		}
		_thread.PauseNResume(false);
		if(_mp != null) {
			_mp.start();
		}
	}
	
	//게임 스레드를 멈추고 새 스레드로 다시 시작한다.
	public void RestartGame() {
		// The new thread reuses every view field, so the game continues where it was. StopThread
		// unregistered the old listener, so the sensors are registered again for the new one.
		_thread.StopThread();
		_thread = null;
		_thread = new GameThread(_holder, _context);
		initSensor(_context);
		_thread.start();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		int x = (int)event.getX();
		int y = (int)event.getY();
		int pointerID;
		int pointerIndex;
		
		int result;
		// Runs on the UI thread and changes the state the game loop reads. In missionComplete and
		// missionFailed it returns false, so the touch is not consumed.
		if(_game == GAME.title)
		{
			// ACTION_MASK removes the pointer-index bits, so a second finger's down also matches
			// ACTION_POINTER_DOWN.
			result = event.getAction() & MotionEvent.ACTION_MASK;
			switch(result) 
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				// 난이도 선택
				if(_gameTitle_easyLevel != null && _gameTitle_normalLevel != null && _gameTitle_hardLevel != null) {
					if(_gameTitle_easyLevel.isTouchText(x, y)) {
						_gameInfo._gameLevel = GAME_LEVEL.easy;
						
					}
					else if(_gameTitle_normalLevel.isTouchText(x, y)) {
						_gameInfo._gameLevel = GAME_LEVEL.normal;
					}
					else if(_gameTitle_hardLevel.isTouchText(x, y)) {
						_gameInfo._gameLevel = GAME_LEVEL.hard;
					}
				}
				else
				{
					// If the buttons have not been built yet, any touch picks normal level.
					_gameInfo._gameLevel = GAME_LEVEL.normal;
				}
				break;
			}
			
		}
		else if(_game == GAME.stage_map)
		{
			result = event.getAction() & MotionEvent.ACTION_MASK;
			switch(result) 
			{
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
				break;
			}
		}
		else if(_game == GAME.missionComplete) {
			return false;
		}
		else if(_game == GAME.missionFailed) {
			return false;
		}
		else{
			result = event.getAction() & MotionEvent.ACTION_MASK;
			switch(result) 
			{
			case MotionEvent.ACTION_DOWN:
				// 좌우 패널버튼 작동
				if(_joystick.isRightButtonEvent(x, y)) {
					if(_penguin._perPenguinFlashTime > 0)
					{
						_penguin.flyPenguin();
					}
					else
					{
						_penguin.jumpPenguin();
					}
				}
				if(_joystick.isLeftButtonEvent(x, y)) {
					_leftButtonTouch=true;
				}
				break;
			case MotionEvent.ACTION_UP:
				// 가속 버튼 해제
				if(_joystick.isLeftButtonEvent(x, y)) {
					_leftButtonTouch=false;
				}
				// 펭귄 동작 4일 때 오른쪽 버튼을 놓으면 착지
				if(_penguin._penguinAction == Penguin.FLY_PENGUIN) {
					if(_joystick.isRightButtonEvent(x, y)) {
						_penguin.landingPenguin();
					}
				}
			break;
			case MotionEvent.ACTION_MOVE:
				if(_joystick.isLeftButtonEvent(x, y)) {
					_leftButtonTouch = true;
				}
				break;
			case MotionEvent.ACTION_POINTER_DOWN:	
				// The index sits in bits 8 to 15. For example, action 0x0105 is a second-finger
				// down with pointer index 1.
				pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				pointerID = event.getPointerId(pointerIndex);
				x = (int)event.getX(pointerIndex);
				y = (int)event.getY(pointerIndex);
				if(_joystick.isRightButtonEvent(x, y)) {
					if(_penguin._perPenguinFlashTime > 0)
					{
						_penguin.flyPenguin();
					}
					else
					{
						_penguin.jumpPenguin();
					}
				}
				// A second finger on the left button counts as acceleration only while the penguin
				// is flying.
				if(_penguin._penguinAction == Penguin.FLY_PENGUIN && _joystick.isLeftButtonEvent(x, y)) {
					_leftButtonTouch=true;
				}
				
				break;
			case MotionEvent.ACTION_POINTER_UP:
				pointerIndex = (event.getAction() & MotionEvent.ACTION_POINTER_INDEX_MASK) >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
				pointerID = event.getPointerId(pointerIndex);
				x = (int)event.getX(pointerIndex);
				y = (int)event.getY(pointerIndex);
			
				if(_joystick.isLeftButtonEvent(x, y)) {
					_leftButtonTouch=false;
				}
				// Lifting a second finger from the right button always calls landingPenguin,
				// whatever the penguin is doing.
				if(_joystick.isRightButtonEvent(x, y)) {
					_penguin.landingPenguin();
				}
				break;
			}
		}
		return true;
	}
	
	/**
	 * The alarm loops (-1) and its stream id is recorded, so repeated requests each tick neither
	 * stack nor restart it. The other effects play once (loop 0) on every call.
	 */
	private void playSoundEffect(SOUND_EFFECT situation) {
		if(SOUND_EFFECT.get_flag_fish == situation) {
			_soundEffect.play(PENGUIN_GET_FLAG_FISH, _soundEffectVolume, _soundEffectVolume, 0, 0, 1.0f);
		}
		else if(SOUND_EFFECT.timeout_alarm == situation && TIMEOUT_ALARM_STREAM_ID == 0) {
			TIMEOUT_ALARM_STREAM_ID = _soundEffect.play(TIMEOUT_ALARM, _soundEffectVolume, _soundEffectVolume, 0, -1, 1.0f);
		}
		else if(SOUND_EFFECT.timeout_off == situation && TIMEOUT_ALARM_STREAM_ID != 0) {
			_soundEffect.stop(TIMEOUT_ALARM_STREAM_ID);
			TIMEOUT_ALARM_STREAM_ID = 0;
		}
		else if(SOUND_EFFECT.score_up == situation) {
			_soundEffect.play(SCORE_UP, _soundEffectVolume, _soundEffectVolume, 0, 0, 1.0f);
		}
	}
	
	/**
	 * Any current player is always stopped and released first. A new one is created only when the
	 * request differs from _bgm, so a repeated request or bgm_off leaves no music playing.
	 */
	private void playBGM(BGM situation)
	{
		if(_mp != null)
		{
			_mp.stop();
			_mp.release();
			_mp = null;
		}
		if(BGM.open == situation && _bgm != BGM.open)
		{
			_mp = MediaPlayer.create(_context, R.raw.opening);
			_mp.start();
		}
		else if(BGM.gaming == situation && _bgm != BGM.gaming)
		{
			// 크리스마스에는 9의 배수 스테이지에서 특수 음악
			if(_isChristmas == true && (_stage % 9 == 0) ) {
				_mp = MediaPlayer.create(_context, R.raw.christmas_is_you);
			}
			else
			{
				_mp = MediaPlayer.create(_context, R.raw.skating_waltz);	
			}
			// Only the gaming track loops. The other tracks end by themselves, and drawObjects
			// checks isPlaying to detect that.
			_mp.setLooping(true);
			_mp.start();
		}
		else if(BGM.stage_clear == situation && _bgm != BGM.stage_clear)
		{
			_mp = MediaPlayer.create(_context, R.raw.stage_clear);	
			_mp.start();
		}
		else if(BGM.game_over == situation && _bgm != BGM.game_over)
		{
			_mp = MediaPlayer.create(_context, R.raw.game_over);	
			_mp.start();
		}
		if(_mp != null)
		{
			// The current on or off volume is applied to each new player, so turning music off
			// stays in effect across track changes.
			_mp.setVolume(_bgmVolume, _bgmVolume);
		}
		_bgm = situation;
	}
	
	public void soundEffectOnOff(boolean on) {
		// The value also goes to the penguin, so its own sounds follow the same setting.
		_soundEffectVolume = 0;
		if(on == true) {
			_soundEffectVolume = 1;
		}
		_penguin.setSoundEffectVolume(_soundEffectVolume);
	}
	
	public void bgmOnOff(boolean on) {
		_bgmVolume = 0;
		if(on == true) {
			// On plays at full gain, which the music stream's own volume scales. Off uses 0 until
			// it is switched on again.
			_bgmVolume = 1;
		}
		if(_mp != null)
		{
			_mp.setVolume(_bgmVolume, _bgmVolume);
		}
	}
	
	public void vibratorOnOff(boolean on) {
		// Stored and passed to the penguin, which handles any vibration.
		_vibratorOn = on;
		_penguin.setVibratorOn(on);
	}
	
}
