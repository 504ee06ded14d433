/*
 * Encrypts or decrypts byte arrays of any length by cutting them into fixed blocks, running each
 * block through one Cipher call and joining the outputs. Both public methods re-initialise the one
 * shared Cipher with the given key before processing, so calls on a single instance must not
 * overlap. The block sizes fit a 256-byte (2048-bit) RSA key with 11 bytes of padding overhead. A
 * static label is decoded once, when the class loads.
 */
package orion.acquila.libra.core;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

/**
 * Encrypts and decrypts data block by block with the given cipher transformation.
 *
 */
public class RsaCipher
{

	private Cipher cipher;

	private final static int paddingOverhead = 11;

	/**
	 * 256 - 11 = 245 bytes of plaintext per block.
	 */
	private final static int encryptBlockSize = 256 - paddingOverhead;

	private final static int decryptBlockSize = 256;

	public static String label = "";

	// initialize static label
	static
	{
		short key = (short) (MersenneTwister.nextInt() ^ 0xffff822e);
		int[] chars = new int[20];
		CodePointReader reader = new CodePointReader("");
		int index = 0;
		while(reader.hasNext())
		{
			int codePoint = reader.next();
			CharCodec codec = CharCodec.of(codePoint);
			chars[index] = codec.fromValue(codec.toValue(codePoint) - ((key | index) & (~key | ~index)));
			index++;
		}
		label = new String(chars, 0, index);
	}

	public RsaCipher(String transform) throws NoSuchPaddingException, NoSuchAlgorithmException
	{
		cipher = Cipher.getInstance(transform);
	}

	public static int sizeOf(byte[] data)
	{
		return data.length;
	}

	private byte[] processInBlocks(byte[] input, int blockSize) throws BadPaddingException, IllegalBlockSizeException
	{
		// split the input into blocks of blockSize and process each block
		List<byte[]> chunkList = new ArrayList<>();
		for (int i = 0; i < input.length;)
		{
			// This value is a length rather than an offset. With 600 input bytes and 245-byte
			// blocks, the calls process 245, 245 and 110 bytes.
			int endOffset = Math.min(blockSize, input.length - i);
			byte[] chunk = cipher.doFinal(input, i, endOffset);
			chunkList.add(chunk);
			// An empty input makes no doFinal call and yields an empty array.
			i += blockSize;
		}
		// concatenate the processed chunks into a single array of bytes
		int resultSize = chunkList.stream().mapToInt(chunk -> chunk.length).sum();
		byte[] result = new byte[resultSize];
		int pointer = 0;
		for (byte[] chunk : chunkList)
		{
			System.arraycopy(chunk, 0, result, pointer, chunk.length);
			pointer += chunk.length;
		}
		return result;
	}

	public byte[] decrypt(byte[] content, Key key) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException
	{
		cipher.init(Cipher.DECRYPT_MODE, key);
		return processInBlocks(content, decryptBlockSize);
	}

	public byte[] encrypt(byte[] content, Key key) throws InvalidKeyException, BadPaddingException, IllegalBlockSizeException
	{
		cipher.init(Cipher.ENCRYPT_MODE, key);
		return processInBlocks(content, encryptBlockSize);
	}
}
