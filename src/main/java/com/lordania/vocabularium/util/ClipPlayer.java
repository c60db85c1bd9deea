/*
 * Plays a WAV file through a shared singleton. The whole file is read into memory with
 * WavWriter.readAndTrim, loaded into a Clip and started. Clip.start returns at once, so play does
 * not wait for the sound to end. Instead, a PlaybackEndListener attached before the clip is opened
 * runs the caller's callback when playback stops.
 */
package com.lordania.vocabularium.util;

import com.lordania.vocabularium.speech.WavWriter;

import java.io.File;
import java.io.IOException;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public final class ClipPlayer {

	private static final ClipPlayer instance = new ClipPlayer();

	public static ClipPlayer getInstance() {
		return instance;
	}

	public final void play(final File wavFile, final Runnable afterPlayback)
			throws IOException, LineUnavailableException,
			UnsupportedAudioFileException {
		AudioInputStream inputStream = AudioSystem.getAudioInputStream(wavFile);
		try {
			final AudioFormat audioFormat = inputStream.getFormat();
			byte[] pcm = WavWriter.readAndTrim(inputStream, true);
			Line.Info lineInfo = new Line.Info(Clip.class);
			final Clip clip = (Clip) AudioSystem.getLine(lineInfo);
			clip.addLineListener(new PlaybackEndListener(afterPlayback));
			clip.open(audioFormat, pcm, 0, pcm.length);
			clip.start();
		} finally {
			// The stream can be closed right after the clip is opened, because the clip plays from
			// the in-memory PCM array and not from the file.
			inputStream.close();
		}
	}

	private ClipPlayer() {
	}
}
