/*
 * Hides the update checker dialog it was built with, without disposing it, so the dialog can be
 * shown again.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
final class CloseOptionsAction implements ActionListener {

	private UpdateChecker dialog;
	
	CloseOptionsAction(UpdateChecker dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
	
}
