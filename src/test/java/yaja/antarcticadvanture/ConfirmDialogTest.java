/*
 * Checks the confirm popup that MainActivity shows when it launches. It checks the popup's texts.
 * It checks that OK stores SPECIAL, which the next launch reads to pick other bear images and then
 * clears. It checks that dragging the title bar moves the dialog window. The activities are built
 * directly, not through Play, so GameTest's cleanup leaves them alone because game.main stays
 * null.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

public class ConfirmDialogTest extends GameTest {
	/**
	 * Reaches the obstacle manager through the game view's background and samples the centre pixel
	 * of the bear image at index 7, whose colour tells which bear set was loaded.
	 */
	private static int bearFrameColour(MainActivity activity) {
		ObstacleManager obstacles = get(get(activity._gameView, "_background"), "_obstacleManager");
		BitmapImageInfo[] bears = get(obstacles, "_bearSmallHoleImageInfos");
		return bears[7]._bitmapImage.getPixel(bears[7]._imageHalfWidth, bears[7]._imageHalfHeight);
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void okChoosesTheSpecialBearsForTheNextStart() {
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ConfirmPopupDialog);
		assertTrue(dialog.isShowing());
		assertEquals("홍길동 헌정 버전", text(dialog, R.id.confirm_title_bar));
		assertEquals("홍길동 헌정 버전으로 게임을 하시겠습니까??", text(dialog, R.id.confirm_message));
		assertEquals("예", text(dialog, R.id.confirm_ok_button));
		assertEquals("아니오", text(dialog, R.id.confirm_cancel_button));
		assertEquals("plain bears", 0xFF4E342E, bearFrameColour(first));

		dialog.findViewById(R.id.confirm_ok_button).performClick();
		// Idling the main looper runs any work the click posted before the dialog and preference
		// are checked.
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(dialog.isShowing());
		assertTrue(prefs(first).getBoolean("SPECIAL", false));

		// A fresh launch reads SPECIAL while loading its options, so it gets the other bears and
		// sets the flag back to false.
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		assertEquals("special bears", 0xFF7B1FA2, bearFrameColour(second));
		assertFalse("loadOption clears it again", prefs(second).getBoolean("SPECIAL", true));

		// The second launch shows the popup again, and cancelling it must leave SPECIAL false.
		ShadowDialog.getLatestDialog().findViewById(R.id.confirm_cancel_button).performClick();
		Shadows.shadowOf(Looper.getMainLooper()).idle();
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(prefs(second).getBoolean("SPECIAL", true));
	}

	@Test
	public void dragOnTitleBarMovesTheWindow() {
		Robolectric.buildActivity(MainActivity.class).setup();
		Dialog dialog = ShadowDialog.getLatestDialog();
		View titleBar = dialog.findViewById(R.id.confirm_title_bar);
		WindowManager.LayoutParams before = dialog.getWindow().getAttributes();
		int x = before.x;
		int y = before.y;
		// A down at (10, 10) and a move to (40, 25) make a drag of 30 px right and 15 px down,
		// which the window position must follow exactly.
		long t = SystemClock.uptimeMillis();
		assertTrue(titleBar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0)));
		assertTrue(titleBar.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 40, 25, 0)));
		WindowManager.LayoutParams after = dialog.getWindow().getAttributes();
		assertEquals(x + 30, after.x);
		assertEquals(y + 15, after.y);
	}
}
