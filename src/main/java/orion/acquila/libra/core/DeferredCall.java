/*
 * Runnable whose run passes a fixed code to handle. The matching case hands the stored target and
 * callback to SdkInitializer.runInitTask. A static helper loads a class and a no-argument static
 * method by names decoded from two code-point buffers, and returns that method's Boolean result.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import com.pelriren.softpos.SoftPosHelpers;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class DeferredCall implements Runnable {
    public final SdkInitializer target;
    public final ResultListener callback;

    public DeferredCall(SdkInitializer target, ResultListener callback) {
        this.target = target;
        this.callback = callback;
    }

    // Resolves a static method reflectively and returns its boolean result.
    public static boolean runCheck() throws Throwable {
        int nextSeedInt = RandomSource.nextSeedInt();
        // The two constants are bitwise complements, so mixed equals ~(seed ^ 0xCEC93B48).
        int mixed = (~nextSeedInt | 0xCEC93B48) & (0x3136C4B7 | nextSeedInt);
        int nextSeedInt2 = MersenneTwister.nextInt();
        // (~m|~n)&(n|m) equals m XOR n, truncated to a short.
        short s5 = (short) ((~mixed | ~nextSeedInt2) & (nextSeedInt2 | mixed));
        int nextSeedInt3 = MersenneTwister.nextInt();
        // ~n&~K | K&n equals n XOR 0x176E.
        short s1 = (short) (~nextSeedInt3 & ~0x176E | 0x176E & nextSeedInt3);
        int[] iArr = new int[25];
        StringCodeReader stringCodeReader = new StringCodeReader("");
        int iLengthT = 0;
        while (stringCodeReader.hasMore()) {
            int aPointT = stringCodeReader.readCodePoint();
            IntCodec intCodecDecider = IntCodec.select(aPointT);
            int cppToJavaOpsOffsetT = intCodecDecider.offset(aPointT);
            int iLengthT2 = iLengthT * s1;
            // Multiplies the position by s1 and XORs the product with s5, giving a key that
            // differs at each position.
            int iT2 = (~iLengthT2 | ~s5) & (iLengthT2 | s5);
            // (x&y)+(x|y) equals x+y, so the key is added to the code-point offset.
            iArr[iLengthT] = intCodecDecider.transform((iT2 & cppToJavaOpsOffsetT) + (cppToJavaOpsOffsetT | iT2));
            iLengthT = (iLengthT & 1) + (iLengthT | 1);
        }
        // Loads the class named by the first buffer, using count iLengthT from start 0.
        Class cLoadClassT = ReflectionHelper.loadClass(0, iLengthT, iArr);
        short s22 = (short) (MersenneTwister.nextInt() ^ 0xFFFFA4E3);
        int nextSeedInt5 = MersenneTwister.nextInt();
        short s6 = (short) (~nextSeedInt5 & ~0x6766 | 0x6766 & nextSeedInt5);
        int[] iArr2 = new int[2];
        StringCodeReader stringCodeReader2 = new StringCodeReader("");
        int i = 0;
        while (stringCodeReader2.hasMore()) {
            int aPointT2 = stringCodeReader2.readCodePoint();
            IntCodec intCodecDecider2 = IntCodec.select(aPointT2);
            int cppToJavaOpsOffsetT2 = intCodecDecider2.offset(aPointT2);
            int iT3 = s22 + i;
            // Adds the offset to s22+i with the same carry loop as addition; s6 is subtracted
            // afterwards.
            while (cppToJavaOpsOffsetT2 != 0) {
                int i2 = iT3 ^ cppToJavaOpsOffsetT2;
                cppToJavaOpsOffsetT2 = (cppToJavaOpsOffsetT2 & iT3) << 1;
                iT3 = i2;
            }
            iArr2[i] = intCodecDecider2.transform(iT3 - s6);
            i = (i & 1) + (i | 1);
        }
        // Looks up the method named by the second buffer on the loaded class.
        Method methodFindDeclaredMethod = SoftPosHelpers.findDeclaredMethod(iArr2, 0, i, cLoadClassT, null);
        Object objInvoke;
        try {
            methodFindDeclaredMethod.setAccessible(true);
            // Both arguments are null, so the call is static with no arguments.
            objInvoke = methodFindDeclaredMethod.invoke(null, null);
        } catch (InvocationTargetException e) {
            // Rethrows the method's own exception rather than the reflection wrapper.
            throw e.getCause();
        }
        // Unboxing throws NullPointerException on a null result and ClassCastException on a
        // non-Boolean result.
        return (Boolean) objInvoke;
    }

    private Object handle(int code, Object... args) {
      int c = DispatchSeed.nextInt() ^ 0xF9EDFF39;
      switch (code % c) {
// Only remainder 992 does work; every other remainder returns null, so run does nothing unless its
// code lands here.
case 992: SdkInitializer.runInitTask(this.target, this.callback); return null;
default: return null;
}

  }

  public Object dispatch(int code, Object... args) { return handle(code, args); }

  @Override // java.lang.Runnable
    public final void run() {
        handle(76205);
    }
}
