package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows the details about the latest version, over the given update checker dialog.
 */
@SuppressWarnings("serial")
final class ShowOptionsAction implements ActionListener {

	private UpdateChecker dialog;
	
	ShowOptionsAction(UpdateChecker dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		UpdateChecker.showDetails(dialog);
	}
	
}
