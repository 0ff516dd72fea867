/*
 * Holds the game's round, score, stage, distance and timing values as public fields, plus two ways
 * to add to the score.
 */
package yaja.antarcticadvanture;

public class GameInformation {
	public int _round;
	public long _score;
	public long _hiScore;
	public int _stage;
	public long _restDistance;
	public long _runDitance;
	public int _restTime;
	public long _startTime;
	public long _passTime;
	public boolean _wait;
	private long _waitTime;
	private final long PER_DISTANCE_TO_SCORE_TIME = 50;
	private long _lastGetScoreTime;
	public enum GAME_LEVEL { none, easy, normal, hard }
	public GAME_LEVEL _gameLevel;
	// Constructor
	public GameInformation() {
		_round = 0;
		_score = 0;
		_hiScore = 0;
		_stage = 0;
		_restDistance = 0;
		_runDitance = 0;
		_restTime = 0;
		_startTime = 0;
		_passTime = 0;
		_wait = true;
		_waitTime = 0;
		_lastGetScoreTime = 0;
		_gameLevel = GAME_LEVEL.none;
	}
	// Method
	public void plusScore(long addedScore) {
		// The score is capped at 999999 before the high score is updated, so a high score set here
		// never exceeds the cap.
		_score += addedScore;
		if (_score > 999999L)
			_score = 999999L;
		if (_hiScore < _score)
			_hiScore = _score;
	}
	public void setStage(int stage) {
		_stage = stage;
	}
	public void plusTimeToScore(long thisTime) {
		// At most one unit of remaining time is turned into 100 points per 50 ms; the timestamp
		// advances even when no time is left.
		if (thisTime - _lastGetScoreTime <= PER_DISTANCE_TO_SCORE_TIME)
			return;
		if (_restTime > 0) {
			plusScore(100L);
			_restTime--;
			_waitTime = _restTime;
		}
		_lastGetScoreTime = thisTime;
	}
	private void isWaitTime() {
		_waitTime--;
		if (_waitTime < -100)
			_wait = false;
	}
}
