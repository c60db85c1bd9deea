/*
 * Turns pipe-separated text into a Vocabulary: lines with at least three fields become entries,
 * SECTION and TITLE lines name groups and the whole, COMMENT and COMMAND lines are skipped, and
 * others are echoed. Entries gather until the next SECTION line or end of input, then become a
 * Section. parseEntry reads options, a bracketed referent and a ", -a" feminine suffix.
 */
package com.lordania.vocabularium.data;

import java.io.BufferedReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

final class VocabularyParser {
	
	private Pattern optionSeparator = Pattern.compile(";");
	
	/**
	 * Allowed region option values, mapped to the names the renderer speaks; any other value
	 * rejects the entry.
	 */
	private Map regions = new HashMap(5);
	
	VocabularyParser() {
		regions.put("LAm", "Latin America");
		regions.put("LatinAmer", "Latin America");
		regions.put("Sp", "Spain");
		regions.put("Spain", "Spain");
		regions.put("SpCu", "Spain and Cuba");
		regions.put("Mex", "Mexico");
	}
	
	/**
	 * reads a vocabulary from the given reader.
	 * @param r the reader to read from.
	 * @return the vocabulary read from the reader.
	 * @throws IOException if something went wrong in reading.
	 */
	public final Vocabulary parse(BufferedReader r) throws IOException {
		String line;
		Pattern pipes = Pattern.compile("\\|");
		String title = "";
		String sectionTitle = "";
		List sections = new ArrayList(5);
		List<VocabularyEntry> entries = new ArrayList<VocabularyEntry>(100);
		while ((line = r.readLine()) != null) {
			if (line.length() != 0) {
				String[] c = pipes.split(line);
				// Field count picks the line type: "casa|n|house" is an entry with word casa and
				// meaning house, the second field unused; a malformed entry goes to standard error
				// and is dropped.
				if (c.length >= 3) {
					try {
						entries.add(parseEntry(c));
					} catch (VocabularyFormatException iae) {
						System.err.println(iae);
					}
				} else if ("SECTION".equals(c[0])) {
					// if we have a section to cut, reset things.
					if (entries.size() > 0) {
						sections.add(createSection(sectionTitle, entries));
						entries.clear();
					}
					// A bare "SECTION" line has no second field and gives an untitled section.
					sectionTitle = c.length > 1 ? c[1] : "";
				} else if ("TITLE".equals(c[0])) {
					title = c.length > 1 ? c[1] : "";
				} else if ("COMMENT".equals(c[0]) || "COMMAND".equals(c[0])) {
					// comments and commands are ignored
				} else {
					System.out.println("? " + line);					
				}
			}
		}
		// A file without entries yields no sections; an empty group never becomes a Section.
		if (entries.size() > 0) {
			sections.add(createSection(sectionTitle, entries));
		}
		return new Vocabulary(title, sections);
	}

	private VocabularyEntry parseEntry(String c[]) 
		throws VocabularyFormatException {
		
		String word;
		String meaning;
		String options;				
		word = c[0];
		meaning = c[2];
		// Optional fourth field of ;-separated name=value pairs, e.g. "region=Mex; register=frm";
		// names other than region and register are ignored.
		options = c.length < 4 ? "" : c[3];
		
		String region = null;
		String referent = null;
		String register = null;
		if (options.length() > 0) {
			// parse options...
			String[] os = optionSeparator.split(options);
			for (String option : os) {
				int eqIndex = option.indexOf('=');
				if (eqIndex == -1) {
					throw new VocabularyFormatException("Invalid command " + option);
				}
				String cmd = option.substring(0, eqIndex).trim();
				String arg = option.substring(eqIndex + 1).trim();
				if ("region".equals(cmd)) {
					region = (String) regions.get(arg);
					if (region == null) {
						throw new VocabularyFormatException("No such region " + arg);
					}
				} else if ("audio".equals(cmd)) {
					// audio options are ignored
				} else if ("register".equals(cmd)) {
					if ("Infml".equals(arg)) {
						register = "informal";
					} else if ("frm".equals(arg)) {
						register = "formal";
					} else {
						throw new VocabularyFormatException("Unrecognised register " + arg);					
					}
				}
			}
		}
		// "bank [river]" gives meaning "bank" and referent "river"; without "]" the rest becomes
		// the referent, and text after "]" is dropped.
		int refIndex = meaning.indexOf('[');
		if (refIndex > -1) {
			int refEndIndex = meaning.indexOf(']', refIndex);
			referent = (refEndIndex == -1 ? meaning.substring(refIndex + 1) : meaning.substring(refIndex + 1, refEndIndex)).trim();
			meaning = meaning.substring(0, refIndex).trim();
		}

		List variants = new ArrayList(2);
		
		// Lets makeFeminine report success; it stays false when the addition is not "-a", leaving
		// the word, comma and all, unchanged.
		final boolean[] isFeminine = new boolean[1];
		
		int commaIndex = word.indexOf(',');
		if (commaIndex > -1) {
			String addition = word.substring(commaIndex + 1).trim();
			String preAddition = word.substring(0, commaIndex).trim();
			
			// E.g. "nuevo, -a" becomes word "nuevo" with variant "nueva", and "lector, -a" gets
			// "lectora"; other endings throw and drop the entry.
			String feminine = "-a".equals(addition) ?
					makeFeminine(preAddition, isFeminine) :
					preAddition;

			if (isFeminine[0]) {
				word = preAddition;
				final VocabularyEntry we = new VocabularyEntry(feminine, "", "", "", "feminine"); 
				variants.add(we);
			}
		}
		// Dot runs collapse, parenthesised text goes and slashes read as "or": "big/large (adj)"
		// becomes "big or large ".
		meaning = meaning.replaceAll("\\.{2,}", ".").replaceAll("\\([^)]+\\)", "").replaceAll("/", " or ");
		// Gender stays null here; only feminine variants carry one, spoken before the variant.
		VocabularyEntry ve = new VocabularyEntry(word, meaning, referent, region, null, variants);
		if (register != null) {
			ve.setRegister(register);
		}
		return ve;
	}
	
	private static String makeFeminine(String masculine, boolean[] isFeminineBox) 
			throws VocabularyFormatException {
		String feminine;
		if (masculine.endsWith("o")) {
			feminine = masculine.substring(0, masculine.length() - 1) + "a";
			isFeminineBox[0] = true;
		} else if (masculine.endsWith("r")) {
			feminine = masculine + "a";
			isFeminineBox[0] = true;
		} else {
			throw new VocabularyFormatException("Don't know how to add " + 
					"-a" + " to " + masculine);
		}
		return feminine;
	}
	
	private static Section createSection(String sectionTitle, List entries) {
		if (sectionTitle == null || sectionTitle.length() == 0) {
			sectionTitle = "(Main vocabulary)";
		}
		return new Section(sectionTitle, entries);
	}

}
