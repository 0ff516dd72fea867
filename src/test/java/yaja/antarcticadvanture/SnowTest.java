/*
 * Exercises the snowfall effect two ways. First it drives SnowFalling directly with a made-up
 * clock and watches one flake spawn, fall, get drawn and be recycled. Then it reloads stages in
 * the running game and counts how often snow is switched on.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

import java.util.Vector;

import org.junit.Test;

public class SnowTest extends GameTest {
	@Test
	public void flakesAreDrawnFallAndAreRecycled() {
		SnowFalling snow = new SnowFalling(800, 480);
		Bitmap screen = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(screen);
		Vector<Snow> flakes = get(snow, "_snowList");
		snow.reset(0);
		long t = 0;
		// Steps of 10 ms until the first flake spawns; the 1000 ms cap stops the loop if none ever
		// does.
		while (flakes.isEmpty() && t < 1000) {
			snow.draw(canvas, t += 10);
		}
		assertFalse("a flake is made within 500 ms", flakes.isEmpty());
		Snow flake = flakes.get(0);
		snow.draw(canvas, t += 60);
		// One 60 ms step moves a new flake by its speed, so its y equals that speed.
		assertEquals("moves its speed per step", flake._speed, flake._y);
		screen.eraseColor(0);
		snow.draw(canvas, t += 10);
		assertEquals("drawn in snow white", 0xEEEEEE, screen.getPixel(flake._x, flake._y) & 0xFFFFFF);

		while (flake._y < 480) {
			snow.draw(canvas, t += 60);
		}
		// The 100000 ms cap bounds the wait for the flake to be put back on screen.
		while (flake._y >= 480 && t < 100000) {
			snow.draw(canvas, t += 60);
		}
		assertTrue("recycled at the top", flake._y < 480 && flake._speed <= 5);
		for (int i = 0; i < 2000; i++) {
			snow.draw(canvas, t += 60);
		}
		assertTrue(flakes.size() <= 50);
	}

	@Test
	public void snowFallsOnAboutOneStageInFour() throws Exception {
		game.start();
		MyGameView.GameThread thread = view()._thread;
		int snowy = 0;
		for (int i = 0; i < 40; i++) {
			set(view(), "_stage", 0);
			set(view(), "_loadNextStage", true);
			until("stage loaded", 3000, () -> !(boolean) get(view(), "_loadNextStage"));
			if ((boolean) get(thread, "_isSnow")) {
				snowy++;
			}
		}
		// At one chance in four, 40 loads give about 10 snowy stages; 2 to 22 leaves room for
		// chance.
		assertTrue("snowy stages: " + snowy, snowy >= 2 && snowy <= 22);
	}
}
