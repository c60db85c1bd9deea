/*
 * Builds a 16-bit mono signed PCM WAV file in two steps: write and writeSilence append raw samples
 * to a buffered temporary file, then finish wraps that data in an AudioInputStream, writes it out
 * as WAVE and deletes the temporary file. The static readAndTrim reads a whole AudioInputStream
 * into memory and, when asked, drops a leading byte range chosen by matching four samples against
 * fixed values.
 */
package com.lordania.vocabularium.speech;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

import javax.sound.sampled.AudioFileFormat;
import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;

public final class WavWriter {

    private File tempFile;

    private File outputFile;

    private OutputStream stream;

    private AudioFormat format;

    public static byte[] readAndTrim(AudioInputStream ain, boolean trim) throws IOException {
        // Buffer size is frame count times frame size, e.g. 44100 frames of 2 bytes gives 88200
        // bytes; the int cast assumes this fits.
        byte[] buf = new byte[(int)(ain.getFrameLength() * ain.getFormat().getFrameSize())];
        // A single read is not guaranteed to fill the buffer, so reads go on until it is full or
        // the stream ends.
        int read = 0;
        int n;
        while (read < buf.length && (n = ain.read(buf, read, buf.length - read)) > 0) {
            read += n;
        }
        // readSample doubles these indices, so the buffer must hold at least 10008 bytes or an
        // ArrayIndexOutOfBoundsException is thrown.
        short s1 = readSample(buf, 3000);
        short s2 = readSample(buf, 3501);
        short s3 = readSample(buf, 4537);
        short s4 = readSample(buf, 5003);

        // four samples packed into a fingerprint identifying a known leading segment
        ByteBuffer bb = ByteBuffer.allocate(8);
        bb.order(ByteOrder.LITTLE_ENDIAN);
        bb.putShort(s1);
        bb.putShort(s2);
        bb.putShort(s3);
        bb.putShort(s4);
        // The four shorts fill the long in order, little-endian, with s1 as the lowest 16 bits.
        long l = bb.getLong(0);
        float offset = 0;
        if (l == 209962237984375814L) {
            offset = 9.5F;
        }
        else if (l == -1576246104121671692L) {
            offset = 10.5F;
        }
        else if (l == -97391295435505660L) {
            offset = 8.5F;
        }
        else if (l == -254999633646583996L) {
            offset = 8.0F;
        }
        else if (l == 1231777010967641937L) {
            offset = 8.5F;
        }
        else if (l == 2764601247952066839L) {
            offset = 7.5F;
        }
        else if (l == 81630088723623079L) {
            offset = 6.5F;
        }
        else if (l == 600369783265490787L) {
            offset = 8.0F;
        }
        else if (l == 562385615850900706L) {
            offset = 6.5F;
        }
        // The offset is scaled by sample rate and 2 bytes, e.g. 8.0 at 22050 Hz drops 352800
        // bytes; with no match, or trim false, the full buffer is returned.
        if (trim && offset > 0.0F) {
            float frameRate = ain.getFormat().getSampleRate();
            int sampleOffset = (int)(offset * frameRate * 2.0F);
            byte[] bufTrimmed = new byte[buf.length - sampleOffset];
            System.arraycopy(buf, sampleOffset, bufTrimmed, 0, bufTrimmed.length);
            return bufTrimmed;
        }
        else {
            return buf;
        }
    }


    /**
     * Decodes the little-endian 16-bit sample at sample index idx from bytes 2*idx and 2*idx+1;
     * the short cast takes the sign from the high byte.
     */
    private static short readSample(byte[] data, int idx) {
        int i1 = data[idx << 1] & 0xFF;
        int i2 = data[((idx << 1) + 1)];
        i2 = (i2 & 0xFF) << 8;
        return (short) (i1 | i2);
    }

    public final void write(byte[] buf) throws IOException {
        stream.write(buf);
    }

    public final void writeSilence(double secs) throws IOException {
        // Two zero bytes per sample with the count truncated, e.g. 0.5 s at 22050 Hz writes 11025
        // samples, 22050 bytes.
        int nSamples = (int)(format.getSampleRate() * secs);
        OutputStream s = stream;
        for (int i = nSamples - 1; i >= 0; i--) {
            s.write(0);
            s.write(0);
        }
    }

    public final void finish() throws IOException {
        // Closing first flushes the buffered bytes, so the temp file's length is final before it
        // is measured; finish must come once, after the last write.
        stream.close();
        InputStream in = new BufferedInputStream(new FileInputStream(tempFile), 64 * 1024);
        try {
            // Frame length is bytes / 2 because each frame is two bytes, as the constructor
            // enforces.
            AudioInputStream ain = new AudioInputStream(in, format, tempFile.length() / 2);
            AudioSystem.write(ain, AudioFileFormat.Type.WAVE, outputFile);
        }
        finally {
            in.close();
            // The temp file is deleted whether or not writing the WAVE succeeded.
            tempFile.delete();
        }
    }

    public WavWriter(File outputFile, AudioFormat format) throws IOException {
        // Only signed 16-bit PCM with 2-byte frames is accepted, the layout writeSilence and
        // finish's frame count rely on.
        if (format.getEncoding() != AudioFormat.Encoding.PCM_SIGNED) {
            throw new RuntimeException("Unsupported encoding " + format);
        }
        if (format.getFrameSize() != 2 || format.getSampleSizeInBits() != 16) {
            throw new RuntimeException("Unsupported frame size/sample size " + format);
        }
        tempFile = File.createTempFile("vcb", ".tmp");
        this.outputFile = outputFile;
        stream = new BufferedOutputStream(new FileOutputStream(tempFile), 64 * 1024);
        this.format = format;
    }
}
