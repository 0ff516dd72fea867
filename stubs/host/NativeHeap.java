/*
 * Stand-in for the device's native heap reading. Robolectric reports the whole JVM heap from
 * Debug.getNativeHeapAllocatedSize(); this reports a settable figure instead, by default that of a
 * device with memory to spare (below the game's 30 MB guard).
 */
package host;

import android.os.Debug;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDebug;

@Implements(Debug.class)
public class NativeHeap extends ShadowDebug {
	public static final long DEVICE_BYTES = 12L * 1024 * 1024;
	private static volatile long allocated = DEVICE_BYTES;

	@Implementation
	protected static long getNativeHeapAllocatedSize() {
		return allocated;
	}

	public static void set(long bytes) {
		allocated = bytes;
	}
}
