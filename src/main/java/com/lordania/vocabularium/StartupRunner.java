/*
 * Runs the startup steps in order on the event thread: warns about an outdated version once a
 * fixed cutoff time has passed and opens the update checker, shows the encoder install dialog on
 * first run when it is needed, loads the bundled "ES" vocabulary into the shared cache, then shows
 * the main frame. Any failure shows a message and ends the process with status 1.
 */
package com.lordania.vocabularium;

import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.data.VocabularyCache;
import com.lordania.vocabularium.ui.LameInstallDialog;
import com.lordania.vocabularium.ui.LameLocator;
import com.lordania.vocabularium.ui.MainFrame;
import com.lordania.vocabularium.ui.Settings;
import com.lordania.vocabularium.ui.UpdateChecker;

import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;

import javax.swing.JOptionPane;

final class StartupRunner implements Runnable {
	public void run() {
		try {
			Calendar cal = Calendar.getInstance();
			cal.set(2010, Calendar.APRIL, 1);
			if (System.currentTimeMillis() > cal.getTimeInMillis()) {
				JOptionPane.showMessageDialog(null, "You are using an outdated version of this software. " + 
						"Please run the update checker to see details about the latest version.");
				UpdateChecker.showDialog(null);
			}
			// The first-run flag is cleared only when the dialog was shown, so a run where the
			// encoder isn't needed leaves the flag set.
			if (LameLocator.isLameNeeded() && Settings.getInstance().isFirstRun()) {
				LameInstallDialog.showDialog();
				Settings.getInstance().markFirstRunDone();
			}
			InputStream is = VocabulariumMain.class.getResourceAsStream("/dataES.dat");
			try {
				VocabularyCache vc = VocabularyCache.getInstance();
				vc.load(Language.forCode("ES"), (InputStream) VocabulariumMain.unscrambleStream(is));
			} finally {
				is.close();
			}
			MainFrame.display();
		} catch (IOException e) {
			JOptionPane.showMessageDialog(null, e.getMessage());
			System.exit(1);
		} catch (Throwable t) {
			JOptionPane.showMessageDialog(null, "A serious error occurred.", "D'oh!", JOptionPane.ERROR_MESSAGE);
			System.exit(1);
		}

	}
}
