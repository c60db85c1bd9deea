package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Delegates to RenderDialog.startRender for the dialog it was given.
 */
final class ReloadDialogAction implements ActionListener {

	private RenderDialog dialog;
	
	ReloadDialogAction(RenderDialog d) {
		this.dialog = d;
	}
	
	public void actionPerformed(ActionEvent e) {
		RenderDialog.startRender(dialog);
	}
}
