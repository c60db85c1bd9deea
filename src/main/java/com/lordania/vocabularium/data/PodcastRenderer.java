/*
 * Background thread that turns a word source into one WAV file: an introduction, then per section
 * an optional spoken heading, and per entry the meaning in the primary voice followed after a
 * pause by the word and any gendered variants in the secondary voice. Each phrase is synthesised
 * to a temporary file, checked to be 16-bit and appended to the shared WavWriter. Outcomes go to
 * the listener, and the cancelled flag set by PodcastGenerator.stop() is polled before every
 * entry.
 */
package com.lordania.vocabularium.data;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.UnsupportedAudioFileException;

import com.lordania.vocabularium.sound.SoundFactory;
import com.lordania.vocabularium.speech.Speech;
import com.lordania.vocabularium.speech.Voice;
import com.lordania.vocabularium.speech.WavWriter;
import com.lordania.vocabularium.util.TempFiles;
import com.lordania.vocabularium.util.WordEntry;

final class PodcastRenderer extends Thread {
	
	private final ProgressListener listener;
	/**
	 * Set from another thread, hence volatile; a phrase already being spoken finishes before the
	 * next check.
	 */
	volatile boolean cancelled;
	private PodcastGenerator generator;
	
	public PodcastRenderer(PodcastGenerator generator, ProgressListener vpl) {
		this.generator = generator;
		if (vpl == null) {
			throw new NullPointerException("Listener can't be null!");
		}
		this.listener = vpl;
	}

	@Override
	public final void run() {
		try {
			listener.onProgress(0);
			// 16-bit signed mono PCM at 22.05kHz
			AudioFormat format = new AudioFormat(AudioFormat.Encoding.PCM_SIGNED, 22050.0f, 16, 1, 2, 22050.0f, false);
			
			// Only the sample size of synthesised clips is checked against this format, in
			// synthesize().
			WavWriter wav = SoundFactory.create(generator.outputFile, format);
			Vocabulary vocabulary = generator.source.getVocabulary();
			// Progress denominator over all sections, e.g. 40 entries means 2.5 percent per entry,
			// truncated by the int cast; with zero entries no division happens.
			int totalEntries = 0;
			for (Section sectionToCount : (List<Section>) generator.source.getSections()) {
				totalEntries += sectionToCount.getEntries().size();
			}

			boolean cepstral = generator.source.getPrimaryVoice().isCepstral();
			
			String introText = "This podcast looks at '" + vocabulary.getTitle() + "'.";		
			// Unlike speak(), these calls pass trim=false to readAndTrim; the second has the
			// secondary voice say only a full stop.
			synthesize(generator.source.getPrimaryVoice(), introText, wav, false);
			synthesize(generator.source.getSecondaryVoice(), ".", wav, false);

			int sectionsNumber = generator.source.getSections().size();
			if (sectionsNumber > 1) {				
				String sectionBitHard = cepstral ? 
						"<emphasis>" + sectionsNumber + " sections</emphasis>" :
						sectionsNumber + " sections";
				
				String sectionBit = "The vocabulary is split into " + sectionBitHard + 
				". Let's get started.";
				speak(generator.source.getPrimaryVoice(), sectionBit, wav);
			} else {
				speak(generator.source.getPrimaryVoice(), "Let's get started.", wav);				
			}

			int sectionNumber = 1;
			int entryNumber = 1;
			for (Section section : (List<Section>) generator.source.getSections()) {
				// Duplicates are detected per section, so a meaning repeated in a later section is
				// not announced as another way to say it.
				Set<String> alreadyDone = new HashSet<String>(100);
				
				wav.writeSilence(2.0d);

				if (sectionsNumber > 1) {
					String sectionBit = "Section " + sectionNumber + ".";
					speak(generator.source.getPrimaryVoice(), sectionBit, wav);
					String sectionTitle = WordEntry.capitalize(section.getTitle());
					if (sectionTitle.length() > 0) {						
						wav.writeSilence(0.25d);
						speak(generator.source.getPrimaryVoice(), sectionTitle + ".", wav);
					}
					wav.writeSilence(1d);
				}
				
				for (VocabularyEntry ve : (List<VocabularyEntry>) section.getEntries()) {
					if (cancelled) {
						listener.onCancelled();
						return;
					}
				
					String meaningBit = ve.getMeaning();
					// add() returns false for a meaning already seen here; the raw text, braces
					// included, is compared.
					boolean isDup = !alreadyDone.add(meaningBit);
					
					// remove {} markers, wrapping their contents in prosody markup for Cepstral voices
					boolean changedSomething;
					// Each pass unwraps the first {...} pair, e.g. "be {very} {good}" takes two
					// passes; a "{" with no later "}" stays and ends the loop.
					do {
						changedSomething = false;
						int startIndex = meaningBit.indexOf("{");
						int endIndex;
						if (startIndex > -1
								&& (endIndex = meaningBit.indexOf("}", startIndex+1)) > -1) {
							StringBuilder meaningBitBuild = new StringBuilder(meaningBit.length());
							meaningBitBuild.append(meaningBit.substring(0, startIndex));
							if (cepstral) {
								meaningBitBuild.append("<prosody rate='+0.05' pitch='low'>");
							}
							meaningBitBuild.append(meaningBit.substring(startIndex+1, endIndex));
							if (cepstral) {
								meaningBitBuild.append("</prosody>");
							}
							meaningBitBuild.append(meaningBit.substring(endIndex+1));
							meaningBit = meaningBitBuild.toString();
							changedSomething = true;
						}
					} while (changedSomething);
					
					if (isDup) {
						if (cepstral) {
							meaningBit = "<emphasis level='moderate'>Another</emphasis> <prosody rate='+0.05' pitch='low'>way to say</prosody>: '" + meaningBit + "'";
						} else {
							meaningBit = "Another way to say '" + meaningBit + "'";
						}
					}
					String referent = ve.getReferent();
					if (referent != null && referent.length() > 0) {
						if (cepstral) {
							meaningBit += " <prosody rate='+0.05' pitch='low'>referring to</prosody> " + referent;
						} else {
							meaningBit += ", referring to " + referent;
						}
					}
					// Runs after the referent is added, so the full stop follows the referent.
					if (!meaningBit.endsWith("?") && !meaningBit.endsWith("!") && !meaningBit.endsWith(".")) {
						meaningBit += ".";
					}
				
	
					// For a plain-voice duplicate with register "informal" this yields "Another
					// way to say 'big'. This one's  informal."; the two spaces come from both
					// appends.
					String register = ve.getRegister();
					if (register != null) {
						if (isDup) {
							if (cepstral) {
								meaningBit += " <prosody rate='+0.05' pitch='low'>This one's</prosody> ";
							} else {
								meaningBit += " This one's ";
							}
						}
						meaningBit += " " + register + ".";
					}
					speak(generator.source.getPrimaryVoice(), meaningBit, wav);
				
					String region = ve.getRegion();
					if (region != null) {
						String regionBit;
						if (generator.source.getPrimaryVoice().isCepstral()) {
							regionBit = "<prosody rate='+0.05' pitch='low'>Used in</prosody> " +
									region + ". ";
						} else {
							regionBit = "Used in " + region + ".";
						}
						// Gaps are 0.25 s before the region, 2.5 s before the word and 1.5 s after
						// the entry.
						wav.writeSilence(0.25d);
						speak(generator.source.getPrimaryVoice(), regionBit, wav);
					}
					
					wav.writeSilence(2.5d);
		
					String wordBit = WordEntry.capitalize(ve.getWord()) + ". ";
					speak(generator.source.getSecondaryVoice(), wordBit, wav);
				
					List<VocabularyEntry> variants = ve.getVariants();
					if (variants != null && !variants.isEmpty()) {
						// each variant is announced by its gender, then spoken
						for (VocabularyEntry variant : variants) {
							speak(generator.source.getPrimaryVoice(), 
									variant.getGender() + ":", wav);
							speak(generator.source.getSecondaryVoice(), 
									variant.getWord() + ".", wav);
						}
					}
	
					wav.writeSilence(1.5d);
					
					// entryNumber runs across sections, so the last entry reports 100.
					listener.onProgress((int) (100.0d * entryNumber / totalEntries));
					entryNumber++;
				}
				sectionNumber++;
			}
			
			speak(generator.source.getPrimaryVoice(), "And that's the end!", wav);

			wav.finish();
			listener.onFinished();
		} catch (InterruptedException ie) {
			listener.onCancelled();
		} catch (Throwable t) {
			listener.onFailed();
		}
	}

	private void speak(Voice voice, String text, WavWriter wav) 
			throws IOException, InterruptedException {
		
		synthesize(voice, text, wav, true);
	}

	/**
	 * Each call makes its own temp WAV, has Speech write the phrase at the source's rate for this
	 * voice, reads and optionally trims it, deletes the file in finally, and only then appends the
	 * bytes to the output.
	 */
	private void synthesize(Voice voice, String text, WavWriter wav, boolean trim) throws IOException,
			InterruptedException {
		byte[] wavbytes;
		// use the temp folder
		File wavFile = File.createTempFile("vcb", ".wav");
		try {
			Speech.speakToFile(voice, text, generator.source.getSpeechRate(voice), wavFile);
			AudioInputStream inBytes = null;
			try {
				inBytes = AudioSystem.getAudioInputStream(wavFile);
				int sampleSize = inBytes.getFormat().getSampleSizeInBits();
				if (sampleSize != 16) {
					throw new IOException("The voice '" + voice.getName() + "' " +
							"does not output in 16-bit audio and " +
							"therefore can't be used with this application at present.");
				}
				wavbytes = WavWriter.readAndTrim(inBytes, trim);
			} finally {
				if (inBytes != null) {
					inBytes.close();
				}
			}
		} catch (UnsupportedAudioFileException uafe) {
			// Wrapped unchecked, which run() reports through onFailed.
			throw new RuntimeException(uafe);
		} finally {
			TempFiles.deleteWithRetry(wavFile);
		}
		wav.write(wavbytes);
	}

}
