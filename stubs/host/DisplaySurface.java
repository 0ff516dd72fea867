/*
 * Stand-in for the device's display surface. Robolectric's SurfaceView holder gives no canvas, so
 * this shadow hands the game one reused Canvas over an 800x480 screen bitmap. Posting a frame
 * takes a display's frame time (about 16 ms) and keeps a copy of it as the last shown frame.
 */
package host;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSurfaceView;

@Implements(SurfaceView.class)
public class DisplaySurface extends ShadowSurfaceView {
	public static final int WIDTH = 800;
	public static final int HEIGHT = 480;
	private static final long FRAME_MS = 16;

	private final Holder holder = new Holder();

	@Implementation
	@Override
	protected SurfaceHolder getHolder() {
		return holder;
	}

	public static class Holder extends FakeSurfaceHolder {
		private final Bitmap screen = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		private final Canvas canvas = new Canvas(screen);
		private final Bitmap shown = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		private final int[] pixels = new int[WIDTH * HEIGHT];
		private long lastPost;

		@Override
		public Canvas lockCanvas() {
			return canvas;
		}

		@Override
		public void unlockCanvasAndPost(Canvas posted) {
			synchronized (shown) {
				screen.getPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
				shown.setPixels(pixels, 0, WIDTH, 0, 0, WIDTH, HEIGHT);
			}
			long wait = lastPost + FRAME_MS - System.currentTimeMillis();
			if (wait > 0) {
				try {
					Thread.sleep(wait);
				} catch (InterruptedException e) {
					Thread.currentThread().interrupt();
				}
			}
			lastPost = System.currentTimeMillis();
		}

		/** A copy of the last posted frame. */
		public Bitmap frame() {
			synchronized (shown) {
				return shown.copy(Bitmap.Config.ARGB_8888, false);
			}
		}
	}
}
