/*
 * Keeps the settings in one shared instance backed by the user Preferences node for this package.
 * The firstRun flag reads true until markFirstRunDone is called, and the LAME path reads null
 * until one is stored.
 */
package com.lordania.vocabularium.ui;

import java.util.prefs.Preferences;

/**
 * The program's settings, kept between runs in the user's preferences.
 */
public final class Settings {

	private static final Settings instance = new Settings();

	public static Settings getInstance() {
		return instance;
	}

	private final Preferences prefs = Preferences.userNodeForPackage(Settings.class);

	private Settings() {
	}

	public final boolean isFirstRun() {
		// The default of true makes a fresh or cleared preferences node count as a first run.
		return prefs.getBoolean("firstRun", true);
	}

	public final void markFirstRunDone() {
		prefs.putBoolean("firstRun", false);
	}

	public final String getLamePath() {
		return prefs.get("lamePath", null);
	}

	/**
	 * Preferences.put rejects a null value with NullPointerException, so callers must pass a path.
	 */
	public final void setLamePath(String lamePath) {
		prefs.put("lamePath", lamePath);
	}
}
