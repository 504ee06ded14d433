package orion.acquila.libra.core;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;

public final class FileUtils2 {

	public static DeviceInfo4 store;

	public static void buildIdentifier(String os) {
		StringBuilder sb = new StringBuilder();
		int seed = SecondarySeed.getValue() ^ 0x7ebe5e70;
		int randomValue = SeededRandom.getIntValue();
		short key = (short) (seed & ~randomValue | ~seed & randomValue);
		short step = (short) (SeededRandom.getIntValue() ^ 0xffffc7d8);
		int[] chars = new int[12];
		CodePointIterator reader = new CodePointIterator("");
		int length = 0;
		while (reader.hasNext()) {
			int codePoint = reader.next();
			CharCodec codec = CharCodec.of(codePoint);
			int value = codec.decode(codePoint);
			int offset = length * step;
			chars[length] = codec.encode(value - (~offset & key | ~key & offset));
			int carry = 1;
			while (carry != 0) {
				int sum = length ^ carry;
				carry = (length & carry) << 1;
				length = sum;
			}
		}
		LabelHolder.label = sb.append(new String(chars, 0, length)).append(new Integer(FlagHolder.flags).toString()).toString();
	}
	
	/**
	 * Reads the entire contents of a given file into a byte array.
	 *
	 * @param filePath the {@link Path} to the file to be read
	 * @return a byte array containing the full file data
	 * @throws IOException if an I/O error occurs while reading the file
	 */
	public static byte[] readFileBytes(Path filePath) throws IOException {
		return Files.readAllBytes(filePath);
	}

}
