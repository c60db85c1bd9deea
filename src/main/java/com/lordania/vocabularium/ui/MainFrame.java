/*
 * Builds the main window: a single-selection topic list filled from the cached Spanish
 * vocabularies, a section list for the chosen topic, an English and a Spanish voice panel, and a
 * podcast button. The static helpers take the window as an argument and work on its
 * package-visible fields. selectTopic refills the section list and selects every row, selectAll
 * and invertSelection change that selection, and buildPodcast reads all of it back into a
 * WordEntry. Vocabularies must be in the cache before display is called, since the topic list is
 * filled only once, in the constructor.
 */
package com.lordania.vocabularium.ui;

import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.data.Section;
import com.lordania.vocabularium.data.Vocabulary;
import com.lordania.vocabularium.data.VocabularyCache;
import com.lordania.vocabularium.speech.Voice;
import com.lordania.vocabularium.util.WordEntry;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;

/**
 * The main window: the Spanish topics, the chosen topic's sections and the two voices.
 */
@SuppressWarnings("serial")
public final class MainFrame extends JFrame {

	/**
	 * Its items are the Vocabulary objects themselves, so buildPodcast can cast getSelectedValue
	 * straight to Vocabulary.
	 */
	final JList topicList;
	/**
	 * Holds the chosen topic's section titles as strings, in the order of
	 * vocabulary.getSections(). buildPodcast relies on that order to map each selected row index
	 * back to its Section.
	 */
	final JList sectionList = new JList();
	/**
	 * The English voice speaks the meanings, the Spanish voice the words.
	 */
	final SpeechVoicePanel primaryPanel = new SpeechVoicePanel("English voice: ", Language.defaultLanguage());
	final SpeechVoicePanel secondaryPanel = new SpeechVoicePanel("Spanish voice: ", Language.forCode("ES"));
	WordEntry podcast;

	private MainFrame() {
		super("Vocabularium");
		// The close box alone neither hides nor disposes the window; only the listener added next
		// decides what closing does.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new ConfirmQuitListener(this));

		JMenuBar menuBar = new JMenuBar();
		JMenu fileMenu = new JMenu("File");
		addMenuItem(fileMenu, "Exit", new ExitActionListener());
		menuBar.add(fileMenu);
		JMenu editMenu = new JMenu("Edit");
		addMenuItem(editMenu, "Select all sections", new MainWindowActionListener(this));
		addMenuItem(editMenu, "Invert selection", new MainMenuAction(this));
		menuBar.add(editMenu);
		JMenu helpMenu = new JMenu("Help");
		addMenuItem(helpMenu, "Check for updates...", new DialogCloseAction(this));
		menuBar.add(helpMenu);
		setJMenuBar(menuBar);

		// The list gets its own array, taken once here, so a vocabulary loaded into the cache
		// after the window is built never appears.
		topicList = new JList(VocabularyCache.getInstance().getVocabularies(Language.forCode("ES")).toArray());
		// Single selection makes getSelectedValue the one chosen topic, or null when none is
		// chosen.
		topicList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		topicList.addListSelectionListener(new VoiceSelectionListener(this));
		// One row with two equal columns 10 pixels apart, topics on the left and sections on the
		// right.
		JPanel lists = new JPanel(new GridLayout(1, 2, 10, 0));
		lists.add(titled(new JScrollPane(topicList), "Topics"));
		lists.add(titled(new JScrollPane(sectionList), "Sections"));
		add(lists, BorderLayout.CENTER);

		JPanel voices = new JPanel(new GridLayout(2, 1));
		voices.add(primaryPanel);
		voices.add(secondaryPanel);
		JPanel south = new JPanel(new BorderLayout());
		south.add(voices, BorderLayout.CENTER);
		JButton podcastButton = new JButton("Make podcast...");
		podcastButton.addActionListener(new OptionsAction(this));
		JPanel buttons = new JPanel();
		buttons.add(podcastButton);
		south.add(buttons, BorderLayout.SOUTH);
		add(south, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	private static void addMenuItem(JMenu menu, String text, ActionListener action) {
		JMenuItem item = new JMenuItem(text);
		item.addActionListener(action);
		menu.add(item);
	}

	private static JScrollPane titled(JScrollPane pane, String title) {
		pane.setBorder(BorderFactory.createTitledBorder(title));
		return pane;
	}

	public static void display() {
		new MainFrame().setVisible(true);
	}

	/**
	 * Lists the vocabulary's sections by title, all selected; no vocabulary empties the list.
	 */
	static void selectTopic(MainFrame window, Vocabulary vocabulary) {
		// A null vocabulary leaves titles empty, so the list is cleared and selectAll finds
		// nothing to select.
		List titles = new ArrayList();
		if (vocabulary != null) {
			for (Section section : (List<Section>) vocabulary.getSections()) {
				titles.add(section.getTitle());
			}
		}
		// Replacing the list data drops the old selection, so selectAll below is needed to select
		// the new rows.
		window.sectionList.setListData(titles.toArray());
		selectAll(window);
	}

	static void selectAll(MainFrame window) {
		int size = window.sectionList.getModel().getSize();
		// An empty list has no interval to select. With two sections the interval runs from 0 to
		// 1.
		if (size > 0) {
			window.sectionList.setSelectionInterval(0, size - 1);
		}
	}

	static void invertSelection(MainFrame window) {
		int size = window.sectionList.getModel().getSize();
		// Sized for the case where no row is selected. For example, with size 2 and row 1
		// selected, only 0 is collected, n is 1 and the new selection is {0}. When every row was
		// selected, n is 0 and the empty array clears the selection.
		int[] indices = new int[size];
		int n = 0;
		for (int i = 0; i < size; i++) {
			if (!window.sectionList.isSelectedIndex(i)) {
				indices[n++] = i;
			}
		}
		int[] inverted = new int[n];
		System.arraycopy(indices, 0, inverted, 0, n);
		window.sectionList.setSelectedIndices(inverted);
	}

	/**
	 * The chosen vocabulary, its selected sections and both voices with their speech rates; tells
	 * the user and returns null where something isn't chosen.
	 */
	static WordEntry buildPodcast(MainFrame window) {
		// The checks run in order: topic, then sections, then voices. Only the first missing
		// choice is reported, and the voices are checked only when a topic and at least one
		// section are chosen.
		Vocabulary vocabulary = (Vocabulary) window.topicList.getSelectedValue();
		String missing = null;
		List sections = new ArrayList();
		if (vocabulary == null) {
			missing = "Please choose a topic.";
		} else {
			for (int i : window.sectionList.getSelectedIndices()) {
				// A selected row index i is used as the index into this vocabulary's sections,
				// which holds while the section list was filled by selectTopic for the same topic.
				sections.add(vocabulary.getSections().get(i));
			}
			if (sections.isEmpty()) {
				missing = "Please choose at least one section.";
			}
		}
		Voice primary = window.primaryPanel.getSelectedVoice();
		Voice secondary = window.secondaryPanel.getSelectedVoice();
		if (missing == null && (primary == null || secondary == null)) {
			missing = "Please choose an English and a Spanish voice.";
		}
		if (missing != null) {
			// showMessageDialog is modal, so the null comes back only after the user dismisses the
			// message.
			JOptionPane.showMessageDialog(window, missing);
			return null;
		}
		// The speech rates are read from the panels at this moment, so later changes in the window
		// do not alter the returned entry.
		return new WordEntry(vocabulary, sections, primary, secondary,
				window.primaryPanel.getSpeechRate(), window.secondaryPanel.getSpeechRate());
	}
}
