/*
 * Runs a guard sequence that builds a SecurityReport marked as emulator, passes it to a handler
 * object through reflection, logs and sends an error entry, and then posts a delayed task to a
 * Looper after 2000 to 4000 milliseconds. Each class and method name used for reflection is
 * rebuilt at run time: a loop reads codes from a StringCodeReader, combines each decoded code with
 * a key and its index, and passes the result to ReflectionHelper or a similar helper. When the
 * delayed task passes its own selector check, it runs Bootstrap3, clears every SoftPosDatabase
 * table on a new thread, starts a Starter, and then throws a RuntimeException supplied by an
 * ExceptionProvider. Each reflective call unwraps InvocationTargetException, so callers receive
 * the original error.
 */
package com.pelriren.softpos.results;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.db.SoftPosDatabase;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Random;

import orion.acquila.libra.core.CallbackAdapter;
import orion.acquila.libra.core.ClassNameDecoder;
import orion.acquila.libra.core.Bootstrap3;
import orion.acquila.libra.core.Starter;
import orion.acquila.libra.core.ContextHolder;
import orion.acquila.libra.core.DetectionDispatcher;
import orion.acquila.libra.core.EnvironmentSeed;
import orion.acquila.libra.core.ExceptionProvider;
import orion.acquila.libra.core.IntCodec;
import orion.acquila.libra.core.MersenneTwister;
import orion.acquila.libra.core.NameDecoder;
import orion.acquila.libra.core.NoiseSource;
import orion.acquila.libra.core.RandomSource;
import orion.acquila.libra.core.RandomSource2;
import orion.acquila.libra.core.ReflectiveLoader;
import orion.acquila.libra.core.SecureRandomSource;
import orion.acquila.libra.core.SecurityReport;
import orion.acquila.libra.core.SeedGenerator;
import orion.acquila.libra.core.SeededRandom;
import orion.acquila.libra.core.SoftPosHandler;
import orion.acquila.libra.core.StringCipher;
import orion.acquila.libra.core.StringCodeReader;
import orion.acquila.libra.core.TransactionInfo3;

public class RootDetectionGuardTwo {
	/**
	 * Uses a fixed selector, so whether anything happens depends only on the modulus check in
	 * runGuard.
	 */
	public static void Tamper_rdg2() throws Throwable {
		runGuard(122069);
	}

	/**
	 * Continues only when selector modulo (SeededRandom.getIntValue() ^ 0xf9edff39) equals 2, and
	 * otherwise returns null before creating anything. A divisor of zero throws
	 * ArithmeticException. The varargs are never read.
	 */
	public static Object runGuard(int selector, Object... args) throws Throwable {
		if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 2) {
			return null;
		}
		// The same report instance is later passed as the only argument to the reporting method.
		SecurityReport report = new SecurityReport();
		report.setEmulator(true);

		// Decode the class that supplies the handler instance
		short handlerClassKey = (short) (RandomSource2.nextRandom() ^ 0xffffd818);
		int[] handlerClassCodes = new int[25];
		StringCodeReader handlerClassReader = new StringCodeReader("");
		int handlerClassLength = 0;
		while (handlerClassReader.hasNext()) {
			int code = handlerClassReader.next();
			IntCodec codec = IntCodec.forCode(code);
			int value = codec.decode(code);
			// (a | b) & (~a | ~b) is a XOR b, so mask is key XOR index, and (mask & value) +
			// (value | mask) equals value + mask. For example, key 3 and index 1 give mask 2, and
			// a value of 100 becomes 102.
			int mask = (handlerClassKey | handlerClassLength) & (~handlerClassKey | ~handlerClassLength);
			handlerClassCodes[handlerClassLength] = codec.encode((mask & value) + (value | mask));
			// (n | 1) + (n & 1) equals n + 1: 2 gives 3 + 0, and 3 gives 3 + 1. The index
			// therefore also serves as the decoded length. More than 25 codes would overflow the
			// array.
			handlerClassLength = (handlerClassLength | 1) + (handlerClassLength & 1);
		}
		// Looks up a declared method with no parameters on the decoded class. The method name
		// comes from NameDecoder, keyed by a MersenneTwister value.
		Method handlerGetter = ReflectionHelper.decodeClass(0, handlerClassLength, handlerClassCodes)
				.getDeclaredMethod(NameDecoder.decode("", (short) (MersenneTwister.nextInt() ^ 0xfffffd8f)), (Class<?>[]) null);
		Object handlerObject;
		try {
			handlerGetter.setAccessible(true);
			// A null receiver means the looked-up method has to be static.
			handlerObject = handlerGetter.invoke(null, (Object[]) null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		// Throws ClassCastException if the returned object is not a SoftPosHandler.
		SoftPosHandler handler = (SoftPosHandler) handlerObject;
		int handlerSeed = RandomSource.nextSeedInt();
		// The key expression (~s | 0xffff91ae) & (s | 0x6e51) equals s XOR 0x6e51. The resolved
		// class is searched later for the reporting method.
		Class<?> handlerClass = Class.forName(CallbackAdapter.decodeString("",
				(short) ((~handlerSeed | 0xffff91ae) & (handlerSeed | 0x6e51)), (short) (RandomSource.nextSeedInt() ^ 0x3c5e)));

		// Decode the parameter type of the reporting method
		int reportSeed = SecureRandomSource.nextInt2();
		// Equals reportSeed XOR 0x7561, because 0xffff8a9e is the complement of 0x7561.
		short reportClassKey = (short) ((~reportSeed | 0xffff8a9e) & (reportSeed | 0x7561));
		int[] reportClassCodes = new int[25];
		StringCodeReader reportClassReader = new StringCodeReader("");
		int reportClassLength = 0;
		while (reportClassReader.hasNext()) {
			int code = reportClassReader.next();
			IntCodec codec = IntCodec.forCode(code);
			int value = codec.decode(code);
			// Adds key and index with carry propagation
			int sum = reportClassKey;
			int carry = reportClassLength;
			while (carry != 0) {
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			// Subtracts key plus index from each value. For example, key 5 and index 2 turn 110
			// into 103.
			reportClassCodes[reportClassLength] = codec.encode(value - sum);
			// Adds one by XOR and shifted carry. For length 3 (011), the steps give 010 with carry
			// 010, then 000 with carry 100, then 100, so the result is 4.
			int increment = 1;
			while (increment != 0) {
				int partial = reportClassLength ^ increment;
				increment = (reportClassLength & increment) << 1;
				reportClassLength = partial;
			}
		}
		// The decoded class is the only parameter type, so the reporting method must take one
		// argument to which the report is assignable.
		Class<?>[] reportParameterTypes = {ReflectionHelper.decodeClass(0, reportClassLength, reportClassCodes)};
		Object[] reportArguments = {report};
		short reportMethodKey = (short) (SeedGenerator.nextInt() ^ 0xffffde32);
		int reportMethodSeed = SeedGenerator.nextInt();
		// getMethod sees only public methods, including inherited ones. The second key, (~s & ~m)
		// | (m & s), equals ~(s XOR 0x4223).
		Method reportMethod = handlerClass.getMethod(TransactionInfo3.decodeString("", reportMethodKey,
				(short) (~reportMethodSeed & ~0x4223 | 0x4223 & reportMethodSeed)), reportParameterTypes);
		try {
			reportMethod.setAccessible(true);
			reportMethod.invoke(handler, reportArguments);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		DetectionDispatcher.reportEvent(901);
		// nextInt(2001) yields 0 to 2000, so the delay falls between 2000 and 4000 milliseconds
		// inclusive.
		int delay = new Random().nextInt(2001) + 2000;

		// Log the detection and send the logs right away
		int tagSeed = EnvironmentSeed.getSeedInt();
		// The key equals tagSeed XOR 0xffff9696, since 0x6969 is the complement of 0xffff9696;
		// after the short cast, only the low 16 bits count.
		String tag = StringCipher.decrypt("", (short) ((~tagSeed | 0x6969) & (tagSeed | 0xffff9696)));
		int messageSeed = RandomSource.nextSeedInt();
		// (~s & m) | (~m & s) is messageSeed XOR 0x7f7b.
		short messageKey = (short) (~messageSeed & 0x7f7b | ~0x7f7b & messageSeed);
		int[] messageCodes = new int[12];
		StringCodeReader messageReader = new StringCodeReader("");
		int messageLength = 0;
		while (messageReader.hasNext()) {
			int code = messageReader.next();
			IntCodec codec = IntCodec.forCode(code);
			int value = codec.decode(code);
			// Doubles the key with carry propagation
			int carry = messageKey;
			int doubled = carry;
			while (carry != 0) {
				int partial = doubled ^ carry;
				carry = (carry & doubled) << 1;
				doubled = partial;
			}
			// Each code passes through ReflectionHelper.shiftedCode with the doubled key and the
			// index. At most 12 codes fit in the array.
			messageCodes[messageLength] = ReflectionHelper.shiftedCode(doubled, messageLength, value, codec);
			int increment = 1;
			while (increment != 0) {
				int partial = messageLength ^ increment;
				increment = (messageLength & increment) << 1;
				messageLength = partial;
			}
		}
		// The String(int[], int, int) constructor treats the ints as code points and uses only the
		// first messageLength entries.
		SoftPosLogger.e(tag, new String(messageCodes, 0, messageLength));
		LogWorker.immediateSendLog();

		// Resolve the looper the delayed task is posted to
		int looperSeed = MersenneTwister.nextInt();
		// Equals looperSeed XOR 0xffffa2e9, because 0x5d16 is that value's complement.
		short looperClassKey = (short) ((~looperSeed | 0x5d16) & (looperSeed | 0xffffa2e9));
		int[] looperClassCodes = new int[17];
		StringCodeReader looperClassReader = new StringCodeReader("");
		int looperClassLength = 0;
		while (looperClassReader.hasNext()) {
			int code = looperClassReader.next();
			IntCodec codec = IntCodec.forCode(code);
			int value = codec.decode(code);
			// Doubles the key in the same way as the message loop, so a key of 0x12 becomes 0x24.
			int carry = looperClassKey;
			int doubled = carry;
			while (carry != 0) {
				int partial = doubled ^ carry;
				carry = (carry & doubled) << 1;
				doubled = partial;
			}
			looperClassCodes[looperClassLength] = ReflectionHelper.offsetCode(doubled, looperClassLength, value, codec);
			int increment = 1;
			while (increment != 0) {
				int partial = looperClassLength ^ increment;
				increment = (looperClassLength & increment) << 1;
				looperClassLength = partial;
			}
		}
		Class<?> looperClass = ReflectionHelper.decodeClass(0, looperClassLength, looperClassCodes);
		short looperMethodOffset = (short) (MersenneTwister.nextInt() ^ 0xffffc1f8);
		short looperMethodStep = (short) (MersenneTwister.nextInt() ^ 0xffffe990);
		int[] looperMethodCodes = new int[13];
		StringCodeReader looperMethodReader = new StringCodeReader("");
		int looperMethodLength = 0;
		while (looperMethodReader.hasNext()) {
			int code = looperMethodReader.next();
			IntCodec codec = IntCodec.forCode(code);
			int value = codec.decode(code);
			short[] table = ReflectiveLoader.scratch;
			// The table key cycles through ReflectiveLoader.scratch by index modulo its length. An
			// empty table would make the modulo throw ArithmeticException.
			short tableKey = table[looperMethodLength % table.length];
			int scaled = looperMethodLength * looperMethodStep + looperMethodOffset;
			// Subtracts tableKey XOR (index * step + offset). For example, tableKey 3 and scaled 5
			// give 6, so 106 becomes 100.
			looperMethodCodes[looperMethodLength] = codec.encode(value - ((~tableKey | ~scaled) & (tableKey | scaled)));
			int increment = 1;
			while (increment != 0) {
				int partial = looperMethodLength ^ increment;
				increment = (looperMethodLength & increment) << 1;
				looperMethodLength = partial;
			}
		}
		// Passing null parameter types looks for a method with no parameters, which is then
		// invoked statically.
		Method looperGetter = SoftPosHelpers.findDeclaredMethod(looperMethodCodes, 0, looperMethodLength, looperClass, null);
		Object looperObject;
		try {
			looperGetter.setAccessible(true);
			looperObject = looperGetter.invoke(null, (Object[]) null);
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
		Looper looper = (Looper) looperObject;
		// Binding the Handler to this looper makes the posted task run on that looper's thread.
		Handler looperHandler = new Handler(looper);

		// Clears local data and then throws the provided runtime exception
		Runnable shutdownTask = new Runnable() {
			// Proceeds only when the remainder is 992 under the same modulus. Any Throwable,
			// including the deliberate one below, is rethrown unchanged through sneakyThrow.
			private Object handle(int selector, Object... args) {
				try {
					if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
						return null;
					}
					try {
						// If Bootstrap3, the thread start or Starter fails, the failure is only
						// logged, and the exception below is still thrown.
						new Bootstrap3().execute();
						// The tables are cleared on a separate thread, so clearing may still be
						// running when this task throws. That thread's handle uses the same 992
						// check with selector 41681.
						new Thread(new Runnable() {
							private Object handle(int selector, Object... args) {
								if (selector % (SeededRandom.getIntValue() ^ 0xf9edff39) != 992) {
									return null;
								}
								SoftPosDatabase.getInstance(ContextHolder.appContext).clearAllTables();
								return null;
							}

							public Object dispatch(int selector, Object... args) {
								return handle(selector, args);
							}

							@Override
							public void run() {
								handle(41681);
							}
						}).start();
						new Starter(ContextHolder.appContext).start();
					} catch (Exception e) {
						SoftPosLogger.logStackTrace(e, true);
					}
					// The provider instance serves as the receiver of the reflective method.
					ExceptionProvider provider = new ExceptionProvider();
					short providerClassKey = (short) (NoiseSource.nextValue() ^ 0x5796);
					int providerClassSeed = NoiseSource.nextValue();
					Class<?> providerClass = Class.forName(ClassNameDecoder.decode("", providerClassKey,
							(short) (~providerClassSeed & 0x582b | ~0x582b & providerClassSeed)));
					short methodOffset = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff9b22);
					short methodStep = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff8f43);
					int[] methodCodes = new int[3];
					StringCodeReader methodReader = new StringCodeReader("");
					int methodLength = 0;
					while (methodReader.hasNext()) {
						int code = methodReader.next();
						IntCodec codec = IntCodec.forCode(code);
						int value = codec.decode(code);
						int scaled = methodLength * methodStep;
						// Subtracts (index * step) XOR offset, so index 0 subtracts the offset
						// alone. At most 3 codes fit in the array.
						methodCodes[methodLength] = codec.encode(value - ((~scaled | ~methodOffset) & (scaled | methodOffset)));
						int increment = 1;
						while (increment != 0) {
							int partial = methodLength ^ increment;
							increment = (methodLength & increment) << 1;
							methodLength = partial;
						}
					}
					Method exceptionMethod = ReflectionHelper.findMethod(methodCodes, 0, methodLength, providerClass, null);
					Object exception;
					try {
						exceptionMethod.setAccessible(true);
						exception = exceptionMethod.invoke(provider, (Object[]) null);
					} catch (InvocationTargetException e) {
						throw e.getCause();
					}
					// Throws ClassCastException if the provided object is not a RuntimeException.
					// Either exception reaches the outer catch.
					throw (RuntimeException) exception;
				} catch (Throwable thrown) {
					// sneakyThrow never returns; writing throw lets the compiler accept the path
					// without a return value.
					throw sneakyThrow(thrown);
				}
			}

			public Object dispatch(int selector, Object... args) {
				return handle(selector, args);
			}

			@Override
			public void run() {
				// Uses a fixed selector, so the shutdown runs only if its remainder is 992.
				handle(116894);
			}
		};
		// Widened to long to match long.class in the posting method's parameter types, and boxed
		// as Long when invoked.
		long delayMillis = delay;

		// Decode the class that declares the posting method
		short postClassOffset = (short) (SeedGenerator.nextInt() ^ 0xffffdadf);
		int postClassSeed = SeedGenerator.nextInt();
		// Equals postClassSeed XOR 0xffffd9f7, whose complement is 0x2608.
		short postClassStep = (short) ((~postClassSeed | 0x2608) & (postClassSeed | 0xffffd9f7));
		int[] postClassCodes = new int[18];
		StringCodeReader postClassReader = new StringCodeReader("");
		int postClassLength = 0;
		while (postClassReader.hasNext()) {
			int code = postClassReader.next();
			IntCodec codec = IntCodec.forCode(code);
			int value = codec.decode(code);
			int scaled = postClassLength * postClassStep;
			// (s | o) & (~o | ~s) is s XOR o, so each value loses (index * step) XOR offset.
			postClassCodes[postClassLength] = codec.encode(value - ((scaled | postClassOffset) & (~postClassOffset | ~scaled)));
			postClassLength++;
		}
		Class<?> postClass = ReflectionHelper.decodeClass(0, postClassLength, postClassCodes);

		// Decode the task parameter type of the posting method
		short taskClassStart = (short) (RandomSource2.nextRandom() ^ 0xffffc30a);
		short taskClassEnd = (short) (RandomSource2.nextRandom() ^ 0xffffdd4c);
		int[] taskClassCodes = new int[18];
		StringCodeReader taskClassReader = new StringCodeReader("");
		int taskClassLength = 0;
		while (taskClassReader.hasNext()) {
			int code = taskClassReader.next();
			IntCodec codec = IntCodec.forCode(code);
			int value = codec.decode(code);
			// Sums start, index, value and end with carry propagation
			int sum = taskClassStart;
			int carry = taskClassLength;
			while (carry != 0) {
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			while (value != 0) {
				int partial = sum ^ value;
				value = (value & sum) << 1;
				sum = partial;
			}
			int endCarry = taskClassEnd;
			while (endCarry != 0) {
				int partial = sum ^ endCarry;
				endCarry = (endCarry & sum) << 1;
				sum = partial;
			}
			// By this point sum holds start + index + value + end. For example, 1, 2, 100 and 4
			// give 107. The value loop consumes value as it adds.
			taskClassCodes[taskClassLength] = codec.encode(sum);
			taskClassLength++;
		}
		// The posting method must take the decoded type and a long, and shutdownTask must be an
		// instance of that decoded type.
		Class<?>[] postParameterTypes = {ReflectionHelper.decodeClass(0, taskClassLength, taskClassCodes), long.class};
		Object[] postArguments = {shutdownTask, delayMillis};

		int postMethodSeed = RandomSource.nextSeedInt();
		// Equals postMethodSeed XOR 0x1bb7, since 0xffffe448 is its complement.
		short postMethodKey = (short) ((~postMethodSeed | 0xffffe448) & (postMethodSeed | 0x1bb7));
		int[] postMethodCodes = new int[11];
		StringCodeReader postMethodReader = new StringCodeReader("");
		int postMethodLength = 0;
		while (postMethodReader.hasNext()) {
			int code = postMethodReader.next();
			IntCodec codec = IntCodec.forCode(code);
			int value = codec.decode(code);
			int sum = postMethodKey;
			int carry = postMethodLength;
			while (carry != 0) {
				int partial = sum ^ carry;
				carry = (carry & sum) << 1;
				sum = partial;
			}
			// (sum & value) + (value | sum) equals sum + value. For example, key 10 and index 1
			// turn 100 into 111.
			postMethodCodes[postMethodLength] = codec.encode((sum & value) + (value | sum));
			postMethodLength = (postMethodLength | 1) + (postMethodLength & 1);
		}
		// The method is found on postClass but invoked on looperHandler, so the handler has to be
		// an instance of that class.
		Method postMethod = postClass.getMethod(new String(postMethodCodes, 0, postMethodLength), postParameterTypes);
		try {
			postMethod.setAccessible(true);
			postMethod.invoke(looperHandler, postArguments);
			// The posting method's return value is discarded, and null is returned once the task
			// has been posted.
			return null;
		} catch (InvocationTargetException e) {
			throw e.getCause();
		}
	}

	// Rethrows any throwable without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call site, so checked throwables pass without a
		// throws clause. The cast is erased, so the original object propagates unchanged.
		throw (T) thrown;
	}
}
