/*
 * Holds a token-gated static routine that builds a task runner and a delayed background task
 * through reflection, plus a helper that masks an int and passes it to a reflectively found
 * method. The gated routine follows a fixed order. A ProbeRecord with setRoot(true) is given to
 * the runner through a reflected setter, then a tag and message are logged and flushed, then a
 * SecureRandom instance picks a delay, and finally a Handler on a reflectively obtained Looper
 * receives the BackgroundTask with that delay. Class and member names are rebuilt at run time from
 * code points, each with its own per-index key. The routine reads and writes static fields of
 * other classes, such as StreamUtils.label, Defaults.defaultRatio and SharedState.counter.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.LogWorker;
import com.pelriren.softpos.log.SoftPosLogger;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

public class LevelState {
  public static int counter = 0;


  /**
   * Token-dispatched entry point. Only the initialisation slot does any work; every other token returns null.
   * That slot resolves and configures a task runner reflectively, logs, and posts a task to a handler
   * after a random delay.
   */
  public static Object dispatch(int token, Object... args) throws Throwable {
    // Java's % keeps the sign of the token, so a negative token can never reach slot 4, and a
    // divisor of zero throws ArithmeticException.
    int posturedKey = token;
    int variedSlot = posturedKey % (SeededRandom.getIntValue() ^ 0xf9edff39);
    if (variedSlot != 4) {
      return null;
    }
    int tuneSerial;
    // (t | 0xfffffffe) + (t & ~1) equals t - 2, so each pass subtracts the label length plus 2.
    // With a length of 1, 4 becomes 1 and then -2, and the loop stops. Lengths are never negative,
    // so it always ends.
    int scaleBase = 4;
    do {
      tuneSerial = scaleBase - StreamUtils.label.length();
      scaleBase = (tuneSerial | 0xfffffffe) + (tuneSerial & ~1);
    } while (scaleBase > 0);
    ProbeRecord unusedVector$ = new ProbeRecord();
    {
      // The inner carry loop computes a + b as XOR plus shifted AND until no carry remains, here
      // adding -2. Each pass therefore subtracts the label length plus 2, the same as the loop
      // above.
      int chunkSizer = 4;
      while (chunkSizer > 0) {
        chunkSizer -= ValueQualifierTypeAdapter.label.length();
        int bitMerge = -2;
        do {
          int saveFrame = chunkSizer;
          int liftBits = bitMerge;
          bitMerge = (saveFrame & liftBits) << 1;
          chunkSizer = saveFrame ^ liftBits;
        } while (bitMerge != 0);
      }
    }
    // The flag is set before the record goes into callArgs, so the reflected setter below receives
    // it already set.
    unusedVector$.setRoot(true);
    int accum$ = Constants2.count;
    while (RetryGate.isReady(Integer.lowestOneBit(LoopState.value)) && FilesDirLookup.label.length() < 0) {
      ErrorReporterTask.recordAngle(accum$);
    }
    int fragmentMixer = SeedGenerator.nextInt();
    // ~x & K | ~K & x is x ^ K, so the key is the low 16 bits of fragmentMixer ^ 0x2f3c.
    short rotateVal = (short) (~fragmentMixer & 0x2f3c | ~0x2f3c & fragmentMixer);
    // Decode a class name from code points.
    int[] holderChars = new int[25];
    CodePointReader holderReader = new CodePointReader("");
    int holderLength = 0;
    while (holderReader.hasNext()) {
      int codePoint = holderReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      int decoded = codec.decode(codePoint);
      int offset = rotateVal ^ holderLength;
      // This relies on (a & b) + (a | b) == a + b: each char becomes decoded + (rotateVal ^
      // index), re-encoded by the same codec. The carry loop after it is index + 1. The array
      // takes at most 25 entries.
      holderChars[holderLength] = codec.encode((offset & decoded) + (decoded | offset));
      int carry = 1;
      while (carry != 0) {
        int sum = holderLength ^ carry;
        carry = (holderLength & carry) << 1;
        holderLength = sum;
      }
    }
    // buildClass gets only the filled prefix, offset 0 with holderLength entries.
    Class<?> clStrat = ReflectionHelper.buildClass(0, holderLength, holderChars);
    int tempShift = SecureRandomSource.nextInt2();
    // 0xffff9094 is ~0x6f6b, and (~t | ~K) & (t | K) is t ^ K, so shiftScale is tempShift ^
    // 0x6f6b.
    short shiftScale = (short) ((~tempShift | 0xffff9094) & (tempShift | 0x6f6b));
    int[] accessorChars = new int[2];
    CodePointReader accessorReader = new CodePointReader("");
    int accessorLength = 0;
    while (accessorReader.hasNext()) {
      int codePoint = accessorReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      int decoded = codec.decode(codePoint);
      short[] localKey = ReflectiveLoader.scratch;
      short keyPart = localKey[accessorLength % localKey.length];
      // offset is shiftScale + index. Each char becomes decoded - (keyPart ^ offset), with keyPart
      // cycling through ReflectiveLoader.scratch by index modulo its length.
      int offset = (shiftScale & accessorLength) + (shiftScale | accessorLength);
      accessorChars[accessorLength] = codec.encode(decoded - ((~keyPart | ~offset) & (keyPart | offset)));
      int carry = 1;
      while (carry != 0) {
        int sum = accessorLength ^ carry;
        carry = (accessorLength & carry) << 1;
        accessorLength = sum;
      }
    }
    // The found method is static and takes no arguments, and its result must be the TaskRunner
    // used below.
    java.lang.reflect.Method ctor = SoftPosHelpers.findDeclaredMethod(accessorChars, 0, accessorLength, clStrat, null);
    Object builderObject = null;
    try {
      ctor.setAccessible(true);
      builderObject = ctor.invoke(null, (Object[]) null);
    } catch (InvocationTargetException ex$) {
      throw ex$.getCause();
    }
    TaskRunner b = (TaskRunner) builderObject;
    LogSink.record(LogSettings.label);
    int mask = SeedGenerator.nextInt();
    // key3 is mask ^ 0x6148, and mixCodePoint gets key3 & index and key3 | index, which sum to
    // key3 + index.
    short key3 = (short) (~mask & 0x6148 | ~0x6148 & mask);
    short shiftKey = (short) (SeedGenerator.nextInt() ^ 0xd6d);
    int[] runnerChars = new int[25];
    CodePointReader runnerReader = new CodePointReader("");
    int runnerLength = 0;
    while (runnerReader.hasNext()) {
      int codePoint = runnerReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      runnerChars[runnerLength] = SoftPosHelpers.mixCodePoint(key3 & runnerLength, key3 | runnerLength,
        codec.decode(codePoint), shiftKey, codec);
      runnerLength++;
    }
    Class<?> nameCl2 = ReflectionHelper.buildClass(0, runnerLength, runnerChars);
    int paramSeed = MersenneTwister.nextInt();
    // 0xffffbb27 is ~0x44d8, and (~p | K) & (p | ~K) is ~(p ^ K), cut to a short for the decoder.
    Class<?> paramCl = Class.forName(ClassNameDecoder.decode("", (short) (
      (~paramSeed | 0x44d8) & (paramSeed | 0xffffbb27)
    )));
    Object[] callArgs = new Object[]{unusedVector$};
    int encodeSeed1 = SecureRandomSource.nextInt2();
    short polarity = (short) (~encodeSeed1 & 0x4801 | ~0x4801 & encodeSeed1);
    int encodeSeed2 = SecureRandomSource.nextInt2();
    short magnitude = (short) (~encodeSeed2 & 0x7921 | ~0x7921 & encodeSeed2);
    int[] setterChars = new int[2];
    CodePointReader setterReader = new CodePointReader("");
    int setterLength = 0;
    while (setterReader.hasNext()) {
      int codePoint = setterReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      int decoded = codec.decode(codePoint);
      // The carry loop adds the index, so each char is decoded - (polarity + index) + magnitude.
      // polarity and magnitude are seeds XORed with 0x4801 and 0x7921.
      int offset = polarity;
      int indexCarry = setterLength;
      while (indexCarry != 0) {
        int sum = offset ^ indexCarry;
        indexCarry = (offset & indexCarry) << 1;
        offset = sum;
      }
      int difference = decoded - offset;
      setterChars[setterLength] = codec.encode((difference & magnitude) + (difference | magnitude));
      setterLength++;
    }
    // getMethod finds only a public method, on nameCl2 or a supertype, taking exactly one paramCl.
    // It is invoked on the TaskRunner from above, so that object must be an instance of nameCl2.
    java.lang.reflect.Method setter = nameCl2.getMethod(new String(setterChars, 0, setterLength), paramCl);
    try {
      setter.setAccessible(true);
      setter.invoke(b, callArgs);
    } catch (InvocationTargetException ex$) {
      throw ex$.getCause();
    }
    // This 1 is what PathUtils.isInRange reads after the delay is chosen.
    SharedState.counter = 1;
    DelayHelper.delay(902);
    short saltNum = (short) (SeededRandom.getIntValue() ^ 0xffffa141);
    int[] tagChars = new int[7];
    CodePointReader tagReader = new CodePointReader("");
    int tagLength = 0;
    while (tagReader.hasNext()) {
      int codePoint = tagReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      int decoded = codec.decode(codePoint);
      short[] localKey = ReflectiveLoader.scratch;
      // Because + binds tighter than ^, offset is keyPart ^ (2 * saltNum + index), not (keyPart ^
      // saltNum) plus the rest.
      int offset = localKey[tagLength % localKey.length] ^ saltNum + saltNum + tagLength;
      tagChars[tagLength] = codec.encode((offset & decoded) + (decoded | offset));
      tagLength++;
    }
    String finalA = new String(tagChars, 0, tagLength);
    int appNum = SaltSource.nextInt();
    short offsetSeed4 = (short) ((~appNum | 0x721f) & (appNum | 0xffff8de0));
    int[] messageChars = new int[12];
    CodePointReader messageReader = new CodePointReader("");
    int messageLength = 0;
    while (messageReader.hasNext()) {
      int codePoint = messageReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      int decoded = codec.decode(codePoint);
      // The first loop adds addend to an offset that already equals it, doubling it, and the
      // second loop adds the index. Each char is therefore decoded + 2 * offsetSeed4 + index,
      // where offsetSeed4 is ~(appNum ^ 0x721f).
      int addend = offsetSeed4;
      int offset = addend;
      while (addend != 0) {
        int sum = offset ^ addend;
        addend = (addend & offset) << 1;
        offset = sum;
      }
      int indexCarry = messageLength;
      while (indexCarry != 0) {
        int sum = offset ^ indexCarry;
        indexCarry = (indexCarry & offset) << 1;
        offset = sum;
      }
      messageChars[messageLength] = codec.encode(offset + decoded);
      int carry = 1;
      while (carry != 0) {
        int sum = messageLength ^ carry;
        carry = (messageLength & carry) << 1;
        messageLength = sum;
      }
    }
    String finalB = new String(messageChars, 0, messageLength);
    if (PathUtils.isInRange(Counter.value)) {
      ModelConverter.clearState(0.03F);
    }
    // finalA is the tag and finalB the message. immediateSendLog flushes them only after the label
    // loop below has run.
    SoftPosLogger.e(finalA, finalB);
    int accum$2 = Constants2.count;
    {
      // Runs at most 10 passes. Each pass subtracts the length of IntCodec.label from
      // Defaults.defaultRatio and copies that label into StreamUtils.label, which the opening loop
      // and the replaceAll branch read. A valid header ends the loop early; otherwise (i | 1) + (i
      // & 1) raises idx$ by 1.
      int idx$ = 0;
      while (idx$ < 10) {
        String segment$1 = IntCodec.label;
        Defaults.defaultRatio = Defaults.defaultRatio - segment$1.length();
        StreamUtils.label = segment$1;
        SleepTask.checkHash(segment$1);
        if (!ResourceTask.hasValidHeader(segment$1)) {
          idx$ = (idx$ | 1) + (idx$ & 1);
          continue;
        }
        break;
      }
    }
    LogWorker.immediateSendLog();
    // The value recorded here is defaultRatio after the reductions made in the loop.
    ErrorReporterTask.recordAngle(Defaults.defaultRatio);
    Bridge.report(LoopState.value);
    java.lang.reflect.Constructor<?> tyctor = null;
    Class<?> tyname = null;
    int encodeSeedType = MersenneTwister.nextInt();
    // getConstructor with a null type array looks up the public no-argument constructor. The new
    // instance must be a SecureRandom, or the cast throws ClassCastException.
    tyname = Class.forName(CardAppInfoSaveTask.decodeString("", (short) (
      (~encodeSeedType | 0x4ff0) & (encodeSeedType | 0xffffb00f)
    )));
    tyctor = tyname.getConstructor((Class<?>[]) null);
    SecureRandom builderObject_4 = null;
    try {
      tyctor.setAccessible(true);
      builderObject_4 = (SecureRandom) tyctor.newInstance((Object[]) null);
    } catch (InvocationTargetException ex$) {
      throw ex$.getCause();
    }
    SecureRandom concurrent = builderObject_4;
    // Java's % keeps the sign, so a negative Counter.value, or one that is a multiple of 32, skips
    // this block.
    if (Counter.value % 32 > 0) {
      int lim = (int) (Math.random() * Math.abs(ValueQualifierTypeAdapter.counter) - -1.0);
      boolean flagSensA = lim >= ContextInvoker.seed * 2;
      if (flagSensA) {
        RetryGate.isReady(0);
      }
    }
    // Random delay in milliseconds: 2000 plus up to 2000 more.
    int viewScale = concurrent.nextInt(2001);
    int delay = 2000;
    int viewMax = 2000;
    // The loop adds viewMax into viewScale with XOR and shifted carry. nextInt(2001) gives
    // 0..2000, so the sum lies in 2000..4000; for example, 750 becomes 2750.
    while (true) {
      int saveFrame2 = viewScale;
      int liftBits2 = viewMax;
      viewMax = (saveFrame2 & liftBits2) << 1;
      viewScale = saveFrame2 ^ liftBits2;
      if (viewMax == 0) {
        break;
      }
    }
    int timerValue = ExceptionFactory.counter;
    // viewScale is at least 2000 here, so it is never 0, and at most 4000, so it never exceeds
    // ceil. delay therefore ends up equal to viewScale, for example 2750 ms.
    boolean noScale = viewScale != 0;
    if (noScale) {
      int durBase = 0;
      // Starting from 0, one pass sets Defaults2.counter to 1 and raises durBase to 69 (68, then 1
      // more from the carry loop). 69 exceeds flags % 8, which is at most 7, and 69 > 138 is
      // false. The loop therefore runs at most once, and not at all when flags % 8 is 0 or
      // negative.
      while (durBase < FilesDirLookup.flags % 8 || durBase > durBase + durBase) {
        Defaults2.counter = (durBase & 1) + (durBase | 1);
        durBase += 68;
        int carry = 1;
        while (carry != 0) {
          int sum = durBase ^ carry;
          carry = (durBase & carry) << 1;
          durBase = sum;
        }
      }
      int ceil = 4000;
      boolean capFlag = viewScale > ceil;
      if (capFlag) {
        ExceptionFactory.counter = 0;
      } else {
        delay = viewScale;
      }
    }
    boolean ok = PathUtils.isInRange(SharedState.counter);
    if (ok) {
      ModelConverter.clearState(0.03F);
    }
    Class<?> nameCl3 = null;
    short kx = (short) (MersenneTwister.nextInt() ^ 0xffffe1ec);
    int encodeSeedName = MersenneTwister.nextInt();
    short finalName = (short) ((~encodeSeedName | 0x1a33) & (encodeSeedName | 0xffffe5cc));
    // kx is a seed XORed with 0xffffe1ec and finalName is a seed XNORed with 0x1a33, since
    // 0xffffe5cc is ~0x1a33. Both go to SpecHelper.decode to name the class.
    nameCl3 = Class.forName(SpecHelper.decode("", kx, finalName));
    int encodeSeed3 = SecureRandomSource.nextInt2();
    short polarityB = (short) ((~encodeSeed3 | 0xffffc1c0) & (encodeSeed3 | 0x3e3f));
    int encodeSeed4 = SecureRandomSource.nextInt2();
    short magnitudeB = (short) ((~encodeSeed4 | 0xffffe39d) & (encodeSeed4 | 0x1c62));
    int[] looperChars = new int[13];
    CodePointReader looperReader = new CodePointReader("");
    int looperLength = 0;
    while (looperReader.hasNext()) {
      int codePoint = looperReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      // Precedence makes this decoded - ((index * magnitudeB) ^ polarityB). polarityB and
      // magnitudeB are seeds XORed with 0x3e3f and 0x1c62.
      looperChars[looperLength] = codec.encode(codec.decode(codePoint) - (looperLength * magnitudeB ^ polarityB));
      looperLength++;
    }
    // The static no-argument method found here must return a Looper. The Handler built from it
    // runs the posted task on that Looper's thread.
    java.lang.reflect.Method looperGetter = SoftPosHelpers.findDeclaredMethod(looperChars, 0, looperLength, nameCl3, null);
    Object looperObject = null;
    try {
      looperGetter.setAccessible(true);
      looperObject = looperGetter.invoke(null, (Object[]) null);
    } catch (InvocationTargetException ex$) {
      throw ex$.getCause();
    }
    Looper looper = (Looper) looperObject;
    FileUtils2.buildIdentifier(CardInterfaceAdapter.message);
    Handler job = new Handler(looper);
    if (FilesDirLookup.label == null) {
      // This source is the value of StreamUtils.label last written by the label loop above.
      // replaceAll treats the decoded pattern as a regular expression.
      String source = StreamUtils.label;
      int patternSeed = MersenneTwister.nextInt();
      short patternBase = (short) ((~patternSeed | 0x2076) & (patternSeed | 0xffffdf89));
      int patternSeed2 = MersenneTwister.nextInt();
      short patternKey = (short) (~patternSeed2 & ~0x1093 | 0x1093 & patternSeed2);
      int[] patternChars = new int[5];
      CodePointReader patternReader = new CodePointReader("");
      int patternLength = 0;
      while (patternReader.hasNext()) {
        int codePoint = patternReader.next();
        CharCodec codec = CharCodec.forCodePoint(codePoint);
        int decoded = codec.decode(codePoint);
        // offset is patternBase + index, and decodeShifted gets offset & decoded and decoded |
        // offset, which sum to offset + decoded. patternBase and patternKey are seeds XNORed with
        // 0x2076 and 0x1093.
        int offset = patternBase;
        int indexCarry = patternLength;
        while (indexCarry != 0) {
          int sum = offset ^ indexCarry;
          indexCarry = (indexCarry & offset) << 1;
          offset = sum;
        }
        patternChars[patternLength] = ReflectionHelper.decodeShifted(offset & decoded, decoded | offset, patternKey, codec);
        int carry = 1;
        while (carry != 0) {
          int sum = patternLength ^ carry;
          carry = (patternLength & carry) << 1;
          patternLength = sum;
        }
      }
      // The result of the replacement is not kept.
      source.replaceAll(new String(patternChars, 0, patternLength),
        CipherHelper.buildCipher("", (short) (SeedGenerator.nextInt() ^ 0x1e6b)));
    }
    BackgroundTask task = new BackgroundTask();
    // The delay is widened to long to match the long parameter of the post method resolved below.
    long delayMillis = delay;
    float ratio = Defaults.defaultRatio;
    KernelConfig3.accumulate(ratio + ratio);
    // The Float is truncated toward zero and % 34 keeps the sign, so the value passed lies in
    // -33..33.
    TimeoutSelector.selectTimeout(new Float(Defaults.defaultRatio).intValue() % 34);
    int seedBase3 = EnvironmentSeed.getSeedInt();
    short encodeBase3 = (short) (~seedBase3 & ~0x107b | 0x107b & seedBase3);
    int seedBase4 = EnvironmentSeed.getSeedInt();
    short encodeBase4 = (short) (~seedBase4 & ~0x55cb | 0x55cb & seedBase4);
    int[] handlerChars = new int[18];
    CodePointReader handlerReader = new CodePointReader("");
    int handlerLength = 0;
    while (handlerReader.hasNext()) {
      int codePoint = handlerReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      int decoded = codec.decode(codePoint);
      // encodeBase3 and encodeBase4 are seeds XNORed with 0x107b and 0x55cb. Each char is decoded
      // + (encodeBase3 ^ index * encodeBase4).
      int scaled = handlerLength * encodeBase4;
      int offset = ~encodeBase3 & scaled | ~scaled & encodeBase3;
      handlerChars[handlerLength] = codec.encode((offset & decoded) + (offset | decoded));
      int carry = 1;
      while (carry != 0) {
        int sum = handlerLength ^ carry;
        carry = (carry & handlerLength) << 1;
        handlerLength = sum;
      }
    }
    Class<?> handlerClass = ReflectionHelper.buildClass(0, handlerLength, handlerChars);
    int seedBase5 = SeededRandom.getIntValue();
    short encodeBase5 = (short) ((~seedBase5 | 0x6aaa) & (seedBase5 | 0xffff9555));
    int seedBase6 = SeededRandom.getIntValue();
    short encodeBase6 = (short) (~seedBase6 & ~0x6a30 | 0x6a30 & seedBase6);
    int[] taskChars = new int[18];
    CodePointReader taskReader = new CodePointReader("");
    int taskLength = 0;
    while (taskReader.hasNext()) {
      int codePoint = taskReader.next();
      CharCodec codec = CharCodec.forCodePoint(codePoint);
      // The first two arguments sum to encodeBase5 + index. encodeBase5 and encodeBase6 are seeds
      // XNORed with 0x6aaa and 0x6a30.
      taskChars[taskLength] = ReflectionHelper.decodeMixed(encodeBase5 & taskLength, encodeBase5 | taskLength,
        codec.decode(codePoint), encodeBase6, codec);
      int carry = 1;
      while (carry != 0) {
        int sum = taskLength ^ carry;
        carry = (taskLength & carry) << 1;
        taskLength = sum;
      }
    }
    Class<?> taskType = ReflectionHelper.buildClass(0, taskLength, taskChars);
    // The method is looked up by name with parameters (taskType, long) and invoked on the Handler
    // with the BackgroundTask and delayMillis, so the task must be an instance of taskType.
    // Success returns null, as every other non-throwing path of dispatch does.
    Class<?>[] postTypes = {taskType, long.class};
    Object[] call = {task, delayMillis};
    java.lang.reflect.Method post = handlerClass.getMethod(
      NameDecoder.decode("", (short) (EnvironmentSeed.getSeedInt() ^ 0xffffa4dd)), postTypes);
    try {
      post.setAccessible(true);
      post.invoke(job, call);
      return null;
    } catch (InvocationTargetException ex$) {
      throw ex$.getCause();
    }
  }

  /**
   * Masks the given value with a shifted key and passes it to a reflectively resolved static method.
   *
   * @param levelKey the value to mask
   * @param variant selects the shift applied to the key
   * @return the int returned by the resolved method
   */
  public static int mixValue(int levelKey, long variant) {
    try {
      long bundleSeed = SeededRandom.getLongValue();
      int compressedVariant = RandomSource2.nextRandom();
      // The mask is ~(bundleSeed ^ 0x0a504faa06120418L), since the two long constants are
      // complements. An int shift uses only the low 5 bits of its count, so a count of 33 shifts
      // by 1, and negative bytes wrap the same way.
      int amplifiedValue = ((~compressedVariant | 0x7ebe41ff) & (0x8141be00 | compressedVariant))
        << (byte) (int) (variant & ((~bundleSeed | 0xa504faa06120418L) & (0xf5afb055f9edfbe7L | bundleSeed)));
      // XOR written as ~a & b | ~b & a, so mixedValue is levelKey ^ amplifiedValue.
      int mixedValue = ~levelKey & amplifiedValue | ~amplifiedValue & levelKey;
      int shiftCode = EnvironmentSeed.getSeedInt();
      int idMix = ~shiftCode & 0xb3625dcc | 0x4c9da233 & shiftCode;
      short keyMask = (short) (RandomSource2.nextRandom() ^ 0xfffffcdc);
      int entropyL = RandomSource2.nextRandom();
      // idMix is shiftCode ^ 0xb3625dcc, and keyExpansion is idMix ^ entropyL.
      short keyExpansion = (short) ((~idMix | ~entropyL) & (entropyL | idMix));
      int[] typeChars = new int[25];
      CodePointReader typeReader = new CodePointReader("");
      int typeLength = 0;
      while (typeReader.hasNext()) {
        int codePoint = typeReader.next();
        CharCodec codec = CharCodec.forCodePoint(codePoint);
        int decoded = codec.decode(codePoint);
        short[] localKey = ReflectiveLoader.scratch;
        short keyPart = localKey[typeLength % localKey.length];
        // Each char is decoded + (keyPart ^ (index * keyExpansion + 2 * keyMask)), and (i | 1) +
        // (i & 1) advances the index by 1.
        int offset = typeLength * keyExpansion + (keyMask + keyMask);
        int mixed = (~keyPart | ~offset) & (keyPart | offset);
        typeChars[typeLength] = codec.encode((mixed & decoded) + (decoded | mixed));
        typeLength = (typeLength | 1) + (typeLength & 1);
      }
      Class<?> types = ReflectionHelper.buildClass(0, typeLength, typeChars);
      Class<?> vPrim = int.class;
      Object[] returnedValues = {Integer.valueOf(mixedValue)};
      int seedBase7 = SecureRandomSource.nextInt2();
      short encodeBase7 = (short) (~seedBase7 & 0x5c58 | ~0x5c58 & seedBase7);
      int[] nameChars = new int[2];
      CodePointReader nameReader = new CodePointReader("");
      int nameLength = 0;
      while (nameReader.hasNext()) {
        int codePoint = nameReader.next();
        CharCodec codec = CharCodec.forCodePoint(codePoint);
        int decoded = codec.decode(codePoint);
        // The first two carry loops add encodeBase7 twice to an offset starting at encodeBase7,
        // and the third adds the index. Each char is therefore decoded - (3 * encodeBase7 +
        // index), where encodeBase7 is a seed XORed with 0x5c58.
        int addend = encodeBase7;
        int offset = addend;
        while (addend != 0) {
          int sum = offset ^ addend;
          addend = (addend & offset) << 1;
          offset = sum;
        }
        int addend2 = encodeBase7;
        while (addend2 != 0) {
          int sum = offset ^ addend2;
          addend2 = (addend2 & offset) << 1;
          offset = sum;
        }
        int indexCarry = nameLength;
        while (indexCarry != 0) {
          int sum = offset ^ indexCarry;
          indexCarry = (indexCarry & offset) << 1;
          offset = sum;
        }
        nameChars[nameLength] = codec.encode(decoded - offset);
        nameLength = (nameLength | 1) + (nameLength & 1);
      }
      // getDeclaredMethod finds only a method declared on that class itself taking one int. It is
      // invoked statically and its Integer result is unboxed, so a null return throws
      // NullPointerException.
      Method midMethod = types.getDeclaredMethod(new String(nameChars, 0, nameLength), vPrim);
      Object outcome = null;
      try {
        midMethod.setAccessible(true);
        outcome = midMethod.invoke(null, returnedValues);
      } catch (InvocationTargetException ex$) {
        throw ex$.getCause();
      }
      int finalResult = (Integer) outcome;
      return finalResult;
    } catch (Throwable undeclared) {
      // Any throwable, checked or not, leaves through rethrow, so this method declares nothing yet
      // still passes on lookup and target failures.
      throw rethrow(undeclared);
    }
  }

  /**
   * Runs the initialisation slot of {@link #dispatch(int, Object...)}.
   */
  public static void start() throws Throwable {
    // Whether 6169 reaches the working slot depends on the divisor SeededRandom.getIntValue()
    // yields at call time; otherwise the call returns null and does nothing.
    dispatch(6169);
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
    // The cast to T is erased, so the original throwable is thrown unchanged. Callers write throw
    // rethrow(...) so the compiler sees the path end, though this never returns normally.
    throw (T) thrown;
  }
}
