/*
 * Pads a byte array up to a whole number of blocks, undoes that padding, and checks it, with every
 * pad byte holding the pad length. Before padding, encodeRange resolves a class and a static
 * int-taking method at runtime and calls it with the block length. encode truncates the array to
 * an int length returned by a public method resolved at runtime and invoked on this instance.
 * checksum reads the pad length from the last byte, verifies the pad bytes and returns the
 * unpadded length.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

/** PKCS#7-style block padding. */
public class BlockPadding implements Encoder{

	@Override
	public byte[] encodeRange(byte[] obj, int size, int length) throws IllegalAccessException, NoSuchMethodException{

		// Builds a class name one code point at a time, transforming each with a key from
		// LazySlotState and the position; the array caps the name at 25 code points.
		short classKey = (short)(LazySlotState.getCachedInt()^0x6806);
		int[] classChars = new int[25];
		CodePointIterator classIterator = new CodePointIterator("");
		int classLength = 0;
		while(classIterator.hasNext()){
			int codePoint = classIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			classChars[classLength] = ReflectionHelper.offsetCode(classKey&classLength, classKey|classLength, codec.toOffset(codePoint), codec);
			classLength++;
		}
		Class<?> clz = ReflectionHelper.buildClass(0, classLength, classChars);

		Class<?>[] parameterTypes = {int.class};
		Object[] args = {length};
		int nameSeed = SeedGenerator.nextInt()^0x94f01fac;
		short nameBase = (short)(RandomSource2.nextRandom()^0xffffed49);
		short nameKey = (short)(nameSeed^RandomSource2.nextRandom());
		int[] nameChars = new int[2];
		CodePointIterator nameIterator = new CodePointIterator("");
		int nameLength = 0;
		while(nameIterator.hasNext()){
			int codePoint = nameIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			int shifted = codec.toOffset(codePoint)-(nameBase+nameLength);
			nameChars[nameLength] = codec.fromOffset(shifted+nameKey);
			nameLength++;
		}
		// getDeclaredMethod only sees methods declared on clz itself, so the target may be
		// private; the null receiver means it must be static.
		Method method = clz.getDeclaredMethod(new String(nameChars, 0, nameLength), parameterTypes);
		try {
			method.setAccessible(true);
			method.invoke(null, args);
		}catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so callers see the invoked method's own exception;
			// sneakyThrow always throws, and the throw keyword only satisfies the compiler.
			throw BlockPadding.<RuntimeException>sneakyThrow(e.getCause());
		}


		// paddingSize is always 1 to length, never 0: size 13, length 8 gives 13%8=5, pad 3, size
		// 16; size 16 gives a full extra block of 8. A length of 0 throws ArithmeticException.
		int paddingSize = length-(size%length);
		size = size+paddingSize;
		// The array is only copied when its length differs; otherwise the caller's array is filled
		// in place. A longer array is truncated to size.
		if(obj.length!=size){
			obj = Arrays.copyOf(obj, size);
		}
		Arrays.fill(obj, size-paddingSize, obj.length , (byte)paddingSize);
		return obj;
	}

	@Override
	public byte[] encode(byte[] obj) throws IllegalAccessException, NoSuchMethodException{

		short classKey = (short)(RandomSource.nextSeedInt()^0xee);
		int[] classChars = new int[25];
		CodePointIterator classIterator = new CodePointIterator("");
		int classLength = 0;
		while(classIterator.hasNext()){
			int codePoint = classIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			short tableValue = ReflectiveLoader.scratch[classLength%ReflectiveLoader.scratch.length];
			classChars[classLength] = codec.fromOffset(codec.toOffset(codePoint)+(tableValue^(classKey+classKey+classLength)));
			classLength++;
		}
		Class<?> clz = ReflectionHelper.buildClass(0, classLength, classChars);

		Class<?>[] parameterTypes = {byte[].class};
		Object[] args = {obj};
		short nameKey = (short)(MersenneTwister.nextInt()^0xffffd24f);
		int[] nameChars = new int[3];
		CodePointIterator nameIterator = new CodePointIterator("");
		int nameLength = 0;
		while(nameIterator.hasNext()){
			int codePoint = nameIterator.next();
			CharCodec codec = CharCodec.forChar(codePoint);
			nameChars[nameLength] = codec.fromOffset(nameKey+nameKey+nameLength+codec.toOffset(codePoint));
			nameLength++;
		}
		// getMethod finds public methods only, inherited ones included, and the method runs on
		// this instance.
		Method method = clz.getMethod(new String(nameChars, 0, nameLength), parameterTypes);
		Object result;
		try {
			method.setAccessible(true);
			result =  method.invoke(this, args);
		}catch (InvocationTargetException e) {
			throw BlockPadding.<RuntimeException>sneakyThrow(e.getCause());
		}


		// The returned length is unboxed to int; a smaller value truncates, a larger one
		// zero-extends.
		return Arrays.copyOf(obj, (int)result);
	}

	@Override
	public int checksum(byte[] obj){
		// An empty array throws ArrayIndexOutOfBoundsException. The &0xff reads the pad byte as 0
		// to 255. For a tail of 3,3,3 the loop checks the two bytes before the last one and
		// returns length-3. A pad of 0 or 1 checks nothing. A pad longer than the array indexes
		// below zero and throws.
		byte padValue = obj[obj.length-1];
		int paddingSize=padValue&0xff;
		for(int i=1;i<paddingSize;i++){
			if(obj[obj.length-1-i]!=padValue){
				throw new IllegalArgumentException();
			}
		}
		return obj.length-paddingSize;

	}

	// rethrows the invoked method's exception unchanged without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}

}
