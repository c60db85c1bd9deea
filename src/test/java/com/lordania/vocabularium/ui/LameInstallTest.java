/*
 * Drives the LAME install dialog by handing file drops straight to its transfer handler. Each test
 * points user.home at a fresh temp directory and stores a LAME path that does not exist. The tests
 * then check which drops are installed, which are refused, and what path ends up in Settings.
 */
package com.lordania.vocabularium.ui;

import static com.lordania.vocabularium.TestSupport.*;
import static org.junit.Assert.*;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JDialog;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class LameInstallTest {

	private String home;
	private File dir;

	@Before
	public void newHome() throws Exception {
		home = System.getProperty("user.home");
		dir = Files.createTempDirectory("Lame").toFile();
		// Redirecting user.home makes the extracted encoder land inside the temp directory.
		System.setProperty("user.home", dir.getPath());
		// gone.exe is never created, so isLameNeeded starts out true.
		Settings.getInstance().setLamePath(new File(dir, "gone.exe").getPath());
	}

	@After
	public void oldHome() {
		System.setProperty("user.home", home);
	}

	private File zip(String... names) throws Exception {
		File zip = new File(dir, "LAME.zip");
		ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip));
		for (String name : names) {
			out.putNextEntry(new ZipEntry(name));
			// Each entry's content is its own name, so reading an extracted file back shows which
			// entry it came from.
			out.write(name.getBytes("UTF-8"));
		}
		out.close();
		return zip;
	}

	/** Opens the install dialog and drops the file on it. */
	private static LameInstallDialog drop(File file) throws Exception {
		// showDialog blocks in the modal setVisible, so it is queued on the Swing thread instead
		// of being called from the test thread.
		SwingUtilities.invokeLater(LameInstallDialog::showDialog);
		LameInstallDialog dialog = waitForWindow(LameInstallDialog.class, "lame.exe");
		Transferable files = new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] {DataFlavor.javaFileListFlavor};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return Arrays.asList(file);
			}
		};
		// Calling importData on the Swing thread with a TransferSupport for the root pane takes
		// the same path as a real drop of the file list.
		SwingUtilities.invokeLater(() -> dialog.getTransferHandler().importData(
				new TransferHandler.TransferSupport(dialog.getRootPane(), files)));
		return dialog;
	}

	@Test
	public void droppingTheZipExtractsTheEncoderAndKeepsItsPath() throws Exception {
		assertTrue(LameLocator.isLameNeeded());
		// The dialog is expected to hide itself once the drop is installed.
		waitUntilHidden(drop(zip("lame.exe", "lame_enc.dll", "readme.txt")));
		// The encoder is expected under user.home in a LameEncoder folder, with its absolute path
		// stored.
		File lame = new File(dir, "LameEncoder/lame.exe");
		assertEquals(lame.getAbsolutePath(), Settings.getInstance().getLamePath());
		assertEquals("lame_enc.dll", new String(Files.readAllBytes(new File(dir, "LameEncoder/lame_enc.dll").toPath()), "UTF-8"));
		assertFalse(LameLocator.isLameNeeded());
	}

	@Test
	public void droppingLameExeKeepsItsPathAndABadZipIsRefused() throws Exception {
		LameInstallDialog dialog = drop(zip("lame.exe"));
		// A zip holding only lame.exe is refused with a message, and the dialog stays open.
		click(waitForWindow(JDialog.class, "didn't contain all the expected files"), "OK");
		assertTrue(LameLocator.isLameNeeded());

		File exe = new File(dir, "LAME.EXE");
		exe.createNewFile();
		// A plain string is not a file list; the dialog is expected to ignore it and stay showing.
		SwingUtilities.invokeLater(() -> dialog.getTransferHandler().importData(
				new TransferHandler.TransferSupport(dialog.getRootPane(),
						new StringSelection("x"))));
		// Waits until the queued import has run on the Swing thread before checking the dialog.
		onEdt(() -> null);
		assertTrue(dialog.isShowing());
		click(dialog, "Not now");
		waitUntilHidden(dialog);
		// The upper-case LAME.EXE is expected to be accepted, with its path stored exactly as
		// given.
		waitUntilHidden(drop(exe));
		assertEquals(exe.getPath(), Settings.getInstance().getLamePath());
	}
}
