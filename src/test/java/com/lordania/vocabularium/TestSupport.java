package com.lordania.vocabularium;

import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.data.VocabularyCache;
import com.lordania.vocabularium.util.TempFiles;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import javax.swing.AbstractButton;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Drives the program's windows from a test thread.
 */
public final class TestSupport {

	/** Loads the shipped Spanish vocabularies the way StartupRunner does. */
	public static void loadShippedVocabularies() throws IOException {
		InputStream is = VocabulariumMain.class.getResourceAsStream("/dataES.dat");
		try {
			// The shipped resource is read through unscrambleStream, like StartupRunner does.
			VocabularyCache.getInstance().load(Language.forCode("ES"), (InputStream) VocabulariumMain.unscrambleStream(is));
		} finally {
			// Closes the resource stream whether or not the load succeeds.
			is.close();
		}
	}

	/** The names of the files in the temp directory now. */
	public static Set<String> tempFileNames() {
		// File.list gives null when the directory can't be read, and building the set then fails.
		return new HashSet<String>(Arrays.asList(new File(TempFiles.getTempDirectory()).list()));
	}

	/** Waits for a showing window of the given type whose texts hold the given text. */
	public static <T extends Window> T waitForWindow(Class<T> type, String text) throws Exception {
		// Polls every 50 ms for up to 30 seconds.
		long end = System.currentTimeMillis() + 30000;
		while (System.currentTimeMillis() < end) {
			for (Window w : Window.getWindows()) {
				// The texts are read on the Swing thread, where the components are built and
				// changed.
				if (type.isInstance(w) && w.isShowing() && onEdt(() -> texts(w)).contains(text)) {
					return type.cast(w);
				}
			}
			Thread.sleep(50);
		}
		throw new AssertionError("No window shows " + text);
	}

	public static void waitUntilHidden(Window w) throws InterruptedException {
		// 600 tries of 50 ms each wait up to 30 seconds, the same as waitForWindow.
		for (int i = 0; i < 600 && w.isShowing(); i++) {
			Thread.sleep(50);
		}
		if (w.isShowing()) {
			throw new AssertionError("Still showing: " + w);
		}
	}

	/** The texts of the labels, buttons and text fields in the container, a line each. */
	public static String texts(Container c) {
		StringBuilder sb = new StringBuilder();
		for (Component child : c.getComponents()) {
			if (child instanceof JLabel) {
				sb.append(((JLabel) child).getText()).append('\n');
			} else if (child instanceof AbstractButton) {
				sb.append(((AbstractButton) child).getText()).append('\n');
			} else if (child instanceof JTextComponent) {
				sb.append(((JTextComponent) child).getText()).append('\n');
			}
			// Labels and buttons are containers too, so their children are searched as well.
			if (child instanceof Container) {
				sb.append(texts((Container) child));
			}
		}
		return sb.toString();
	}

	/** Clicks the button with the given text, later, on the Swing thread. */
	public static void click(Container c, String text) throws Exception {
		AbstractButton button = find(c, AbstractButton.class, text);
		if (button == null) {
			throw new AssertionError("No button " + text);
		}
		// Queued rather than waited for: a button that opens a modal dialog would block
		// invokeAndWait until the dialog closes.
		SwingUtilities.invokeLater(button::doClick);
	}

	/** The first component of the type; with a text, the first such button with that text. */
	public static <T extends Component> T find(Container c, Class<T> type, String text) {
		for (Component child : c.getComponents()) {
			// With a text, every match has to be a button or the cast fails; other types are
			// looked up with a null text.
			if (type.isInstance(child) && (text == null || text.equals(((AbstractButton) child).getText()))) {
				return type.cast(child);
			}
			if (child instanceof Container) {
				T found = find((Container) child, type, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	public static <T> T onEdt(Callable<T> call) throws Exception {
		FutureTask<T> task = new FutureTask<T>(call);
		// invokeAndWait also waits for every event queued before it, so onEdt(() -> null) lets
		// earlier clicks finish; get rethrows the call's exception wrapped in an
		// ExecutionException.
		SwingUtilities.invokeAndWait(task);
		return task.get();
	}

	private TestSupport() {
	}
}
