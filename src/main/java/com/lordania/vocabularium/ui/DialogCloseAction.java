/*
 * Opens the update checker dialog through UpdateChecker.showDialog, passing the main window it was
 * built with.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class DialogCloseAction implements ActionListener {
	private MainFrame window;
	
	DialogCloseAction(MainFrame window) {
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent e) {
		UpdateChecker.showDialog(window);
	}
}
