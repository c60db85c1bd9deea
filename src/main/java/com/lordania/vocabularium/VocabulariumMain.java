/*
 * Starts the application: it sets Swing text rendering and the system look and feel, prunes old
 * temp files on a daemon thread while waiting up to five seconds, then hands the rest of startup
 * to StartupRunner on the event thread. unscrambleStream turns the bundled data resource into a
 * readable stream for StartupRunner.
 */
package com.lordania.vocabularium;

import com.lordania.vocabularium.util.TempFiles;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.InflaterInputStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

public class VocabulariumMain {

	/**
	 * Reads the given stream fully, descrambles its bytes and returns an
	 * inflating stream over the result.
	 */
	static Object unscrambleStream(Object inpStream) {
		try {
			InputStream i = (InputStream) inpStream;
			// Buffers the whole input in memory; the caller still owns and closes the original
			// stream.
			ByteArrayOutputStream bos = new ByteArrayOutputStream(8192);
			try {
				InputStream ins = new BufferedInputStream(i);
				for (int c = ins.read(); c != -1; c = ins.read()) {
					bos.write(c);
				}
			} finally {
				bos.close();
			}
			byte[] buf = bos.toByteArray();
			ByteBuffer bb = ByteBuffer.allocate(buf.length);
			long x = 7046029254386353089L;
			long[] keys = new long[256];
			// Runs 256 rounds, each applying the same three shift-and-XOR steps seven times to x.
			for (int j = 255; j >= 0; --j) {
				x ^= x >>> 17;
				x ^= x << 31;
				x ^= x >>> 8;
				x ^= x >>> 17;
				x ^= x << 31;
				x ^= x >>> 8;
				x ^= x >>> 17;
				x ^= x << 31;
				x ^= x >>> 8;
				x ^= x >>> 17;
				x ^= x << 31;
				x ^= x >>> 8;
				x ^= x >>> 17;
				x ^= x << 31;
				x ^= x >>> 8;
				x ^= x >>> 17;
				x ^= x << 31;
				x ^= x >>> 8;
				x ^= x >>> 17;
				x ^= x << 31;
				x ^= x >>> 8;
				keys[j] = x;
			}
			// Walks buf from the end, so the output is reversed, and XORs every byte with the low
			// byte of x >>> 7 taken from x's final state; input bytes a, b, c with that byte k
			// become c^k, b^k, a^k.
			for (int j = buf.length - 1; j >= 0; --j) {
				byte b = (byte) (buf[j] & 0xFF);
				bb.put((byte)(b ^ (byte)(x >>> 7)));
			}
			byte[] descrambled = bb.array();
			// The result is read as zlib-compressed data, so corrupt or empty input fails only
			// when the returned stream is read.
			InputStream rc = new InflaterInputStream(new ByteArrayInputStream(descrambled));
			return rc;
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void main(String[] args) {
		try {
			System.setProperty("swing.aatext", "true");
			try {
				UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
			} catch (Throwable t) {}
			// prune leftover temp files in the background and warn if that takes too long
			CountDownLatch cdl = new CountDownLatch(1);
			Thread t = new TempFilePruner(cdl);
			t.setName("Temp pruner");
			// As a daemon, the pruner doesn't keep the JVM alive if it is still running.
			t.setDaemon(true);
			t.start();
			try {
				// Only a timeout after 5000 ms shows the advice; the pruner keeps running
				// afterwards.
				if (!cdl.await(5 * 1000, TimeUnit.MILLISECONDS)) {
					JOptionPane.showMessageDialog(null, "Your temp directory may be full and affecting your system's performance. \n" + 
							"You are advised to clear out " + TempFiles.getTempDirectory() + " or run your system's " + 
							"temporary file removal function if it has one.");
				}
			} catch (InterruptedException e) {
				// don't complain if someone interrupts us...
			}
		} catch (Exception e) {
		}
		SwingUtilities.invokeLater(new StartupRunner());
	}

}
