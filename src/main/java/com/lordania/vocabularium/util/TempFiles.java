/*
 * Helpers for creating temporary files in the JVM's temp directory and for deleting them with
 * retries, falling back to deletion when the JVM exits.
 */
package com.lordania.vocabularium.util;

import java.io.File;
import java.io.IOException;

public final class TempFiles {

	private static final boolean unixSeparator = File.separatorChar == '/';

	public static boolean isUnixSeparator() {
		return unixSeparator;
	}

	public static String getTempDirectory() {
		return System.getProperty("java.io.tmpdir");
	}

	public static File createTempFile(final String extension) throws IOException {
		return File.createTempFile("vcb", "." + extension);
	}

	public static void deleteWithRetry(final File tempFile) throws InterruptedException {
		final int MAX_TRIES = 3;
		// Tries up to three times, sleeping 200 ms after each failure, the last one included. A
		// success breaks out early. After the third failure the file is marked with deleteOnExit.
		for (int i = 0; i < MAX_TRIES; i++) {
			final boolean deleted = tempFile.delete();
			if (deleted) {
				break;
			} else {
				System.err.println("Warning: had to delay deleting " + tempFile);
				Thread.sleep(200);
			}
			if (i == MAX_TRIES - 1) {
				System.err.println("-> Couldn't delete " + tempFile);
				tempFile.deleteOnExit();
			}
		}
	}

	private TempFiles() {

	}
}
