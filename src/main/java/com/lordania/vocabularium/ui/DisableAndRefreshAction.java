package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Disables the stop button and cancels the running render.
 */
@SuppressWarnings("serial")
final class DisableAndRefreshAction implements ActionListener {

	private RenderDialog dialog;
	
	DisableAndRefreshAction(RenderDialog dialog) {
		this.dialog = dialog;
	}
	/**
	 * Disabling first stops a second cancel request while the first is still in progress.
	 */
	public void actionPerformed(ActionEvent e) {
		dialog.stopButton.setEnabled(false);
		dialog.generator.stop();
	}

}
