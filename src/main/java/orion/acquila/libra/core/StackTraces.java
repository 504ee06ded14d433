/*
 * Trims and formats stack traces through one static dispatch, whose branch is picked by the id
 * modulo a seeded value. filter trims the leading frames with trimToPackage and then caps the
 * length with truncate, while stackTraceToString renders a throwable as text. The static
 * initializer captures the SoftPosService package name, trailing dot included, as the prefix used
 * when trimming. Any throwable raised inside dispatch is rethrown unchanged.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.SoftPosService;

import reflection.ReflectionHelper;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.UnknownHostException;

public class StackTraces {
   private static final String packagePrefix;

   static {
      String name = SoftPosService.class.getName();
      // 46 is the code of '.', so for a name like a.b.SoftPosService the prefix becomes "a.b."
      // with the dot kept.
      int lastDot = name.lastIndexOf(46);
      packagePrefix = name.substring(0, lastDot + 1);
   }

   public static Object dispatch(final int id, Object... params) {
      try {
         int code = id % (SeededRandom.getIntValue() ^ 0xf9edff39);
         if (code == 3) {
            StackTraceElement[] elements = (StackTraceElement[])params[0];
            int limit = (Integer)params[1];
            int length = elements.length;
            // A limit of zero or less means no cap; for example, 10 frames with limit 4 copy
            // frames 0 to 3, and with limit 0 copy all 10.
            if (limit > 0) {
               length = Math.min(limit, length);
            }

            StackTraceElement[] result = new StackTraceElement[length];
            System.arraycopy(elements, 0, result, 0, length);
            return result;
         }

         if (code == 4) {
            StackTraceElement[] elements = (StackTraceElement[])params[0];
            String prefix = (String)params[1];
            int limit = (Integer)params[2];
            return truncate(trimToPackage(elements, prefix), limit);
         }

         if (code == 5) {
            StackTraceElement[] elements = (StackTraceElement[])params[0];
            String prefix = (String)params[1];
            int length = elements.length;
            int start = 0;

            // Drops every frame up to and including the last one that matches the SDK package or the given prefix.
            for (int index = length - 1; index >= 0; index--) {
               StackTraceElement element = elements[index];

               // Each iteration rebuilds the class and method to call from encoded code points,
               // looks them up reflectively and then reads a String from the frame with them.
               short targetKey = (short)(LazySlotState.getCachedInt() ^ 0x2df0);
               int[] targetCodes = new int[27];
               CodePointReader targetReader = new CodePointReader("");
               int targetLength = 0;
               while (targetReader.hasNext()) {
                  int codePoint = targetReader.next();
                  CharCodec codec = CharCodec.forCodePoint(codePoint);
                  int value = codec.toIndex(codePoint);
                  targetCodes[targetLength] = codec.fromIndex(value + (targetKey ^ targetLength));
                  targetLength++;
               }

               Class targetClass = ReflectionHelper.loadClass(0, targetLength, targetCodes);

               short methodKey = (short)~(SeedGenerator.nextInt() ^ 0x4a1d);
               int[] methodCodes = new int[12];
               CodePointReader methodReader = new CodePointReader("");
               int methodLength = 0;
               while (methodReader.hasNext()) {
                  int codePoint = methodReader.next();
                  CharCodec codec = CharCodec.forCodePoint(codePoint);
                  int value = codec.toIndex(codePoint);
                  short keyPart = KeyTable.values[methodLength % KeyTable.values.length];
                  methodCodes[methodLength] = codec.fromIndex(value - (keyPart ^ (methodKey + methodLength)));
                  methodLength++;
               }

               Method method = ReflectionHelper.findMethod(methodCodes, 0, methodLength, targetClass, null);
               Object value;
               try {
                  method.setAccessible(true);
                  value = method.invoke(element, (Object[])null);
               } catch (InvocationTargetException e) {
                  // Unwraps the reflective call's exception so the frame's own error reaches the
                  // outer catch and is rethrown as is.
                  throw e.getCause();
               }

               String frameValue = (String)value;
               // A null prefix checks only the SDK package.
               if (frameValue.startsWith(packagePrefix) || (prefix != null && frameValue.startsWith(prefix))) {
                  start = index + 1;
                  break;
               }
            }

            // For example, 8 frames with a match at index 2 give start 3 and a 5-frame result.
            int remaining = length - start;
            StackTraceElement[] result = new StackTraceElement[remaining];
            System.arraycopy(elements, start, result, 0, remaining);
            return result;
         }

         if (code == 6) {
            Throwable error = (Throwable)params[0];
            // A null throwable gives an empty result rather than an exception.
            if (error != null) {
               // Host lookup failures are reported without a trace.
               for (Throwable cause = error; cause != null; cause = cause.getCause()) {
                  if (cause instanceof UnknownHostException) {
                     return "";
                  }
               }

               StringWriter writer = new StringWriter();
               PrintWriter printWriter = new PrintWriter(writer);
               error.printStackTrace(printWriter);
               printWriter.flush();
               return writer.toString();
            }

            return "";
         }

         // Codes that match no branch return null, which the public wrappers pass on as their
         // result.
         return null;
      } catch (Throwable thrown) {
         // rethrow throws by itself; its return type only lets this line be written as a throw.
         throw rethrow(thrown);
      }
   }

   private static StackTraceElement[] truncate(StackTraceElement[] elements, int limit) {
      return (StackTraceElement[])dispatch(13566, elements, limit);
   }

   private static StackTraceElement[] trimToPackage(StackTraceElement[] elements, String prefix) {
      return (StackTraceElement[])dispatch(3704, elements, prefix);
   }

   public static String stackTraceToString(Throwable error) {
      return (String)dispatch(36996, error);
   }

   /**
    * Trims before truncating, so the limit counts frames after the last SDK or prefix frame.
    */
   public static StackTraceElement[] filter(StackTraceElement[] elements, String prefix, int limit) {
      return (StackTraceElement[])dispatch(28363, elements, prefix, limit);
   }

   // Throws the given throwable unchanged, checked or not.
   private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
