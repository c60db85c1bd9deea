/*
 * Asks for confirmation when the main window is closing and exits with status 0 only on Yes; any
 * other answer returns without acting.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JOptionPane;

final class ConfirmQuitListener extends WindowAdapter {

	private MainFrame window;
	
	ConfirmQuitListener(MainFrame window) {
		this.window = window;
	}
	
	public void windowClosing(WindowEvent evt) {
		int res = JOptionPane.showConfirmDialog(window, 
				"Are you sure that you want to quit the program?");
		if (res == JOptionPane.YES_OPTION) {
			System.exit(0);
		}
	}
	
}
