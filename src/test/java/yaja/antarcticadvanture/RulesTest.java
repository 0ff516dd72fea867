/*
 * Checks game rules on objects built straight from the application context, without starting the
 * game. The stage tables give each stage's time, section count and length. GameInformation caps
 * the score and turns rest time into score. Background builds road sections and per-row lines and
 * straightens the roads when NativeHeap reports a heap over 30 MB. Obstacles answer isBump for a
 * penguin box. Images load at their decoded size or from another object's image set.
 */
package yaja.antarcticadvanture;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;

import java.util.Vector;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import host.NativeHeap;

/** The rules the jobs rest on: stage tables, score, the road guard and obstacle hits. */
public class RulesTest extends GameTest {
	@Test
	public void stageTablesAndTimes() {
		// Each table is indexed by stage minus 1. A stage's length is the _distance of its last
		// map section.
		int[] times = {140, 140, 180, 215, 215, 195, 170, 195, 60, 310};
		int[] sizes = {10, 10, 14, 14, 18, 14, 13, 17, 4, 29};
		long[] lengths = {30000, 30000, 45000, 46000, 46000, 44000, 40000, 46000, 15000, 80000};
		for (int stage = 1; stage <= 10; stage++) {
			Vector<MapComposition> map = Map.getStageMap(stage);
			assertEquals(times[stage - 1], Map.getStageTime(stage));
			assertEquals(sizes[stage - 1], map.size());
			assertEquals(lengths[stage - 1], map.lastElement()._distance);
		}
		assertEquals(0, Map.getStageTime(11));
		assertEquals("other stages fall back to stage 1's table", 10, Map.getStageMap(11).size());
		// Each call builds a new Vector, so changing one stage map never touches the next one
		// handed out.
		assertNotSame(Map.getStageMap(1), Map.getStageMap(1));
	}

	@Test
	public void scoreIsCappedAndTimeTurnsIntoScoreStepByStep() {
		GameInformation info = new GameInformation();
		// 999990 + 300 would be 1000290, but the score stops at 999999 and the hi-score follows
		// it.
		info.plusScore(999990);
		info.plusScore(300);
		assertEquals(999999, info._score);
		assertEquals(999999, info._hiScore);

		info = new GameInformation();
		info._restTime = 2;
		// Each step moves one second of rest time into 100 points, and a new step needs more than
		// 50 ms since the last. 100 steps, 150 is too soon, 151 steps, and at 300 no rest time is
		// left.
		info.plusTimeToScore(100);
		assertEquals(100, info._score);
		assertEquals(1, info._restTime);
		info.plusTimeToScore(150);
		assertEquals("at most one step per 50 ms", 100, info._score);
		info.plusTimeToScore(151);
		info.plusTimeToScore(300);
		assertEquals(200, info._score);
		assertEquals(0, info._restTime);
	}

	@Test
	public void roadsTurnStraightOnlyWhenNativeHeapPassesThirtyMegabytes() {
		Context context = RuntimeEnvironment.getApplication();
		Background background = new Background(context, 0, 0, 800, 480, 180, 130, 670, new GameInformation());
		background.loadStageMap(2);
		Vector<MapComposition> maps = get(background, "_maps");
		// On the device heap, stage 2's second section has road number 6.
		assertEquals(6, maps.get(1)._roadNumber);
		try {
			// 31 MB is just over 30 MB, so every section's road turns 0. The finally block puts
			// the device value back so that later tests see normal roads.
			NativeHeap.set(31L * 1024 * 1024);
			background.loadStageMap(2);
			maps = get(background, "_maps");
			for (MapComposition section : maps) {
				assertEquals(0, section._roadNumber);
			}
		} finally {
			NativeHeap.set(NativeHeap.DEVICE_BYTES);
		}
		Vector<LineInfo> rows = get(background, "_smallHolelineInfos");
		// Rows run from the horizon at y 180 to the last screen row at 479, which makes 480 - 180
		// = 300 lines.
		assertEquals("a line for each row below the horizon", 480 - 180, rows.size());
		assertEquals(479, rows.lastElement().y);
	}

	@Test
	public void obstacleHitRules() {
		Context context = RuntimeEnvironment.getApplication();
		SmallHole small = new SmallHole(context, 400, 180, 130, 670, 2, 480);
		small._bitmapIndex = 7;
		small._obstacleImageX = 400;
		small._obstacleImageY = 400;
		int half = small.getObstacleImageHalfHeight();
		// The first pair of arguments is a vertical span and the second a horizontal one. 360 to
		// 390 lies left of the centre at 400 and tips left; 410 to 440 lies right and tips right.
		assertEquals(Penguin.RESULT_CHEKING_BUMP.TICK_LEFT, small.isBump(380, 400, 360, 390, false));
		assertEquals(Penguin.RESULT_CHEKING_BUMP.TICK_RIGHT, small.isBump(380, 400, 410, 440, false));
		assertEquals("a jump clears it", Penguin.RESULT_CHEKING_BUMP.NO_BUMP, small.isBump(380, 400, 360, 390, true));
		// A box whose bottom reaches only 2 px past the hole's top edge misses it.
		assertEquals("grazing its top", Penguin.RESULT_CHEKING_BUMP.NO_BUMP, small.isBump(350, 400 - half + 2, 360, 390, false));

		BearSmallHole bear = new BearSmallHole(context, 400, 180, 130, 670, 3, 480);
		bear._bitmapIndex = 7;
		bear._obstacleImageX = 400;
		bear._obstacleImageY = 300;
		int bottom = 300 + bear.getObstacleImageHalfHeight();
		// With the centre at 300, a box from 5 px above the bottom to 20 px below it hits even
		// during a jump, while a box ending 12 px above the bottom misses.
		assertEquals("a jump does not clear a bear", Penguin.RESULT_CHEKING_BUMP.TICK_LEFT, bear.isBump(bottom - 5, bottom + 20, 360, 390, true));
		assertEquals("only its bottom 10 px", Penguin.RESULT_CHEKING_BUMP.NO_BUMP, bear.isBump(bottom - 40, bottom - 12, 360, 390, false));

		BigHole first = new BigHole(context, 400, 180, 130, 670, 1, 480);
		// The second hole is built from the first one's image set.
		BigHole big = new BigHole(context, 400, 180, 130, 670, first.getImageInfos(), 1, 480);
		big._bitmapIndex = 7;
		big._obstacleImageX = 400;
		big._obstacleImageY = 400;
		big._canvas = new Canvas(Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888));
		int left = 400 - big.getObstacleImageHalfWidth();
		assertEquals(Penguin.RESULT_CHEKING_BUMP.HOLE_IN, big.isBump(380, 400, 380, 420, false));
		assertEquals(Penguin.RESULT_CHEKING_BUMP.NO_BUMP, big.isBump(380, 400, 380, 420, true));
		// left is the hole's left edge. A box from 20 to 60 px inside it tips left, its mirror
		// about x 400 tips right, and a box reaching only 5 px in misses.
		assertEquals(Penguin.RESULT_CHEKING_BUMP.TICK_LEFT, big.isBump(380, 400, left + 20, left + 60, false));
		assertEquals(Penguin.RESULT_CHEKING_BUMP.TICK_RIGHT, big.isBump(380, 400, 800 - left - 60, 800 - left - 20, false));
		assertEquals("its outer 10 px", Penguin.RESULT_CHEKING_BUMP.NO_BUMP, big.isBump(380, 400, left - 30, left + 5, false));

		first._bitmapIndex = 7;
		first._obstacleImageX = 400;
		first._obstacleImageY = 400;
		// The first hole borrows the second's canvas before its own bump check.
		first._canvas = big._canvas;
		assertEquals("either constructor makes a whole hole", Penguin.RESULT_CHEKING_BUMP.HOLE_IN, first.isBump(380, 400, 380, 420, false));
		assertEquals(big.getXX(400), first.getXX(400));
		first.destroy();

		// A penguin wider than a small flag or fish takes it when it spans it.
		Obstacle[] flags = {new RedFlag(context, 400, 180, 130, 670, 5, 480), new GreenFlag(context, 400, 180, 130, 670, 4, 480), new BlueFlag(context, 400, 180, 130, 670, 6, 480)};
		for (Obstacle flag : flags) {
			flag._bitmapIndex = 3;
			flag._obstacleImageX = 400;
			flag._obstacleImageY = 300;
			// Each flag sits at index 3 with its centre at (400, 300), and the box from 350 to 450
			// spans that centre.
			assertNotEquals(flag.getClass().getSimpleName(), Penguin.RESULT_CHEKING_BUMP.NO_BUMP, flag.isBump(280, 320, 350, 450, false));
		}
		FishAnimation fish = new GreenFishLeft(context, 480, 130, 670);
		// The green fish jumps from (400, 300), inside the same box, so the bump eats it.
		fish.letsJump(0, 400, 300);
		assertEquals(Penguin.RESULT_CHEKING_BUMP.EAT_GREEN_FISH, fish.isBump(280, 320, 350, 450));
	}

	/** Images asked for at their decoded size, and a base made from shared images, can be drawn. */
	@Test
	public void imagesLoadAtTheirOwnSizeAndFromSharedImages() {
		Context context = RuntimeEnvironment.getApplication();
		Bitmap decoded = BitmapFactory.decodeResource(context.getResources(), R.drawable.penguin);
		PenguinAnimation walk = new PenguinWalkAnimation(context, 400, 400, Penguin.WALK_PENGUIN, 80);
		// The width asked for equals the decoded width, and the bitmap handed back must not be
		// recycled.
		assertFalse(walk.createBitmapInfo(R.drawable.penguin, decoded.getWidth())._image.isRecycled());

		decoded = BitmapFactory.decodeResource(context.getResources(), R.drawable.snow_left_road_1);
		Road road = new SnowLeftRoad(context, 180, 180, decoded.getWidth(), 180 + decoded.getHeight());
		assertFalse(road._roadImages[0].isRecycled());

		// The inner base is built only to lend its image set to the outer one.
		ArcticBase shared = new ArcticBase(context, 400, 180, 130, 670, new ArcticBase(context, 400, 180, 130, 670, 0, 480).getImageInfos(), 0, 480);
		shared.init(1);
		// After init(1), the flag image is half the span between 130 and 670: (670 - 130) >> 1 =
		// 270 px wide.
		assertEquals((670 - 130) >> 1, ((BitmapImageInfo) get(shared, "_flagImageInfos")).getImageWidth());
	}
}
