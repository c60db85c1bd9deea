package com.lordania.vocabularium.ui;

import java.io.File;
import java.util.regex.Pattern;

import javax.swing.filechooser.FileFilter;

/**
 * A swing file filter that filters using a regular expression.
 */
final class PatternFileFilter extends FileFilter {

	private final Pattern pattern;
	private final String description;
	
	PatternFileFilter(Pattern pattern, String description) {
		this.pattern = pattern;
		this.description = description;
	}
	
	public boolean accept(File f) {
		// Folders are kept so the chooser can move through them; names are lower-cased, so the
		// pattern must be written in lower case to match.
		String name = f.getName().toLowerCase();
		return f.isDirectory() || pattern.matcher(name).matches();
	}

	public String getDescription() {
		return description;
	}

}
