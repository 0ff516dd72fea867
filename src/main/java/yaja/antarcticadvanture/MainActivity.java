/*
 * Hosts the game view and feeds it the sound, vibration and music switches read from shared
 * preferences. At creation it applies preference defaults, reads the switches, clears the SPECIAL
 * flag and shows a confirm dialog whose handler can set SPECIAL back to true. Lifecycle callbacks
 * pause and resume the view. The options menu can quit, restart, toggle pause or open
 * OptionActivity. Changed options reach the view only through the pause-toggle menu path.
 */
package yaja.antarcticadvanture;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;

import dalvik.system.VMRuntime;

public class MainActivity extends Activity {
	MyGameView _gameView = null;

	private boolean _isBGMOn = true;
	private boolean _isSoundEffectOn = true;
	private boolean _isVibratorOn = true;

	/**
	 * When a message arrives from the confirm dialog, this writes SPECIAL as true into the same
	 * preferences file that loadOption reads.
	 */
	Handler _inseunVersionModeOn = new Handler() {
		@Override
		public void handleMessage(Message msg){
			super.handleMessage(msg);

			SharedPreferences pref = getSharedPreferences("yaja.antarcticadvanture_preferences", Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = pref.edit();
			editor.putBoolean("SPECIAL", true);
			editor.commit();
		}
	};

	/** Called when the activity is first created. */

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.main);		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		// With false as the last argument, defaults from this XML are applied only if they have
		// not been applied before, so saved choices survive.
		PreferenceManager.setDefaultValues(this, R.layout.option_activity, false);
		// loadOption runs before the dialog, so SPECIAL is cleared first and only the dialog's
		// handler can set it true again afterwards.
		loadOption();
		showConfirmDialog();

		VMRuntime.getRuntime().setTargetHeapUtilization(0.7f);

		// The switches go to the view only after it has been looked up, so loadOption must run
		// before this block.
		if(_gameView == null) {
			_gameView = findViewById(R.id.mGameView);
			_gameView.soundEffectOnOff(_isSoundEffectOn);
			_gameView.vibratorOnOff(_isVibratorOn);
			_gameView.bgmOnOff(_isBGMOn);
		}
	}

	private void showConfirmDialog(){
		String dialogTitle = "홍길동 헌정 버전";
		String dialogMessage = "홍길동 헌정 버전으로 게임을 하시겠습니까??";

		ConfirmPopupDialog confirmDialog = new ConfirmPopupDialog(this, _inseunVersionModeOn, dialogTitle, dialogMessage, "예", "아니오");
		confirmDialog.show();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_gameView.destroy();
		System.gc();
	}

	@Override
	protected void onPause() {
		super.onPause();
		_gameView.PauseGame();
	}

	@Override
	protected void onResume() {
		super.onResume();
		_gameView.ResumeGame(); 
	}

	@Override
	protected void onStop() {
		super.onStop();
		// onStop pauses the game as well, so it stays paused even if onPause was bypassed.
		_gameView.PauseGame();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		menu.add(0, 1, 0, "게임 종료");
		menu.add(0, 4, 0, "타이틀 화면으로");
		menu.add(0, 2, 0, "일시 정지");
		menu.add(0, 10, 0, "옵션"); // 옵션
		// Index 2 is the third item added, the pause entry with id 2, so the view can update it.
		_gameView.setMenuItem(menu.getItem(2));
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		switch(item.getItemId())
		{
		case 1:
			_gameView.StopGame();
			finish();
			break;
		case 2:
			// When the game is waiting, options are reloaded and reapplied before resuming, so
			// changes made in OptionActivity take effect. This call also clears SPECIAL.
			if(_gameView._isWait) {
				loadOption();
				_gameView.soundEffectOnOff(_isSoundEffectOn);
				_gameView.vibratorOnOff(_isVibratorOn);
				_gameView.bgmOnOff(_isBGMOn);
				_gameView.ResumeGame(); 
			}
			else	_gameView.PauseGame();
			break;
		case 4:
			// The game thread is reset before the view restarts.
			_gameView._thread.initGame();
			_gameView.RestartGame(); 
			break;
		case 10: // 옵션
		{
			// Pausing before leaving for OptionActivity keeps the game still. onResume does not
			// reload options.
			_gameView.PauseGame();
			Intent intent = new Intent(this, OptionActivity.class);
			startActivity(intent);
		}
		break;
		}
		return true;
	}

	private void loadOption()
	{
		SharedPreferences pref = getSharedPreferences("yaja.antarcticadvanture_preferences", Activity.MODE_PRIVATE);
		_isBGMOn = pref.getBoolean("BGM_ON", true);
		_isSoundEffectOn = pref.getBoolean("SOUND_EFFECT_ON", true);
		_isVibratorOn = pref.getBoolean("VIBRATOR_ON", true);

		SharedPreferences.Editor editor = pref.edit();
		// Every call resets SPECIAL to false, including the reload on the pause-toggle path.
		editor.putBoolean("SPECIAL", false);
		editor.commit();
	}
}
