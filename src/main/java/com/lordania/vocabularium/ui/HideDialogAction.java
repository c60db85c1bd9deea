/*
 * Hides the render dialog it was built with, without disposing it.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HideDialogAction implements ActionListener {

	private RenderDialog dialog;
	
	HideDialogAction(RenderDialog d) {
		this.dialog = d;
	}
	
	public void actionPerformed(ActionEvent e) {
		dialog.setVisible(false);
	}

}
