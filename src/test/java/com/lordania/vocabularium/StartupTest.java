/*
 * Drives a full startup through VocabulariumMain and checks the shipped Spanish resource. The
 * startup test clears the preferences to force a first run, points the update address at a stub
 * file and plants an aged temp file. It then clicks through the windows in the order they must
 * appear. A second start through StartupRunner checks that the LAME dialog is not shown again.
 */
package com.lordania.vocabularium;

import static com.lordania.vocabularium.TestSupport.*;
import static org.junit.Assert.*;

import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.data.Section;
import com.lordania.vocabularium.data.Vocabulary;
import com.lordania.vocabularium.data.VocabularyCache;
import com.lordania.vocabularium.ui.LameInstallDialog;
import com.lordania.vocabularium.ui.MainFrame;
import com.lordania.vocabularium.ui.Settings;
import com.lordania.vocabularium.ui.UpdateChecker;

import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.util.List;
import java.util.prefs.Preferences;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class StartupTest {

	@After
	public void closeWindows() {
		// Disposing a frame also disposes the windows it owns, so the next test starts with no
		// leftover dialogs.
		for (Frame f : Frame.getFrames()) {
			f.dispose();
		}
	}

	@Test
	public void startPrunesShowsTheNoticesThenTheMainWindow() throws Exception {
		// With the node cleared, isFirstRun reads true and no LAME path is stored.
		Preferences.userNodeForPackage(Settings.class).clear();
		// A file URI makes the update check read the stub instead of a network address; its first
		// line is expected to be 1.1.
		System.setProperty("vocabularium.updateUrl", new File("stubs/latest-version.txt").toURI().toString());
		File leftover = File.createTempFile("vcb", ".tmp");
		// Backdated by one minute; the test expects the startup pruner to delete it.
		leftover.setLastModified(System.currentTimeMillis() - 60000);

		VocabulariumMain.main(new String[0]);
		// Checked right after main returns, so the pruning must already be done by then.
		assertFalse("the pruner deletes leftover temp files", leftover.exists());
		// Each window must appear before it can be clicked, which checks the order: notice, update
		// checker, LAME dialog, main window.
		click(waitForWindow(JDialog.class, "outdated version"), "OK");
		UpdateChecker checker = waitForWindow(UpdateChecker.class, "Latest version: 1.1");
		click(checker, "Close");
		click(waitForWindow(LameInstallDialog.class, "lame.exe"), "Not now");
		MainFrame window = waitForWindow(MainFrame.class, "Make podcast...");
		// By the time the main window shows, the first run has been recorded.
		assertFalse(Settings.getInstance().isFirstRun());
		window.dispose();

		// later starts keep the outdated notice and the update checker, but not the LAME dialog
		SwingUtilities.invokeLater(new StartupRunner());
		click(waitForWindow(JDialog.class, "outdated version"), "OK");
		click(waitForWindow(UpdateChecker.class, "Latest version: 1.1"), "Close");
		waitForWindow(MainFrame.class, "Make podcast...");
		for (Window w : Window.getWindows()) {
			assertFalse(w instanceof LameInstallDialog && w.isShowing());
		}
	}

	@Test
	public void theShippedResourceHoldsTheSpanishTopicsAndTheirSections() throws Exception {
		loadShippedVocabularies();
		List<Vocabulary> topics = VocabularyCache.getInstance().getVocabularies(Language.forCode("ES"));
		// The resource is expected to hold exactly two topics in this order, with their sections
		// in file order.
		assertEquals(2, topics.size());
		assertEquals("the house", topics.get(0).getTitle());
		assertEquals("rooms", ((Section) topics.get(0).getSections().get(0)).getTitle());
		assertEquals("furniture", ((Section) topics.get(0).getSections().get(1)).getTitle());
		assertEquals("jobs", topics.get(1).getTitle());
		assertEquals("(Main vocabulary)", ((Section) topics.get(1).getSections().get(0)).getTitle());
	}
}
