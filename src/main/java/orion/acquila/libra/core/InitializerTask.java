/*
 * Runnable that finds an initializer through reflection and starts it. It decodes a class name
 * from code points, loads that class, and looks up a declared no-argument method by a decoded
 * name. It calls that method with no receiver to obtain an instance, then calls startUp on the
 * instance as a SoftPosAppInitializer. Any failure, checked or not, leaves run unchanged through
 * rethrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class InitializerTask implements Runnable {

	private Object runInitializer(int selector,Object...args){
		try {
			// the body only runs for the matching selector
			if (selector % (DispatchSeed.value() ^ 0xf9edff39) != 992) {
				return null;
			}
			short base = (short) (TypeSeed.value() ^ 0xffffa456);
			// the initializer class name is decoded at run time
			int[] classCodes = new int[25];
			CodePointReader reader = new CodePointReader("");
			int length = 0;
			while (reader.hasNext()) {
				int code = reader.next();
				CharTransform transform = CharTransform.forCode(code);
				int decoded = transform.decode(code);
				short[] keys = KeyTable.keys;
				short tableKey = keys[length % keys.length];
				// The carry loop sets sum to base + length, so each position's shift grows by one.
				// For example, base 5 and length 3 give 6/2, then 4/4, then 0/8, then 8.
				int sum = base;
				int carry = length;
				while (carry != 0) {
					int partial = sum ^ carry;
					carry = (carry & sum) << 1;
					sum = partial;
				}
				classCodes[length] = transform.encode(decoded - (tableKey ^ sum));
				length = (length | 1) + (length & 1);
			}
			Class adapterClass =ReflectionHelper.loadClass(0, length, classCodes);
			int nameSeed = MethodSeed.value();
			int stepSeed = MethodSeed.value();
			Method methodInitInstance = adapterClass.getDeclaredMethod(CallbackAdapter.decodeString("", (short) (~nameSeed & ~0x27e7 | 0x27e7 & nameSeed),
					(short) (~stepSeed & ~0x31b1 | 0x31b1 & stepSeed)), null);
			Object initializerInstance;
			try {
				methodInitInstance.setAccessible(true);
				// A null receiver means the method must be static. For an instance method, invoke
				// throws NullPointerException.
				initializerInstance = methodInitInstance.invoke(null, null);
			} catch (InvocationTargetException e) {
				// Unwraps the reflection wrapper so callers see the exception the invoked method
				// itself threw.
				throw e.getCause();
			}
			((SoftPosAppInitializer) initializerInstance).startUp();
			return null;
		} catch (Throwable thrown) {
			// run cannot declare checked exceptions, so rethrow lets any Throwable escape without
			// being wrapped.
			throw rethrow(thrown);
		}
	}

	@Override
	public void run() {
		runInitializer(104564);
		
	}

	public Object dispatch(int selector, Object... args) {
		return runInitializer(selector,args);
	}

	// rethrows a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
