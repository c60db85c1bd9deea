/*
 * Fixed table of three languages, each pairing a code with a numeric language id and a sample
 * sentence; lookups by code or by a free-form name return entries from that table, and matches()
 * compares a voice's language id with an entry's.
 */
package com.lordania.vocabularium.data;

import java.util.Arrays;
import java.util.List;

import com.lordania.vocabularium.speech.Voice;

public final class Language {
	
	/**
	 * The constructor is private, so these are the only instances; with no equals override,
	 * VocabularyCache's map matches them by identity.
	 */
	private static Language[] languages = new Language[] {
		new Language("EN", 0x0409, "I'm sure she sells sea shells on the sea shore."),
		new Language("ES", 0x0c0a, "En los gimnasios de Zaragoza hacen muchos ejercicios de brazos."),
		new Language("FR", 0x040c, "Les chaussettes de l'archiduchesse sèchent sur une souche sèche."),
	};
	
	public static List all() {
		return Arrays.asList(languages);
	}
	
	public static Language defaultLanguage() {
		return forCode("EN");
	}
	
	/**
	 * Checks Spanish, English, then French, so "English and Spanish" gives ES; no match returns
	 * null.
	 */
	public static Language fromLanguageName(String name) {
		name = name.toLowerCase();
		if (name.indexOf("spanish") > -1) {
			return forCode("ES");
		}
		if (name.indexOf("english") > -1) {
			return forCode("EN");
		}
		if (name.indexOf("french") > -1) {
			return forCode("FR");
		}
		return null;
	}
	
	private final String code;
	private final int lcid;
	private final String sample;
	
	private Language(String code, int lcid, String sample) {
		this.code = code;
		this.lcid = lcid;
		this.sample = sample;
	}

	/**
	 * Case-sensitive, so "en" throws instead of returning null.
	 */
	public static Language forCode(String code) {
		for (Language l : languages) {
			if (code.equals(l.code)) {
				return l;
			}
		}
		throw new IllegalArgumentException("No such language " + code);
	}
	
	public final boolean matches(Voice v) {
		// Spanish also accepts voices tagged with the traditional-sort Spanish LCID
		if (lcid == 0x0c0a && v.getLanguage() == 0x040a) {
			return true;
		}
		if (v.getLanguage() == lcid) {
			return true;
		}
		return false;
	}
	
	public final String getSample() {
		return sample;
	}

	public final int getLcid() {
		return lcid;
	}
}
