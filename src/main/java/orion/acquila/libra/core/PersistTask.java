/*
 * Runnable that stores one ByteFrame in the SoftPosDatabase and then signals a waiting thread.
 * persist decodes a class and a method name from code points. It invokes that method reflectively
 * on SoftPosSession.appContext and uses the result as the Context for opening the database. It
 * inserts the frame through the DAO, then sets done[0] and notifies all threads waiting on the
 * shared lock. The creator supplies both the lock and the one-element flag array, so a thread
 * waiting on that lock can loop until the flag turns true.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import com.pelriren.softpos.db.SoftPosDatabase;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PersistTask implements Runnable
{
	final ByteFrame record;
	final Object lock;
	/**
	 * The creator holds this same one-element array, so it sees the flag written in persist.
	 */
	final boolean[] done;
	final TerminalBridge gate;

	public PersistTask(TerminalBridge bridge, ByteFrame frame,
			Object lockObject, boolean[] doneFlags)
	{
		this.gate = bridge;
		this.record = frame;
		this.lock = lockObject;
		this.done = doneFlags;
	}

	private Object persist(int selector, Object... args) {
		try {
			// the body only runs for the matching selector
			if (selector % (DispatchSeed.value() ^ 0xf9edff39) != 992) {
				return null;
			}
			Context context = SoftPosSession.appContext;
			short base = (short) (ContextSeed.value() ^ 0xffff87be);
			int seed = ContextSeed.value();
			short step = (short) ((~seed | 0x876) & (seed | 0xfffff789));
			// the owner class name is decoded at run time
			int[] classCodes = new int[23];
			CodePointReader reader = new CodePointReader("");
			int length = 0;
			while (reader.hasNext()) {
				int code = reader.next();
				CharTransform transform = CharTransform.forCode(code);
				// Precedence evaluates this as (length * step) XOR base. For example, length 2,
				// step 3 and base 1 subtract 6 ^ 1 = 7.
				classCodes[length] = transform.encode(transform.decode(code) - (length * step ^ base));
				length = (length | 1) + (length & 1);
			}
			Class ownerClass = ReflectionHelper.loadClass(0, length, classCodes);
			int nameSeed = NameSeed.value();
			short nameBase = (short) ((~nameSeed | 0x6544) & (nameSeed | 0xffff9abb));
			short nameStep = (short) (NameSeed.value() ^ 0xffffa8c5);
			int[] methodCodes = new int[21];
			CodePointReader methodReader = new CodePointReader("");
			int methodLength = 0;
			while (methodReader.hasNext()) {
				int code = methodReader.next();
				CharTransform transform = CharTransform.forCode(code);
				int shifted = nameBase + methodLength + transform.decode(code);
				// (shifted & nameStep) + (shifted | nameStep) equals shifted + nameStep. Each code
				// point is therefore raised by nameBase, its index and nameStep together.
				methodCodes[methodLength] = transform.encode((shifted & nameStep) + (shifted | nameStep));
				methodLength = (methodLength | 1) + (methodLength & 1);
			}
			Method method = ReflectionHelper.findMethod(methodCodes, 0, methodLength, ownerClass, null);
			Object result;
			try {
				method.setAccessible(true);
				// The app context is the receiver and there are no arguments. The returned object
				// is then cast to Context for the database lookup.
				result = method.invoke(context, null);
			} catch (InvocationTargetException e) {
				throw e.getCause();
			}
			SoftPosDatabase.getInstance((Context) result).getSoftPosDao().insertFrame(this.record);
			// The flag is set and notifyAll is called under the lock the waiter uses, so a
			// check-then-wait on that lock cannot miss the signal. If the insert or any earlier
			// step throws, done[0] stays false and no notification is sent.
			synchronized (this.lock)
			{
				this.done[0] = true;
				this.lock.notifyAll();
				return null;
			}
		} catch (Throwable thrown) {
			throw rethrow(thrown);
		}
	}

	public Object dispatch(int selector, Object... args) {
		return persist(selector, args);
	}

	@Override
	public void run() {
		persist(84836);
	}

	// rethrows a checked throwable without declaring it
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
