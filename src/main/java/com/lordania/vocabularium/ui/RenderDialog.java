/*
 * One non-modal dialog is created lazily and reused: each showFor swaps in the podcast to render
 * and shows the dialog. Pressing Start calls startRender, which checks the path, switches the
 * buttons, resets the bar and starts a PodcastGenerator with the dialog as its listener. Each
 * listener callback posts a RenderProgress with invokeLater. A status of -1 leaves the bar where
 * it is, and any callback carrying a message re-enables Start and disables Stop.
 */
package com.lordania.vocabularium.ui;

import com.lordania.vocabularium.data.PodcastGenerator;
import com.lordania.vocabularium.data.ProgressListener;
import com.lordania.vocabularium.util.WordEntry;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.File;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * Renders a podcast to the chosen .wav file, following the render with a progress bar. The
 * render thread's calls are handed to the Swing thread.
 */
@SuppressWarnings("serial")
final class RenderDialog extends JDialog implements ProgressListener {

	/**
	 * Created on the first showFor and kept after Close, so the path field and the progress bar
	 * keep their contents between uses.
	 */
	private static RenderDialog instance;

	/**
	 * Replaced by every showFor; startRender reads it when Start is pressed, so a render always
	 * uses the most recent podcast.
	 */
	WordEntry podcast;
	/**
	 * Replaced by each startRender, so it refers to the latest render's generator.
	 */
	PodcastGenerator generator;
	final JTextField pathField = new JTextField(30);
	final JButton startButton = new JButton("Start");
	final JButton stopButton = new JButton("Stop");
	/**
	 * The range 0 to 100 matches the 100 that onFinished posts.
	 */
	final JProgressBar progressBar = new JProgressBar(0, 100);

	private RenderDialog() {
		// Non-modal, so showFor returns at once and the main window stays usable during a render.
		super((Frame) null, "Make podcast", false);
		JPanel pathPanel = new JPanel(new BorderLayout(5, 0));
		pathPanel.add(new JLabel("Save as: "), BorderLayout.WEST);
		pathPanel.add(pathField, BorderLayout.CENTER);
		JButton browseButton = new JButton("Browse...");
		browseButton.addActionListener(new FileChooserAction(this, Pattern.compile(".*\\.wav"), "WAV files (*.wav)"));
		pathPanel.add(browseButton, BorderLayout.EAST);
		JPanel center = new JPanel(new BorderLayout(0, 10));
		center.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		center.add(pathPanel, BorderLayout.NORTH);
		progressBar.setStringPainted(true);
		center.add(progressBar, BorderLayout.SOUTH);
		add(center, BorderLayout.CENTER);
		JPanel buttons = new JPanel();
		startButton.addActionListener(new ReloadDialogAction(this));
		buttons.add(startButton);
		// Stop is enabled only from startRender until a RenderProgress with a message arrives.
		stopButton.setEnabled(false);
		stopButton.addActionListener(new DisableAndRefreshAction(this));
		buttons.add(stopButton);
		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new HideDialogAction(this));
		buttons.add(closeButton);
		add(buttons, BorderLayout.SOUTH);
		pack();
		setLocationRelativeTo(null);
	}

	static void showFor(WordEntry podcast) {
		if (instance == null) {
			instance = new RenderDialog();
		}
		// Set even when the dialog already exists, so a second showFor replaces the podcast that
		// the next Start will render.
		instance.podcast = podcast;
		instance.setVisible(true);
	}

	/**
	 * Starts a new render of the podcast into the file in the path field.
	 */
	static void startRender(RenderDialog dialog) {
		String path = dialog.pathField.getText().trim();
		// Trimming makes a path of only spaces count as empty; then nothing starts and the buttons
		// keep their state.
		if (path.length() == 0) {
			JOptionPane.showMessageDialog(dialog, "Please choose the .wav file to write.");
			return;
		}
		// Disabling Start before the generator starts keeps a second render from beginning until a
		// finish, failure or cancel message re-enables it.
		dialog.startButton.setEnabled(false);
		dialog.stopButton.setEnabled(true);
		dialog.progressBar.setValue(0);
		dialog.generator = new PodcastGenerator(new File(path), dialog.podcast);
		dialog.generator.start(dialog);
	}

	public void onProgress(int status) {
		// A null message only moves the bar and leaves the buttons as they are.
		SwingUtilities.invokeLater(new RenderProgress(this, status, null));
	}

	public void onFinished() {
		SwingUtilities.invokeLater(new RenderProgress(this, 100, "The podcast is ready."));
	}

	public void onFailed() {
		// Passing -1 keeps the bar at the last progress reached before the failure.
		SwingUtilities.invokeLater(new RenderProgress(this, -1, "The podcast couldn't be made."));
	}

	public void onCancelled() {
		SwingUtilities.invokeLater(new RenderProgress(this, -1, "The podcast was cancelled."));
	}
}
