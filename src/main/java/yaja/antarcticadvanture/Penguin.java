/*
 * Keeps the player's penguin: its position, speed and state, plus one prebuilt animation per
 * state, with `_penguinAnimation` pointing at the one in use. Action methods such as
 * `jumpPenguin`, `flyPenguin`, `tickPenguin`, `walkHolePenguin` and `missionCompletePenguin`
 * switch that animation, mostly with a sound and vibration. Each frame, `draw` adjusts speed,
 * clamps X, pushes position and speed into the animation, runs the helicopter flash countdown and
 * draws. It then reads the position back and falls back to walking once the animation reports it
 * is done. The bump getters expose the current animation's bounds, trimmed for collision checks.
 */
package yaja.antarcticadvanture;

import android.content.Context;
import android.graphics.Canvas;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Vibrator;

public class Penguin {
	//-----------------------------------------------------------------
	// 연관 변수들 
	//-----------------------------------------------------------------
	// 결과 ==========================================
	public enum RESULT_CHEKING_BUMP {NO_BUMP, BUMP_BASE, TICK_LEFT, TICK_RIGHT, HOLE_IN, GET_GREEN_FLAG, GET_BLUE_FLAG, GET_RED_FLAG, EAT_GREEN_FISH, EAT_ORANGE_FISH};
	
	// 펭귄 상태
	public static final int WALK_PENGUIN = 0;
	public static final int JUMP_PENGUIN = 1;
	public static final int TICK_PENGUIN = 2;
	public static final int FLY_PENGUIN = 4;
	public static final int FLY_WALK_PENGUIN = 5;
	public static final int HOLE_WALK_PENGUIN = 6;
	public static final int MISSION_COMPLETE_PENGUIN = 7;
	
	// 튜닝 상수 ==========================================
	private final int MAX_SPEED = 24;
	/**
	 * Base step interval in ms; `getPerMoveTime` divides it by the current speed, so a faster
	 * penguin steps more often.
	 */
	private final int PER_MOVE_TIME = 300; 		// 밀리타임튜닝값 중요함.
	private final int PER_FORCE_MOVE_TIME = 320; 	// 밀리타임튜닝값 중요함.
	private final int PER_SPEED_CHECK_TIME = 300; 		// 밀리타임튜닝값 중요함.
	/**
	 * Starting value of the flash countdown set by `setPenguinFlash`; `draw` lowers it by 30 on
	 * every tick.
	 */
	private final int PER_FLY_PENGUIN = 1000;		// 밀리타임튜닝값 중요함.
	/**
	 * Overwritten in the constructor with `penguinMoveX` and its negative.
	 */
	private int MOVE_LEFT = -2;
	private int MOVE_RIGHT = 2;	
	
	// 효과음 ==========================================
	// SoundPool 클래스의 인스턴스. 
	private SoundPool _penguinSoundEffect = null;
	private int _volume = 0;
	private Vibrator _vibrator = null; 
	private boolean _isVibratorOn = true;
	private enum SOUND_EFFECT {jump, fly, crash, hole_in};
	/**
	 * Sample IDs returned by `SoundPool.load` in `loadSoundEffect`, later passed to `play`.
	 */
	int PENGUIN_JUMP = 0;
	int PENGUIN_CRASH = 0;
	int PENGUIN_FLY = 0;
	int PENGUIN_HOLE_IN = 0;
	
	
	// 펭귄 애니메이션들 ==========================================
	private PenguinAnimation _penguinAnimation = null;
	private PenguinTickAnimation _penguinTickAnimation = null;
	private PenguinWalkAnimation _penguinWalkAnimation = null;
	private PenguinJumpAnimation _penguinJumpAnimation = null;
	private PenguinHoleWalkAnimation _penguinHoleWalkAnimation = null;
	private PenguinHellicopterAnimation _penguinHellicopterAnimation = null;
	private PenguinHellicopterWalkAnimation _penguinHellicopterWalkAnimation = null;
	private PenguinMissionCompleteAnimation _penguinMissionCompleteAnimation = null;
	private float _penguinJumpSpeed = 0;
	
	// 펭귄 상태변수들 ==========================================
	private int _penguinX = 0;
	private int _penguinY = 0;
	private int _penguinBaseY = 0;
	private int _moveAbleLeftX = 0;
	private int _moveAbleRightX = 0;
	/**
	 * Above zero while the helicopter countdown runs; `draw` counts it down and lands the penguin
	 * when it drops below zero.
	 */
	public long _perPenguinFlashTime = 0;
	private long _lastTime_move = 0;
	private long _lastForceMoveTime = 0;
	private long _lastTime_speedChange = 0;
	private long _lastTime_penguinFlash = 0;
	/**
	 * Set by `pushSpeedUpButton` and cleared at every speed check, so the button must be pressed
	 * again within each 300 ms window to keep accelerating.
	 */
	private boolean _pushSpeedUpButton = false;
	private boolean _showPebnguin = true;
	private int _speed = 0;
	public int _penguinAction = 0;
	
	private Context _context = null; 
	
	//-----------------------------------------------------------------
	public Penguin(Context context, int x, int y, int width, int moveAbleLeftX, int moveAbleRightX, int horizonY, int penguinMoveX, float penguinJumpSpeed) {
		
		_context = context;
		_penguinX = x;
		_penguinY = y;
		_penguinBaseY = y;
		_moveAbleLeftX = moveAbleLeftX;
		_moveAbleRightX = moveAbleRightX;
		_speed = 0;
		_penguinAction = WALK_PENGUIN;
		_penguinJumpSpeed = penguinJumpSpeed;
		
		MOVE_RIGHT = penguinMoveX;
		MOVE_LEFT = -penguinMoveX;
		
		_vibrator = (Vibrator)context.getSystemService(Context.VIBRATOR_SERVICE); 
		
		loadSoundEffect();
		// Sprite width is 2/11 of the movable range, e.g. left 0 and right 1100 give 200.
		int imageWidth = ((moveAbleRightX - moveAbleLeftX)*2)/11;
		_penguinTickAnimation = new PenguinTickAnimation(_context, _penguinX, _penguinY, TICK_PENGUIN, imageWidth, _penguinJumpSpeed);
		_penguinJumpAnimation = new PenguinJumpAnimation(_context, _penguinX, _penguinY, JUMP_PENGUIN, imageWidth, _penguinJumpSpeed);
		_penguinWalkAnimation = new PenguinWalkAnimation(_context, _penguinX, _penguinY, WALK_PENGUIN, imageWidth);
		_penguinHoleWalkAnimation = new PenguinHoleWalkAnimation(_context, _penguinX, _penguinY, HOLE_WALK_PENGUIN, imageWidth);
		_penguinHellicopterAnimation = new PenguinHellicopterAnimation(_context, _penguinX, _penguinY, FLY_PENGUIN, imageWidth);
		_penguinHellicopterWalkAnimation = new PenguinHellicopterWalkAnimation(_context, _penguinX, _penguinY, WALK_PENGUIN, imageWidth);
		// The mission-complete pose targets the screen's horizontal centre and the point halfway
		// between the horizon and the start Y, e.g. y 900 and horizon 300 give 600.
		_penguinMissionCompleteAnimation = new PenguinMissionCompleteAnimation(_context, _penguinX, _penguinY,
				MISSION_COMPLETE_PENGUIN, 
				(width>>1), 
				(((y-horizonY)>>1)+horizonY), 
				imageWidth);
					
		_lastTime_move = System.currentTimeMillis();
		// Starts in plain walking, with both the move and speed-check clocks set to construction
		// time.
		setPenguinBasicAnimation(_lastTime_move);
	}

	public void setVibratorOn(boolean isOn) {
		_isVibratorOn = isOn;
	}
	
	public void setSoundEffectVolume(int volume) {
    	_volume = volume;	
    }	
    
	/**
	 * Frees every animation's bitmaps and the `SoundPool`, so the penguin can no longer draw or
	 * play sounds afterwards.
	 */
	public void destroy() {
		_penguinTickAnimation.destroy();
		_penguinJumpAnimation.destroy();
		_penguinWalkAnimation.destroy();
		_penguinHoleWalkAnimation.destroy();
		_penguinHellicopterAnimation.destroy();
		_penguinHellicopterWalkAnimation.destroy();
		_penguinMissionCompleteAnimation.destroy();
		_penguinSoundEffect.release();
	}
	public void draw(Canvas canvas, long showTime) {	
		// Speed and X are settled first so the animation receives clamped values before computing
		// its bounds and drawing.
		this.changeSpeed(showTime);
		this.mediatePenguinX();
		_penguinAnimation.setPenguinInfo(_penguinX, _penguinY, _speed);
		_penguinAnimation.setImageTopBottomLeftRight();
		// 플래쉬 멈춤 검사
		if(_perPenguinFlashTime > 0 && showTime - _lastTime_penguinFlash > _perPenguinFlashTime){
			// Blinking only starts once the period is under 500, first at 490, so the penguin
			// flickers faster as the flight nears its end.
			if(_perPenguinFlashTime < 500) {
				_showPebnguin = !_showPebnguin;
			}
			if(_perPenguinFlashTime > 0 && _penguinAction == FLY_PENGUIN) {		
				playSoundEffect(SOUND_EFFECT.fly);
			}
			_lastTime_penguinFlash = showTime;
			_perPenguinFlashTime -= 30;		// 이게 반짝이는 시간을 결정(프레임이랑 같이 맞춰야함) 중요함
		}
		
		// After the last tick the value is -20; it is reset to 0 here, so this runs once per flight.
		if(_perPenguinFlashTime < 0) {
			landingPenguin();
			_showPebnguin = true;
			_perPenguinFlashTime = 0;
		}
				
		boolean isActioning = _penguinAnimation.draw(canvas, showTime, _showPebnguin);
		// Animations such as jumping move the penguin themselves, so their position becomes the
		// penguin's.
		_penguinX = _penguinAnimation.getX();
		_penguinY = _penguinAnimation.getY();
		
		if(!isActioning) {				// 펭귄 액션을 취하지 않고 있으면
			this.setPenguinBasicAnimation(showTime);
		}
	}
	
	public void setZeroSpeed() {
		_speed = 0;
	}

	private void changeSpeed(long thisTime) {
		// Speed changes by at most one step per 300 ms window, and it only rises while not
		// jumping.
		if((thisTime - _lastTime_speedChange) > PER_SPEED_CHECK_TIME) {
			if(_pushSpeedUpButton) {
				if(_penguinAnimation.getAnimationID() != JUMP_PENGUIN) {
					this.speedUp();
				}
			} else {
				this.speedDown();
			}
			_pushSpeedUpButton = false;
			_lastTime_speedChange = thisTime;
		}
		// Bumping forces a crawl speed of 1, and walking through a hole caps speed at 1; this is
		// applied every frame, after the timed change.
		if(_penguinAnimation.getAnimationID() == TICK_PENGUIN) {
			_speed = 1;
		} else if(_penguinAnimation.getAnimationID() == HOLE_WALK_PENGUIN) {
			if(_speed > 1) {
				_speed = 1;
			}
		}
	}
	
	public int getPenguinState() {
		return _penguinAction;
	}
	
	public boolean isDrawPenguin() {
		return _penguinAction == MISSION_COMPLETE_PENGUIN && _penguinMissionCompleteAnimation.isDrawHandPenguin();
	}
	
	// 펭귄을 처음 등장시킬 때 쓰임
	public void initPenguin(long thisTime) {
		setPenguinBasicAnimation(thisTime);
		
		_pushSpeedUpButton = false;
		_showPebnguin = true;
		_speed = 0;			// 평범하게 걸어가는 속도.
		_penguinAction = WALK_PENGUIN;
	}
		
	/**
	 * Falls back to the helicopter walk while flash time remains, otherwise to plain walking. Y
	 * returns to the ground line and both clocks restart, so the next speed check and step wait a
	 * full interval.
	 */
	private void setPenguinBasicAnimation(long thisTime) {
		_lastTime_speedChange = thisTime;
		_lastTime_move = thisTime;
		if(_penguinAction == FLY_PENGUIN && _perPenguinFlashTime > 0) {
			_penguinAction = FLY_WALK_PENGUIN;
			_penguinAnimation = _penguinHellicopterWalkAnimation;
		} else {
			// Requests a zero-length vibration on the way back to plain walking.
			_vibrator.vibrate(0);
			_penguinAction = WALK_PENGUIN;
			_penguinAnimation = _penguinWalkAnimation;
		}
		_penguinY = _penguinBaseY;
		_penguinAnimation.setPenguinInfo(_penguinX, _penguinY, _speed);
		_penguinAnimation.setImageTopBottomLeftRight();
	}

	// 펭귄이 헬리콥터 타는 동안 걸어다니는 시간 설정할 때
	public void setPenguinFlash() {		
		_lastTime_penguinFlash = System.currentTimeMillis();
		_perPenguinFlashTime = PER_FLY_PENGUIN;		// 펭귄이 헬리콥터 같은거 타는 시간이랑 같다.
		_showPebnguin = true;
	}

	public void jumpPenguin() {
		// Only animations whose `canJumpPenguin` returns true allow a jump; the base class returns
		// false.
		if(_penguinAnimation.canJumpPenguin()) {
			playSoundEffect(SOUND_EFFECT.jump);
			_penguinAction = JUMP_PENGUIN;
			_penguinJumpAnimation.letsJump(System.currentTimeMillis(), _penguinBaseY);
			_penguinAnimation = _penguinJumpAnimation;
		}
	}
	
	public void flyPenguin() {
		// Repeated calls while flying only replay the fly sound; a new flight starts from the
		// ground line.
		if(_penguinAction == FLY_PENGUIN) {
			playSoundEffect(SOUND_EFFECT.fly);
		} else {
			_penguinAction = FLY_PENGUIN;
			_penguinHellicopterAnimation.letsFly(System.currentTimeMillis(), _penguinBaseY);
			_penguinAnimation = _penguinHellicopterAnimation;
		}
	}

	public void flyWalkPenguin() {
		// While still airborne this defers to `flyPenguin`; otherwise it switches straight to the
		// helicopter walk.
		if(_penguinAction == FLY_PENGUIN) {
			flyPenguin();
		} else {
			_vibrator.vibrate(0);
			_penguinAction = FLY_WALK_PENGUIN;
			_penguinAnimation = _penguinHellicopterWalkAnimation;
		}
	}
	
	public void smilePenguin() {
		if(_penguinAction == MISSION_COMPLETE_PENGUIN) {
			_penguinMissionCompleteAnimation.letsMissionCompletePenguinSmile();
		}
	}

	public void landingPenguin() {
		// Only tells the helicopter animation to stop; `draw` then sees it finish and picks the
		// next basic animation.
		_vibrator.vibrate(0);
		_penguinHellicopterAnimation.letsLanding();
	}
	
	private void loadSoundEffect() {
        // Up to 5 simultaneous streams on the music stream; the quality argument is 0.
        _penguinSoundEffect = new SoundPool(5, AudioManager.STREAM_MUSIC, 0);
        PENGUIN_JUMP = _penguinSoundEffect.load(_context, R.raw.jump,1);
        PENGUIN_CRASH = _penguinSoundEffect.load(_context, R.raw.crush,1);
        PENGUIN_FLY = _penguinSoundEffect.load(_context, R.raw.fly,1);
        PENGUIN_HOLE_IN = _penguinSoundEffect.load(_context, R.raw.hole_in,1);
    }
	
	public void playSoundEffect(SOUND_EFFECT situation) {
    	if(SOUND_EFFECT.jump == situation) {
    		vibrator(200);
    		// Arguments are left and right volume, priority 0, no loop and normal rate 1.
    		_penguinSoundEffect.play(PENGUIN_JUMP, _volume,_volume, 0, 0, 1);
    	} else if(SOUND_EFFECT.crash == situation) {
    		// The pattern alternates wait and vibrate durations in ms, starting with a 0 ms wait;
    		// -1 means it plays once. It is also gated by `_isVibratorOn`.
    		if(_isVibratorOn) {
    			// 부딪혔을 때의 진동 패턴
    			long[] pattern = {
    			      0,300,300,200,300,200,300,200
    			};
    			_vibrator.vibrate(pattern, -1); // 반복 없음
    		}
    		_penguinSoundEffect.play(PENGUIN_CRASH, _volume,_volume, 0, 0, 1);
    	} else if(SOUND_EFFECT.hole_in == situation) {
    		vibrator(500);
    		_penguinSoundEffect.play(PENGUIN_HOLE_IN, _volume,_volume, 0, 0, 1);
    	} else if(SOUND_EFFECT.fly == situation) {
    		vibrator(50);
    		_penguinSoundEffect.play(PENGUIN_FLY, _volume,_volume, 0, 0, 1);
    	}
    }
    
    /**
     * Every single-pulse vibration goes through here so the on/off setting is honoured.
     */
    private void vibrator(int milliSecond) {
    	if(_isVibratorOn) {
    		_vibrator.vibrate(milliSecond);
    	}
    }

	public void tickPenguin(PenguinTickAnimation.TICK_WAY addPenguinTickAnimation) {
		// While the tick animation is already active, further bumps neither replay the crash nor
		// restart it.
		if(_penguinAction != TICK_PENGUIN) {
			playSoundEffect(SOUND_EFFECT.crash);
			_penguinAction = TICK_PENGUIN;
			_penguinTickAnimation.letsTick(addPenguinTickAnimation, System.currentTimeMillis(), _penguinBaseY);
			_penguinAnimation = _penguinTickAnimation;
		}
	}
	
	public void missionCompletePenguin() {
		_penguinAction = MISSION_COMPLETE_PENGUIN;
		_penguinMissionCompleteAnimation.letsMissionCompletePenguinAction(_penguinX, _penguinY);
		_penguinAnimation = _penguinMissionCompleteAnimation;
	}	
	
	public void walkHolePenguin(int obstacleImageTop, int obstacleImageLeft)
	{	
		if(_penguinAnimation.getAnimationID() != HOLE_WALK_PENGUIN) {
			playSoundEffect(SOUND_EFFECT.hole_in);
			// Falling in stops the penguin; `changeSpeed` then keeps speed at 1 or below until the
			// hole animation ends.
			_speed = 0;
			_penguinAction = HOLE_WALK_PENGUIN;
			_penguinHoleWalkAnimation.letsHoleWalk(obstacleImageTop, obstacleImageLeft);
			_penguinAnimation = _penguinHoleWalkAnimation;
		}		
	}
	
	public int getPenguinBumpFootTop() {
		// In a hole the foot zone starts at the ground line; otherwise it is the lower half
		// between ground and sprite bottom, e.g. base 600 and bottom 700 give 650.
		return (_penguinAnimation == _penguinHoleWalkAnimation) ? _penguinBaseY : (_penguinBaseY+((_penguinAnimation._penguinImageBottom-_penguinBaseY)>>1));
	}
	public int getPenguinBumpFootBottom() {
		return _penguinAnimation._penguinImageBottom;
	}
	
	public int getPenguinBumpTop() {
		return _penguinAnimation._penguinImageTop;
	}
	
	public int getPenguinBumpBottom() {
		// Bottom is raised 3 px and the sides below are pulled in 20 px, so collisions need real
		// overlap with the sprite's body.
		return _penguinAnimation._penguinImageBottom-3;
	}
	
	public int getPenguinBumpLeft() {
		return _penguinAnimation._penguinImageLeft+20;
	}
	
	public int getPenguinBumpRight() {
		return _penguinAnimation._penguinImageRight-20;
	}
	
	// 펭귄이 점프 중이거나 날고 있는지
	public boolean isJumping() {
		// `&&` binds first: this is true mid-jump (jump animation refusing a new jump) or in the
		// flying state.
		return ((_penguinAnimation == _penguinJumpAnimation && !_penguinJumpAnimation.canJumpPenguin() || _penguinAction == FLY_PENGUIN));
	}
	
	// 해당 버튼 누를 때 쓰임
	public void pushSpeedUpButton() {
		_pushSpeedUpButton = true;
	}

	// 펭귄 속도조절
	private void speedUp() {
		// Restarting from a standstill resets the move clock, so the first sideways step waits a
		// full interval.
		if(_speed == 0) {
			_lastTime_move = System.currentTimeMillis();
		}
		if(_speed < MAX_SPEED) {
			_speed += 1;
		}
	}
	private void speedDown() {
		if(_speed > 0) {
			_speed -= 1;
		}
	}
	public int getPenguinSpeed() {
		return _speed;
	}

	// 좌우로 펭귄 움직일 때만 쓰임
	public void MoveLeft(long thisTime) {
		// At speed 3 the interval is 300/3 = 100 ms, so one step of `MOVE_LEFT` px every 100 ms;
		// clamping to the range happens later in `draw`.
		moveAction(thisTime, getPerMoveTime(PER_MOVE_TIME), MOVE_LEFT);
	}
	public void MoveRight(long thisTime) {
		moveAction(thisTime, getPerMoveTime(PER_MOVE_TIME), MOVE_RIGHT);
	}
	
	public void MoveForceRight(long thisTime) {
		if(_penguinAnimation.getAnimationID() != HOLE_WALK_PENGUIN) {
			// Forced moves use their own clock and a 320 ms base, so they do not delay or get
			// delayed by player steps.
			boolean ableMove = thisTime - _lastForceMoveTime > getPerMoveTime(PER_FORCE_MOVE_TIME);
			if(ableMove) {
				// A forced push is one pixel shorter than a normal step, e.g. `penguinMoveX` 4
				// gives 3.
				_penguinX = _penguinX+MOVE_RIGHT-1;
				_lastForceMoveTime = thisTime;
			}
		}
	}
	
	public void MoveForceLeft(long thisTime) {
		if(_penguinAnimation.getAnimationID() != HOLE_WALK_PENGUIN) {
			boolean ableMove = thisTime - _lastForceMoveTime > getPerMoveTime(PER_FORCE_MOVE_TIME);
			if(ableMove) {
				_penguinX = _penguinX+MOVE_LEFT+1;
				_lastForceMoveTime = thisTime;
			}
		}
	}
	
	private int getPerMoveTime(int perFrameTime) {
		// Integer division: at the top speed of 24, 300 gives 12 ms.
		return perFrameTime/_speed;		// 밀리타임튜닝값 중요함.
	}

	private void mediatePenguinX() {
		// 펭귄이 화면 밖으로 나가지 않게 조절
		if(_moveAbleLeftX > _penguinX) {
			// Pins X to the movable range set in the constructor.
			_penguinX = _moveAbleLeftX;
		}
		if(_moveAbleRightX < _penguinX) {
			_penguinX = _moveAbleRightX;
		}
	}
	
	private void	moveAction(long thisTime, int perMoveTime, int moveX) {
		// Steps are skipped, and the clock left untouched, while falling into a hole.
		boolean ableMove = thisTime - _lastTime_move > perMoveTime;
		// 펭귄 애니메이션이 구멍에 빠지는 중이라면 움직이지 않는다.
		if(_penguinAnimation.getAnimationID() != HOLE_WALK_PENGUIN) {
			if(ableMove) {
				_penguinX += moveX;
				_lastTime_move = thisTime;
			}
		}
	}
}
