/*
 * Deletes non-directory files in the temp directory whose names start with "vcb" and were last
 * modified before the scan began, logging each outcome, then releases the latch the main thread
 * waits on.
 */
package com.lordania.vocabularium;

import com.lordania.vocabularium.util.TempFiles;

import java.io.File;
import java.util.concurrent.CountDownLatch;

final class TempFilePruner extends Thread {
	private final CountDownLatch latch;

	TempFilePruner(CountDownLatch latch) {
		this.latch = latch;
	}

	@Override
	public void run() {
		try {
			File tempDir = new File(TempFiles.getTempDirectory());
			long now = System.currentTimeMillis();
			String[] files = tempDir.list();
			if (files == null) return;
			for (String filename : files) {
				File f = new File(tempDir, filename);
				if (f.isDirectory()) continue;
				if (!f.getName().startsWith("vcb")) continue;
				if (f.lastModified() < now) {
					if (f.delete()) {
						System.out.println("Deleted " + f);
					} else {
						System.err.println("Couldn't delete " + f);
					}
				}
			}
		} finally {
			// Counted down in every case, even when the listing is null or an exception is thrown,
			// so the main thread's wait ends.
			latch.countDown();
		}
	}

}
