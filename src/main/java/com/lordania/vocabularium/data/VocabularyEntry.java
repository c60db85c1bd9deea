/*
 * Holds one word as built by VocabularyParser and spoken by PodcastRenderer, with gendered forms
 * kept as nested entries of the same type.
 */
package com.lordania.vocabularium.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * One word with its meaning and extras; everything except the register is fixed at construction.
 */
public final class VocabularyEntry {

	/**
	 * Shared empty list for the short constructor; since unmodifiableList rejects null,
	 * getVariants() never returns null.
	 */
	private static final List noVariants = Collections.unmodifiableList(new ArrayList(1));
	
	private final String word;
	private final String meaning;
	private final String referent;
	private final String region;
	private final String gender;
	private final List variants;

	/**
	 * Volatile so a register set on one thread is seen by the renderer thread; null means none,
	 * and the renderer then says nothing about register.
	 */
	private volatile String register;
	
	protected VocabularyEntry(String word, String meaning, String referent,
			String region, String gender) {
		this(word, meaning, referent, region, gender, noVariants); 
	}
	
	protected VocabularyEntry(String word, String meaning, String referent,
			String region, String gender, List variants) {
		this.word = word;
		this.meaning = meaning;
		this.referent = referent;
		this.region = region;
		this.gender = gender;
		this.variants = Collections.unmodifiableList(variants);
	}

	public final String getWord() {
		return word;
	}

	public final String getMeaning() {
		return meaning;
	}
	
	public final String getReferent() {
		return referent;
	}
	
	public final String getRegion() {
		return region;
	}

	public final List getVariants() {
		return variants;
	}
	
	public final String getGender() {
		return gender;
	}
	
	public final String getRegister() {
		return register;
	}
	
	public final void setRegister(String register) {
		this.register = register;
	}

}
