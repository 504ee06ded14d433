/*
 * A Runnable that, when run, loads a class whose name is decoded at run time. It calls a static
 * no-argument factory method on that class, whose name is decoded the same way, and starts the
 * TaskRunner it returns. Any failure, including one thrown inside the factory, leaves run
 * unwrapped.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveRunner implements Runnable {
	
	private Object execute(int id, Object... params) {
		try {
			// run passes 20720. The body goes on only if that id modulo a value derived from
			// SeededRandom leaves 992; otherwise execute returns null and nothing is loaded.
			if (id % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) return null;

			int salt = MaskProvider.get();
			String className = CloseTask.decodeText("", (short) (salt ^ 0x1d8b));

			Class<?> clazz = Class.forName(className);

			// decode the name of the static factory method
			short key = (short) (ShiftProvider.get() ^ 0xffff90e9);
			int[] methodName = new int[2];
			CodePointReader reader = new CodePointReader("");
			int length = 0;
			while (reader.hasMore()) {
				int code = reader.readCodePoint();
				CharCodec codec = CharCodec.select(code);
				short tableEntry = KeyTable.values[length % KeyTable.values.length];
				methodName[length] = codec.toCodePoint(codec.offset(code) - (tableEntry ^ (key + length)));
				length++;
			}

			Object instance;

			Method method = SoftPosHelpers.findMethod(methodName, 0, length, clazz, null);
			try {
				method.setAccessible(true);
				instance = method.invoke(null);
			} catch (InvocationTargetException e) {
				// The cause is rethrown so the caller sees the factory's own exception, not the
				// reflective wrapper.
				throw e.getCause();
			}

			TaskRunner loader = (TaskRunner) instance;
			loader.startUp();

		} catch (Throwable tr) {
			throw rethrowUnchecked(tr);
		}

		return null;
	}

	@Override
	public void run() {
		execute(20720);
	}

	// rethrows the original throwable without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
		// Erasure lets a checked throwable pass through as T, so the throw at the call site never
		// actually runs.
		throw (T) thrown;
	}

}
