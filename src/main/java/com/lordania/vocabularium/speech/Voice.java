/*
 * Represents one speech voice as name, engine and language code, and enumerates the installed
 * voices. On systems with a '/' separator the table printed by swift --voices is parsed; otherwise
 * a generated VBScript writes each SAPI voice as a Name|Language|Vendor line to a temp file, which
 * is then read back. Entries whose fields can't be used are left out instead of failing the whole
 * listing.
 */
package com.lordania.vocabularium.speech;

import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.data.Section;
import com.lordania.vocabularium.util.TempFiles;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

public final class Voice {

    private final String name;
    private final String engine;
    /**
     * LCID of the voice's language, or -1 if unknown.
     */
    private final int language;

    public final String getName() {
        return this.name;
    }

    public final String getEngine() {
        return this.engine;
    }

    public final int getLanguage() {
        return this.language;
    }

    /**
     * Substring test, so any engine containing "Cepstral" counts; voices found through swift
     * always get exactly that engine name.
     */
    public final boolean isCepstral() {
        if (this.engine.indexOf("Cepstral") > -1) {
            return true;
        }
        return false;
    }

    /**
     * Lists all the voices available on this system.
     */
    protected static List listVoices() throws IOException {
        if (TempFiles.isUnixSeparator()) {
            return listCepstralVoices();
        } else {
            return listSapiVoices();
        }
    }

    private static List listCepstralVoices() throws IOException {

        try {
            List voices = new ArrayList(10);

            CharSequence out = SwiftSpeaker.getInstance().listVoices();
            BufferedReader br = new BufferedReader(new StringReader(out
                            .toString()));
            String engineName = "Cepstral";
            String str;
            // Both stay -1 until a header line is seen, so data rows before it are ignored.
            int voiceNameIdx = -1;
            int languageIdx = -1;
            while ((str = br.readLine()) != null) {
                // A line containing both "Voice" and "Language" is taken as the header and its
                // '|'-separated cells give column positions, e.g. "Voice | Version | Language"
                // sets voiceNameIdx 0 and languageIdx 2.
                if (voiceNameIdx == -1 && str.indexOf("Voice") > -1 && str.indexOf("Language") > -1) {
                    int idx = 0;
                    for (String col : str.split("\\|")) {
                        col = col.trim();
                        if ("Voice".equalsIgnoreCase(col)) {
                            voiceNameIdx = idx;
                        }
                        else if ("Language".equalsIgnoreCase(col)) {
                            languageIdx = idx;
                        }
                        idx++;
                    }
                }
                else if (voiceNameIdx > -1 && languageIdx > -1 && str.indexOf('|') > -1) {
                    String[] row = str.split("\\|");
                    // Rows with too few cells are skipped instead of being indexed out of range.
                    if (row.length > voiceNameIdx && row.length > languageIdx) {
                        String name = row[voiceNameIdx].trim();
                        String languageName = row[languageIdx].trim();
                        Language l;
                        // Voices whose language name Language.fromLanguageName doesn't recognise
                        // are dropped.
                        if ((l = Language.fromLanguageName(languageName)) != null) {
                            voices.add(new Voice(name, engineName, l.getLcid()));
                        }
                    }
                }
            }
            return voices;
        }
        catch (InterruptedException e) {
            throw new IOException(
                            "Voice enumeration unexpectedly interrupted", e);
        }
    }

    private static List listSapiVoices() throws IOException {

        List voices = new ArrayList(10);

        // The script writes its results into this file, which is read back after the script has
        // run and removed in the finally block.
        File f = File.createTempFile("vocabularium", ".txt");
        try {
            StringWriter sw;
            PrintWriter out = new PrintWriter(sw = new StringWriter(512));
            out.println("Set sapi = Wscript.CreateObject(\"SAPI.SpVoice\")");

            out.println("Set objFSO = CreateObject(\"Scripting.FileSystemObject\")");
            out.print("Set objTextFile = objFSO.OpenTextFile(\"");
            out.print(f.getAbsolutePath());
            out.println("\", 2, True)");

            out.println("For Each v In sapi.GetVoices()");
            out.println("    objTextFile.WriteLine(v.getAttribute(\"Name\") & \"|\" & v.getAttribute(\"Language\") & \"|\" & v.getAttribute(\"Vendor\"))");

            out.println("Next");
            out.println("objTextFile.Close");

            out.close();
            String script = sw.toString();
            try {
                Section.runScript(script);
            }
            catch (InterruptedException e) {
                throw new IOException("Unexpected interruption", e);
            }
            // An empty or nonexistent file reports length 0, giving an empty list.
            if (f.length() > 0) {
                // The file is read with the platform default charset.
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                                new FileInputStream(f)));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        // A line with fewer than three fields, or with a language code that isn't
                        // hex, throws inside this try.
                        try {
                            String[] terms = line.split("\\|");
                            // The Language attribute may hold several hex codes separated by ';';
                            // only the first is parsed, e.g. "1A;2B" gives 0x1A = 26, and an empty
                            // attribute leaves -1.
                            String lcidStr = terms[1];
                            int lcid = -1;
                            if (lcidStr.length() > 0) {
                                int comma = lcidStr.indexOf(";");
                                if (comma > -1) {
                                    lcidStr = lcidStr.substring(0, comma);
                                }
                                lcid = Integer.parseInt(lcidStr, 16);
                            }
                            String name = terms[0];
                            // A name with the "Cepstral " prefix keeps only what follows the first
                            // space, trimmed.
                            if (name.startsWith("Cepstral ")) {
                                name = name.substring(name.indexOf(' ') + 1).trim();
                            }
                            // The vendor, the third field, becomes the engine that isCepstral
                            // later tests.
                            voices.add(new Voice(name, terms[2], lcid));
                        }
                        catch (Exception e) {
                            // malformed lines are skipped
                        }
                    }
                }
                finally {
                    reader.close();
                }
            }
        }
        finally {
            if (f.exists())
                f.delete();
        }
        return voices;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder(name);
        sb.append(" (");
        sb.append(engine);
        sb.append(")");
        return sb.toString();
    }

    private Voice(String name, String engine, int language) {
        this.name = name;
        this.engine = engine;
        this.language = language;
    }
}
