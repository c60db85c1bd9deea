package com.lordania.vocabularium.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;

/**
 * Action that displays a file chooser dialog and sets the corresponding path in the
 * text field of a {@link RenderDialog}.
 */
final class FileChooserAction implements ActionListener {

	private RenderDialog dialog;
	private final Pattern pattern;
	private final String description;
	
	/**
	 * The pattern is matched against lower-cased file names, so it should be written in lower
	 * case.
	 */
	FileChooserAction(RenderDialog dialog, Pattern pattern, String description) {
		this.dialog = dialog;
		this.pattern = pattern;
		this.description = description;
	}
	
	public void actionPerformed(ActionEvent e) {
		// Starts in the directory from the current path text; an invalid path makes the chooser
		// fall back to its default.
		JFileChooser ch = new JFileChooser(dialog.pathField.getText());
		ch.setFileFilter(new PatternFileFilter(pattern, description));
		int res = ch.showSaveDialog(dialog);
		// Cancel leaves the field unchanged; approval stores the absolute path of the chosen file.
		if (res == JFileChooser.APPROVE_OPTION) {
			dialog.pathField.setText(ch.getSelectedFile().getAbsolutePath());
		}
	}
}
