/*
 * Builds a WavWriter for the given target file and audio format, passing on any IOException its
 * constructor throws.
 */
package com.lordania.vocabularium.sound;

import com.lordania.vocabularium.speech.WavWriter;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;

public final class SoundFactory {

	public static WavWriter create(final File targetFile, final AudioFormat audioFormat)
			throws IOException {
		return new WavWriter(targetFile, audioFormat);
	}

}
