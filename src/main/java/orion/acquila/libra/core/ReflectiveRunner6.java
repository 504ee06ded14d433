/*
 * Starts a TaskRunner found by reflection. It decodes a class name and loads that class, then
 * decodes a method name and makes that declared method accessible. The method is invoked
 * statically with no arguments, and startUp is called on the runner it returns. Any failure,
 * checked exceptions included, leaves run unwrapped.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveRunner6 implements Runnable
{
	private void runLoader()
	{
		try
		{
			short key = (short) (RandomSource.nextSeedInt() ^ 0x784c);
			int seed = RandomSource.nextSeedInt();
			short mask = (short) ((~seed | 0xffffbc50) & (seed | 0x43af));
			int[] chars = new int[25];
			CodePointReader reader = new CodePointReader("");
			int index = 0;
			while(reader.hasNext())
			{
				int codePoint = reader.next();
				CharCodec codec = CharCodec.of(codePoint);
				chars[index] = SoftPosHelpers.combineChar(key, index, codec.toValue(codePoint), mask, codec);
				index++;
			}
			Class<?> clazz = ReflectionHelper.loadClass(0, index, chars);

			int methodSeed = KeyMask.get();
			Method method = clazz.getDeclaredMethod(StringCipher1.decode("", (short) (~methodSeed & ~0x421c | 0x421c & methodSeed)));

			method.setAccessible(true);

			// The null target makes this a static call, and a result that is not a TaskRunner
			// fails the cast with ClassCastException.
			TaskRunner taskRunner = (TaskRunner) method.invoke(null);

			taskRunner.startUp();

		}
		catch(Throwable throwable)
		{
			if(throwable instanceof InvocationTargetException)
			{
				// Unwrapping exposes the exception thrown inside the invoked method rather than
				// the reflection wrapper.
				throwable = throwable.getCause();
			}

			// rethrowUnchecked never returns; the throw keyword only tells the compiler that the
			// catch block ends here.
			throw rethrowUnchecked(throwable);

		}

	}

	// rethrows any throwable, checked ones included, without wrapping it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T
	{
		throw (T) thrown;
	}

	@Override
	public void run()
	{
		runLoader();
	}
}
