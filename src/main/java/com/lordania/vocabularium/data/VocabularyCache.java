/*
 * Process-wide singleton mapping each Language to vocabularies parsed from a binary resource;
 * load() fills the map and getVocabularies() reads it, giving an empty list for a language never
 * loaded.
 */
package com.lordania.vocabularium.data;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class VocabularyCache {

	private static final VocabularyCache instance = new VocabularyCache();

	public static VocabularyCache getInstance() {
		return instance;
	}
	
	private Map vocabularies = new HashMap(10);
	
	private VocabularyCache() {
	}
	
	public final List getVocabularies(Language l) {
		List list = (List) vocabularies.get(l);
		if (list == null) {
			list = Collections.emptyList();
		}
		return list;
	}
	
	/**
	 * Expects an int version of 0, an int count, a charset name from readUTF, then count blocks
	 * each an int length followed by that many bytes of text. Reloading a language replaces its
	 * list; an IOException part way leaves the map unchanged.
	 */
	public final void load(Language language, final InputStream vocabResourceStream) throws IOException {
		final List vocabularyList = new ArrayList(10);
		DataInputStream is = new DataInputStream(new BufferedInputStream(vocabResourceStream));
		int formatVersion = is.readInt();
		if (formatVersion != 0) {
			throw new IOException("Unexpected version");
		}
		int vocabularyCount = is.readInt();
		String encoding = is.readUTF();
		final VocabularyParser vp = new VocabularyParser();
		for (int v = 0; v < vocabularyCount; v++) {
			// each vocabulary is a length-prefixed block of text in the given encoding
			byte[] vocbytes = new byte[is.readInt()];
			is.readFully(vocbytes);
			final BufferedReader br = new BufferedReader(new InputStreamReader(new ByteArrayInputStream(vocbytes), encoding));
			try {
				vocabularyList.add(vp.parse(br));
			} finally {
				br.close();
			}
		}
		vocabularies.put(language, Collections.unmodifiableList(vocabularyList));		
	}

}
