/*
 * Drives the podcast render dialog through the real main window: each test shows MainFrame,
 * selects its first topic, opens the RenderDialog from it, then sets a path and clicks buttons.
 * The out file is only a free path, so each test can check whether the render wrote it.
 */
package com.lordania.vocabularium.ui;

import static com.lordania.vocabularium.TestSupport.*;
import static org.junit.Assert.*;

import com.lordania.vocabularium.TestSupport;

import java.awt.Frame;
import java.io.File;
import java.util.Collections;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class RenderDialogTest {

	private RenderDialog dialog;
	private File out;

	@Before
	public void openRenderDialog() throws Exception {
		TestSupport.loadShippedVocabularies();
		SwingUtilities.invokeLater(MainFrame::display);
		MainFrame window = waitForWindow(MainFrame.class, "Make podcast...");
		onEdt(() -> { window.topicList.setSelectedIndex(0); return null; });
		click(window, "Make podcast...");
		dialog = waitForWindow(RenderDialog.class, "Save as: ");
		// createTempFile reserves a unique name in the temp directory; deleting it at once leaves
		// just the path, so out.exists() reflects only what the render did.
		out = File.createTempFile("podcast", ".wav");
		out.delete();
	}

	@After
	public void closeWindows() {
		out.delete();
		// Disposing every frame removes the main window and its dialogs, so the next test's
		// waitForWindow finds only its own windows.
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}

	private void start(String path) throws Exception {
		onEdt(() -> { dialog.pathField.setText(path); return null; });
		click(dialog, "Start");
	}

	@Test
	public void startRendersTheWholePodcastIntoOneWav() throws Exception {
		// Because out sits in the temp directory, comparing names before and after shows the
		// render left no other file there.
		Set<String> before = tempFileNames();
		start(out.getPath());
		click(waitForWindow(JDialog.class, "The podcast is ready."), "OK");
		Set<String> after = tempFileNames();
		after.removeAll(before);
		assertEquals("no temp file is left", Collections.singleton(out.getName()), after);
		assertEquals(100, dialog.progressBar.getValue());
		assertTrue(dialog.startButton.isEnabled());
		AudioInputStream wav = AudioSystem.getAudioInputStream(out);
		AudioFormat format = wav.getFormat();
		wav.close();
		assertEquals(22050f, format.getSampleRate(), 0f);
		assertEquals(16, format.getSampleSizeInBits());
		assertEquals(1, format.getChannels());
		// the silences alone: 3.25 s a section, 4 s an entry, 0.25 s a region; speech comes on top
		double seconds = wav.getFrameLength() / 22050d;
		// With these counts, 2 × 3.25 + 10 × 4 + 2 × 0.25 = 47 s, a floor any complete file must
		// pass.
		assertTrue("too short: " + seconds, seconds > 2 * 3.25 + 10 * 4 + 2 * 0.25);
	}

	@Test
	public void stopCancelsTheRender() throws Exception {
		start(out.getPath());
		click(dialog, "Stop");
		click(waitForWindow(JDialog.class, "The podcast was cancelled."), "OK");
		assertFalse(out.exists());
		assertTrue(dialog.startButton.isEnabled());
		assertFalse(dialog.stopButton.isEnabled());
	}

	@Test
	public void aRenderThatCantWriteItsFileFailsAndNoFileIsAsked() throws Exception {
		// out was deleted, so it is no directory and no file under it can be created.
		start(new File(out, "missing/podcast.wav").getPath());
		click(waitForWindow(JDialog.class, "The podcast couldn't be made."), "OK");
		start("");
		click(waitForWindow(JDialog.class, "Please choose the .wav file to write."), "OK");
		// A no-op round trip through the event thread lets pending UI updates finish before the
		// button is checked.
		onEdt(() -> null);
		assertTrue(dialog.startButton.isEnabled());
	}

	@Test
	public void closeHidesTheDialog() throws Exception {
		click(dialog, "Close");
		waitUntilHidden(dialog);
	}
}
