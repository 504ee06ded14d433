/*
 * Resolves a ComponentName for an Intent through reflection. A class name, a parameter type and a
 * method name are decoded from three code-point buffers, and that method is invoked on the Context
 * with the intent as its only argument. resolve passes a fixed code to handle, and the work runs
 * only when the code modulo the DispatchSeed-derived value is 1.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ServiceResolver {

    public static ComponentName resolve(Context context, Intent intent) throws Throwable {
        return (ComponentName) handle(72748, context, intent);
    }

    // Resolves the target class and method reflectively, then invokes it on the context with the intent.
    public static Object handle(int code, Object... args) throws Throwable {
      switch (code % (DispatchSeed.nextInt() ^ 0xF9EDFF39)) {
          case 1:
              Context context = (Context) args[0];
              Intent intent = (Intent) args[1];
              short s1 = (short) (ShortSeed.nextInt() ^ 0xFFFF87AC);
              int[] iArr = new int[23];
              StringCodeReader stringCodeReader = new StringCodeReader("");
              int i = 0;
              while (stringCodeReader.hasMore()) {
                  int aPointT = stringCodeReader.readCodePoint();
                  IntCodec intCodecDecider = IntCodec.select(aPointT);
                  int cppToJavaOpsOffsetT = intCodecDecider.offset(aPointT);
                  // Adds carry=s1 to 2*s1 by XOR and shifted AND, so iT is 3*s1. For example, s1=3
                  // passes through 5/4 and 1/8 and ends at 9. The key is the same at every
                  // position.
                  int iT = s1 + s1;
                  int carry = s1;
                  while (carry != 0) {
                      int next = iT ^ carry;
                      carry = (iT & carry) << 1;
                      iT = next;
                  }
                  iArr[i] = ReflectionHelper.decodeCodePoint(iT, i, cppToJavaOpsOffsetT, intCodecDecider);
                  i = (i | 1) + (i & 1);
              }
              Class cLoadClassT = ReflectionHelper.loadClass(0, i, iArr);
              short s2 = (short) (RandomSource.nextSeedInt() ^ 0x1773);
              int[] iArr2 = new int[22];
              StringCodeReader stringCodeReader2 = new StringCodeReader("");
              int i3 = 0;
              while (stringCodeReader2.hasMore()) {
                  int aPointT2 = stringCodeReader2.readCodePoint();
                  IntCodec intCodecDecider2 = IntCodec.select(aPointT2);
                  // Second buffer: each offset plus (s2 XOR position), decoded inline without the
                  // helper.
                  iArr2[i3] = intCodecDecider2.transform((s2 ^ i3) + intCodecDecider2.offset(aPointT2));
                  i3 = (i3 & 1) + (i3 | 1);
              }
              // The looked-up method takes this single decoded class as its parameter type.
              Class[] clsArr = {ReflectionHelper.loadClass(0, i3, iArr2)};
              Object[] objArr = {intent};
              short s3 = (short) (RandomSource.nextSeedInt() ^ 0x4AD);
              int[] iArr3 = new int[22];
              StringCodeReader stringCodeReader3 = new StringCodeReader("");
              int i4 = 0;
              while (stringCodeReader3.hasMore()) {
                  int aPointT3 = stringCodeReader3.readCodePoint();
                  IntCodec intCodecDecider3 = IntCodec.select(aPointT3);
                  int cppToJavaOpsOffsetT2 = intCodecDecider3.offset(aPointT3);
                  short s4 = ReflectiveLoader.scratch[i4 % ReflectiveLoader.scratch.length];
                  int i5 = s3;
                  int i6 = i4;
                  while (i6 != 0) {
                      int i7 = i5 ^ i6;
                      i6 = (i5 & i6) << 1;
                      i5 = i7;
                  }
                  // (a&~b)|(~a&b) equals a XOR b, so each offset is reduced by (s3+i4) XOR the
                  // cyclic scratch entry.
                  iArr3[i4] = intCodecDecider3.transform(cppToJavaOpsOffsetT2 - (i5 & (~s4) | (~i5) & s4));
                  i4 = (i4 & 1) + (i4 | 1);
              }
              // getMethod finds only public methods, inherited ones included, so the target must
              // be public on the loaded class.
              Method methodGetMethod = cLoadClassT.getMethod(new String(iArr3, 0, i4), clsArr);
              Object objInvoke;
              try {
                  methodGetMethod.setAccessible(true);
                  // The context must be an instance of the loaded class, or invoke throws
                  // IllegalArgumentException.
                  objInvoke = methodGetMethod.invoke(context, objArr);
              } catch (InvocationTargetException e) {
                  // Rethrows the invoked method's own exception rather than the reflection
                  // wrapper.
                  throw e.getCause();
              }
              // A non-ComponentName result throws ClassCastException; null passes through.
              return (ComponentName) objInvoke;
          default:
              return null;
      }
  }

}
