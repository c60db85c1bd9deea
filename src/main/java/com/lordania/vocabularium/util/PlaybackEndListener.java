package com.lordania.vocabularium.util;

import javax.sound.sampled.LineEvent;
import javax.sound.sampled.LineListener;

final class PlaybackEndListener implements LineListener {

	private final Runnable callback;

	PlaybackEndListener(final Runnable callback) {
		this.callback = callback;
	}

	@Override
	public final void update(final LineEvent event) {
		// Only STOP triggers the callback; the clip has then played out, so its line is closed.
		if (event.getType() != LineEvent.Type.STOP) {
			return;
		}
		event.getLine().close();
		try {
			// Exceptions are swallowed so a failing callback cannot disturb the audio event
			// thread.
			callback.run();
		} catch (Throwable e) {
			// failures in the callback are ignored
		}
	}
}
