/*
 * Opens the main window over the shipped vocabularies and drives it from the test thread. Reads
 * and changes of Swing state go through onEdt, and clicks that may open a modal dialog go through
 * invokeLater. The tests cover topic and section selection, the two voice panels, the test-speech
 * button, buildPodcast's checks, and how closing and Exit end the program.
 */
package com.lordania.vocabularium.ui;

import static com.lordania.vocabularium.TestSupport.*;
import static org.junit.Assert.*;

import com.lordania.vocabularium.TestSupport;
import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.data.Section;
import com.lordania.vocabularium.speech.Voice;
import com.lordania.vocabularium.util.WordEntry;

import java.awt.Frame;
import java.awt.Window;
import java.awt.event.WindowEvent;
import java.security.Permission;
import java.util.HashSet;
import java.util.Set;

import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Mixer;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class MainFrameTest {

	private MainFrame window;

	@Before
	public void openWindow() throws Exception {
		// Loaded before display because the topic list is filled once, when the window is built.
		TestSupport.loadShippedVocabularies();
		SwingUtilities.invokeLater(MainFrame::display);
		window = waitForWindow(MainFrame.class, "Make podcast...");
	}

	@After
	public void closeWindows() {
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}

	private void chooseTopic(int index) throws Exception {
		onEdt(() -> { window.topicList.setSelectedIndex(index); return null; });
	}

	private void clickMenu(String text) throws Exception {
		for (int m = 0; m < window.getJMenuBar().getMenuCount(); m++) {
			JMenu menu = window.getJMenuBar().getMenu(m);
			for (int i = 0; i < menu.getItemCount(); i++) {
				JMenuItem item = menu.getItem(i);
				if (text.equals(item.getText())) {
					// Queued rather than run directly, because an item's action may open a modal
					// dialog that would block the test thread.
					SwingUtilities.invokeLater(item::doClick);
					return;
				}
			}
		}
		fail("No menu item " + text);
	}

	private int[] selectedSections() throws Exception {
		return onEdt(() -> window.sectionList.getSelectedIndices());
	}

	@Test
	public void choosingATopicListsItsSectionsAllSelected() throws Exception {
		// The two shipped topics appear in the topic list.
		assertEquals(2, window.topicList.getModel().getSize());
		chooseTopic(0);
		assertEquals("rooms", window.sectionList.getModel().getElementAt(0));
		assertEquals("furniture", window.sectionList.getModel().getElementAt(1));
		// Choosing a topic is expected to select every one of its sections.
		assertArrayEquals(new int[] {0, 1}, selectedSections());
	}

	@Test
	public void menuItemsInvertAndSelectAllSections() throws Exception {
		chooseTopic(0);
		onEdt(() -> { window.sectionList.setSelectedIndex(1); return null; });
		clickMenu("Invert selection");
		// An empty onEdt call waits until the queued menu click has run before the selection is
		// read.
		onEdt(() -> null);
		assertArrayEquals(new int[] {0}, selectedSections());
		clickMenu("Select all sections");
		onEdt(() -> null);
		assertArrayEquals(new int[] {0, 1}, selectedSections());
	}

	@Test
	public void eachPanelListsItsLanguagesVoices() throws Exception {
		Language english = Language.defaultLanguage();
		Language spanish = Language.forCode("ES");
		Voice primary = window.primaryPanel.getSelectedVoice();
		Voice secondary = window.secondaryPanel.getSelectedVoice();
		// Each panel's default voice is expected to belong to that panel's language.
		assertTrue(english.matches(primary));
		assertTrue(spanish.matches(secondary));
		assertTrue(primary.getName().startsWith("English"));
		assertTrue(secondary.getName().startsWith("Spanish"));
	}

	@Test
	public void theTestButtonSpeaksPlaysAndDeletesItsTempFile() throws Exception {
		Set<String> before = tempFileNames();
		click(window.secondaryPanel, "Test...");
		onEdt(() -> null);
		Set<String> after = new HashSet<String>();
		// Polls for up to 200 × 50 ms, 10 seconds in all, for the sample's temp files to
		// disappear.
		for (int i = 0; i < 200; i++) {
			after = tempFileNames();
			after.removeAll(before);
			if (after.isEmpty()) {
				break;
			}
			Thread.sleep(50);
		}
		assertEquals("the sample's temp file is deleted once played", new HashSet<String>(), after);
		for (Mixer.Info info : AudioSystem.getMixerInfo()) {
			// After playback, no mixer may still hold an open source line.
			assertEquals("the played clip's line is closed", 0, AudioSystem.getMixer(info).getSourceLines().length);
		}
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof JDialog && w.isShowing());
		}
	}

	@Test
	public void buildPodcastTakesTheChoicesOrTellsWhatIsMissing() throws Exception {
		// Queued because the missing-choice message is a modal dialog that would block onEdt.
		SwingUtilities.invokeLater(() -> window.podcast = MainFrame.buildPodcast(window));
		click(waitForWindow(JDialog.class, "Please choose a topic."), "OK");
		chooseTopic(0);
		// Choosing topic 0 selects both sections, so inverting leaves none selected.
		clickMenu("Invert selection");
		SwingUtilities.invokeLater(() -> window.podcast = MainFrame.buildPodcast(window));
		click(waitForWindow(JDialog.class, "Please choose at least one section."), "OK");
		onEdt(() -> null);
		// Both calls reported something missing, so each returned null.
		assertNull(window.podcast);

		onEdt(() -> {
			window.sectionList.setSelectedIndex(1);
			// The slider values are expected to come back as the speech rates of the two voices.
			find(window.primaryPanel, JSlider.class, null).setValue(-5);
			find(window.secondaryPanel, JSlider.class, null).setValue(3);
			return null;
		});
		// Run through onEdt because every choice is now made, so no modal dialog opens.
		WordEntry podcast = onEdt(() -> MainFrame.buildPodcast(window));
		assertEquals("the house", podcast.getVocabulary().getTitle());
		assertEquals(1, podcast.getSections().size());
		assertEquals("furniture", ((Section) podcast.getSections().get(0)).getTitle());
		assertSame(window.primaryPanel.getSelectedVoice(), podcast.getPrimaryVoice());
		assertSame(window.secondaryPanel.getSelectedVoice(), podcast.getSecondaryVoice());
		assertEquals(-5, podcast.getSpeechRate(podcast.getPrimaryVoice()));
		assertEquals(3, podcast.getSpeechRate(podcast.getSecondaryVoice()));
	}

	@Test
	public void exitQuitsAtOnceAndClosingTheWindowAsksFirst() throws Exception {
		final int[] exitStatus = {-1};
		// The security manager turns System.exit into a SecurityException and records the status.
		// The empty checkPermission allows everything else.
		System.setSecurityManager(new SecurityManager() {
			public void checkPermission(Permission p) {
			}

			public void checkExit(int status) {
				exitStatus[0] = status;
				throw new SecurityException("exit stopped by the test");
			}
		});
		try {
			SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
			// Closing the window asks first; answering No neither exits nor hides the window.
			click(waitForWindow(JDialog.class, "Are you sure"), "No");
			onEdt(() -> null);
			assertEquals(-1, exitStatus[0]);
			assertTrue(window.isShowing());
			SwingUtilities.invokeLater(() -> window.dispatchEvent(new WindowEvent(window, WindowEvent.WINDOW_CLOSING)));
			click(waitForWindow(JDialog.class, "Are you sure"), "Yes");
			onEdt(() -> null);
			assertEquals(0, exitStatus[0]);

			exitStatus[0] = -1;
			// The Exit item is expected to exit with status 0 without a confirmation dialog to
			// click.
			clickMenu("Exit");
			onEdt(() -> null);
			assertEquals(0, exitStatus[0]);
		} finally {
			// Removing the manager lets later code call System.exit normally again.
			System.setSecurityManager(null);
		}
	}
}
