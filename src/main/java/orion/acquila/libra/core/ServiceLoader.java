package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.Context;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ServiceLoader {
    public static boolean isAvailable() {
        return SystemChecker.isCompromised();
    }

    public static Object invokeHelper(int token, Object... args) throws Throwable {
        switch (token % (0xF9EDFF39 ^ SeededRandom.getIntValue())) {
            case 2:
                Context context = (Context) args[0];
                String arg = (String) args[1];

                // decode the target class
                short classKey = (short) (SeedGenerator.nextInt() ^ 0xffffa4f3);
                int[] classCodes = new int[23];
                CodePointIterator classChars = new CodePointIterator("");
                int classLength = 0;
                while (classChars.hasNext()) {
                    int code = classChars.next();
                    CharCodec codec = CharCodec.of(code);
                    classCodes[classLength] = ReflectionHelper.charFromSum(classKey & classLength, classKey | classLength, codec.toValue(code), codec);
                    classLength++;
                }
                Class<?> type = ReflectionHelper.classFromCodes(0, classLength, classCodes);

                // decode the parameter type
                short paramBase = (short) (OffsetSeed.getSeedInt() ^ 0x57e6);
                short paramStep = (short) (OffsetSeed.getSeedInt() ^ ~0x1a2e);
                int[] paramCodes = new int[16];
                CodePointIterator paramChars = new CodePointIterator("");
                int paramLength = 0;
                while (paramChars.hasNext()) {
                    int code = paramChars.next();
                    CharCodec codec = CharCodec.of(code);
                    int value = codec.toValue(code);
                    paramCodes[paramLength] = codec.fromValue((paramLength * paramStep ^ paramBase) + value);
                    paramLength++;
                }
                Class<?>[] parameterTypes = {ReflectionHelper.classFromCodes(0, paramLength, paramCodes)};
                Object[] parameters = {arg};

                // decode the method name
                short methodBase = (short) (RandomSource2.nextRandom() ^ 0x7ab1);
                short methodStep = (short) (RandomSource2.nextRandom() ^ ~0x2a19);
                int[] methodCodes = new int[21];
                CodePointIterator methodChars = new CodePointIterator("");
                int methodLength = 0;
                while (methodChars.hasNext()) {
                    int code = methodChars.next();
                    CharCodec codec = CharCodec.of(code);
                    methodCodes[methodLength] = ReflectionHelper.charFromOffset(methodBase, methodLength, codec.toValue(code), methodStep, codec);
                    methodLength++;
                }
                Method method = type.getMethod(new String(methodCodes, 0, methodLength), parameterTypes);
                Object result;
                try {
                    method.setAccessible(true);
                    result = method.invoke(context, parameters);
                } catch (InvocationTargetException e) {
                    throw e.getCause();
                }
                return (Context) result;
            default:
                return null;
        }
    }

    public static Context getService(Context context, String name) throws Throwable {
        return (Context) invokeHelper(51788, context, name);
    }
}
