/*
 * Lets the user choose a voice and a speech rate for one language. A combo box lists the voices
 * that the language matches, and a slider sets the rate from -10 to 10, starting at 0. A Test
 * button speaks through TestSpeechAction using this panel's choices.
 */
package com.lordania.vocabularium.ui;

import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.speech.Speech;
import com.lordania.vocabularium.speech.Voice;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JSlider;

public final class SpeechVoicePanel extends JPanel {

	private JComboBox voiceBox;
	private JSlider rateSlider;
	/**
	 * Set only while loadVoices runs; it stays null when no matching voice qualifies.
	 */
	private Voice selectedVoice;
	public SpeechVoicePanel(String labelText, Language language) {
		super();
		this.rateSlider = new JSlider(-10, 10, 0);
		setLayout(new BorderLayout());
		add(new JLabel(labelText), BorderLayout.WEST);
		Box center = Box.createVerticalBox();
		voiceBox = new JComboBox(loadVoices(language));
		center.add(voiceBox);
		Box rateBox = Box.createHorizontalBox();
		rateBox.add(new JLabel("Speech rate:"));
		rateBox.add(rateSlider);
		JButton testButton = new JButton("Test...");
		rateBox.add(testButton);
		center.add(rateBox);
		add(center, BorderLayout.CENTER);
		// Relies on loadVoices having run above; when it found no qualifying voice, the combo box
		// keeps its default, the first voice.
		if (selectedVoice != null) voiceBox.setSelectedItem(selectedVoice);
		testButton.addActionListener(new TestSpeechAction(this));
	}
	
	public final Voice getSelectedVoice() {
		// Returns null when the language matched no voice.
		return (Voice) voiceBox.getSelectedItem();
	}
	
	public final int getSpeechRate() {
		return rateSlider.getValue();
	}
	
	/**
	 * Loads all voices for the specified language.  The first voice whose name
	 * doesn't contain "Microsoft" becomes the default selection.
	 */
	private Voice[] loadVoices(Language l) {
		List<Voice> voices = new ArrayList<Voice>(5);
		for (Voice voice : (List<Voice>) Speech.getInstance().getVoices()) {
			if (l.matches(voice)) {
				voices.add(voice);
				// The "Microsoft" check is case-sensitive, and only the first qualifying voice is
				// kept.
				if ((selectedVoice == null) && (voice.getName().indexOf("Microsoft") == -1)) {
					selectedVoice = voice;
				}
			}
		}
		return voices.toArray(new Voice[voices.size()]);
	}
}
