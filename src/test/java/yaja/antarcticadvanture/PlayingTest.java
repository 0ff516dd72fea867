/*
 * Tests steering and the clock in a running stage, then the score board drawn on its own. The
 * first test holds the speed button and tilts the device. It forces curves by rewriting the first
 * map section's road number, lets go, jumps with one finger and then a second, and lowers the
 * clock to set off the time alarm. The second test fills a GameInformation and draws a TitleBoard
 * on an 800x480 bitmap. It then compares each digit box pixel by pixel with the board's own digit
 * images.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.media.SoundPool;
import android.os.SystemClock;
import android.view.MotionEvent;

import java.util.Vector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class PlayingTest extends GameTest {
	private int penguinX() {
		return get(penguin(), "_penguinX");
	}

	@Test
	public void buttonsTiltCurvesAndClock() throws Exception {
		playStage1(400);
		Penguin p = penguin();
		// (65, 400) is the speed button, and a down without an up keeps it held.
		game.run(0, "down 65 400");
		until("speeding up", 4000, () -> p.getPenguinSpeed() >= 6);

		game.run(0, "tilt -5");
		int x = penguinX();
		until("tilt steers left", 2000, () -> penguinX() < x - 6);
		set(p, "_penguinX", 131);
		game.pump(500);
		assertEquals("held at the left limit", 130, penguinX());
		game.run(0, "tilt 5");
		until("tilt steers right", 2000, () -> penguinX() > 140);

		game.run(0, "tilt 0");
		MapComposition section = ((Vector<MapComposition>) get(background(), "_maps")).elementAt(0);
		// With tilt at 0, only the road number moves the penguin: 1 pushes it right, 2 pushes it
		// left, and 0 sets the section back to straight.
		section._roadNumber = 1;
		int onLeftCurve = penguinX();
		until("a left curve pushes right", 3000, () -> penguinX() > onLeftCurve + 3);
		section._roadNumber = 2;
		int onRightCurve = penguinX();
		until("a right curve pushes left", 3000, () -> penguinX() < onRightCurve - 3);
		section._roadNumber = 0;

		game.run(0, "up 65 400");
		int fast = p.getPenguinSpeed();
		until("letting go slows down", 2000, () -> p.getPenguinSpeed() < fast - 1);

		game.run(0, "tap 735 400");
		assertEquals(Penguin.JUMP_PENGUIN, p._penguinAction);
		assertTrue(p.isJumping());
		until("landed", 3000, () -> p._penguinAction == Penguin.WALK_PENGUIN);
		secondFingerDown(735, 400);
		assertEquals("a second finger, id 2 at index 1, jumps", Penguin.JUMP_PENGUIN, p._penguinAction);

		int time = info()._restTime;
		until("time counts down", 2500, () -> info()._restTime < time);
		assertEquals("no alarm above 10 s", 0, (int) get(view(), "TIMEOUT_ALARM_STREAM_ID"));
		// 11 s is one above the alarm threshold, so the alarm stream starts once the clock ticks
		// down to 10 or less.
		info()._restTime = 11;
		until("alarm at 10 s", 3000, () -> (int) get(view(), "TIMEOUT_ALARM_STREAM_ID") != 0);
		assertTrue(info()._restTime <= 10);
		SoundPool sounds = get(view(), "_soundEffect");
		assertTrue(shadowOf(sounds).wasResourcePlayed(R.raw.timeout_alarm));
	}

	/** While finger 1 holds the speed button, finger 2 goes down at x, y: pointer ids differ from indexes. */
	private void secondFingerDown(float x, float y) {
		MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[2];
		MotionEvent.PointerCoords[] at = new MotionEvent.PointerCoords[2];
		for (int i = 0; i < 2; i++) {
			ids[i] = new MotionEvent.PointerProperties();
			// Ids 1 and 2 sit at indexes 0 and 1, so reading the finger by id instead of by index
			// picks the wrong one.
			ids[i].id = i + 1;
			at[i] = new MotionEvent.PointerCoords();
		}
		// Finger 1 stays on the speed button's point.
		at[0].x = 65;
		at[0].y = 400;
		at[1].x = x;
		at[1].y = y;
		long t = SystemClock.uptimeMillis();
		// ACTION_POINTER_DOWN with index 1 in the pointer-index bits says that the finger at index
		// 1, id 2, went down.
		int action = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
		// The remaining arguments are two pointers, no meta or button state, precision 1 on both
		// axes, device 0, no edge flags, source 0 and flags 0.
		MotionEvent event = MotionEvent.obtain(t, t, action, 2, ids, at, 0, 0, 1, 1, 0, 0, 0, 0);
		view().dispatchTouchEvent(event);
		event.recycle();
	}

	/** Draws the expected digit on the board's colour and compares the box with the board's. */
	private static void assertDigits(Bitmap board, Vector<BitmapImageInfo> numeric, String digits, int[] xs, int y) {
		for (int i = 0; i < xs.length; i++) {
			// A digit character picks its image by its offset from '0', so '7' takes the element
			// at index 7.
			Bitmap digit = numeric.elementAt(digits.charAt(i) - '0')._bitmapImage;
			int left = xs[i] - (digit.getWidth() >> 1);
			int top = y - (digit.getHeight() >> 1);
			Bitmap expected = Bitmap.createBitmap(digit.getWidth(), digit.getHeight(), Bitmap.Config.ARGB_8888);
			// Drawing the digit over the board's background colour gives the pixels the board
			// should show, transparent parts included. xs and y are the centres of the digit
			// boxes.
			expected.eraseColor(0xFF1A237E);
			new Canvas(expected).drawBitmap(digit, 0, 0, null);
			for (int dx = 0; dx < digit.getWidth(); dx++) {
				for (int dy = 0; dy < digit.getHeight(); dy++) {
					assertEquals(digits + " at " + xs[i], expected.getPixel(dx, dy), board.getPixel(left + dx, top + dy));
				}
			}
		}
	}

	@Test
	public void boardShowsScoreHiScoreStageTimeDistanceAndSpeed() {
		GameInformation info = new GameInformation();
		info._score = 123456;
		info._hiScore = 654321;
		info._stage = 3;
		info._round = 10;
		info._restTime = 87;
		info._restDistance = 30000;
		info._runDitance = 12300;
		TitleBoard board = new TitleBoard(RuntimeEnvironment.getApplication(), 800, 480, info);
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		board.draw(new Canvas(screen), 10);

		Vector<BitmapImageInfo> numeric = get(board, "_numeric");
		// Score and hi-score are six digits each on the top row at y 26, 24 px apart.
		assertDigits(screen, numeric, "123456", new int[] {52, 76, 100, 124, 148, 172}, 26);
		assertDigits(screen, numeric, "654321", new int[] {320, 344, 368, 392, 416, 440}, 26);
		assertDigits(screen, numeric, "13", new int[] {640, 664}, 26);
		// Rest time 87 is padded to four digits.
		assertDigits(screen, numeric, "0087", new int[] {52, 76, 100, 124}, 76);
		// The distance left is 30000 - 12300 = 17700, shown as 0177, that is, in hundreds.
		assertDigits(screen, numeric, "0177", new int[] {220, 244, 268, 292}, 76);
		// Speed 10 fills the bar up to its sixth marker, at x 575; black covers the rest.
		assertEquals(0xFF1A237E, screen.getPixel(574, 80));
		assertEquals(0xFF000000, screen.getPixel(576, 80));
		assertEquals(0xFF000000, screen.getPixel(799, 99));
	}
}
