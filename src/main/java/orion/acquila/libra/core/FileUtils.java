/*
 * Static helpers routed through one dispatcher, call, which picks a branch from the id modulo a
 * SeededRandom-derived value. resolveDir passes a Context and gets back the File returned by a
 * no-argument method on a class loaded by reflection. readBytes passes two PacketBuffers and gets
 * FileResolver.build of the second, but only when the first is in the READY state.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class FileUtils {
    public static File resolveDir(Context context) throws Throwable {
        return (File) call(57953, context);
    }

    // action 1 builds packet bytes, action 2 resolves a directory of the context by reflection
    public static Object call(int id, Object... args) throws Throwable {
        int action = id % (SeededRandom.getIntValue() ^ 0xf9edff39);
        if (action != 1) {
            if (action != 2) {
                return null;
            }
            Context context = (Context) args[0];
            int key = MersenneTwister.nextInt();
            short base = (short) ((~key | 0x65c0) & (key | 0xffff9a3f));
            int[] codes = new int[23];
            CharStream stream = new CharStream("");
            int length = 0;
            while (stream.hasNext()) {
                int ch = stream.next();
                CharCodec codec = CharCodec.of(ch);
                // Subtracts base XOR position from each code, so the shift differs from one
                // character to the next.
                codes[length] = codec.fromCode(codec.toCode(ch) - (base ^ length));
                // (length | 1) + (length & 1) equals length + 1; e.g. length 2 gives 3 + 0 = 3,
                // and length 3 gives 3 + 1 = 4.
                length = (length | 1) + (length & 1);
            }
            Class findClass = ReflectionHelper.findClass(0, length, codes);
            int key1 = SeedGenerator.nextInt();
            Method method = findClass.getMethod(StringDecoder.decode("", (short) (~key1 & 0x5da2 | ~0x5da2 & key1)), null);
            Object obj;
            try {
                method.setAccessible(true);
                obj = method.invoke(context, null);
            } catch (InvocationTargetException e) {
                throw e.getCause();
            }
            return (File) obj;
        }
        PacketBuffer packetBuffer = (PacketBuffer) args[0];
        PacketBuffer packetBuffer2 = (PacketBuffer) args[1];
        // A null first buffer, or any header other than READY, yields null, which readBytes casts
        // and returns as a null array.
        if (packetBuffer != null && FlowState.READY == packetBuffer.getHeader()) {
            return FileResolver.build(packetBuffer2);
        }
        return null;
    }

    public static byte[] readBytes(PacketBuffer packetBuffer, PacketBuffer packetBuffer2) throws Throwable {
        return (byte[]) call(87544, packetBuffer, packetBuffer2);
    }
}
