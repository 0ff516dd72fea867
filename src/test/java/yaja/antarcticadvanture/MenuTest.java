/*
 * Drives the options menu by item id through Play. Item 2 toggles pause, 4 returns to the title,
 * 10 opens the option screen and 1 finishes the activity. The option switches are flipped on the
 * option screen, but their new values must reach the sound and vibration fields only when item 2
 * resumes play. The saved hi-score must survive a restart without being lowered.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.view.MenuItem;

import org.junit.Test;

/** The options menu, the option screen and the hi-score kept between starts. */
public class MenuTest extends GameTest {
	@Test
	public void menuPausesResumesGoesToTitleOpensOptionsAndExits() throws Exception {
		playStage1(400);
		MenuItem pause = get(view(), "_menuItem");
		assertEquals(2, pause.getItemId());
		game.run(0, "menu 2");
		assertTrue(view()._isWait);
		assertEquals("계속 진행", pause.getTitle().toString());
		// The pause message is drawn by the game thread, so its colour at the screen centre is
		// polled for instead of checked at once.
		until("pause message", 2000, () -> pixel(400, 240) == 0xFFFFEB3B);
		int time = info()._restTime;
		game.pump(1500);
		assertEquals("time stands still", time, info()._restTime);

		game.run(0, "menu 2");
		assertFalse(view()._isWait);
		assertEquals("일시 정지", pause.getTitle().toString());
		// A resumed clock may need up to a second before it ticks down again.
		until("time runs again", 2500, () -> info()._restTime < time);

		game.run(0, "menu 4");
		until("title", 2000, () -> "title".equals(state()) && pixel(400, 200) == 0xFFCFEFFF);

		game.run(0, "menu 10");
		assertTrue(view()._isWait);
		// Play.menu builds the OptionActivity only from an intent the item started, so a non-null
		// option means the screen opened.
		assertNotNull("option screen", game.option);
		game.run(0, "back");

		game.run(0, "menu 1");
		assertTrue(game.main.get().isFinishing());
	}

	@Test
	public void optionSwitchesAreStoredAndAppliedWhenResumed() throws Exception {
		game.start();
		awaitTitle();
		game.run(0, "tap 200 440");
		until("opening music", 2000, () -> get(view(), "_mp") != null);
		// The level tap starts the opening music, and with BGM on its left volume is the full 1.
		assertEquals("music on plays at full gain", 1f, shadowOf((MediaPlayer) get(view(), "_mp")).getLeftVolume(), 0f);
		game.run(0, "menu 10");
		for (String key : new String[] {"BGM_ON", "SOUND_EFFECT_ON", "VIBRATOR_ON"}) {
			assertTrue(prefs(game.main.get()).getBoolean(key, false));
			game.run(0, "click " + key);
			assertFalse(key, prefs(game.main.get()).getBoolean(key, true));
		}
		game.run(0, "back");
		// Coming back from the option screen leaves the game paused and keeps the old vibrator
		// value until item 2 resumes it.
		assertTrue("on until resumed through the pause item", get(view(), "_vibratorOn"));
		assertTrue(view()._isWait);

		game.run(0, "menu 2");
		assertFalse(view()._isWait);
		assertEquals(0, (int) get(view(), "_bgmVolume"));
		assertEquals(0f, shadowOf((MediaPlayer) get(view(), "_mp")).getLeftVolume(), 0f);
		assertEquals(0, (int) get(view(), "_soundEffectVolume"));
		assertEquals(0, (int) get(penguin(), "_volume"));
		assertFalse(get(view(), "_vibratorOn"));
		assertFalse(get(penguin(), "_isVibratorOn"));
	}

	@Test
	public void hiScoreIsSavedAndNeverLowered() throws Exception {
		game.start();
		// The first restart keeps 5000. Lowering it to 100 in memory before the second restart
		// must not lower the stored 5000, which the next start reads back.
		info().plusScore(5000);
		game.run(0, "restart");
		assertEquals(5000, info()._hiScore);
		info()._hiScore = 100;
		game.run(0, "restart");
		assertEquals(5000, info()._hiScore);
		assertEquals(5000, prefs(game.main.get()).getLong("hi_score", 0));
	}
}
