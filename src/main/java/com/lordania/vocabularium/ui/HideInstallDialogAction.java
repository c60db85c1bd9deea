/*
 * Hides the encoder install dialog it was built with, without disposing it, so it can be shown
 * again.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
final class HideInstallDialogAction implements ActionListener {

	private LameInstallDialog dialog;
	
	HideInstallDialogAction(LameInstallDialog dialog) {
		this.dialog = dialog;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}
	
}
