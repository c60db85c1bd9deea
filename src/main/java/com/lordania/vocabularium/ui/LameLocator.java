package com.lordania.vocabularium.ui;

import java.io.File;

public final class LameLocator {

	/**
	 * True while no LAME path is set, or the file it names is gone.
	 */
	public static boolean isLameNeeded() {
		String path = Settings.getInstance().getLamePath();
		// A saved path whose file has since been deleted asks for LAME again.
		return path == null || !new File(path).exists();
	}

	private LameLocator() {
	}
}
