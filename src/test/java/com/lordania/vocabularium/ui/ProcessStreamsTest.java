package com.lordania.vocabularium.ui;

import static org.junit.Assert.*;

import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class ProcessStreamsTest {

	@Test
	public void drainingLetsAProcessWithMuchOutputEnd() throws Exception {
		// more output than a pipe holds: undrained, the process would block on it
		Process p = new ProcessBuilder("sh", "-c", "head -c 1000000 /dev/zero").start();
		ProcessStreams.drain(p);
		assertTrue(p.waitFor(20, TimeUnit.SECONDS));
	}
}
