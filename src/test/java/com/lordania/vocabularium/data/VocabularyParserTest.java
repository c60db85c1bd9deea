/*
 * Feeds VocabularyParser small texts made of pipe-separated fields with TITLE and SECTION header
 * lines. The tests check feminine variants, option values expanded to full words, bracketed
 * referents, meaning clean-up, the dropping of bad entries, and the titles given to empty headers.
 */
package com.lordania.vocabularium.data;

import static org.junit.Assert.*;

import java.io.BufferedReader;
import java.io.StringReader;
import java.util.List;

import org.junit.Test;

public class VocabularyParserTest {

	private static List<VocabularyEntry> entries(String text) throws Exception {
		Vocabulary v = new VocabularyParser().parse(new BufferedReader(new StringReader(text)));
		// The first test has no SECTION line, yet its entries are expected in a first section.
		return ((Section) v.getSections().get(0)).getEntries();
	}

	@Test
	public void optionsFeminineFormsAndReferentsAreRead() throws Exception {
		List<VocabularyEntry> e = entries("TITLE|t\n" +
				"camarero, -a|n|waiter\n" +
				"profesor, -a|n|teacher\n" +
				"baño|n|bathroom|region=LAm\n" +
				"curro|n|job|register=Infml\n" +
				"usted|pron|you|register=frm;audio=x\n" +
				"pata|n|leg [furniture]\n" +
				"a|n|this (that)/other..\n");
		assertEquals("camarero", e.get(0).getWord());
		// Expected variants: camarero gives camarera, with the final o turned into a, and profesor
		// gives profesora, with a appended.
		VocabularyEntry feminine = (VocabularyEntry) e.get(0).getVariants().get(0);
		assertEquals("camarera", feminine.getWord());
		assertEquals("feminine", feminine.getGender());
		assertEquals("profesora", ((VocabularyEntry) e.get(1).getVariants().get(0)).getWord());
		assertEquals("Latin America", e.get(2).getRegion());
		assertEquals("informal", e.get(3).getRegister());
		// The options are split on ';', and the extra audio=x option does not stop the register
		// from being read.
		assertEquals("formal", e.get(4).getRegister());
		assertEquals("leg", e.get(5).getMeaning());
		assertEquals("furniture", e.get(5).getReferent());
		// From "this (that)/other..", the bracketed part goes and leaves both of its spaces, the
		// slash becomes " or ", and the double stop becomes one, giving "this  or other.".
		assertEquals("this  or other.", e.get(6).getMeaning());
	}

	@Test
	public void badEntriesAreSkippedAndSectionsSplit() throws Exception {
		Vocabulary v = new VocabularyParser().parse(new BufferedReader(new StringReader(
				"TITLE|t\nSECTION|one\n" +
				"casa|n|house|region=Nowhere\n" +
				"casa|n|house|register=slang\n" +
				"casa|n|house|noequals\n" +
				"feliz, -a|adj|happy\n" +
				"mesa|n|table\n" +
				"SECTION|two\nsilla|n|chair\n")));
		// The three casa lines are dropped for an unknown region, an unknown register and an
		// option without '='. The feliz line is dropped too, so section one holds only mesa and
		// section two starts a new section.
		assertEquals(2, v.getSections().size());
		Section one = (Section) v.getSections().get(0);
		assertEquals("one", one.getTitle());
		assertEquals(1, one.getEntries().size());
		assertEquals("mesa", ((VocabularyEntry) one.getEntries().get(0)).getWord());
		assertEquals("two", ((Section) v.getSections().get(1)).getTitle());
	}

	@Test
	public void titleAndSectionLinesWithNoTitleAreReadUntitled() throws Exception {
		Vocabulary v = new VocabularyParser().parse(new BufferedReader(new StringReader("TITLE|\nSECTION|\nmesa|n|table\n")));
		assertEquals("", v.getTitle());
		// An empty title stays the empty string, while an empty section title is replaced by
		// "(Main vocabulary)".
		assertEquals("(Main vocabulary)", ((Section) v.getSections().get(0)).getTitle());
	}
}
