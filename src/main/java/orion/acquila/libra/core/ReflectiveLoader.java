/*
 * Loads a class by a name built at run time, looks up a method on it taking a long and an int,
 * calls it statically and returns the byte array it yields. Each name is built one code point at a
 * time: a CharCodec decodes the code point, the code shifts it by keys drawn from the random
 * sources, and the codec re-encodes it. Any failure leaves through sneakyThrow unchanged.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveLoader {

	public static short[] table = createTable();

	public static short[] createTable() {
		return new short[] {};
	}

	// the same key table as callers name it; the protector's keys are not in the sources
	public static short[] scratch = table, keys = table, codeTable = table, mixTable = table;

	// seeds of the string protector's keys; their values are not in the sources, so they give a fixed 0
	public static int generateSeedFromEnvironment() {
		return 0;
	}

	public static int getNextSeedExternal() {
		return 0;
	}

	// a decoder of the string protector: its keys are not in the sources, so it gives its input back
	public static String decode(final String encoded, final short key1, final short key2) {
		return encoded;
	}

	public static byte[] loadBytes(final long paramLong, final int paramInt)
			throws IOException {
		try {
			final int key = SecureRandomSource.nextInt();
			// 0xc5fec77e is the bitwise complement of 0x3a013881, so this is key XOR 0x3a013881.
			final int mask = ~key & 0x3a013881 | 0xc5fec77e & key;
			final int key1 = SecureRandomSource.nextInt();
			final short base = (short) (~key1 & 0x1a09 | ~0x1a09 & key1);
			final int key2 = SecureRandomSource.nextInt();
			// This form equals mask XOR key2.
			final short step = (short) ((~mask | ~key2) & (key2 | mask));
			// Holds at most 25 code points; a longer name throws ArrayIndexOutOfBoundsException,
			// which is rethrown below.
			final int[] classNameChars = new int[25];
			final CodePointReader reader = new CodePointReader("");
			int length = 0;
			while (reader.hasNext()) {
				final int c = reader.next();
				final CharCodec codec = CharCodec.forChar(c);
				int value = codec.decode(c);
				final int offset = length * step;
				// sum starts as offset XOR base, and the carry loop then adds value. For example,
				// base 5, step 3, length 2 and value 4 give offset 6, then 6^5=3, then 3+4=7.
				int sum = ~offset & base | ~base & offset;
				// adds value to sum through repeated carries
				while (value != 0) {
					final int partial = sum ^ value;
					value = (value & sum) << 1;
					sum = partial;
				}
				classNameChars[length] = codec.encode(sum);
				length++;
			}
			final Class<?> clazz = ReflectionHelper.loadClass(0, length, classNameChars);

			// The length is computed at run time and must be at least 2 for the two stores below;
			// the args array likewise.
			final Class<?>[] parameterTypes = new Class[SecureRandomSource.nextInt() ^ 0x3a014949];
			parameterTypes[0] = long.class;
			parameterTypes[1] = int.class;
			final Object[] args = new Object[SecureRandomSource2.nextRandom() ^ 0x8141be9e];
			args[0] = paramLong;
			args[1] = paramInt;

			final int key3 = LazySlotState.getCachedInt();
			// 0xb8709cf1 is the complement of 0x478f630e, so mask1 is the complement of key3 XOR
			// 0x478f630e.
			final int mask1 = (~key3 | 0x478f630e) & (0xb8709cf1 | key3);
			final int key4 = SecureRandomSource.nextInt();
			final int key5 = RandomSource2.nextRandom();
			final short base1 = (short) ((~mask1 | ~key5) & (key5 | mask1));
			final short salt = (short) ((~key4 & 0xc5feb592 | 0x3a014a6d & key4) ^ RandomSource2.nextRandom());
			final int[] methodNameChars = new int[2];
			final CodePointReader reader1 = new CodePointReader("");
			int length1 = 0;
			while (reader1.hasNext()) {
				final int c = reader1.next();
				final CharCodec codec = CharCodec.forChar(c);
				final int value = codec.decode(c);
				final int offset = base1 + length1;
				// The two values passed, offset AND value and offset OR value, always add up to
				// offset plus value.
				methodNameChars[length1] = ReflectionHelper.decodeChar(offset & value, value | offset, salt, codec);
				length1++;
			}

			final Method m = clazz.getDeclaredMethod(new String(methodNameChars, 0, length1), parameterTypes);
			final Object result;
			try {
				m.setAccessible(true);
				// The null receiver means the method found must be static.
				result = m.invoke(null, args);
			} catch (final InvocationTargetException e) {
				// Unwraps the target's own exception so the caller sees it rather than the
				// reflection wrapper.
				throw e.getCause();
			}
			final byte[] bytes = (byte[]) result;
			if (bytes == null) {
				throw new IOException();
			}
			return bytes;
		} catch (final Throwable t) {
			// Lets checked throwables from lookup or invocation leave even though only IOException
			// is declared.
			throw sneakyThrow(t);
		}
	}

	// rethrows any throwable without declaring it
	private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
		throw (T) thrown;
	}
}
