/*
 * Runs terminal registration. Every entry point turns into an integer code and goes to one of two
 * switches. The instance switch, dispatch, does the work; the static switch, dispatchStatic, reads
 * and writes fields and forwards to private wrappers. The case each code reaches is its remainder
 * against a value from SeededRandom. Registration first appends a tagged entry to a shared list
 * and starts a watch thread. It then either reports an error to the listener or hands control to a
 * RegisterEventHandler kept in the registration field. Background work runs on an executor that is
 * rebuilt on demand, handler work runs through a Handler created on first use, and checked
 * exceptions escape unchecked through sneakyThrow.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.os.Handler;
import android.os.Looper;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.interfaces.RegisterListener;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;

/**
 * Holds the state of one registrar. The instance fields are reached both from dispatch and from
 * the public static accessors in dispatchStatic, so any code holding a registrar can read or
 * change them.
 */
public class SoftPosRegistrar {
  /**
   * Set from terminal.getGateway() in the constructor. The request case reads the serial, device
   * details, device info, terminal id, a message and transaction data from it.
   */
  private final SoftPosGateway config;
  /**
   * Gets performCheck, performUpdate and performRequest calls, each carrying a callback relay
   * built around this registrar.
   */
  private final AppConfig2 terminal;
  /**
   * Static, so every registrar shares it. The registration case sets it to false after its last
   * reflective call and before it checks for an active config.
   */
  public static boolean inProgress;
  /**
   * Non-null after the constructor. It is replaced by the result of a reflected static factory
   * whenever it is found null, shut down or terminated.
   */
  private ExecutorService executor;
  /**
   * Created on the first post, from the Looper a reflected static call returns, and reused for
   * every later post.
   */
  private Handler handler;
  /**
   * Read and written only through dispatchStatic cases 21 and 22; no case in dispatch consults it.
   */
  private boolean busy = false;
  /**
   * Defaults to true. When no PIN app session is available, true picks InitialFallbackTask and
   * false picks FallbackTask.
   */
  private boolean fallbackEnabled = true;
  /**
   * Cleared to null before each integrity check starts; set again only through the session
   * accessor.
   */
  private AttestationResponse session;
  /**
   * Assigned only in the registration case, and only when there is no active AppConfig2; until
   * then, cases that call methods on it throw NullPointerException.
   */
  private ServiceCallback registration;

  // Each call code selects an operation by its remainder.
  private Object dispatch(int invocationCode, Object... arguments) {
    // Any Throwable from a case, including the unwrapped cause of a reflective call, is caught
    // below and rethrown unchanged through sneakyThrow, so callers see the original exception type
    // without a throws clause.
    try {
      // The divisor is read again on every call, so which case a code reaches depends on that
      // runtime value. Java's % keeps the sign of the dividend, so a negative code lands in
      // default, and a zero divisor throws ArithmeticException.
      switch (invocationCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
        // Registration expects a TerminalConfig3 and a RegisterListener in that order; with fewer
        // arguments or other types the casts throw.
        case 1: {
          TerminalConfig3 terminalConfig = (TerminalConfig3) arguments[0];
          RegisterListener listener = (RegisterListener) arguments[1];
          // Runs before the new entry below is built and appended to PayloadLoader3.entries.
          PayloadLoader3.processEntries();
          // Narrowing to short keeps the low 16 bits of the XOR, so each key is a signed value
          // from -32768 to 32767.
          short firstKey = (short) (SeedGenerator.nextInt() ^ 0xffff936e);
          short firstMask = (short) (SeedGenerator.nextInt() ^ 0xfffff197);
          // Each name buffer must hold every code point its reader yields; one more would throw
          // ArrayIndexOutOfBoundsException.
          int[] firstClassCodes = new int[25];
          StringCodeReader firstClassReader = new StringCodeReader("");
          int firstClassIndex = 0;
          while (firstClassReader.hasMore()) {
            int cp = firstClassReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            // Starts from key plus position plus the code point's offset; the loop then adds
            // firstMask without using the + operator.
            int sum = firstKey + firstClassIndex + codec.offset(cp);
            int addend = firstMask;
            // Addition by carries: XOR gives the sum without carries, and AND shifted left gives
            // the carries, repeated until none remain. For 5 plus 3 the pairs of sum and addend
            // are (6,2), (4,4), (0,8), (8,0), leaving 8.
            while (addend != 0) {
              int partial = sum ^ addend;
              addend = (addend & sum) << 1;
              sum = partial;
            }
            firstClassCodes[firstClassIndex] = codec.transform(sum);
            firstClassIndex++;
          }
          // The index counts the filled slots, so only that prefix of the array is passed on.
          Class<?> firstClass = ReflectionHelper.loadClass(0, firstClassIndex, firstClassCodes);
          short firstMethodKey = (short) (NoiseSource.next() ^ 0x3800);
          int[] firstMethodCodes = new int[2];
          StringCodeReader firstMethodReader = new StringCodeReader("");
          int firstMethodIndex = 0;
          while (firstMethodReader.hasMore()) {
            int cp = firstMethodReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offset = codec.offset(cp);
            int sum = firstMethodKey;
            int addend = firstMethodIndex;
            // Adds the position to the key by the same carry loop before the code point's offset
            // is added.
            while (addend != 0) {
              int partial = sum ^ addend;
              addend = (sum & addend) << 1;
              sum = partial;
            }
            firstMethodCodes[firstMethodIndex] = codec.transform(sum + offset);
            int increment = 1;
            // Adds one by the carry loop. For index 3 the pairs of index and increment are (2,2),
            // (0,4), (4,0), leaving 4.
            while (increment != 0) {
              int next = firstMethodIndex ^ increment;
              increment = (firstMethodIndex & increment) << 1;
              firstMethodIndex = next;
            }
          }
          // The method found here is invoked with a null receiver and no arguments, so it must be
          // static and take no parameters.
          Method firstMethod = SoftPosHelpers.findMethod(firstMethodCodes, 0, firstMethodIndex, firstClass, null);
          Object firstResult;
          try {
            // setAccessible allows a non-public method to be called. The catch unwraps
            // InvocationTargetException so the method's own exception propagates instead of the
            // reflection wrapper.
            firstMethod.setAccessible(true);
            firstResult = firstMethod.invoke(null, (Object[]) null);
          } catch (InvocationTargetException invocationEx) {
            throw invocationEx.getCause();
          }
          // The reflected call must return a String, or this cast throws ClassCastException.
          String firstValue = (String) firstResult;
          int secondSeed = SaltSource.next();
          // ~s & ~C | C & s is the complement of s ^ C, which equals s XORed with the complement
          // of 0x15e9.
          short secondKey = (short) (~secondSeed & ~0x15e9 | 0x15e9 & secondSeed);
          short secondStep = (short) (SaltSource.next() ^ 0xffff8e69);
          int[] secondClassCodes = new int[25];
          StringCodeReader secondClassReader = new StringCodeReader("");
          int secondClassIndex = 0;
          while (secondClassReader.hasMore()) {
            int cp = secondClassReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            secondClassCodes[secondClassIndex] =
                codec.transform((secondClassIndex * secondStep ^ secondKey) + codec.offset(cp));
            // (i | 1) + (i & 1) equals i + 1: for 4 it gives 5 + 0, for 5 it gives 5 + 1.
            secondClassIndex = (secondClassIndex | 1) + (secondClassIndex & 1);
          }
          Class<?> secondClass = ReflectionHelper.loadClass(0, secondClassIndex, secondClassCodes);
          int nameKeySeed = SeedGenerator.nextInt();
          int nameMaskSeed = SeedGenerator.nextInt();
          // getDeclaredMethod also finds non-public methods, but only those declared on
          // secondClass itself, not inherited ones.
          Method secondMethod = secondClass.getDeclaredMethod(DualKeyDecoder.decode("",
              (short) (~nameKeySeed & ~0xbfd | 0xbfd & nameKeySeed),
              (short) (~nameMaskSeed & ~0x124d | 0x124d & nameMaskSeed)), (Class<?>[]) null);
          Object secondResult;
          try {
            secondMethod.setAccessible(true);
            secondResult = secondMethod.invoke(null, (Object[]) null);
          } catch (InvocationTargetException invocationEx) {
            throw invocationEx.getCause();
          }
          String secondValue = (String) secondResult;
          int randomSeed = SecureRandomSource.nextInt2();
          // (~s | ~C) & (s | C) is s ^ C with C = 0x4994, because 0xffffb66b is C's complement.
          short randomKey = (short) ((~randomSeed | 0xffffb66b) & (randomSeed | 0x4994));
          int[] randomClassCodes = new int[26];
          StringCodeReader randomClassReader = new StringCodeReader("");
          int randomClassIndex = 0;
          while (randomClassReader.hasMore()) {
            int cp = randomClassReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            randomClassCodes[randomClassIndex] = codec.transform(
                codec.offset(cp) - ((randomKey | randomClassIndex) & (~randomClassIndex | ~randomKey)));
            int increment = 1;
            while (increment != 0) {
              int next = randomClassIndex ^ increment;
              increment = (increment & randomClassIndex) << 1;
              randomClassIndex = next;
            }
          }
          // The new instance is cast to SecureRandom, so the constructor found must take no
          // arguments and belong to SecureRandom or a subclass.
          Constructor<?> randomConstructor =
              ReflectionHelper.findConstructor(randomClassCodes, 0, randomClassIndex, null);
          Object randomInstance;
          try {
            randomConstructor.setAccessible(true);
            randomInstance = randomConstructor.newInstance((Object[]) null);
          } catch (InvocationTargetException invocationEx) {
            throw invocationEx.getCause();
          }
          // nextInt(Integer.MAX_VALUE) yields 0 through 2147483646 and is never negative.
          int nextInt = ((SecureRandom) randomInstance).nextInt(Integer.MAX_VALUE);
          // The thread gets the random value and both reflected strings, but it starts only after
          // its entry is in the list.
          Thread thread = new WatchThread(nextInt, firstValue, secondValue);
          // Joins the random value and the thread id into the token that begins the entry text.
          int token = ThreadTokens.combine(nextInt, thread.getId());
          // Holding this list's monitor makes building the entry, appending it and starting the
          // thread one step for any other code that locks the same list.
          synchronized (PayloadLoader3.entries) {
            long id = thread.getId();
            String separator = SeparatorDecoder.decode("", (short) (NoiseSource.next() ^ 0x5779));
            String prefix = token + separator;
            StringBuilder builder = new StringBuilder().append(prefix);
            // The cast keeps the low 32 bits of the long thread id, which is what the
            // int-parameter method below receives.
            int threadId = (int) id;
            int hashKeySeed = NoiseSource.next();
            short hashKey = (short) ((~hashKeySeed | 0xffffbb65) & (hashKeySeed | 0x449a));
            int hashStepSeed = NoiseSource.next();
            short hashStep = (short) ((hashStepSeed | 0x67c5) & (~hashStepSeed | 0xffff983a));
            int[] hashClassCodes = new int[25];
            StringCodeReader hashClassReader = new StringCodeReader("");
            int hashClassIndex = 0;
            while (hashClassReader.hasMore()) {
              int cp = hashClassReader.readCodePoint();
              IntCodec codec = IntCodec.select(cp);
              int offset = codec.offset(cp);
              // Indexing modulo the array length keeps any position inside scratch; an empty
              // scratch array would make % throw ArithmeticException.
              short[] scratch = ReflectiveLoader.scratch;
              int mixed = scratch[hashClassIndex % scratch.length]
                  ^ hashClassIndex * hashStep + (hashKey + hashKey);
              // (m & o) + (m | o) equals m + o: shared bits are counted once by AND and every set
              // bit once by OR.
              hashClassCodes[hashClassIndex] = codec.transform((mixed & offset) + (mixed | offset));
              hashClassIndex = (hashClassIndex & 1) + (hashClassIndex | 1);
            }
            // Class.forName loads the class by name and initializes it if needed before the method
            // lookup.
            Class<?> hashClass = Class.forName(new String(hashClassCodes, 0, hashClassIndex));
            Class<?>[] paramTypes = {int.class};
            Object[] hashArguments = {threadId};
            Method hashMethod = hashClass.getDeclaredMethod(
                MethodNameDecoder.decode("", (short) (SaltSource.next() ^ 0xffff9300)), paramTypes);
            Object hashResult;
            try {
              hashMethod.setAccessible(true);
              hashResult = hashMethod.invoke(null, hashArguments);
            } catch (InvocationTargetException invocationEx) {
              throw invocationEx.getCause();
            }
            // The text so far is token, separator, hashed thread id, separator, first string and
            // separator; the second string, another separator and the stamp follow.
            String head = builder.append(((Integer) hashResult).intValue()).append(separator).toString()
                + firstValue + separator;
            String body = head + secondValue + separator;
            StringBuilder entryBuilder = new StringBuilder().append(body);
            long stamp = 0L;
            try {
              int stampSeed = ShiftSource.next();
              short stampKey = (short) ((~stampSeed | 0x2df5) & (stampSeed | 0xffffd20a));
              int[] stampClassCodes = new int[16];
              StringCodeReader stampClassReader = new StringCodeReader("");
              int stampClassIndex = 0;
              while (stampClassReader.hasMore()) {
                int cp = stampClassReader.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int offset = codec.offset(cp);
                int mixed = stampKey ^ stampClassIndex;
                stampClassCodes[stampClassIndex] = codec.transform((mixed & offset) + (offset | mixed));
                int increment = 1;
                while (increment != 0) {
                  int next = stampClassIndex ^ increment;
                  increment = (stampClassIndex & increment) << 1;
                  stampClassIndex = next;
                }
              }
              Class<?> stampClass = Class.forName(new String(stampClassCodes, 0, stampClassIndex));
              short stampMethodKey = (short) (OffsetSource.next() ^ 0xfffff3d6);
              int[] stampMethodCodes = new int[17];
              StringCodeReader stampMethodReader = new StringCodeReader("");
              int stampMethodIndex = 0;
              while (stampMethodReader.hasMore()) {
                int cp = stampMethodReader.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int offset = codec.offset(cp);
                short[] scratch = ReflectiveLoader.scratch;
                short scratchValue = scratch[stampMethodIndex % scratch.length];
                int sum = (stampMethodKey & stampMethodIndex) + (stampMethodKey | stampMethodIndex);
                stampMethodCodes[stampMethodIndex] =
                    codec.transform(offset - (~scratchValue & sum | ~sum & scratchValue));
                stampMethodIndex++;
              }
              // getMethod finds only public methods. The invoked static method must return a Long;
              // a null return throws NullPointerException on unboxing, and the catch absorbs that
              // too.
              stamp = (Long) stampClass.getMethod(new String(stampMethodCodes, 0, stampMethodIndex),
                  (Class<?>[]) null).invoke(null, (Object[]) null);
            } catch (Exception e) {
              // The stamp stays zero when it can't be read.
            }
            // The finished text is passed through PayloadLoader3.encode before it joins the shared
            // list.
            byte[] entry = PayloadLoader3.encode(entryBuilder.append(stamp).toString());
            PayloadLoader3.entries.add(entry);
            // Started while the lock is still held and after the add, so the thread's entry is
            // already in the list when it runs.
            thread.start();
          }
          short finalKey = (short) (SaltSource.next() ^ 0xffffd4a5);
          int finalMaskSeed = SaltSource.next();
          short finalMask = (short) ((~finalMaskSeed | 0x75ca) & (finalMaskSeed | 0xffff8a35));
          int[] finalClassCodes = new int[25];
          StringCodeReader finalClassReader = new StringCodeReader("");
          int finalClassIndex = 0;
          while (finalClassReader.hasMore()) {
            int cp = finalClassReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            finalClassCodes[finalClassIndex] =
                SoftPosHelpers.decodeMixed(finalKey, finalClassIndex, codec.offset(cp), finalMask, codec);
            finalClassIndex = (finalClassIndex | 1) + (finalClassIndex & 1);
          }
          Class<?> finalClass = ReflectionHelper.loadClass(0, finalClassIndex, finalClassCodes);
          int finalMethodSeed = NoiseSource.next();
          short finalMethodKey = (short) (~finalMethodSeed & 0x751a | ~0x751a & finalMethodSeed);
          int[] finalMethodCodes = new int[2];
          StringCodeReader finalMethodReader = new StringCodeReader("");
          int finalMethodIndex = 0;
          while (finalMethodReader.hasMore()) {
            int cp = finalMethodReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            finalMethodCodes[finalMethodIndex] = ReflectionHelper.decodeOffset(
                finalMethodKey & finalMethodIndex, finalMethodKey | finalMethodIndex, codec.offset(cp), codec);
            int increment = 1;
            while (increment != 0) {
              int next = finalMethodIndex ^ increment;
              increment = (increment & finalMethodIndex) << 1;
              finalMethodIndex = next;
            }
          }
          Method finalMethod = SoftPosHelpers.findMethod(finalMethodCodes, 0, finalMethodIndex, finalClass, null);
          try {
            finalMethod.setAccessible(true);
            // This call's result is discarded; it runs only for its effects, and its failure ends
            // registration through the outer catch.
            finalMethod.invoke(null, (Object[]) null);
          } catch (InvocationTargetException invocationEx) {
            throw invocationEx.getCause();
          }
          // Cleared before the active-config check, so it is false on both the error path and the
          // handler path.
          SoftPosRegistrar.inProgress = false;
          // A non-null active AppConfig2 ends registration with code E126 sent to the listener; no
          // handler is stored and no request is made.
          if (AppConfig2.getActive() != null) {
            SoftPosError error = new SoftPosError();
            error.setErrorCode(InternalErrorCodes.E126);
            listener.onRegisterError(error);
          } else {
            // Turns pinning off and drops the cached client before the handler starts. The request
            // case later turns pinning on and drops the client again.
            RetrofitClient.setPinningEnabled(false);
            RetrofitClient.clearRetrofit();
            // The handler is stored in registration before startCallback runs, so anything it
            // triggers can read it back through getRegistration.
            startCallback(this.registration = new RegisterEventHandler(this, terminalConfig, listener));
          }
          break;
        }
        // Shuts down a live executor and returns. A null or already shut-down executor falls
        // through to break, and the method still returns null.
        case 2: {
          ExecutorService svc = this.executor;
          if (svc != null && !svc.isShutdown()) {
            this.executor.shutdown();
            return null;
          }
          break;
        }
        // Cases 27, 28, 30, 31 and 42 each give the worker executor a task wrapping this
        // registrar; getWorkerExecutor may rebuild that executor first.
        case 27: {
          this.getWorkerExecutor().execute(new UoRunnable(this));
          return null;
        }
        case 28: {
          this.getWorkerExecutor().execute(new DispatchTask(this));
          return null;
        }
        // Returns the executor, replacing it first when it is null, shut down or terminated. How
        // it is replaced depends on whether the calling thread's Looper matches the one a
        // reflected call returns.
        case 29: {
          ExecutorService exec = this.executor;
          if (exec == null || exec.isShutdown() || this.executor.isTerminated()) {
            // Read before the reflected call so the two Loopers can be compared by identity below.
            Looper looper = Looper.myLooper();
            int looperSeed = NoiseSource.next();
            short looperKey = (short) (~looperSeed & 0x1c8f | ~0x1c8f & looperSeed);
            int[] looperClassCodes = new int[17];
            StringCodeReader looperClassReader = new StringCodeReader("");
            int looperClassIndex = 0;
            while (looperClassReader.hasMore()) {
              int cp = looperClassReader.readCodePoint();
              IntCodec codec = IntCodec.select(cp);
              looperClassCodes[looperClassIndex] = codec.transform(
                  codec.offset(cp) - (~looperClassIndex & looperKey | ~looperKey & looperClassIndex));
              int increment = 1;
              while (increment != 0) {
                int next = looperClassIndex ^ increment;
                increment = (looperClassIndex & increment) << 1;
                looperClassIndex = next;
              }
            }
            Class<?> looperClass = ReflectionHelper.loadClass(0, looperClassIndex, looperClassCodes);
            int looperMethodSeed = SeedGenerator.nextInt();
            short looperMethodKey = (short) (~looperMethodSeed & ~0x25c8 | 0x25c8 & looperMethodSeed);
            int[] looperMethodCodes = new int[13];
            StringCodeReader looperMethodReader = new StringCodeReader("");
            int looperMethodIndex = 0;
            while (looperMethodReader.hasMore()) {
              int cp = looperMethodReader.readCodePoint();
              IntCodec codec = IntCodec.select(cp);
              int offset = codec.offset(cp);
              // The first loop adds the key to itself, and the second adds it once more, so
              // decodeShifted receives three times the key: for a key of 5, first 10, then 15.
              int addend = looperMethodKey;
              int sum = addend;
              while (addend != 0) {
                int partial = sum ^ addend;
                addend = (addend & sum) << 1;
                sum = partial;
              }
              int extra = looperMethodKey;
              while (extra != 0) {
                int partial = sum ^ extra;
                extra = (extra & sum) << 1;
                sum = partial;
              }
              looperMethodCodes[looperMethodIndex] =
                  ReflectionHelper.decodeShifted(sum, looperMethodIndex, offset, codec);
              looperMethodIndex++;
            }
            Method looperMethod =
                SoftPosHelpers.findMethod(looperMethodCodes, 0, looperMethodIndex, looperClass, null);
            Object looperResult;
            try {
              looperMethod.setAccessible(true);
              looperResult = looperMethod.invoke(null, (Object[]) null);
            } catch (InvocationTargetException invocationEx) {
              throw invocationEx.getCause();
            }
            // The executor is created here directly only when the calling thread's Looper is the
            // very object the reflected call returned.
            if (looper == (Looper) looperResult) {
              int factorySeed = NoiseSource.next();
              short factoryKey = (short) (~factorySeed & 0x5361 | ~0x5361 & factorySeed);
              short factoryStep = (short) (NoiseSource.next() ^ 0x7321);
              int[] factoryClassCodes = new int[30];
              StringCodeReader factoryClassReader = new StringCodeReader("");
              int factoryClassIndex = 0;
              while (factoryClassReader.hasMore()) {
                int cp = factoryClassReader.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int offset = codec.offset(cp);
                short[] scratch = ReflectiveLoader.scratch;
                short scratchValue = scratch[factoryClassIndex % scratch.length];
                int addend = factoryKey;
                int sum = addend;
                while (addend != 0) {
                  int partial = sum ^ addend;
                  addend = (addend & sum) << 1;
                  sum = partial;
                }
                // sum already holds twice the key; this loop adds index times step to it.
                int product = factoryClassIndex * factoryStep;
                while (product != 0) {
                  int partial = sum ^ product;
                  product = (product & sum) << 1;
                  sum = partial;
                }
                factoryClassCodes[factoryClassIndex] =
                    codec.transform((~scratchValue & sum | ~sum & scratchValue) + offset);
                factoryClassIndex++;
              }
              Class<?> factoryClass = ReflectionHelper.loadClass(0, factoryClassIndex, factoryClassCodes);
              int factoryMethodSeed = NoiseSource.next();
              short factoryMethodKey = (short) (~factoryMethodSeed & 0x5046 | ~0x5046 & factoryMethodSeed);
              int[] factoryMethodCodes = new int[23];
              StringCodeReader factoryMethodReader = new StringCodeReader("");
              int factoryMethodIndex = 0;
              while (factoryMethodReader.hasMore()) {
                int cp = factoryMethodReader.readCodePoint();
                IntCodec codec = IntCodec.select(cp);
                int offset = codec.offset(cp);
                // Three times the key, recomputed at each position; decodeOffset gets its AND and
                // OR with the index.
                int tripled = factoryMethodKey + factoryMethodKey + factoryMethodKey;
                factoryMethodCodes[factoryMethodIndex] = ReflectionHelper.decodeOffset(
                    tripled & factoryMethodIndex, tripled | factoryMethodIndex, offset, codec);
                factoryMethodIndex++;
              }
              Method factoryMethod =
                  SoftPosHelpers.findMethod(factoryMethodCodes, 0, factoryMethodIndex, factoryClass, null);
              Object factoryResult;
              try {
                factoryMethod.setAccessible(true);
                factoryResult = factoryMethod.invoke(null, (Object[]) null);
              } catch (InvocationTargetException invocationEx) {
                throw invocationEx.getCause();
              }
              // Replaces the field directly; the old executor, if any, is not referenced again
              // here.
              this.executor = (ExecutorService) factoryResult;
            } else {
              // Otherwise the rebuild is posted through runOnHandler with a latch of count one,
              // and this thread blocks until that latch is counted down; nothing here bounds the
              // wait.
              CountDownLatch latch = new CountDownLatch(1);
              this.runOnHandler(new LatchTask(this, latch));
              try {
                latch.await();
              } catch (InterruptedException ex) {
                // Sets the interrupt flag again before throwing, so callers can still see the
                // interruption; the RuntimeException keeps the InterruptedException as its cause.
                Thread.currentThread().interrupt();
                int entropyKey = MaskSource.next();
                short entropyKeyHash = (short) ((~entropyKey | 0xfffffb48) & (entropyKey | 0x4b7));
                int[] nameBytes = new int[35];
                StringCodeReader nameReader = new StringCodeReader("");
                int nameLength = 0;
                while (nameReader.hasMore()) {
                  int cp = nameReader.readCodePoint();
                  IntCodec codec = IntCodec.select(cp);
                  int offset = codec.offset(cp);
                  // ~n & k | ~k & n is n ^ k; the carry loop then adds the offset to it.
                  int sum = ~nameLength & entropyKeyHash | ~entropyKeyHash & nameLength;
                  while (offset != 0) {
                    int partial = sum ^ offset;
                    offset = (offset & sum) << 1;
                    sum = partial;
                  }
                  nameBytes[nameLength] = codec.transform(sum);
                  int increment = 1;
                  while (increment != 0) {
                    int next = nameLength ^ increment;
                    increment = (nameLength & increment) << 1;
                    nameLength = next;
                  }
                }
                String name = new String(nameBytes, 0, nameLength);
                throw new RuntimeException(name, ex);
              }
            }
          }
          // Returns the field as it stands: the newly built executor on the direct path, or
          // whatever the posted task stored on the latch path.
          return this.executor;
        }
        case 30: {
          this.getWorkerExecutor().execute(new RegistrarPauseTask(this));
          return null;
        }
        case 31: {
          this.getWorkerExecutor().execute(new ControllerTask(this));
          return null;
        }
        case 32: {
          // Starts a terminal check whose results come back through a CallbackRelay holding this
          // registrar.
          this.terminal.performCheck(new CallbackRelay(this));
          return null;
        }
        case 33: {
          // Reports ResultCode.ERROR with a null first argument to the stored handler;
          // registration must already be set.
          this.registration.onResponse(null, ResultCode.ERROR);
          return null;
        }
        case 34: {
          ServiceCallback callback = this.registration;
          InternalErrorCodes codes = InternalErrorCodes.E125;
          String pinAppPackageName = SoftPosInfo.getPinAppPackageName();
          int suffixSeed = SecureRandomSource.nextInt2();
          // Reports E125 with a message made of the PIN app package name followed by a suffix
          // built from a seed.
          callback.onInternalError(codes,
              pinAppPackageName + TextDecoder.decode("",
                  (short) (~suffixSeed & 0x2bb5 | ~0x2bb5 & suffixSeed)));
          return null;
        }
        case 35: {
          // With no PIN app session available, one of two fallback tasks is posted to the handler.
          // With a session, a CallbackForwarder becomes its transaction listener and nothing is
          // posted.
          if (!PinAppSession.getInstance().isAvailable()) {
            if (!this.fallbackEnabled) {
              this.runOnHandler(new FallbackTask(this));
              return null;
            }
            this.runOnHandler(new InitialFallbackTask(this));
            return null;
          }
          PinAppSession.getInstance().setTransactionListener(new CallbackForwarder(this));
          return null;
        }
        case 36: {
          // Expects a CountDownLatch as its only argument. This is the release a thread blocked on
          // such a latch waits for.
          CountDownLatch refreshLatch = (CountDownLatch) arguments[0];
          ExecutorService svc = this.executor;
          // Same test as case 29: only a null, shut-down or terminated executor is replaced.
          if (svc == null || svc.isShutdown() || this.executor.isTerminated()) {
            short classKey = (short) (OffsetSource.next() ^ 0xffffcdad);
            short classMask = (short) (OffsetSource.next() ^ 0xfffffbfe);
            int[] classCodes = new int[30];
            StringCodeReader classReader = new StringCodeReader("");
            int classIndex = 0;
            while (classReader.hasMore()) {
              int cp = classReader.readCodePoint();
              IntCodec codec = IntCodec.select(cp);
              classCodes[classIndex] =
                  SoftPosHelpers.decodeMixed(classKey, classIndex, codec.offset(cp), classMask, codec);
              int increment = 1;
              while (increment != 0) {
                int next = classIndex ^ increment;
                increment = (classIndex & increment) << 1;
                classIndex = next;
              }
            }
            Class<?> factoryClass = ReflectionHelper.loadClass(0, classIndex, classCodes);
            short methodKey = (short) (SaltSource.next() ^ 0xffffa3df);
            int[] methodCodes = new int[23];
            StringCodeReader methodReader = new StringCodeReader("");
            int methodIndex = 0;
            while (methodReader.hasMore()) {
              int cp = methodReader.readCodePoint();
              IntCodec codec = IntCodec.select(cp);
              methodCodes[methodIndex] =
                  ReflectionHelper.decodeOffset(methodKey, methodIndex, codec.offset(cp), codec);
              // The position advances by (i | 1) + (i & 1), which is i + 1.
              methodIndex = (methodIndex | 1) + (methodIndex & 1);
            }
            Method factoryMethod = SoftPosHelpers.findMethod(methodCodes, 0, methodIndex, factoryClass, null);
            Object factoryResult;
            try {
              factoryMethod.setAccessible(true);
              factoryResult = factoryMethod.invoke(null, (Object[]) null);
            } catch (InvocationTargetException invocationEx) {
              throw invocationEx.getCause();
            }
            this.executor = (ExecutorService) factoryResult;
          }
          // Reached only when the rebuild did not throw; if it throws, the latch keeps its count
          // and any waiter stays blocked.
          refreshLatch.countDown();
          return null;
        }
        case 37: {
          // Starts a terminal update whose results arrive through an UpdateCallbackRelay.
          this.terminal.performUpdate(new UpdateCallbackRelay(this));
          return null;
        }
        case 38: {
          // Requests with a null first argument and true as the last, with results going to a
          // CallbackDispatcher2.
          this.terminal.performRequest(null, new CallbackDispatcher2(this), true);
          return null;
        }
        case 39: {
          // Clearing first means readers see null until a new AttestationResponse is stored. The
          // integrity check then starts with a TaskOwner over this registrar.
          this.session = null;
          IntegrityChecker6.getInstance().startAsync(new TaskOwner(this));
          return null;
        }
        case 40: {
          // Builds and sends the registration request. The TerminalConfig3 becomes the payload's
          // terminal, and the attestation's JWT and nonce become its attestation data.
          TerminalConfig3 termConfig = (TerminalConfig3) arguments[0];
          AttestationResponse attestation = (AttestationResponse) arguments[1];
          TerminalPayload payload = new TerminalPayload();
          // The built certificate's KSN and mutual-sign bytes are turned into strings by ByteCodec
          // for the payload.
          Certificate2 cert = new Bootstrap3().build();

          payload.setAcquirerId(SoftPosInfo.getAcquirerId());
          payload.setClientExchangeKey(this.config.getSerial());

          payload.setTerminal(termConfig);
          payload.setDevice(this.config.getDeviceDetails());
          payload.setApplication(this.config.buildDeviceInfo());

          payload.setAttestationData(this.config.createTransactionData(
              attestation.getJwt(), attestation.getAttestationNonce()));

          payload.setMmamkKsn(this.config.getTerminalId());

          payload.setMkimkKsn(ByteCodec.bytesToString(cert.getMkimkKsnBytes()));
          payload.setMutualSign(ByteCodec.bytesToString(cert.getMutualSignBytes()));

          // This message is logged under a tag built below and then split into payload fields when
          // it is present.
          String mutualSignData = this.config.getMessage(StringCodes.kindTwelve);
          short tagKey = (short) (NoiseSource.next() ^ 0xcbc);
          short tagMask = (short) (NoiseSource.next() ^ 0x51ac);
          int[] tagCodes = new int[19];
          StringCodeReader tagReader = new StringCodeReader("");
          int tagIndex = 0;
          while (tagReader.hasMore()) {
            int cp = tagReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            // The offset minus (key + index), using (a & b) + (a | b) = a + b; the carry loop then
            // adds the mask.
            int sum = codec.offset(cp) - ((tagKey & tagIndex) + (tagKey | tagIndex));
            int addend = tagMask;
            while (addend != 0) {
              int partial = sum ^ addend;
              addend = (sum & addend) << 1;
              sum = partial;
            }
            tagCodes[tagIndex] = codec.transform(sum);
            int increment = 1;
            while (increment != 0) {
              int next = tagIndex ^ increment;
              increment = (tagIndex & increment) << 1;
              tagIndex = next;
            }
          }
          SoftPosLogger.d(new String(tagCodes, 0, tagIndex), mutualSignData);
          // Null data leaves both the fingerprint and the mutual-sign data unset, and empty data
          // sets both to the empty string. Otherwise characters 0 to 63 become the fingerprint and
          // 64 to 79 the mutual-sign data, so the text must have at least 80 characters or
          // substring throws StringIndexOutOfBoundsException.
          if (mutualSignData != null) {

            String fingerprint = mutualSignData.isEmpty() ? mutualSignData : mutualSignData.substring(0, 64);
            payload.setMutualSignData(!mutualSignData.isEmpty() ? mutualSignData.substring(64, 80) : mutualSignData);

            payload.setPkFingerprint(fingerprint);
          }

          // Pinning is turned back on and the cached client dropped before this request, the
          // reverse of what the registration case does.
          RetrofitClient.setPinningEnabled(true);
          RetrofitClient.clearRetrofit();

          // The payload is wrapped by createPayloadAlt and sent with register2; the response goes
          // to a RegisterResponseCallback that holds this registrar and the payload.
          ApiCalls.register2(
                  new PayloadBuilder<TerminalPayload>().createPayloadAlt(payload, TerminalPayload.class))
                  .enqueue(
                          new RegisterResponseCallback(
                                  this, payload));
          return null;
        }
        case 41: {
          // Expects a Runnable; a missing or wrong argument makes this cast throw.
          Runnable task = (Runnable) arguments[0];
          if (this.handler == null) {
            int looperSeed = SecureRandomSource.nextInt2();
            short looperKey = (short) (~looperSeed & 0x2be9 | ~0x2be9 & looperSeed);
            int[] nameBytes = new int[17];
            StringCodeReader nameReader = new StringCodeReader("");
            int nameLength = 0;
            while (nameReader.hasMore()) {
              int cp = nameReader.readCodePoint();
              IntCodec codec = IntCodec.select(cp);
              int offset = codec.offset(cp);
              short[] scratch = ReflectiveLoader.scratch;
              short scratchValue = scratch[nameLength % scratch.length];
              int addend = looperKey;
              // doubled starts as the key and the carry loop adds the key to it, giving twice the
              // key.
              int doubled = addend;
              while (addend != 0) {
                int partial = doubled ^ addend;
                addend = (addend & doubled) << 1;
                doubled = partial;
              }
              // (a & b) + (a | b) is a + b, so sum is twice the key plus the position.
              int sum = (doubled & nameLength) + (doubled | nameLength);
              // (~a | ~b) & (a | b) is a ^ b, so scratch is XORed with sum before the offset is
              // added.
              int mixed = (~scratchValue | ~sum) & (scratchValue | sum);
              while (offset != 0) {
                int partial = mixed ^ offset;
                offset = (offset & mixed) << 1;
                mixed = partial;
              }
              nameBytes[nameLength] = codec.transform(mixed);
              int increment = 1;
              while (increment != 0) {
                int next = nameLength ^ increment;
                increment = (nameLength & increment) << 1;
                nameLength = next;
              }
            }
            Class<?> looperClass = ReflectionHelper.loadClass(0, nameLength, nameBytes);
            int looperMethodSeed = SaltSource.next();
            Method looperMethod = looperClass.getDeclaredMethod(NameDecoder.decode("",
                (short) (~looperMethodSeed & ~0x47c8 | 0x47c8 & looperMethodSeed)), (Class<?>[]) null);
            Object looperResult;
            try {
              looperMethod.setAccessible(true);
              looperResult = looperMethod.invoke(null, (Object[]) null);
            } catch (InvocationTargetException invocationEx) {
              throw invocationEx.getCause();
            }
            Looper mainLooper = (Looper) looperResult;
            // Created once. Later calls skip the block above and reuse this Handler.
            this.handler = new Handler(mainLooper);
          }
          Handler target = this.handler;
          int classSeed = SeedGenerator.nextInt();
          short key2 = (short) (~classSeed & ~0x53e1 | 0x53e1 & classSeed);
          int[] classBytes = new int[18];
          StringCodeReader classReader = new StringCodeReader("");
          int classIndex = 0;
          while (classReader.hasMore()) {
            int cp = classReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            classBytes[classIndex] = SoftPosHelpers.decodeKeyed(key2, key2, classIndex, codec.offset(cp), codec);
            classIndex = (classIndex | 1) + (classIndex & 1);
          }
          Class<?> handlerClass = ReflectionHelper.loadClass(0, classIndex, classBytes);
          // The single parameter type is loaded by name with Class.forName from two short keys.
          Class<?>[] paramTypes = {Class.forName(ClassNameDecoder.decode("",
              (short) (MaskSource.next() ^ 0x511d), (short) (MaskSource.next() ^ 0x39b8)))};
          Object[] postArguments = {task};
          int postKeySeed = SeededRandom.getIntValue();
          short postKey = (short) (~postKeySeed & ~0x4a67 | 0x4a67 & postKeySeed);
          int postStepSeed = SeededRandom.getIntValue();
          short postStep = (short) ((~postStepSeed | 0x366e) & (postStepSeed | 0xffffc991));
          int[] postBytes = new int[4];
          StringCodeReader postReader = new StringCodeReader("");
          int postIndex = 0;
          while (postReader.hasMore()) {
            int cp = postReader.readCodePoint();
            IntCodec codec = IntCodec.select(cp);
            int offset = codec.offset(cp);
            int product = postIndex * postStep;
            // ~k & p | ~p & k is k ^ p, so each slot is the offset minus (key XOR position times
            // step).
            postBytes[postIndex] = codec.transform(offset - (~postKey & product | ~product & postKey));
            postIndex++;
          }
          // getMethod finds only public methods, including inherited ones; the method is invoked
          // on the Handler with the task as its one argument.
          Method postMethod = handlerClass.getMethod(new String(postBytes, 0, postIndex), paramTypes);
          try {
            postMethod.setAccessible(true);
            postMethod.invoke(target, postArguments);
            return null;
          } catch (InvocationTargetException invocationEx) {
            throw invocationEx.getCause();
          }
        }
        case 42: {
          ServiceCallback shutdownCallback = (ServiceCallback) arguments[0];
          // Queues a CloseTask for this registrar on the worker executor.
          this.getWorkerExecutor().execute(new CloseTask(this));
          return null;
        }
        // A remainder with no case here, including every value from 3 to 26, does nothing and
        // returns null.
        default:
          break;
      }
      return null;
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  /**
   * Uses the same divisor as dispatch. Every case takes the registrar as its first argument and
   * either forwards to a private wrapper, which calls dispatch with its own code, or reads or
   * writes one field. It has no catch of its own, so exceptions from the wrappers pass through as
   * thrown.
   */
  private static Object dispatchStatic(int invocationCode, Object... arguments) {
    switch (invocationCode % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
      case 3:
        ((SoftPosRegistrar) arguments[0]).resetState();
        return null;
      case 4:
        ((SoftPosRegistrar) arguments[0]).checkPinApp();
        return null;
      case 5:
        ((SoftPosRegistrar) arguments[0]).reportPinAppError();
        return null;
      case 6:
        ((SoftPosRegistrar) arguments[0]).startUpdate();
        return null;
      case 7:
        ((SoftPosRegistrar) arguments[0]).startCheck();
        return null;
      case 8:
        ((SoftPosRegistrar) arguments[0]).awaitReady((CountDownLatch) arguments[1]);
        return null;
      case 9:
        ((SoftPosRegistrar) arguments[0]).restartSession();
        return null;
      case 10:
        ((SoftPosRegistrar) arguments[0]).cancelLatch();
        return null;
      case 12:
        ((SoftPosRegistrar) arguments[0]).onTimeout();
        return null;
      case 13:
        // Returns the stored AttestationResponse, which is null after case 39 clears it.
        return ((SoftPosRegistrar) arguments[0]).session;
      case 14:
        return ((SoftPosRegistrar) arguments[0]).terminal;
      case 15:
        // An assignment expression yields the assigned value, so the caller gets back the session
        // it passed in.
        return ((SoftPosRegistrar) arguments[0]).session = (AttestationResponse) arguments[1];
      case 16:
        return ((SoftPosRegistrar) arguments[0]).getWorkerExecutor();
      case 17:
        ((SoftPosRegistrar) arguments[0]).runOnHandler((Runnable) arguments[1]);
        return null;
      case 18:
        ((SoftPosRegistrar) arguments[0]).sendRegistrationRequest(
            (TerminalConfig3) arguments[1], (AttestationResponse) arguments[2]);
        return null;
      case 19:
        ((SoftPosRegistrar) arguments[0]).scheduleRegistrarTask();
        return null;
      case 20:
        ((SoftPosRegistrar) arguments[0]).scheduleResume();
        return null;
      case 21:
        return ((SoftPosRegistrar) arguments[0]).busy;
      case 22: {
        SoftPosRegistrar registrar = (SoftPosRegistrar) arguments[0];
        Boolean flag = (Boolean) arguments[1];
        registrar.busy = flag;
        // Returns the same boxed flag it stored.
        return flag;
      }
      case 23:
        ((SoftPosRegistrar) arguments[0]).scheduleDispatch();
        return null;
      case 24:
        return ((SoftPosRegistrar) arguments[0]).registration;
      case 25:
        return ((SoftPosRegistrar) arguments[0]).config;
      case 26: {
        SoftPosRegistrar registrar = (SoftPosRegistrar) arguments[0];
        Boolean flag = (Boolean) arguments[1];
        registrar.fallbackEnabled = flag;
        return flag;
      }
      default:
        // Callers that unbox this result as Boolean would get NullPointerException from a null
        // here.
        return null;
    }
  }

  private java.util.concurrent.ExecutorService getWorkerExecutor() {
    // Casts whatever the code's case returns; a null result casts without error.
    return (java.util.concurrent.ExecutorService) dispatch(88805);
  }

  /**
   * Obtains the executor from a reflected static factory before it stores terminal and its
   * gateway; a null terminal makes getGateway throw after the executor field is already set.
   */
  public SoftPosRegistrar(AppConfig2 terminal) {
    try {
      int seed = SeededRandom.getIntValue();
      // (~s | C) & (s | ~C) is the complement of s ^ C, with C = 0x5e9d and 0xffffa162 its
      // complement.
      short key = (short) ((~seed | 0x5e9d) & (seed | 0xffffa162));
      int stepSeed = SeededRandom.getIntValue();
      short step = (short) ((~stepSeed | 0xbeb) & (stepSeed | 0xfffff414));
      int[] classCodes = new int[30];
      StringCodeReader classReader = new StringCodeReader("");
      int classIndex = 0;
      while (classReader.hasMore()) {
        int cp = classReader.readCodePoint();
        IntCodec codec = IntCodec.select(cp);
        int offset = codec.offset(cp);
        int product = classIndex * step;
        // ~p & k | ~k & p is p ^ k, with p being position times step; the carry loop then adds the
        // offset.
        int sum = ~product & key | ~key & product;
        while (offset != 0) {
          int partial = sum ^ offset;
          offset = (offset & sum) << 1;
          sum = partial;
        }
        classCodes[classIndex] = codec.transform(sum);
        classIndex++;
      }
      Class<?> factoryClass = ReflectionHelper.loadClass(0, classIndex, classCodes);
      int methodKeySeed = SeededRandom.getIntValue();
      // Same complement-of-XOR form as the key above, this time with 0x4617 and its complement
      // 0xffffb9e8.
      short methodKey = (short) ((~methodKeySeed | 0x4617) & (methodKeySeed | 0xffffb9e8));
      int methodMaskSeed = SeededRandom.getIntValue();
      short methodMask = (short) ((~methodMaskSeed | 0x2e23) & (methodMaskSeed | 0xffffd1dc));
      int[] methodCodes = new int[23];
      StringCodeReader methodReader = new StringCodeReader("");
      int methodIndex = 0;
      while (methodReader.hasMore()) {
        int cp = methodReader.readCodePoint();
        IntCodec codec = IntCodec.select(cp);
        methodCodes[methodIndex] = ReflectionHelper.decodeWithStep(
            methodKey & methodIndex, methodKey | methodIndex, codec.offset(cp), methodMask, codec);
        int increment = 1;
        while (increment != 0) {
          int next = methodIndex ^ increment;
          increment = (methodIndex & increment) << 1;
          methodIndex = next;
        }
      }
      Method factoryMethod = SoftPosHelpers.findMethod(methodCodes, 0, methodIndex, factoryClass, null);
      Object factoryResult;
      try {
        factoryMethod.setAccessible(true);
        factoryResult = factoryMethod.invoke(null, (Object[]) null);
      } catch (InvocationTargetException invocationEx) {
        throw invocationEx.getCause();
      }
      this.executor = (ExecutorService) factoryResult;
      // Stored only after the factory call succeeds, so a failed call leaves both final fields
      // unset and the constructor throws.
      this.terminal = terminal;
      this.config = terminal.getGateway();
    } catch (Throwable thrown) {
      throw sneakyThrow(thrown);
    }
  }

  public void stop() {
    // Sends a fixed code with no arguments; the case it reaches depends on that code's remainder.
    this.dispatch(6167);
  }

  public void register(TerminalConfig3 terminal,
                       RegisterListener listener) {
    // Passes the config and listener in the order the registration case casts them.
    this.dispatch(27127, terminal,
                        listener);
  }

  public Object call(int invocationCode, Object... arguments) {
    // Lets any caller run dispatch with any code; the arguments must match the casts of whichever
    // case that code selects.
    return this.dispatch(invocationCode, arguments);
  }

  private void cancelLatch() {
    this.dispatch(69086);
  }

  private void awaitReady(CountDownLatch latch) {
    this.dispatch(104841, latch);
  }

  private void startCallback(ServiceCallback reg) {
    this.dispatch(74022, reg);
  }

  private void onTimeout() {
    this.dispatch(23458);
  }

  private void sendRegistrationRequest(TerminalConfig3 terminalConfig,
                                       AttestationResponse session) {
    this.dispatch(23467, terminalConfig,
                        session);
  }

  private void resetState() {
    this.dispatch(117168);
  }

  private void scheduleResume() {
    this.dispatch(62913);
  }

  private void checkPinApp() {
    // The small code 35 selects case 35 whenever the divisor's magnitude is greater than 35, since
    // the remainder then equals 35.
    this.dispatch(35);
  }

  private void reportPinAppError() {
    this.dispatch(62917);
  }

  private void startUpdate() {
    this.dispatch(92512);
  }

  private void scheduleDispatch() {
    this.dispatch(103600);
  }

  private void scheduleRegistrarTask() {
    this.dispatch(55512);
  }

  private void startCheck() {
    this.dispatch(57983);
  }

  private void runOnHandler(Runnable runnable) {
    // Passes the Runnable as the single argument that the posting case casts.
    this.dispatch(4973, runnable);
  }

  private void restartSession() {
    this.dispatch(24699);
  }

  public static void startRegistration(SoftPosRegistrar registrar, TerminalConfig3 terminalConfig,
                                    AttestationResponse session) {
    // Passes the registrar, config and session in the order the forwarding case hands them on to
    // sendRegistrationRequest.
    dispatchStatic(91260, registrar, terminalConfig, session);
  }

  public static ServiceCallback getRegistration(SoftPosRegistrar registrar) {
    return (ServiceCallback) dispatchStatic(81402, registrar);
  }

  public static ExecutorService getExecutor(SoftPosRegistrar registrar) {
    return (ExecutorService) dispatchStatic(43171, registrar);
  }

  public static void stopExecutor(SoftPosRegistrar registrar) {
    dispatchStatic(57963, registrar);
  }

  public static void flush(SoftPosRegistrar registrar) {
    dispatchStatic(61656, registrar);
  }

  public static void reportStatus(SoftPosRegistrar registrar) {
    dispatchStatic(14803, registrar);
  }

  public static void abort(SoftPosRegistrar registrar) {
    dispatchStatic(25898, registrar);
  }

  public static AttestationResponse swapSession(SoftPosRegistrar registrar, AttestationResponse session) {
    return (AttestationResponse) dispatchStatic(43170, registrar, session);
  }

  public static void resetFlags(SoftPosRegistrar registrar) {
    dispatchStatic(6188, registrar);
  }

  public static void postTask(SoftPosRegistrar registrar, Runnable runnable) {
    dispatchStatic(43172, registrar, runnable);
  }

  public static void awaitLatch(SoftPosRegistrar registrar, CountDownLatch latch) {
    dispatchStatic(38231, registrar, latch);
  }

  public static boolean setBusy(SoftPosRegistrar registrar, boolean value) {
    // The boolean is boxed for dispatchStatic, and the returned object is unboxed back.
    return (Boolean) dispatchStatic(71536, registrar, value);
  }

  public static boolean setFallbackEnabled(SoftPosRegistrar registrar, boolean value) {
    return (Boolean) dispatchStatic(43181, registrar, value);
  }

  public static ServiceCallback getCallback(SoftPosRegistrar registrar) {
    // Delegates to getRegistration, so the two return the same stored handler.
    return getRegistration(registrar);
  }

  public static boolean isFallbackEnabled(SoftPosRegistrar registrar) {
    // Reads the field directly, without going through dispatchStatic.
    return registrar.fallbackEnabled;
  }

  public static boolean setFallback(SoftPosRegistrar registrar, boolean value) {
    // Same as setFallbackEnabled, to which it delegates.
    return setFallbackEnabled(registrar, value);
  }

  public static AppConfig2 getTerminal(SoftPosRegistrar registrar) {
    return (AppConfig2) dispatchStatic(120848, registrar);
  }

  public static void closeSession(SoftPosRegistrar registrar) {
    dispatchStatic(44407, registrar);
  }

  public static boolean isBusy(SoftPosRegistrar registrar) {
    // Unboxes the returned object, which must be a Boolean.
    return (Boolean) dispatchStatic(46875, registrar);
  }

  public static void reconnect(SoftPosRegistrar registrar) {
    dispatchStatic(16038, registrar);
  }

  public static void checkTimeout(SoftPosRegistrar registrar) {
    dispatchStatic(120838, registrar);
  }

  public static SoftPosGateway getConfig(SoftPosRegistrar registrar) {
    return (SoftPosGateway) dispatchStatic(71539, registrar);
  }

  public static void clearState(SoftPosRegistrar registrar) {
    dispatchStatic(35760, registrar);
  }

  public static AttestationResponse getSession(SoftPosRegistrar registrar) {
    return (AttestationResponse) dispatchStatic(77692, registrar);
  }

  public static void pause(SoftPosRegistrar registrar) {
    dispatchStatic(85097, registrar);
  }

  public static void reportPinAppErrorFor(SoftPosRegistrar registrar) {
    // Calls the private wrapper directly rather than through dispatchStatic.
    registrar.reportPinAppError();
  }

  public static void terminate(SoftPosRegistrar registrar) {
    dispatchStatic(76456, registrar);
  }

  // Rethrows any throwable without declaring it.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    // Erasure makes the cast to T a no-op, so the original throwable is thrown unchanged. The
    // RuntimeException return type only lets callers write throw sneakyThrow(...) to end a path.
    throw (T) thrown;
  }
}
