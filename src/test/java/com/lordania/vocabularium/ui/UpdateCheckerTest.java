/*
 * Opens the update dialog with the vocabularium.updateUrl system property unset, pointing at a
 * stub file, or pointing at a missing file, and checks the texts and the Details button shown for
 * each case.
 */
package com.lordania.vocabularium.ui;

import static com.lordania.vocabularium.TestSupport.*;
import static org.junit.Assert.*;

import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Test;

public class UpdateCheckerTest {

	/**
	 * Clearing the property keeps a later test starting with no address set, which the second test
	 * relies on.
	 */
	@After
	public void clearAddress() {
		System.clearProperty("vocabularium.updateUrl");
	}

	/**
	 * Shows the dialog without an owner and waits for a window holding the given text.
	 */
	private static UpdateChecker open(String text) throws Exception {
		SwingUtilities.invokeLater(() -> UpdateChecker.showDialog(null));
		return waitForWindow(UpdateChecker.class, text);
	}

	@Test
	public void showsThisVersionAgainstTheLatestWithItsDetails() throws Exception {
		System.setProperty("vocabularium.updateUrl", new File("stubs/latest-version.txt").toURI().toString());
		UpdateChecker dialog = open("Latest version: 1.1");
		String texts = onEdt(() -> texts(dialog));
		assertTrue(texts, texts.contains("This version: " + UpdateChecker.VERSION));
		assertTrue(texts, texts.contains("This version is out of date."));
		click(dialog, "Details...");
		click(waitForWindow(JDialog.class, "stands in for the update server"), "OK");
		click(dialog, "Close");
		waitUntilHidden(dialog);
	}

	@Test
	public void saysSoWhenTheLatestVersionCantBeRead() throws Exception {
		// With the property unset, the dialog reports that no address is set.
		click(open("No update address is set."), "Close");
		System.setProperty("vocabularium.updateUrl", new File("stubs/no-such-file").toURI().toString());
		UpdateChecker dialog = open("The latest version couldn't be read");
		assertFalse(find(dialog, JButton.class, "Details...").isEnabled());
		click(dialog, "Close");
	}
}
