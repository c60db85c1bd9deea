/*
 * Ends the process at once with status 0, without asking for confirmation.
 */
package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

@SuppressWarnings("serial")
final class ExitActionListener implements ActionListener {
	
	public void actionPerformed(ActionEvent actionEvt) {
		System.exit(0);
	}

}
