package com.lordania.vocabularium.ui;

import com.lordania.vocabularium.util.StreamDrainer;

import java.io.InputStream;

/**
 * Utility to drain the output stream of an executed process in another thread.
 */
public final class ProcessStreams {

	private ProcessStreams() {}
	
	/**
	 * Only standard output is drained; the error stream is left to the caller.
	 */
	public static void drain(Process p) {
		InputStream in = p.getInputStream();
		StreamDrainer drainer = new StreamDrainer(in);
		drainer.start();
	}
}
