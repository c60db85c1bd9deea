/*
 * Read-only titled group of vocabulary entries, plus a static helper that writes a script to a
 * temporary .vbs file, runs it with wscript and waits for it to exit.
 */
package com.lordania.vocabularium.data;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.lordania.vocabularium.ui.ProcessStreams;
import com.lordania.vocabularium.util.TempFiles;

public final class Section {
	
	private String title;
	private List entries;
	
	protected Section(String title, List entries) {
		this.title = title;
		// Copies before wrapping, because VocabularyParser clears and reuses the list it passes
		// in.
		this.entries = Collections.unmodifiableList(new ArrayList(entries));
	}
	
	public final List getEntries() {
		return entries;
	}
	
	public final String getTitle() {
		return title;
	}

	public static void runScript(final CharSequence script) throws IOException, InterruptedException {
		final File tempFile = File.createTempFile("vocabularium", ".vbs");
		try {
			final Writer writer = new OutputStreamWriter(new BufferedOutputStream(new FileOutputStream(tempFile)));
			try {
				writer.write(script.toString());
			} finally {
				writer.close();
			}
			ProcessBuilder pb = new ProcessBuilder("wscript", tempFile.getCanonicalPath());
			// Errors join standard output in one stream; the finally block deletes the script only
			// after waitFor returns.
			pb.redirectErrorStream(true);
			Process p = pb.start();
			ProcessStreams.drain(p);
			p.waitFor();
		} finally {
			TempFiles.deleteWithRetry(tempFile);
		}
	}
}
