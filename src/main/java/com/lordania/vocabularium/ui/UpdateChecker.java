/*
 * The constructor reads the address from the system property and fetches it as UTF-8 text. The
 * trimmed first line becomes the latest version and every later line goes into details; that
 * version is then compared with VERSION. A missing property or an IOException gives "unknown" and
 * an explanatory status instead. showDialog builds the modal dialog, blocks until it is hidden and
 * disposes it. showDetails shows the kept details in a read-only, scrolling text area.
 */
package com.lordania.vocabularium.ui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Shows this version against the latest one, read from the address in the system property
 * vocabularium.updateUrl: the latest version number on the first line, its details below.
 */
@SuppressWarnings("serial")
public final class UpdateChecker extends JDialog {

	/**
	 * Compared by exact string equality with the trimmed first line, so "1.0" matches only "1.0"
	 * and not "1.0.0".
	 */
	static final String VERSION = "1.0";

	/**
	 * Stays empty unless the response has a second line, and an empty value disables the Details
	 * button.
	 */
	private String details = "";

	private UpdateChecker(Component parent) {
		// With a null parent, getFrameForComponent supplies Swing's shared hidden frame as the
		// owner.
		super(JOptionPane.getFrameForComponent(parent), "Check for updates", true);
		String latest;
		String status;
		String address = System.getProperty("vocabularium.updateUrl");
		if (address == null) {
			latest = "unknown";
			status = "No update address is set.";
		} else {
			try {
				BufferedReader in = new BufferedReader(new InputStreamReader(new URL(address).openStream(), "UTF-8"));
				try {
					// readLine returns null for an empty response, and String.valueOf turns that
					// into the text "null". That text differs from VERSION, so the status reads
					// out of date.
					latest = String.valueOf(in.readLine()).trim();
					StringBuilder sb = new StringBuilder();
					for (String line = in.readLine(); line != null; line = in.readLine()) {
						// Each line is ended with '\n' whatever line ending the response used.
						sb.append(line).append('\n');
					}
					details = sb.toString();
				} finally {
					// Closing in finally also runs when a read fails; the IOException then reaches
					// the catch below.
					in.close();
				}
				status = VERSION.equals(latest) ? "This version is up to date." :
						"This version is out of date.";
			} catch (IOException e) {
				latest = "unknown";
				status = "The latest version couldn't be read: " + e.getMessage();
			}
		}
		JPanel info = new JPanel(new GridLayout(3, 1));
		info.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		info.add(new JLabel("This version: " + VERSION));
		info.add(new JLabel("Latest version: " + latest));
		info.add(new JLabel(status));
		add(info);
		JPanel buttons = new JPanel();
		JButton detailsButton = new JButton("Details...");
		detailsButton.setEnabled(details.length() > 0);
		detailsButton.addActionListener(new ShowOptionsAction(this));
		buttons.add(detailsButton);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new CloseOptionsAction(this));
		buttons.add(closeButton);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(parent);
	}

	public static void showDialog(Component parent) {
		UpdateChecker dialog = new UpdateChecker(parent);
		// setVisible blocks because the dialog is modal; dispose then releases it, and each call
		// builds a fresh dialog with a fresh fetch.
		dialog.setVisible(true);
		dialog.dispose();
	}

	/**
	 * Shows the details about the latest version.
	 */
	static void showDetails(UpdateChecker dialog) {
		JTextArea text = new JTextArea(dialog.details, 10, 40);
		text.setEditable(false);
		JOptionPane.showMessageDialog(dialog, new JScrollPane(text), "About the latest version",
				JOptionPane.INFORMATION_MESSAGE);
	}
}
