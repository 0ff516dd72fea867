/*
 * Stand-in for the device's audio and tilt hardware. It gives every raw sound its media info, so
 * that MediaPlayer.create finds it, sets the music stream to a device's level (7 of 15; the host
 * starts it at 0) and adds an accelerometer that the game registers with. The one-shot tracks last
 * a few seconds; the looping tracks last longer than any stage, because Robolectric's player floods
 * the main looper when a short track loops.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.AudioManager;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.util.DataSource;

public final class Device {
	public static final int ONE_SHOT_MS = 3000;
	public static final int LOOP_MS = 30 * 60 * 1000;
	private static final int MUSIC_LEVEL = 7;
	private static final String[] LOOPS = {"skating_waltz", "christmas_is_you"};

	private Device() {
	}

	/** Call before the activity is created. */
	public static void install(Context context) {
		String pkg = context.getPackageName();
		List<DataSource> loops = new ArrayList<>();
		for (String loop : LOOPS) {
			int id = context.getResources().getIdentifier(loop, "raw", pkg);
			loops.add(DataSource.toDataSource("android.resource://" + pkg + "/" + id));
		}
		ShadowMediaPlayer.setMediaInfoProvider(
				source -> new MediaInfo(loops.contains(source) ? LOOP_MS : ONE_SHOT_MS, 0));
		AudioManager audio = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_MUSIC, MUSIC_LEVEL, 0);
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		if (sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER) == null) {
			shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		}
	}

	/** Tilts the device: v is the accelerometer's second axis. */
	public static void tilt(Context context, float v) {
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
				.setSensor(accelerometer).setValues(new float[] {0f, v, 9.8f}).build());
	}
}
