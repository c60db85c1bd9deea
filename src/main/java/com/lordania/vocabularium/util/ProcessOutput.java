/*
 * Runs an external process and returns its merged output as one character sequence. A
 * StreamDrainer thread copies the output into a StringBuilder. Meanwhile the caller waits first
 * for the process to exit and then for the drainer's latch. The first error the drainer recorded
 * is then rethrown.
 */
package com.lordania.vocabularium.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

public final class ProcessOutput {

	// Runs the process and returns its combined stdout and stderr output
	public static CharSequence captureOutput(final ProcessBuilder processBuilder)
			throws IOException, InterruptedException {

		// With stderr merged into stdout, one drainer empties the single pipe, and a full stderr
		// buffer cannot stall the process.
		processBuilder.redirectErrorStream(true);

		final StringBuilder out = new StringBuilder(256);
		final CountDownLatch latch = new CountDownLatch(1);

		final Process process = processBuilder.start();
		List errors = new ArrayList(2);

		InputStream inputStream = process.getInputStream();
		new StreamDrainer(latch, inputStream, out, errors).start();

		process.waitFor();
		latch.await();

		if (!errors.isEmpty()) {
			Exception firstError = (Exception) errors.get(0);
			if (firstError instanceof IOException) {
				throw (IOException) firstError;
			} else if (firstError instanceof InterruptedException) {
				throw (InterruptedException) firstError;
			}
		}

		return out;
	}

	private ProcessOutput() {

	}
}
