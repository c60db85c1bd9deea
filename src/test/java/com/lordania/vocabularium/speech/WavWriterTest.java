/*
 * Checks that WavWriter.readAndTrim returns every byte of a 16-bit mono stream even when each read
 * delivers only part of what was asked for.
 */
package com.lordania.vocabularium.speech;

import static org.junit.Assert.*;

import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;

import org.junit.Test;

public class WavWriterTest {

	@Test
	public void readAndTrimReadsAStreamThatArrivesInPieces() throws Exception {
		byte[] pcm = new byte[2 * 6000];
		Arrays.fill(pcm, (byte) 1);
		ByteArrayInputStream inPieces = new ByteArrayInputStream(pcm) {
			public synchronized int read(byte[] b, int off, int len) {
				// The 12000 bytes (6000 frames of 2 bytes) arrive as 11 reads of 1024 bytes and
				// one of 736, so stopping after a single read would return too few.
				return super.read(b, off, Math.min(len, 1024));
			}
		};
		AudioFormat format = new AudioFormat(22050f, 16, 1, true, false);
		assertArrayEquals(pcm, WavWriter.readAndTrim(new AudioInputStream(inPieces, format, 6000), false));
	}
}
