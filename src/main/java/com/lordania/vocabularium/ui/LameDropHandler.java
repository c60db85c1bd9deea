/*
 * Sets the encoder path from a single dropped file. A file named lame.exe is used where it lies,
 * while a zip is scanned for lame.exe and lame_enc.dll, which are extracted into a LameEncoder
 * folder in the user's home. On success the path is stored in Settings and the install dialog is
 * hidden, and file errors are shown in a message box.
 */
package com.lordania.vocabularium.ui;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import javax.swing.JOptionPane;
import javax.swing.TransferHandler;

final class LameDropHandler extends TransferHandler {

	private LameInstallDialog dialog;
	
	LameDropHandler(LameInstallDialog dialog) {
		this.dialog = dialog;
	}
	
	/**
	 * Any flavor whose representation class is a List is accepted, such as a file list.
	 */
	public boolean canImport(TransferSupport support) {
		DataFlavor[] flavors = support.getDataFlavors();
		for (DataFlavor flav : flavors) {
			if (List.class.isAssignableFrom(flav.getRepresentationClass())) 
				return true;
		}
		return false;
	}
	
	public boolean importData(TransferSupport support) {
		try {
			Transferable transferable = support.getTransferable();
			for (DataFlavor flav : transferable.getTransferDataFlavors()) {
				Object data = transferable.getTransferData(flav);
				if (data instanceof List<?>) {
					List<?> files = (List<?>) data;
					// A drop of zero files or of several files is ignored.
					if (files.size() != 1) return true;
					String path = String.valueOf(files.get(0));
					try {
						String lamePath = null;
						String lowerPath = path.toLowerCase();
						// The name check uses the lower-cased path, so LAME.EXE also matches.
						if (new File(lowerPath).getName().equals("lame.exe")) {
							lamePath = path;
						} else if (lowerPath.endsWith(".zip")) {
							// Opened by the path as dropped; only the name check is lower-cased.
							File f = new File(path);
							// A zip over 2 MiB (2 × 1,048,576 = 2,097,152 bytes) is rejected
							// before it is opened.
							if (f.length() > 2L * 1048576L) {
								JOptionPane.showMessageDialog(dialog, 
										"This looks like it's not the " + 
										"correct zip file.");
								return true;
							}
							File dir = null;
							int n = 0;
							ZipInputStream in = new ZipInputStream(new BufferedInputStream(new FileInputStream(f)));
							try {
								ZipEntry z;
								while ((z = in.getNextEntry()) != null) {
									String filename = z.getName();
									// Entry names must match exactly, ignoring case, so files
									// inside a folder of the zip are skipped.
									if (!("lame.exe".equalsIgnoreCase(filename) || "lame_enc.dll".equalsIgnoreCase(filename))) continue;
									// The folder is created only once a matching entry is found,
									// and mkdir needs the home directory to exist already.
									if (dir == null) {
										dir = new File(System.getProperty("user.home"), "LameEncoder");
										if (!dir.exists()) {
											if (!dir.mkdir()) {
												throw new IOException("Couldn't create directory " + dir);
											}
										}
									}
									File dest = new File(dir, filename);
									// An existing file of the same name is overwritten.
									OutputStream out = new BufferedOutputStream(new FileOutputStream(dest));
									try {
										for (int ch = in.read(); ch != -1; ch = in.read()) {
											out.write(ch);
										}							
									} finally {
										out.close();
									}
									++n;
									if ("lame.exe".equalsIgnoreCase(filename)) {
										lamePath = dest.getAbsolutePath();
									}
								}
							} finally {
								in.close();
							}
							// Fails unless lame.exe was found and at least two matching entries
							// were extracted.
							if ((lamePath == null) || (n < 2)) {
								throw new IOException("This zip file didn't " + 
										"contain all the expected files.");
							}
						}
						// A file that is neither lame.exe nor a zip leaves lamePath null, so
						// nothing changes.
						if (lamePath != null) {
							Settings.getInstance().setLamePath(lamePath);
							dialog.setVisible(false);
						}
						return true;
					} catch (IOException e) {
						JOptionPane.showMessageDialog(dialog, "The following " + 
								"file error occurred: " + e.getMessage());
						return true;
					}
				}
			}
		} catch (UnsupportedFlavorException e) {
		} catch (IOException e) {
		}
		// Returns true even when no flavor gave a list or reading the transfer failed.
		return true;
	}
	
}
