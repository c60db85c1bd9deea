import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.zip.DeflaterOutputStream;

/**
 * Packs vocabulary text files into the resource that VocabularyCache.load reads through
 * VocabulariumMain.unscrambleStream: the bundle, deflated, its bytes reversed and XORed with the
 * byte that unscrambleStream uses.
 * Usage: java vocabularies/Pack.java src/main/resources/dataES.dat vocabularies/es/*.txt
 */
public class Pack {

	private static final byte KEY = (byte) 0xA6;

	public static void main(String[] args) throws IOException {
		ByteArrayOutputStream deflated = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(new DeflaterOutputStream(deflated));
		// Header: an int 0, then the count of text files, with args[0] being the output path.
		out.writeInt(0);
		out.writeInt(args.length - 1);
		out.writeUTF("UTF-8");
		for (int i = 1; i < args.length; i++) {
			byte[] text = Files.readAllBytes(Paths.get(args[i]));
			// Each file gets a length prefix so the reader can split the bundle. The bytes are
			// copied as they are, not re-encoded.
			out.writeInt(text.length);
			out.write(text);
		}
		// Closing finishes the deflate stream, so its tail is in deflated before toByteArray runs.
		out.close();
		byte[] buf = deflated.toByteArray();
		byte[] packed = new byte[buf.length];
		for (int j = 0; j < buf.length; j++) {
			// Reversal: with a length of 3, packed[0] comes from buf[2].
			packed[j] = (byte) (buf[buf.length - 1 - j] ^ KEY);
		}
		OutputStream file = new FileOutputStream(args[0]);
		try {
			file.write(packed);
		} finally {
			file.close();
		}
	}
}
