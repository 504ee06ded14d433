/*
 * Calls a method found by reflection on a given Context, passing a receiver, an intent filter and
 * an int flag, and returns the result as an Intent. The target class, two of the three parameter
 * types and the method name are each rebuilt from encoded code points with runtime seeds before
 * the lookup. The public wrapper supplies the fixed call code.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReceiverRegistrar {
   // Resolves the target class, parameter types and method name from encoded strings and invokes the method reflectively.
   public static Object registerReceiverReflective(int code, Object... args) throws Throwable {
      // Only a code whose remainder against the runtime divisor is 1 does any work; every other
      // code returns null without reading the arguments.
      if (code % (SeededRandom.getIntValue() ^ 0xf9edff39) != 1) {
         return null;
      } else {
         Context context = (Context)args[0];
         BroadcastReceiver receiver = (BroadcastReceiver)args[1];
         IntentFilter filter = (IntentFilter)args[2];
         // Unboxing args[3] requires an Integer; a null there throws NullPointerException.
         int flags = (Integer)args[3];

         short targetBase = (short)(SeededRandom.getIntValue() ^ 0xffff9d34);
         // The class-name buffer holds at most 23 code points; each one is shifted by the base
         // plus its position before conversion.
         int[] targetName = new int[23];
         StringCodeReader targetReader = new StringCodeReader("");
         int targetLength = 0;
         while (targetReader.hasMore()) {
            int point = targetReader.readCodePoint();
            IntCodec codec = IntCodec.select(point);
            int offset = codec.offset(point);
            targetName[targetLength] = codec.transform(targetBase + targetLength + offset);
            targetLength++;
         }
         Class targetClass = ReflectionHelper.resolveClass(0, targetLength, targetName);

         int firstSeed = MersenneTwister.nextInt();
         short firstBase = (short)((~firstSeed | 0x1cef) & (firstSeed | 0xffffe310));
         short firstStep = (short)(MersenneTwister.nextInt() ^ 0xfffff07c);
         int[] firstName = new int[33];
         StringCodeReader firstReader = new StringCodeReader("");
         int firstLength = 0;
         while (firstReader.hasMore()) {
            int point = firstReader.readCodePoint();
            IntCodec codec = IntCodec.select(point);
            int offset = codec.offset(point);
            int mixed = (firstLength * firstStep) ^ firstBase;
            firstName[firstLength] = codec.transform(mixed + offset);
            firstLength++;
         }
         Class firstParameterClass = ReflectionHelper.resolveClass(0, firstLength, firstName);

         int secondSeed = RandomSource.nextSeedInt();
         short secondBase = (short)(~secondSeed & 0x3a93 | ~0x3a93 & secondSeed);
         int secondShiftSeed = RandomSource.nextSeedInt();
         short secondShift = (short)(~secondShiftSeed & 0x1c67 | ~0x1c67 & secondShiftSeed);
         int[] secondName = new int[28];
         StringCodeReader secondReader = new StringCodeReader("");
         int secondLength = 0;
         while (secondReader.hasMore()) {
            int point = secondReader.readCodePoint();
            IntCodec codec = IntCodec.select(point);
            secondName[secondLength] = ReflectionHelper.computeSlot(secondBase & secondLength, secondBase | secondLength, codec.offset(point), secondShift, codec);
            secondLength++;
         }

         // The third parameter type is primitive int, so Method.invoke unboxes the boxed flags.
         // The two resolved types must accept the receiver and the filter, or invoke throws
         // IllegalArgumentException.
         Class[] parameterTypes = new Class[]{firstParameterClass, ReflectionHelper.resolveClass(0, secondLength, secondName), int.class};
         Object[] invokeArgs = new Object[]{receiver, filter, flags};

         int methodSeed = EnvironmentSeed.getSeedInt();
         short methodBase = (short)((~methodSeed | 0xfcf) & (methodSeed | 0xfffff030));
         int[] methodName = new int[16];
         StringCodeReader methodReader = new StringCodeReader("");
         int methodLength = 0;
         while (methodReader.hasMore()) {
            int point = methodReader.readCodePoint();
            IntCodec codec = IntCodec.select(point);
            methodName[methodLength] = codec.transform(codec.offset(point) - (methodBase ^ methodLength));
            methodLength++;
         }

         // getMethod finds only public methods, including inherited ones, so the decoded name and
         // parameter types must match such a method on the resolved class.
         Method method = targetClass.getMethod(new String(methodName, 0, methodLength), parameterTypes);
         Object result;
         try {
            // The method is invoked on the context itself, which must be an instance of the
            // resolved class.
            method.setAccessible(true);
            result = method.invoke(context, invokeArgs);
         } catch (InvocationTargetException e) {
            // Unwrapping InvocationTargetException lets callers see the exception the invoked
            // method threw instead of the reflective wrapper.
            throw e.getCause();
         }

         // A non-null result that is not an Intent throws ClassCastException; a null result passes
         // through.
         return (Intent)result;
      }
   }

   public static Intent registerReceiver(Context context, BroadcastReceiver receiver, IntentFilter filter, int flags) throws Throwable {
      // Passes the fixed code and all four arguments in the order the reflective method reads
      // them.
      return (Intent)registerReceiverReflective(117136, context, receiver, filter, flags);
   }
}
