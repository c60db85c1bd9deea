/*
 * On each change event, passes the topic list's current selection to MainFrame.selectTopic,
 * including events fired while the selection is still adjusting; a cleared selection passes null.
 */
package com.lordania.vocabularium.ui;

import com.lordania.vocabularium.data.Vocabulary;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

final class VoiceSelectionListener implements ListSelectionListener {

	private MainFrame window;
	
	VoiceSelectionListener(MainFrame window) {
		this.window = window;
	}
	
	public void valueChanged(ListSelectionEvent e) {
		Vocabulary selected = (Vocabulary) window.topicList.getSelectedValue();
		MainFrame.selectTopic(window, selected);
	}
}
