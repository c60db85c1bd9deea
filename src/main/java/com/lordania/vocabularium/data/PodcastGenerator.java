/*
 * Holds the output file and word source for one podcast and starts or cancels a PodcastRenderer
 * thread; a lock taken with a one-second timeout keeps start() and stop() from running at once.
 */
package com.lordania.vocabularium.data;

import java.io.File;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import com.lordania.vocabularium.util.WordEntry;

public final class PodcastGenerator {

	final WordEntry source;
	final File outputFile;
	private Lock stateLock = new ReentrantLock();
	private PodcastRenderer renderer;
	
	public PodcastGenerator(File outputFile, WordEntry source) {
		this.source = source;
		this.outputFile = outputFile;
	}

	public final void start(ProgressListener vpl) {
		try {
			// A timeout or interrupt while waiting becomes a RuntimeException; a second start
			// replaces the reference, so stop() reaches only the newest renderer.
			if (!stateLock.tryLock(1000, TimeUnit.MILLISECONDS)) {
				throw new RuntimeException("Couldn't get state lock");
			}
			try {
				renderer = new PodcastRenderer(this, vpl);
				renderer.start();
			} finally {
				stateLock.unlock();
			}
		} catch (InterruptedException ie) {
			throw new RuntimeException("Unexpected interruption waiting for state lock");
		}
	}
	
	public final void stop() {
		try {
			if (!stateLock.tryLock(1000, TimeUnit.MILLISECONDS)) {
				throw new RuntimeException("Couldn't get state lock");
			}
			try {
				if (renderer != null) {
					// The flag is polled before each entry; the interrupt ends a blocking wait,
					// which run() reports as cancelled.
					renderer.cancelled = true;
					renderer.interrupt();
				}
			} finally {
				stateLock.unlock();
			}
		} catch (InterruptedException ie) {
			throw new RuntimeException("Unexpected interruption waiting for state lock");
		}
	}
}
