/*
 * Holds one entry's vocabulary, section list and two voices, each with its own speech rate, and
 * maps a voice back to its rate. A static helper upper-cases the first letter of a string.
 */
package com.lordania.vocabularium.util;

import com.lordania.vocabularium.data.Vocabulary;
import com.lordania.vocabularium.speech.Voice;

import java.util.List;

public final class WordEntry {

	private Vocabulary vocabulary;

	private List sections;

	private Voice primaryVoice;

	private Voice secondaryVoice;

	/**
	 * Rates are stored exactly as given; no range is checked here.
	 */
	private int primarySpeechRate;

	private int secondarySpeechRate;

	/**
	 * Null returns null and empty returns empty. Only a first character that is a letter and not
	 * upper case is changed. For example, "apple" becomes "Apple", while "Apple", "1st" and "
	 * apple" come back unchanged.
	 */
	public static String capitalize(final String original) {
		if (original == null) {
			return null;
		} else if (original.length() == 0) {
			return "";
		}
		char initialChar = original.charAt(0);
		if (!Character.isLetter(initialChar) || Character.isUpperCase(initialChar)) {
			return original;
		} else {
			return Character.toUpperCase(initialChar) + original.substring(1);
		}
	}

	public WordEntry(final Vocabulary vocabulary, final List sections, final Voice primaryVoice,
			final Voice secondaryVoice, final int primarySpeechRate, final int secondarySpeechRate) {
		this.vocabulary = vocabulary;
		this.sections = sections;
		this.primaryVoice = primaryVoice;
		this.secondaryVoice = secondaryVoice;
		this.primarySpeechRate = primarySpeechRate;
		this.secondarySpeechRate = secondarySpeechRate;
	}

	public final Vocabulary getVocabulary() {
		return vocabulary;
	}

	public final List getSections() {
		return sections;
	}

	public final Voice getPrimaryVoice() {
		return primaryVoice;
	}

	public final Voice getSecondaryVoice() {
		return secondaryVoice;
	}

	/**
	 * Voices are matched by identity, not equals; if both voices are the same object, the
	 * secondary rate wins.
	 */
	public final int getSpeechRate(final Voice voice) {
		if (voice == secondaryVoice) {
			return secondarySpeechRate;
		} else if (voice == primaryVoice) {
			return primarySpeechRate;
		}
		// Any other voice is rejected. This includes null whenever both stored voices are
		// non-null.
		throw new IllegalArgumentException("Unrecognised voice!");
	}
}
