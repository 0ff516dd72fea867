/*
 * Walks from the title into stage 1. A tap away from the buttons changes nothing, and a tap on
 * hard sets and marks that level. The stage map then plays the opening music and flashes before
 * stage 1 starts with its own time.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;

import org.junit.Test;
import org.robolectric.shadows.util.DataSource;

public class LevelTest extends GameTest {
	@Test
	public void levelTapShowsFlashingMapThenLoadsStage1() throws Exception {
		game.start();
		awaitTitle();
		// (400, 200) lies on the title image, above the row of level buttons at y 440.
		game.run(1, "tap 400 200");
		game.pump(300);
		assertEquals("a tap outside the buttons", GameInformation.GAME_LEVEL.none, info()._gameLevel);
		assertEquals("title", state());

		// x 600 still falls on the hard button, whose colour the launch test samples at x 505.
		game.run(2, "tap 600 440");
		assertEquals(GameInformation.GAME_LEVEL.hard, info()._gameLevel);
		TouchText hard = get(view(), "_gameTitle_hardLevel");
		assertTrue("hard is marked as chosen", hard._isChoice);
		assertFalse(((TouchText) get(view(), "_gameTitle_easyLevel"))._isChoice);

		until("stage map", 1000, () -> "stage_map".equals(state()));
		MediaPlayer music = get(view(), "_mp");
		assertEquals(DataSource.toDataSource("android.resource://yaja.antarcticadvanture/" + R.raw.opening),
				shadowOf(music).getDataSource());
		assertTrue(music.isPlaying());

		// The map flips between arctic_map_stage00 and arctic_map_stage01, whose dots stand apart.
		game.pump(100);
		assertEquals("map ground", 0xFF1A237E, pixel(5, 5));
		int first = pixel(60, 240);
		game.pump(600);
		assertNotEquals("the map flashes", first, pixel(60, 240));

		until("stage 1", 8000, () -> "gaming".equals(state()));
		assertEquals(1, info()._stage);
		// The range allows for the seconds that pass between the start of stage 1 and this check.
		assertTrue("stage 1 has 140 s", info()._restTime <= 140 && info()._restTime > 130);
	}
}
