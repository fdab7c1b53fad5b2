/*
 * Starts GameScreen as the Android activity's libGDX application, in immersive full-screen mode
 * with the accelerometer and compass turned off.
 */
package com.peltevo.overjoker_master;

import android.os.Bundle;

import com.badlogic.gdx.backends.android.AndroidApplication;
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration;

import app.game.GameScreen;

/** Launches the Android application. */
public class AndroidLauncher extends AndroidApplication {
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AndroidApplicationConfiguration config = new AndroidApplicationConfiguration();

		config.useImmersiveMode = true;
		config.useAccelerometer = false;
		config.useCompass = false;

		initialize(new GameScreen(), config);
	}
}
