/*
 * Speaks the sample text of the language that matches the panel's selected voice, at the panel's
 * speech rate.
 */
package com.lordania.vocabularium.ui;

import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.speech.Speech;
import com.lordania.vocabularium.speech.Voice;

import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.IOException;
import java.util.List;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

final class TestSpeechAction implements ActionListener {

	private SpeechVoicePanel panel;
	
	TestSpeechAction(SpeechVoicePanel panel) {
		this.panel = panel;
	}
	
	public void actionPerformed(ActionEvent e) {
		Voice v = panel.getSelectedVoice();
		// With no voice selected, for example when the list is empty, nothing happens.
		if (v == null) {
			return;
		}
		Language l = null;
		// The first language in Language.all() that matches the voice wins; when none matches,
		// nothing is spoken.
		for (Language cand : (List<Language>) Language.all()) {
			if (cand.matches(v)) {
				l = cand;
				break;
			}
		}
		if (l != null) {
			try {
				Speech.getInstance().speak(panel.getSelectedVoice(), l.getSample(), 
						panel.getSpeechRate());
			} catch (IOException ex) {
				// The error box is placed over the window that contains the panel; an interruption
				// is ignored silently.
				JOptionPane.showMessageDialog(
						SwingUtilities.getAncestorOfClass(Window.class, panel), 
						"An error occurred while testing the speech!");
			} catch (InterruptedException e1) {
			}
		}
	}
	
}
