/*
 * Starts the game through Play and checks that MainActivity runs landscape on an 800x480 display
 * with its game view in place. After 1.5 s of pumped time, it samples one pixel of the title image
 * and one pixel from each level button.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.res.Configuration;

import org.junit.Test;

public class LaunchTest extends GameTest {
	@Test
	public void startShowsTitleAndLevelButtons() throws Exception {
		game.start();
		MainActivity activity = game.main.get();
		assertEquals(Configuration.ORIENTATION_LANDSCAPE, activity.getResources().getConfiguration().orientation);
		assertSame(activity._gameView, activity.findViewById(R.id.mGameView));
		assertEquals(800, activity.getWindowManager().getDefaultDisplay().getWidth());
		assertEquals(480, activity.getWindowManager().getDefaultDisplay().getHeight());

		game.pump(1500);
		assertEquals("title image", 0xFFCFEFFF, pixel(400, 200));
		assertEquals("easy", 0xFF43A047, pixel(105, 440));
		assertEquals("normal", 0xFFFB8C00, pixel(305, 440));
		assertEquals("hard", 0xFFE53935, pixel(505, 440));
	}
}
