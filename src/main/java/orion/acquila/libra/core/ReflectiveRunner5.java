/*
 * Runnable that, when the fixed opcode from run() reduces to 992 modulo a runtime-derived value,
 * logs an info line, calls TaskRunner.launch on its owner, and then calls a no-argument method on
 * that owner through reflection. The class and method names are assembled into int buffers by
 * per-character transforms and resolved through ReflectionHelper. Every throwable from this path,
 * including the cause of an InvocationTargetException, is rethrown unchecked.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ReflectiveRunner5 implements Runnable {
    final TaskRunner owner;

    public ReflectiveRunner5(TaskRunner owner) {
        this.owner = owner;
    }

    private Object runReflective(int opcode, Object... args) {
        try {
            // Any other remainder returns null before logging or launching anything.
            if (opcode % (0xf9edff39 ^ SeededRandom.getIntValue()) != 992) {
                return null;
            }

            String simpleName = this.getClass().getSimpleName();
            int logSeed = SeedGenerator.nextInt();
            SoftPosLogger.i(
                    simpleName,
                    StringDecoder2.decode(
                            "",
                            (short) ((~logSeed | 0x180a) & (logSeed | 0xffffe7f5))
                    )
            );

            // launch runs before the class lookup, so it has already happened when the reflective
            // step fails.
            TaskRunner.launch(owner);

            TaskRunner runner = owner;

            int seed = RandomSource2.nextRandom();

            short decoded = (short) (~seed & ~0x2e29 | 0x2e29 & seed);

            int seed2 = RandomSource2.nextRandom();

            short updateKey = (short) ((~seed2 | 0x76da) & (seed2 | 0xffff8925));


            int[] buffer = new int[25];
            int length;
            {
                StringCodeReader reader = new StringCodeReader("");
                int writeIndex = 0;
                while (reader.hasMore()) {
                    int cp = reader.readCodePoint();
                    CharCodec codec = CharCodec.select(cp);
                    int base = codec.offset(cp);

                    // Subtracts decoded + writeIndex from the code point's offset, since (d & w) +
                    // (d | w) equals d + w.
                    int result = base - ((decoded & writeIndex) + (decoded | writeIndex));

                    // (r & u) + (r | u) equals r + u, so updateKey is added back before the codec
                    // maps the value into its range.
                    buffer[writeIndex] = codec.transform((result & updateKey) + (result | updateKey));

                    writeIndex++;
                }
                length = writeIndex;
            }

            // Class whose method is invoked reflectively
            Class<?> clazz = ReflectionHelper.loadClass(0, length, buffer);

            int seed3 = RandomSource.nextSeedInt();
            // (~s & k) | (~k & s) is seed3 ^ 0x63f1.
            short keyState = (short) (~seed3 & 0x63f1 | ~0x63f1 & seed3);

            int[] buffer1 = new int[2];
            int length1;
            {
                StringCodeReader reader = new StringCodeReader("");

                int writeIndex = 0;
                while (reader.hasMore()) {
                    int cp = reader.readCodePoint();

                    CharCodec codec = CharCodec.select(cp);

                    int base = codec.offset(cp);

                    short[] source = ReflectiveLoader.table;
                    short tableKey = source[writeIndex % source.length];

                    int step = keyState + keyState + writeIndex;

                    // (~t | ~s) & (t | s) is tableKey ^ step, where step is twice keyState plus
                    // the position.
                    int mixed = (~tableKey | ~step) & (tableKey | step);

                    buffer1[writeIndex] = codec.transform(mixed + base);

                    writeIndex++;
                }
                length1 = writeIndex;
            }

            Method method = ReflectionHelper.findMethod(buffer1, 0, length1, clazz, null);


            try {
                // setAccessible lets the call reach a method that is not public.
                method.setAccessible(true);

                // A null argument array is accepted by Method.invoke for a method with no
                // parameters.
                method.invoke(runner, (Object[]) null);
                return null;
            } catch (InvocationTargetException e) {
                // Unwraps the reflective wrapper so callers see the exception the target method
                // threw.
                throw e.getCause();
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword here only ends the method for the type
            // checker.
            throw sneakyThrow(thrown);
        }
    }

    public Object invoke(int opcode, Object... args) {
        return runReflective(opcode, args);
    }


    @Override
    public void run() {
        runReflective(111962);
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is erased at run time, so a checked exception passes through undeclared
        // and without a ClassCastException.
        throw (T) thrown;
    }
}
