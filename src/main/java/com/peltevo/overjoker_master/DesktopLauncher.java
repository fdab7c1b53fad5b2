package com.peltevo.overjoker_master;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.game.GameScreen;

/** Launches the game in a desktop window, which stands in for the phone's landscape screen. */
public class DesktopLauncher {
	public static void main (String[] arg) {
		Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
		// Same 1280x720 landscape size as DesktopGame, so pixel positions read in tests match this
		// window.
		config.setWindowedMode(1280, 720);
		new Lwjgl3Application(new GameScreen(), config);
	}
}
