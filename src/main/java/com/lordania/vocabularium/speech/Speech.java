/*
 * Entry point for text-to-speech: one eagerly built instance holds the voice list from
 * Voice.listVoices, speak renders text to a temporary WAV file and hands it to ClipPlayer, and
 * speakToFile chooses the engine. On systems with a '/' separator, or for Cepstral voices,
 * rendering goes through SwiftSpeaker; otherwise a generated VBScript driving SAPI is run by
 * Section.runScript.
 */
package com.lordania.vocabularium.speech;

import com.lordania.vocabularium.data.Section;
import com.lordania.vocabularium.util.ClipPlayer;
import com.lordania.vocabularium.util.TempFiles;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Collections;
import java.util.List;

public final class Speech {

    private final static Speech instance;

    static {
        try {
            instance = new Speech();
        }
        catch (Exception e) {
            throw new RuntimeException("Error initialising speech system", e);
        }
    }

    public static Speech getInstance() {
        return instance;
    }

    private final List voices = Collections
                    .unmodifiableList(Voice.listVoices());

    public final List getVoices() {
        return this.voices;
    }

    public final void speak(Voice voice, String text, int rate)
                    throws IOException, InterruptedException {
        File tempFile = TempFiles.createTempFile("wav");
        speakToFile(voice, text, rate, tempFile);
        // Any Throwable from playback, Errors included, is swallowed, so speak only throws for
        // failures while rendering the file.
        try {
            ClipPlayer.getInstance().play(tempFile,
                            new DeleteFileTask(tempFile));
        }
        catch (Throwable e) {
            // playback failures are ignored
        }
    }

    public static void speakToFile(Voice voice, String text, int rate, File out)
                    throws IOException, InterruptedException {
        if (TempFiles.isUnixSeparator() || voice.isCepstral()) {
            SwiftSpeaker.getInstance().speak(voice, text, rate, out);
        }
        else {
            // on double quotes we need to call chr(34) otherwise VBScript is very
            // unhappy
            String txt = text.replaceAll("\"", "\" & chr(34) & \"");
            StringWriter sw;
            PrintWriter out2 = new PrintWriter(sw = new StringWriter(512));
            out2.println("Set sapi = Wscript.CreateObject(\"SAPI.SpVoice\")");
            out2.println("Set sapi.voice = sapi.GetVoices(\"Name="
                                            + voice.getName() + "\").Item(0)");
            // With a null out the file-stream lines are skipped, so sapi keeps its default output.
            if (out != null) {
                out2.println("Set objFile = Wscript.CreateObject(\"SAPI.SpFileStream.1\")");
                out2.println("objFile.Open \"" + out.getAbsolutePath() + "\", 3");
                out2.println("Set sapi.AudioOutputStream = objFile");
            }
            out2.println("sapi.Rate = " + rate);
            out2.println("sapi.speak \"" + txt + "\", 8");
            if (out != null) {
                out2.println("objFile.Close");
                out2.println("Set objFile = Nothing");
            }
            out2.println("Set sapi = Nothing");
            out2.close();
            Section.runScript(sw.toString());
        }
    }

    private Speech() throws IOException {
    }
}
