/*
 * On each action event, delegates to MainFrame.selectAll for the main window given at
 * construction.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
final class MainWindowActionListener implements ActionListener {
	
	private MainFrame window;

	MainWindowActionListener(MainFrame window) {
		this.window = window;
	}
	
	public void actionPerformed(ActionEvent evt) {
		MainFrame.selectAll(window);
	}
}
