/*
 * Starts AndroidLauncher under Robolectric and checks four things: it becomes Gdx.app and runs a
 * GameScreen, it hides the system bars in sticky immersive mode, it leaves the accelerometer and
 * compass unused, and it is the package's launch activity. The shadowed GL probe lets libGDX's
 * Android backend start without a GPU. The backend package is listed as instrumented because
 * Robolectric applies shadows only to instrumented classes.
 */
package com.peltevo.overjoker_master;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.view.View;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Peripheral;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

import app.game.GameScreen;
import app.stubs.ShadowAndroidGraphics;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class, instrumentedPackages = "com.badlogic.gdx.backends.android")
public class AndroidLauncherTest {

	@Test
	public void launchHandsGameScreenToLibgdxImmersiveWithoutSensors() {
		Context context = RuntimeEnvironment.getApplication();
		// The sensors are there, so only the launcher's configuration can leave them unused.
		SensorManager sensors = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
		shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_MAGNETIC_FIELD));

		// setup() takes the activity through create, start and resume, so libGDX is initialised
		// before any assertion runs.
		AndroidLauncher launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();

		assertSame(launcher, Gdx.app);
		assertTrue(launcher.getApplicationListener() instanceof GameScreen);
		int ui = launcher.getWindow().getDecorView().getSystemUiVisibility();
		// Only the immersive-sticky bit is masked out, so other UI flags may also be set.
		assertEquals(View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY, ui & View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
		assertFalse(Gdx.input.isPeripheralAvailable(Peripheral.Accelerometer));
		assertFalse(Gdx.input.isPeripheralAvailable(Peripheral.Compass));
		// The launch intent is resolved from the manifest, which proves that AndroidLauncher is
		// the activity the launcher opens.
		assertEquals(AndroidLauncher.class.getName(), context.getPackageManager()
				.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName());
	}
}
