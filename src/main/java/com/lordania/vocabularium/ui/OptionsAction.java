/*
 * Builds a podcast from the main window, stores it in the window's podcast field even when it is
 * null, and opens the render dialog only for a non-null result.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
final class OptionsAction implements ActionListener {

	private MainFrame window;
	
	OptionsAction(MainFrame window) {
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent evt) {
		window.podcast = MainFrame.buildPodcast(window);
		if (window.podcast != null) {
			RenderDialog.showFor(window.podcast);
		}
	}
	
}
