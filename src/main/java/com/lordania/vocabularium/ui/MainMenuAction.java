/*
 * On each action event, delegates to MainFrame.invertSelection for the main window given at
 * construction.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
final class MainMenuAction implements ActionListener {
	
	private MainFrame window;

	MainMenuAction(MainFrame window) {
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent evt) {
		MainFrame.invertSelection(window);
	}

}
