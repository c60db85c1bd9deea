package com.lordania.vocabularium.util;

import com.lordania.vocabularium.data.Vocabulary;
import com.lordania.vocabularium.speech.Voice;

import java.util.List;

public final class WordEntry {

	private Vocabulary entry;

	private List examples;

	private Voice primaryVoice;

	private Voice secondaryVoice;

	private int primaryVoiceId;

	private int secondaryVoiceId;

	/**
	 * Returns null for null and the input unchanged when it starts with a non-letter or an
	 * uppercase letter, e.g. "être" becomes "Être".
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

	@SuppressWarnings("unused")
	private WordEntry() {

	}

	/**
	 * voiceId1 pairs with primaryVoice and voiceId2 with secondaryVoice.
	 */
	public WordEntry(final Vocabulary vocabulary, final List examples, final Voice primaryVoice,
			final Voice secondaryVoice, final int voiceId1, final int voiceId2) {
		this.entry = vocabulary;
		this.examples = examples;
		this.primaryVoice = primaryVoice;
		this.secondaryVoice = secondaryVoice;
		this.primaryVoiceId = voiceId1;
		this.secondaryVoiceId = voiceId2;
	}

	public final Vocabulary getEntry() {
		return entry;
	}

	public final List getExamples() {
		return examples;
	}

	public final Voice getPrimaryVoice() {
		return primaryVoice;
	}

	public final Voice getSecondaryVoice() {
		return secondaryVoice;
	}

	/**
	 * Voices are matched by identity, not equals; if both voices are the same object, the
	 * secondary id wins.
	 */
	public final int getVoiceId(final Voice voice) {
		if (voice == secondaryVoice) {
			return secondaryVoiceId;
		} else if (voice == primaryVoice) {
			return primaryVoiceId;
		}
		// Any voice other than the two held, including null when neither is null, is rejected.
		throw new IllegalArgumentException("Unrecognised voice!");
	}
}
