package com.lordania.vocabularium.ui;

import javax.swing.JOptionPane;

/**
 * Shows a render's progress in its dialog on the Swing thread; with a message, the render has
 * ended: the user is told and a new render may start.
 */
final class RenderProgress implements Runnable {

	private final RenderDialog dialog;
	private final int status;
	private final String message;

	RenderProgress(RenderDialog dialog, int status, String message) {
		this.dialog = dialog;
		this.status = status;
		this.message = message;
	}

	public void run() {
		// A negative status leaves the bar at its last value, as failed and cancelled renders send
		// -1.
		if (status >= 0) {
			dialog.progressBar.setValue(status);
		}
		if (message != null) {
			dialog.startButton.setEnabled(true);
			dialog.stopButton.setEnabled(false);
			// The message dialog is modal, so the buttons are restored before it blocks.
			JOptionPane.showMessageDialog(dialog, message);
		}
	}
}
