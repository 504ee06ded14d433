/*
 * Holds two static helpers. One empties a directory of its plain files, creating the directory and
 * its parent first if needed. The other calls a boolean method found by reflection, with the owner
 * class, a parameter type and the method name all decoded at runtime from code points. isAllowed
 * is the typed entry point to that reflective call and unboxes its result.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FileUtils4 {
	public static double threshold = 0;

	/**
	 * Subdirectories and their contents stay in place, and a failed delete is ignored, so some
	 * files may remain.
	 */
	public static void clearDirectory(File directory) throws IOException {
		ApiUtils.ensureDirectory(directory.getParentFile());
		ApiUtils.ensureDirectory(directory);
		// listFiles returns null on an I/O error or when the path is not a directory; the null
		// check turns that into a no-op.
		File[] files = directory.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isFile()) {
					file.delete();
				}
			}
		}
	}

	// Resolves a hidden boolean method by reflection and invokes it on the given context
	public static Object invokeReflective(int opcode, Object... params) throws Throwable {
		// Returns null without doing anything unless the opcode modulo a runtime-derived divisor
		// equals 3.
		if (opcode % (SeededRandom.getIntValue() ^ 0xf9edff39) != 3) {
			return null;
		}
		Context context = (Context) params[0];
		Context targetContext = (Context) params[1];
		String string = (String) params[2];

		// Each class-name character is the source value plus ((position * step) XOR key); the
		// array size of 23 caps the name length.
		short classKey = (short) (SeedGenerator.nextInt() ^ 0xffffc068);
		short classStep = (short) (SeedGenerator.nextInt() ^ 0xffffbccf);
		int[] classChars = new int[23];
		CodePointReader classReader = new CodePointReader("");
		int classCount = 0;
		while (classReader.hasNext()) {
			int codePoint = classReader.next();
			CharCodec codec = CharCodec.of(codePoint);
			int value = codec.toValue(codePoint);
			classChars[classCount] = codec.toChar(((classCount * classStep) ^ classKey) + value);
			classCount++;
		}
		Class ownerClass = ReflectionHelper.loadClass(0, classCount, classChars);
		Class contextClass = Class.forName(StringDecoder.decodeWithKey("",
				(short) (MersenneTwister.nextInt() ^ 0xfffff3e1), (short) (MersenneTwister.nextInt() ^ 0xffffe743)));

		short typeKey = (short) (SeededRandom.getIntValue() ^ 0xffffba16);
		int[] typeChars = new int[16];
		CodePointReader typeReader = new CodePointReader("");
		int typeCount = 0;
		while (typeReader.hasNext()) {
			int codePoint = typeReader.next();
			CharCodec codec = CharCodec.of(codePoint);
			// Here decoding subtracts (position XOR key) from the source value instead of adding.
			typeChars[typeCount] = codec.toChar(codec.toValue(codePoint) - (typeCount ^ typeKey));
			typeCount++;
		}
		// The target method must take a Context followed by an argument of the decoded type;
		// targetContext and string fill those slots in that order.
		Class[] parameterTypes = {contextClass, ReflectionHelper.loadClass(0, typeCount, typeChars)};
		Object[] arguments = {targetContext, string};

		short methodKey = (short) (RuntimeSeed.get() ^ 0xfffff146);
		int[] methodChars = new int[25];
		CodePointReader methodReader = new CodePointReader("");
		int methodCount = 0;
		while (methodReader.hasNext()) {
			int codePoint = methodReader.next();
			CharCodec codec = CharCodec.of(codePoint);
			int value = codec.toValue(codePoint);
			// Method-name characters add three times the key plus the position to the source
			// value.
			methodChars[methodCount] = codec.toChar(methodKey + methodKey + methodKey + methodCount + value);
			methodCount++;
		}
		// getMethod finds public methods only, inherited ones included; an unknown name or
		// signature throws NoSuchMethodException.
		Method method = ownerClass.getMethod(new String(methodChars, 0, methodCount), parameterTypes);
		Object result;
		try {
			method.setAccessible(true);
			// The method runs on the first context, not on the target context.
			result = method.invoke(context, arguments);
		} catch (InvocationTargetException e) {
			// Unwrapping lets callers see the exception the target method itself threw rather than
			// the reflective wrapper.
			throw e.getCause();
		}
		// A non-Boolean result makes this cast throw ClassCastException.
		return (Boolean) result;
	}

	/**
	 * Throws whatever the reflective lookup or the invoked method throws.
	 */
	public static boolean isAllowed(Context context, Context targetContext, String string) throws Throwable {
		return (Boolean) invokeReflective(85080, context, targetContext, string);
	}

}
