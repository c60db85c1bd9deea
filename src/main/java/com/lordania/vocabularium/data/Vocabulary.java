/*
 * Titled, read-only list of sections; toString capitalises the title through WordEntry for
 * display.
 */
package com.lordania.vocabularium.data;

import java.util.Collections;
import java.util.List;

import com.lordania.vocabularium.util.WordEntry;

public final class Vocabulary {

	private final String title;
	private final List sections;
	
	protected Vocabulary(String title, List sections) {
		this.title = title;
		// Wraps without copying, so the caller must not change the list afterwards.
		this.sections = Collections.unmodifiableList(sections);
	}
	
	public final String getTitle() {
		return title;
	}
	
	@Override
	public final String toString() {
		return WordEntry.capitalize(title); 
	}
	
	public final List getSections() {
		return sections;
	}
	
}
