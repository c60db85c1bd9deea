/*
 * Drives the external swift command: listVoices runs it with --voices and returns the captured
 * output, while speak builds an argument list of encoding, optional output file, voice name and
 * audio properties, followed by the text. Before that, text for Spanish voices and for the voice
 * named Lawrence has listed words replaced with phoneme markup, using a case-insensitive
 * alternation pattern built from a map's keys. Both maps and both patterns are per-instance state
 * filled once by initialisers, and only the single static instance is ever created.
 */
package com.lordania.vocabularium.speech;

import com.lordania.vocabularium.data.Language;
import com.lordania.vocabularium.util.ProcessOutput;
import com.lordania.vocabularium.util.TempFiles;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SwiftSpeaker {

    private static final SwiftSpeaker instance = new SwiftSpeaker();

    public final static SwiftSpeaker getInstance() {
        return instance;
    }

    public final CharSequence listVoices() throws IOException, InterruptedException {
        List params = new ArrayList(1);
        params.add("--voices");
        return runSwift(params);
    }

    public final void speak(Voice voice, String text, int rate, File out) throws IOException, InterruptedException {
        // A voice counts as Spanish when Language.forCode("ES").matches it; the voice named
        // Lawrence uses wordPhonemes, and every other voice gets its text unchanged.
        Language spanish = Language.forCode("ES");
        boolean spanishVoice = spanish.matches(voice);
        Pattern pattern = spanishVoice ? acronymPattern : wordPattern;
        boolean usePhonemes = spanishVoice || voice.getName().equals("Lawrence");
        Map phonemes = spanishVoice ? acronymPhonemes : wordPhonemes;
        if (usePhonemes) {
            Matcher matcher;
            // replace known words with explicit phoneme markup
            if ((matcher = pattern.matcher(text)).find()) {
                StringBuffer sb = new StringBuffer(text.length() + 30);
                do {
                    // Group 1 is the matched text in its original case, e.g. "Podcast" in the
                    // text, which need not equal the map key.
                    String phon = matcher.group(1);
                    String def = (String)phonemes.get(phon);
                    // The pattern ignores case, so "Podcast" is looked up as the key "podcast".
                    for (Iterator it = phonemes.keySet().iterator(); def == null && it.hasNext(); ) {
                        String key = (String)it.next();
                        if (key.equalsIgnoreCase(phon)) {
                            def = (String)phonemes.get(key);
                        }
                    }
                    // When no key matches even ignoring case, the original text of the match is
                    // written back unchanged.
                    if (def == null) {
                        System.err.println("Shouldn't happen: phoneme def = null for " + phon);
                    }
                    else {
                        // The definition goes between single quotes without escaping, so a
                        // definition must not contain a single quote; e.g. "carpet" becomes
                        // <phoneme ph='k a1 p ih t'></phoneme>.
                        phon = "<phoneme ph='" + def + "'></phoneme>";
                    }
                    // quoteReplacement stops appendReplacement from reading '$' or '\' in the
                    // markup as group references or escapes.
                    matcher.appendReplacement(sb, Matcher.quoteReplacement(phon));
                }
                while (matcher.find());
                // appendTail copies the text after the last match; without it the words following
                // that match would be lost.
                matcher.appendTail(sb);
                text = sb.toString();
            }
        }
        List params = new ArrayList(5);
        params.add("-e");
        // The charset flag follows the separator check: utf-8 where the separator is '/',
        // iso-8859-1 otherwise.
        params.add(TempFiles.isUnixSeparator() ? "utf-8" : "iso-8859-1");
        if (out != null) {
            params.add("-o");
            params.add(out.getPath());
        }
        params.add("-n");
        params.add(voice.getName());
        String p = "audio/sampling-rate=22050";
        // Rate 0 leaves only the sampling rate; otherwise a positive rate maps to 200, -1 to -3 to
        // 150 and -4 or below to 120, e.g. rate -2 gives
        // "audio/sampling-rate=22050,speech/rate=150".
        if (rate != 0) {
            p += ",speech/rate=" + (rate == 0 ? 170 : rate > 0 ? 200 : rate > -4 ? 150 : 120);
        }
        params.add("-p");
        params.add(p);
        // The text is one list element, so ProcessBuilder passes it as a single argument with no
        // shell quoting, spaces and quotes included.
        params.add(text);
        runSwift(params);
    }

    /**
     * Prefixes the argument list with the program name "swift", resolved by name when the process
     * starts, and returns what ProcessOutput.captureOutput collects; speak ignores this result.
     */
    private final static CharSequence runSwift(List params) throws IOException, InterruptedException {
        List command = new ArrayList(params.size() + 1);
        command.add("swift");
        command.addAll(params);
        ProcessBuilder pb = new ProcessBuilder(command);
        return ProcessOutput.captureOutput(pb);
    }

    /**
     * Keys are matched as whole words, and insertion order matters: buildPattern joins keys in
     * this order and a regex alternation takes the first alternative that fits at a position, so
     * "secondary school teacher" must stay before "secondary school" to be replaced as a whole.
     */
    private final Map wordPhonemes = new LinkedHashMap(20);
    {
        wordPhonemes.put("podcast", "p oa1 d k a0 s t");
        wordPhonemes.put("hanger", "h ae1 ng er");
        wordPhonemes.put("hangers", "h ae1 ng er z");
        wordPhonemes.put("wardrobe", "w ao1 d r ah b");
        wordPhonemes.put("wardrobes", "w ao1 d r ow b z");
        wordPhonemes.put("carpet", "k a1 p ih t");
        wordPhonemes.put("carpets", "k a1 p ih t s");
        wordPhonemes.put("cabinet", "k ae1 b ih n ah t");
        wordPhonemes.put("cabinets", "k ae1 b ih n ah t s");
        wordPhonemes.put("cupboard", "k ah1 b ah d");
        wordPhonemes.put("cupboards", "k ah1 b ah d z");
        wordPhonemes.put("V-necked", "v i1 n eh1 k t");
        wordPhonemes.put("Spain", "s b ey n");
        wordPhonemes.put("Spoon", "s b uw n");
        wordPhonemes.put("area", "a@1 r ih ah");
        wordPhonemes.put("passage", "p ae1 s ih jh");
        wordPhonemes.put("passageway", "p ae1 s ih jh w ey");
        wordPhonemes.put("dishrack", "d ih1 sh r ae k");
        wordPhonemes.put("dishwasher", "d ih1 sh w ao sh er");
        wordPhonemes.put("vocabulary", "v ah k ae1 b j ah l ah r ih");
        wordPhonemes.put("laptop", "l ae1 p t ah p");
        wordPhonemes.put("processor", "p r ow1 s eh s ah");
        wordPhonemes.put("breakfast", "b r eh1 k f ah s t");
        wordPhonemes.put("junkroom", "jh ah1 ng k r ah m");
        wordPhonemes.put("bedroom", "b eh1 d r ah m");
        wordPhonemes.put("roof-garden", "r uh1 f g a d n");
        wordPhonemes.put("decorations", "d eh k ah r ey0 sh n z");
        wordPhonemes.put("washing-up liquid", "w oa0 sh ih ng ah1 p l ih k w ih d");
        wordPhonemes.put("bedside table", "b eh0 d s ay0 d t ey1 b ah l");
        wordPhonemes.put("toilet paper", "t oy0 l ah t p ey p er");
        wordPhonemes.put("iron", "ay0 ah n");
        wordPhonemes.put("swimming pool", "s w ih1 m ih ng p uh0 l");
        wordPhonemes.put("wall", "w ao1 l");
        wordPhonemes.put("bedclothes", "b eh0 d k l ow0 dh z");
        wordPhonemes.put("sausages", "s oa0 s ih jh ih z");
        wordPhonemes.put("mackerel", "m ae0 k r ah l");
        wordPhonemes.put("dogfish", "d oa1 g f ih0 sh");
        wordPhonemes.put("bartender", "b a1 t eh0 n d er");
        wordPhonemes.put("bus driver", "b ah1 s d r ay0 v er");
        wordPhonemes.put("coach driver", "k ow1 ch d r ay v er");
        wordPhonemes.put("ticket inspector", "t ih1 k ih t i n s p eh k t er");
        wordPhonemes.put("hairdresser", "h e@1 d r ah0 s ah0");
        wordPhonemes.put("porter", "p ao1 t ah0");
        wordPhonemes.put("secondary school teacher", "s eh1 k n d r ih s k uw l t i ch er");
        wordPhonemes.put("secondary school", "s eh1 k n d r ih s k uw l");
        wordPhonemes.put("shop assistant", "sh oa1 p ah s ih s t n t");
        wordPhonemes.put("museum", "m j uw0 z i@1 m");
        wordPhonemes.put("shop", "sh oa1 p");
        wordPhonemes.put("bookshop", "b uh1 k sh oa p");
        wordPhonemes.put("bookstore", "b uh k s t ao");
        wordPhonemes.put("block", "b l oa k");
        wordPhonemes.put("blocks", "b l oa k s");
        wordPhonemes.put("taco bar", "t ae1 k ow0 b a0");
        wordPhonemes.put("taco", "t ae1 k ow");
        wordPhonemes.put("takeaway", "t ey1 k w ey");
        wordPhonemes.put("ice rink", "ay1 s r ih ng k");
        wordPhonemes.put("department store", "d ih p a1 p m ah n t s t ao");
        wordPhonemes.put("sports shop", "s p ao1 t s sh oa p");
        wordPhonemes.put("newsagent's", "n j uw1 z ey jh n t s");
        wordPhonemes.put("giftshop", "g ih f t sh oa p");
        wordPhonemes.put("gift shop", "g ih f t sh oa p");
        wordPhonemes.put("clothes shop", "k l ow dh sh oa p");
        wordPhonemes.put("refuse collector", "r eh f j uw s k ah l eh k t er");
        wordPhonemes.put("bureau de change", "b j uw r ow d ah sh ao n jh");
        wordPhonemes.put("what did you say", "w oa1 t d ih d j uw s ey");
        wordPhonemes.put("see you!", "s i i j uw");
        wordPhonemes.put("policewoman", "p ah l i s w uh m ah n");
        wordPhonemes.put("economist", "ih k oa n ah m ih s t");
        wordPhonemes.put("ATM", "ey t i eh m");
        wordPhonemes.put("shopping centre", "sh oa1 p ih ng s eh n t ah");
    }

    /**
     * Instance initialisers run in textual order, so this field must stay after the block filling
     * wordPhonemes; placed above it, the pattern would be built from an empty map.
     */
    private final Pattern wordPattern = buildPattern(wordPhonemes);

    private final Map acronymPhonemes = new LinkedHashMap(20);

    {
        acronymPhonemes.put("USB", "u e s e b e");
        acronymPhonemes.put("DVD", "d i b i d i");
        acronymPhonemes.put("bacalao", "b a k a l a0 o");
    }

    /**
     * The same ordering rule as for wordPattern applies here to acronymPhonemes.
     */
    private final Pattern acronymPattern = buildPattern(acronymPhonemes);

    /**
     * Produces \b(key1|key2|...)\b with keys appended unescaped, so a regex metacharacter in a key
     * would act as syntax; the hyphens, spaces and apostrophes in the current keys are literal
     * outside a character class.
     */
    private static final Pattern buildPattern(Map phonemes) {
        StringBuilder sb = new StringBuilder(100);
        sb.append("\\b(");
        boolean first = true;
        for (Iterator it = phonemes.keySet().iterator(); it.hasNext(); ) {
            String word = (String)it.next();
            if (first) {
                first = false;
            }
            else {
                sb.append('|');
            }
            sb.append(word);
        }
        sb.append(")\\b");
        return Pattern.compile(sb.toString(), Pattern.CASE_INSENSITIVE);
    }

    private SwiftSpeaker() {
    }
}
