/*
 * Builds a modal dialog with no owner that takes file drops anywhere on its window through
 * LameDropHandler and offers a "Not now" button wired to HideInstallDialogAction. showDialog
 * creates a new dialog on each call, blocks in setVisible until the dialog is hidden, and then
 * disposes it.
 */
package com.lordania.vocabularium.ui;

import java.awt.BorderLayout;
import java.awt.Frame;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Asks the user to drop the LAME encoder on it; showDialog returns once it is hidden.
 */
@SuppressWarnings("serial")
public final class LameInstallDialog extends JDialog {

	private LameInstallDialog() {
		// The null owner and the modal flag make setVisible block the calling thread until the
		// dialog is hidden.
		super((Frame) null, "Install the LAME encoder", true);
		setTransferHandler(new LameDropHandler(this));
		JLabel label = new JLabel("<html>Drop lame.exe, or the LAME zip file that holds lame.exe<br>" +
				"and lame_enc.dll, on this window to install the LAME encoder.</html>");
		label.setBorder(BorderFactory.createEmptyBorder(20, 20, 20, 20));
		add(label, BorderLayout.CENTER);
		JButton skipButton = new JButton("Not now");
		skipButton.addActionListener(new HideInstallDialogAction(this));
		JPanel buttons = new JPanel();
		buttons.add(skipButton);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	public static void showDialog() {
		LameInstallDialog dialog = new LameInstallDialog();
		dialog.setVisible(true);
		// Runs only after the modal setVisible returns, so the dialog's resources are released
		// once it has been hidden.
		dialog.dispose();
	}
}
