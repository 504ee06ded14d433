/*
 * Coordinates one contactless SoftPOS payment at a time. It keeps the transaction's state in
 * fields, starts sessions and card checks, builds the online request and hands results to the
 * registered listeners. Nearly every method only forwards a numeric opcode to one of five
 * dispatchers: dispatchStatic and dispatchFieldAccess read, write or forward single fields, while
 * dispatch, dispatchActions and dispatchFlow do the work, and the first of each chain passes
 * unknown codes down the chain. Every dispatcher reduces the opcode modulo a key computed at
 * runtime from SeededRandom, so a literal opcode selects a case only once that key is applied.
 * Slow steps run as tasks on the cached executor or as runnables posted to a Handler with a long
 * of 250, 300 or 500, and a reset case returns the per-transaction fields to their starting values
 * while the listeners stay registered.
 */
package orion.acquila.libra.core;

import reflection.ReflectionHelper;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import orion.acquila.libra.core.ByteCodec;

import com.pelriren.softpos.SoftPosService;
import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.constants.TransactionType;
import com.pelriren.softpos.enums.SCAType;
import com.pelriren.softpos.interfaces.CustomRequestListener;
import com.pelriren.softpos.interfaces.DoubleTapListener;
import com.pelriren.softpos.interfaces.ExplicitAppSelectionListener;
import com.pelriren.softpos.interfaces.InternalInputListener;
import com.pelriren.softpos.interfaces.L2KernelListener;
import com.pelriren.softpos.interfaces.PinAppListener;
import com.pelriren.softpos.interfaces.RupayTransactionListener;
import com.pelriren.softpos.interfaces.TransactionListener;
import com.pelriren.softpos.kernel.KernelResultType;
import com.pelriren.softpos.kernel.L2KernelNative2Java;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.model.entity.CardAppInfo;
import com.pelriren.softpos.outcome.L2Outcome;
import com.pelriren.softpos.results.CardInfo;
import com.pelriren.softpos.results.SoftPosError;
import com.pelriren.softpos.results.TransactionResult;
import com.pelriren.softpos.utils.InternalErrorCodes;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import retrofit2.Callback;

/**
 * Each constructor call stores the new object as the static instance, so getInstance and
 * currentInstance see the most recently built manager. The static helpers instead take the manager
 * explicitly and pass it as args[0].
 */
public class TransactionManager2 {

	private static int statusCodeLow = 254;
	public static int FLAGGED_SUBCODE = 271;
	public static int ABORT_SUBCODE = 272;
	/**
	 * Written only by the constructor here; dispatchStatic reads it under the class lock for code
	 * 114, and dispatchFieldAccess case 68 reads it without the lock.
	 */
	private static TransactionManager2 instance;
	/**
	 * Returned boxed by dispatchStatic case 100; getStatusCodeRetry unboxes it to int.
	 */
	private static int statusCodeRetry = 274;
	/**
	 * Final and assigned exactly once, by the static initializer below, from the text the
	 * CodeStream yields.
	 */
	public static final String emptyValue;
	/**
	 * Error of the last failed PIN-app start: the PIN-app case stores E125 when the package check
	 * fails and E122 when any step throws, and the reset case puts it back to null.
	 */
	private SoftPosError lastError;
	private TransactionListener transactionListener;
	private L2KernelListener kernelListener;
	/**
	 * Replaced with a fresh QrPaymentData at the very start of each session request, before the
	 * blocked and POS-check tests, so even a start that is rejected drops the previous holder.
	 */
	private QrPaymentData outcomeHolder;
	private TransactionResult transactionResult;
	private SoftPosError pendingError;
	/**
	 * Kernel outcome of the current card read. The RuPay branch of the start case and the CVM
	 * header case call methods on it without a null check, so it must be set before either of them
	 * runs.
	 */
	private L2Outcome l2Outcome;
	private RupayTransactionListener rupayListener;
	private ExplicitAppSelectionListener appSelectionListener;
	private Callback<EmvConfig2> retrofitCallback;
	private PinAppListener pinAppListener;
	private CardInfo cardInfo;
	private Map<String, String> extraParams;
	/**
	 * PIN block to attach to the next online payload: both online request cases call setPinData
	 * with it when it is non-null. It is dropped when PIN entry starts and on reset.
	 */
	private PinBlockRequest pendingRequest;
	private String currentTrnxType;
	private InternalInputListener internalInputListener;
	private DoubleTapListener doubleTapListener;
	/**
	 * The request being processed. The start case changes its SCA type, headers and data in place
	 * and returns early when it is null; the reset case leaves it untouched, so it survives
	 * between transactions.
	 */
	private ScaRequest request;
	private PosCallback pendingCallback;
	private List<CardAppInfo> cardAppList;
	/**
	 * Together with pinAppActive, the only condition case 1 checks before stopping NFC listening:
	 * while either is true, listening is left on.
	 */
	private boolean transactionStarted = false;
	private boolean cancelled = false;
	private boolean pinAppActive = false;
	private boolean handled = false;
	private boolean pinAppChecked = false;
	private boolean onlineDone = false;
	private boolean goOnlineNotified = false;
	private boolean startNotified = false;
	private boolean fieldsPending = false;
	private boolean transactionCompleted = false;
	private boolean resultDelivered = false;
	private boolean resultReady = false;
	private boolean appSelected = false;
	private boolean restarting = false;
	/**
	 * Starts true and goes back to true on reset and whenever a check finds the card gone. A check
	 * that finds the card still on the reader sets it false, which is what limits
	 * onCardStillExists to one call per presence.
	 */
	private boolean cardPresent = true;
	private boolean pinAppStarting = false;
	private boolean autoPurchaseCompleted = false;
	private String transactionId;
	private String currentDisplayText = "";
	private SCAType scaType = SCAType.noSCA;
	/**
	 * -1 marks an unset value and the reset case restores it. getAmount, getAmountValue, setAmount
	 * and setTransactionTime all read or write this same field.
	 */
	private long startTime = -1L;
	private final SoftPosSession cardController;
	private final PaymentOrchestrator dataRepository;
	private final AppConfig2 configProvider;
	private final ApiClient apduSender;
	/**
	 * Cached pool shared by the background tasks the flow cases submit (RequestTask, RequestTask2,
	 * StartTransactionTask, StartTransactionTask2); it starts a new thread whenever every existing
	 * one is busy.
	 */
	private final ExecutorService executor;
	/**
	 * Set by both the constructor and the reset case from
	 * cardController.getCurrencyFromBytes(null), so a new manager and a reset one start from the
	 * same currency.
	 */
	private CurrencyCode currencyCode;

	static {
		// Builds emptyValue one code at a time. GlyphMapper.of classifies each value from the
		// CodeStream, toValue turns it into a number, and ReflectionHelper.decodeSum combines that
		// number with a key derived from EnvironmentSeed. The array has 50 slots, so a longer
		// stream would throw ArrayIndexOutOfBoundsException.
		short s = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff96e8);
		int seed = EnvironmentSeed.getSeedInt();
		short s1 = (short) ((~seed | 0x60f6) & (seed | 0xffff9f09));
		int[] codes = new int[50];
		CodeStream reader = new CodeStream("");
		int i = 0;
		while (reader.hasNext()) {
			int i1 = reader.next();
			GlyphMapper mapper = GlyphMapper.of(i1);
			int value = mapper.toValue(i1);
			// (s & i) + (s | i) equals s + i for any ints, because the AND holds the shared bits
			// that the OR counts only once. With s = 5 and i = 3 it is 1 + 7 = 8.
			int i2 = (s & i) + (s | i);
			codes[i] = ReflectionHelper.decodeSum(i2 & value, value | i2, s1, mapper);
			// Adds 1 to i without the + operator: XOR adds without carry and the shifted AND holds
			// the carry. For i = 3: 3 ^ 1 = 2 with carry 2, then 2 ^ 2 = 0 with carry 4, then 0 ^
			// 4 = 4 with carry 0, so i ends at 4. Loops of this shape recur throughout the class
			// as increments or additions.
			int i3 = 1;
			while (i3 != 0) {
				int i4 = i ^ i3;
				i3 = (i & i3) << 1;
				i = i4;
			}
		}
		// Uses only the first i codes, where i is the number of values read.
		emptyValue = new String(codes, 0, i);
	}

	/**
	 * Stores the three collaborators, builds the ApiClient from the same config object, makes this
	 * the static instance and creates the executor. It then writes one line through
	 * android.util.Log, with a tag and a message that are both built from CodeStream text on every
	 * construction.
	 */
	public TransactionManager2(SoftPosSession cardController, PaymentOrchestrator dataRepository,
			AppConfig2 configProvider) {
		this.cardController = cardController;
		this.dataRepository = dataRepository;
		this.configProvider = configProvider;
		this.apduSender = new ApiClient(configProvider);
		// Each construction replaces the instance held before, so later getInstance calls return
		// this newest manager.
		instance = this;
		this.executor = Executors.newCachedThreadPool();
		currencyCode = cardController.getCurrencyFromBytes(null);
		int seed = SeededRandom.getIntValue();
		// Bitwise, this keeps each seed bit where 0x789b has a 1 and inverts the seed bit where
		// 0x789b has a 0.
		short s = (short) (~seed & ~0x789b | 0x789b & seed);
		int[] codes = new int[7];
		CodeStream reader = new CodeStream("");
		int i = 0;
		while (reader.hasNext()) {
			int i1 = reader.next();
			GlyphMapper mapper = GlyphMapper.of(i1);
			// ~i & s | ~s & i is i XOR s, so each position subtracts its own offset: position 0
			// subtracts s, position 1 subtracts s ^ 1.
			codes[i] = mapper.toChar(mapper.toValue(i1) - (~i & s | ~s & i));
			int i2 = 1;
			while (i2 != 0) {
				int i3 = i ^ i2;
				i2 = (i & i2) << 1;
				i = i3;
			}
		}
		String s1 = new String(codes, 0, i);
		int seed1 = Seed.bootSafe();
		// The two masks are bitwise complements in the low 16 bits, so the result keeps the seed
		// bits where 0x79b5 has a 1 and inverts the others, like the mask above.
		short s2 = (short) ((~seed1 | 0x79b5) & (seed1 | 0xffff864a));
		int[] codes1 = new int[42];
		CodeStream reader1 = new CodeStream("");
		int i1 = 0;
		while (reader1.hasNext()) {
			int i2 = reader1.next();
			GlyphMapper mapper = GlyphMapper.of(i2);
			int value = mapper.toValue(i2);
			// Three times s2 is added to the position by the next line, and the carry loop that
			// follows then adds the mapped value on top.
			int i3 = s2 + s2 + s2;
			int i4 = (i3 & i1) + (i3 | i1);
			while (value != 0) {
				int i5 = i4 ^ value;
				value = (value & i4) << 1;
				i4 = i5;
			}
			codes1[i1] = mapper.toChar(i4);
			int i5 = 1;
			while (i5 != 0) {
				int i6 = i1 ^ i5;
				i5 = (i1 & i5) << 1;
				i1 = i6;
			}
		}
		Log.i(s1, new String(codes1, 0, i1));
	}

	/**
	 * Each static helper of this shape passes the manager as args[0] to dispatchStatic and casts
	 * the result. Boolean and long helpers unbox on return, so an opcode that lands on a default
	 * case returning null throws NullPointerException rather than giving false or 0.
	 */
	public static boolean isPinAppActive(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(108587, manager);
	}

	public static PaymentOrchestrator getDataRepository(TransactionManager2 manager) {
		return (PaymentOrchestrator) dispatchStatic(82647, manager);
	}

	public static void runStartPinTransaction(TransactionManager2 manager, long amount, CurrencyCode code,
			PosCallback callback) {
		dispatchStatic(6262, manager, amount, code, callback);
	}

	public static void runGoOnline(TransactionManager2 manager, TransactionResult result) {
		dispatchStatic(28432, manager, result);
	}

	private void disableTerminalSettings() {
		dispatch(97527);
	}

	public static ApiClient getApduSender(TransactionManager2 manager) {
		return (ApiClient) dispatchStatic(54334, manager);
	}

	private void updateRupayData() {
		dispatch(21074);
	}

	public static void runCheckCardRemoval(TransactionManager2 manager) {
		dispatchStatic(41979, manager);
	}

	public static RupayTransactionListener getRupayListener(TransactionManager2 manager) {
		return (RupayTransactionListener) dispatchStatic(77770, manager);
	}

	private void selectApp(CardAppInfo info) {
		dispatch(109849, info);
	}

	public static L2KernelListener getKernelListener(TransactionManager2 manager) {
		return (L2KernelListener) dispatchStatic(118421, manager);
	}

	/**
	 * Second stage of dispatchStatic. Cases 29 to 78 read or write one field of the manager in
	 * args[0], or call one of its private methods. Setters return the value they assigned, so the
	 * static helpers can hand it back, and unknown codes return null. The key is applied again
	 * here, which leaves an already reduced code unchanged as long as SeededRandom returns the
	 * same value.
	 */
	public static Object dispatchFieldAccess(int i, Object... args) {
		switch (i % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
			// The Boolean is unboxed on assignment, so a null args[1] throws NullPointerException
			// before the field changes; the boxed value is returned as given.
			case 29 : {
				TransactionManager2 manager = (TransactionManager2) args[0];
				Boolean value = (Boolean) args[1];
				manager.handled = value;
				return value;
			}
			case 30 :
				return ((TransactionManager2) args[0]).lastError;
			case 31 :
				return ((TransactionManager2) args[0]).outcomeHolder;
			case 32 :
				return ((TransactionManager2) args[0]).outcomeHolder = (QrPaymentData) args[1];
			case 33 :
				return ((TransactionManager2) args[0]).lastError = (SoftPosError) args[1];
			case 34 :
				return ((TransactionManager2) args[0]).retrofitCallback;
			case 35 :
				return ((TransactionManager2) args[0]).retrofitCallback = (Callback) args[1];
			case 36 :
				return ((TransactionManager2) args[0]).dataRepository;
			case 37 :
				return ((TransactionManager2) args[0]).currencyCode;
			case 38 :
				return ((TransactionManager2) args[0]).currencyCode = (CurrencyCode) args[1];
			case 39 :
				return ((TransactionManager2) args[0]).request;
			case 40 :
				return ((TransactionManager2) args[0]).request = (ScaRequest) args[1];
			case 41 :
				return ((TransactionManager2) args[0]).configProvider;
			case 42 :
				return ((TransactionManager2) args[0]).doubleTapListener;
			// Forwarders like this call the private method, which re-enters dispatch with its own
			// opcode, and always return null whatever that method produced.
			case 43 :
				((TransactionManager2) args[0]).selectApp((CardAppInfo) args[1]);
				return null;
			case 44 :
				((TransactionManager2) args[0]).enableTerminalSettings();
				return null;
			case 45 :
				return ((TransactionManager2) args[0]).fieldsPending;
			case 46 : {
				TransactionManager2 manager = (TransactionManager2) args[0];
				Boolean value = (Boolean) args[1];
				manager.fieldsPending = value;
				return value;
			}
			case 47 :
				return ((TransactionManager2) args[0]).goOnlineNotified;
			case 48 :
				return ((TransactionManager2) args[0]).scaType;
			case 49 :
				return ((TransactionManager2) args[0]).scaType = (SCAType) args[1];
			case 50 : {
				TransactionManager2 manager = (TransactionManager2) args[0];
				Boolean value = (Boolean) args[1];
				manager.goOnlineNotified = value;
				return value;
			}
			case 51 :
				((TransactionManager2) args[0]).disableTerminalSettings();
				return null;
			case 52 :
				((TransactionManager2) args[0]).resetState();
				return null;
			case 53 :
				return ((TransactionManager2) args[0]).kernelListener;
			case 54 :
				return ((TransactionManager2) args[0]).kernelListener = (L2KernelListener) args[1];
			case 55 :
				return ((TransactionManager2) args[0]).transactionCompleted;
			case 56 : {
				TransactionManager2 manager = (TransactionManager2) args[0];
				Boolean value = (Boolean) args[1];
				manager.transactionCompleted = value;
				return value;
			}
			case 57 :
				((TransactionManager2) args[0]).checkCard();
				return null;
			case 58 :
				return ((TransactionManager2) args[0]).l2Outcome;
			case 59 :
				return ((TransactionManager2) args[0]).l2Outcome = (L2Outcome) args[1];
			case 60 :
				return ((TransactionManager2) args[0]).cancelled;
			case 61 : {
				TransactionManager2 manager = (TransactionManager2) args[0];
				Boolean value = (Boolean) args[1];
				manager.cancelled = value;
				return value;
			}
			case 62 :
				return ((TransactionManager2) args[0]).cardInfo;
			case 63 :
				return ((TransactionManager2) args[0]).cardInfo = (CardInfo) args[1];
			case 64 :
				((TransactionManager2) args[0]).updateRupayData();
				return null;
			case 65 :
				return ((TransactionManager2) args[0]).onlineDone;
			case 66 :
				((TransactionManager2) args[0]).updateCvmHeaders();
				return null;
			case 67 : {
				TransactionManager2 manager = (TransactionManager2) args[0];
				Boolean value = (Boolean) args[1];
				manager.onlineDone = value;
				return value;
			}
			// Reads the static instance without the class lock that code 114 in dispatchStatic
			// takes.
			case 68 :
				return instance;
			case 69 :
				((TransactionManager2) args[0]).startTransaction((PinBlockRequest) args[1],
						(TransactionListener) args[2]);
				return null;
			case 70 : {
				TransactionManager2 manager = (TransactionManager2) args[0];
				Boolean value = (Boolean) args[1];
				manager.transactionStarted = value;
				return value;
			}
			case 71 :
				return ((TransactionManager2) args[0]).extraParams;
			case 72 :
				return ((TransactionManager2) args[0]).extraParams = (Map) args[1];
			case 73 :
				((TransactionManager2) args[0]).goOnline((TransactionResult) args[1]);
				return null;
			case 74 :
				return ((TransactionManager2) args[0]).resultDelivered;
			case 75 : {
				TransactionManager2 manager = (TransactionManager2) args[0];
				Boolean value = (Boolean) args[1];
				manager.resultDelivered = value;
				return value;
			}
			case 76 :
				((TransactionManager2) args[0]).deliverResult((TransactionResult) args[1]);
				return null;
			case 77 :
				return ((TransactionManager2) args[0]).currentTrnxType;
			case 78 :
				return ((TransactionManager2) args[0]).currentTrnxType = (String) args[1];
			default :
				return null;
		}
	}

	public static SoftPosSession getCardController(TransactionManager2 manager) {
		return (SoftPosSession) dispatchStatic(24766, manager);
	}

	public static SCAType updateScaType(TransactionManager2 manager, SCAType type) {
		return (SCAType) dispatchStatic(48136, manager, type);
	}

	public static boolean isResultDelivered(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(7472, manager);
	}

	public static Callback getRetrofitCallback(TransactionManager2 manager) {
		return (Callback) dispatchStatic(51820, manager);
	}

	public static boolean isCancelled(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(16089, manager);
	}

	public static void runResetState(TransactionManager2 manager) {
		dispatchStatic(78964, manager);
	}

	public static boolean isGoOnlineNotified(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(21008, manager);
	}

	public static boolean isResultReady(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(101195, manager);
	}

	public static PinBlockRequest setPendingRequest(TransactionManager2 manager, PinBlockRequest pinBlockRequest) {
		return (PinBlockRequest) dispatchStatic(117244, manager, pinBlockRequest);
	}

	public static long getStartTime(TransactionManager2 manager) {
		return (Long) dispatchStatic(16133, manager);
	}

	// Instance opcodes; reduced modulo a runtime key, unknown ones fall through to the next dispatcher.
	private Object dispatch(int i, Object... args) {
		// Everything thrown below is caught as Throwable and rethrown unchanged through
		// sneakyThrow, so checked exceptions from reflection, and causes unwrapped from
		// InvocationTargetException, leave this method without a throws clause.
		try {
			int i1 = i % (SeededRandom.getIntValue() ^ 0xf9edff39);
			// Shared by cases 120 and 121: their catch blocks fill these four variables and break
			// out of the switch, and the single log call after the switch then writes the class
			// name, the case's text and the exception message.
			Throwable e;
			String simpleName;
			StringBuilder builder;
			String s;
			switch (i1) {
				// Logs a line, applies the bridge's terminal settings with the flag false,
				// switches the bridge off, then commits and reloads the session config. The four
				// calls run in this order; an exception stops the sequence at that step, leaves
				// the earlier steps in effect and is logged rather than rethrown.
				case 120 : {
					short s1 = (short) (MixSeed.value() ^ 0x5a23);
					short s2 = (short) (MixSeed.value() ^ 0x15ac);
					int[] codes = new int[24];
					CodeStream reader = new CodeStream("");
					int i2 = 0;
					while (reader.hasNext()) {
						int i3 = reader.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						int value = mapper.toValue(i3);
						int i4 = i2 * s2;
						int i5 = (~i4 | ~s1) & (i4 | s1);
						codes[i2] = mapper.toChar((i5 & value) + (value | i5));
						int i6 = 1;
						while (i6 != 0) {
							int i7 = i2 ^ i6;
							i6 = (i2 & i6) << 1;
							i2 = i7;
						}
					}
					String s3 = new String(codes, 0, i2);
					try {
						SoftPosLogger.i(s3);
						cardController.applyTerminalSettings(TerminalBridge.getInstance().getSettings(), false);
						TerminalBridge.getInstance().setEnabled(false);
						cardController.commitConfig();
						cardController.reloadConfig();
						return null;
					} catch (Exception e1) {
						e = e1;
						simpleName = getClass().getSimpleName();
						builder = new StringBuilder();
						int seed = SeededRandom.getIntValue();
						// Key for the error text: the carry loop below adds the position i3 to s4,
						// and decodeSum combines that sum with the value and s5.
						short s4 = (short) (~seed & ~0x67b5 | 0x67b5 & seed);
						int seed1 = SeededRandom.getIntValue();
						short s5 = (short) ((~seed1 | 0x3256) & (seed1 | 0xffffcda9));
						int[] codes1 = new int[32];
						CodeStream reader1 = new CodeStream("");
						int i3 = 0;
						while (reader1.hasNext()) {
							int i4 = reader1.next();
							GlyphMapper mapper = GlyphMapper.of(i4);
							int value = mapper.toValue(i4);
							int i5 = s4;
							int i6 = i3;
							while (i6 != 0) {
								int i7 = i5 ^ i6;
								i6 = (i6 & i5) << 1;
								i5 = i7;
							}
							codes1[i3] = ReflectionHelper.decodeSum(i5, value, s5, mapper);
							i3++;
						}
						s = new String(codes1, 0, i3);
						// Leaves the switch for the shared error log that follows it.
						break;
					}
				}
				// Same sequence as case 120 but with the flag true and the bridge enabled. On
				// failure it also logs the stack trace before the shared error line.
				case 121 : {
					int seed = ShiftSeed.value();
					short s1 = (short) ((~seed | 0x2027) & (seed | 0xffffdfd8));
					int[] codes = new int[15];
					CodeStream reader = new CodeStream("");
					int i2 = 0;
					while (reader.hasNext()) {
						int i3 = reader.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						// s1 ^ i2 gives each position its own offset to subtract from the mapped
						// value.
						codes[i2] = mapper.toChar(mapper.toValue(i3) - (s1 ^ i2));
						i2++;
					}
					String s2 = new String(codes, 0, i2);
					try {
						SoftPosLogger.i(s2);
						cardController.applyTerminalSettings(TerminalBridge.getInstance().getSettings(), true);
						TerminalBridge.getInstance().setEnabled(true);
						cardController.commitConfig();
						cardController.reloadConfig();
						return null;
					} catch (Exception e1) {
						e = e1;
						SoftPosLogger.logStackTrace(e, false);
						simpleName = getClass().getSimpleName();
						builder = new StringBuilder();
						int seed1 = SeededRandom.getIntValue();
						short s3 = (short) (~seed1 & ~0x673c | 0x673c & seed1);
						int[] codes1 = new int[27];
						CodeStream reader1 = new CodeStream("");
						int i3 = 0;
						while (reader1.hasNext()) {
							int i4 = reader1.next();
							GlyphMapper mapper = GlyphMapper.of(i4);
							int value = mapper.toValue(i4);
							int i5 = s3 + s3;
							int i6 = (i5 & s3) + (i5 | s3) + i3;
							codes1[i3] = mapper.toChar((i6 & value) + (value | i6));
							i3++;
						}
						s = new String(codes1, 0, i3);
						break;
					}
				}
				// Logs the amount and currency through LogEventDispatcher at level 2, then hands
				// both to PinAppSession.startTransaction with a ResultDispatcher that carries this
				// manager, the caller's callback and the same amount and currency. It returns null
				// at once without waiting for the PIN-app result.
				case 122 : {
					long longValue = (Long) args[0];
					CurrencyCode code = (CurrencyCode) args[1];
					PosCallback callback = (PosCallback) args[2];
					LogEventDispatcher dispatcher = LogEventDispatcher.getInstance();
					StringBuilder builder1 = new StringBuilder();
					int seed = MixSeed.value();
					short s1 = (short) (~seed & 0x1ffa | ~0x1ffa & seed);
					int seed1 = MixSeed.value();
					short s2 = (short) ((~seed1 | 0xffff9efd) & (seed1 | 0x6102));
					int[] codes = new int[23];
					CodeStream reader = new CodeStream("");
					int i2 = 0;
					while (reader.hasNext()) {
						int i3 = reader.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						int value = mapper.toValue(i3);
						// The key table is used cyclically: position i2 takes keys[i2 %
						// keys.length], so with a 4-entry table, position 5 uses keys[1].
						short[] keys = KeyTable.values;
						short s3 = keys[i2 % keys.length];
						int i4 = s1;
						int i5 = i4;
						while (i4 != 0) {
							int i6 = i5 ^ i4;
							i4 = (i5 & i4) << 1;
							i5 = i6;
						}
						int i6 = i2 * s2;
						int i7;
						while (true) {
							i7 = i5;
							if (i6 == 0) {
								break;
							}
							i5 = i7 ^ i6;
							i6 = (i7 & i6) << 1;
						}
						int i8 = (~i7 | ~s3) & (s3 | i7);
						codes[i2] = mapper.toChar((i8 & value) + (i8 | value));
						// (i2 & 1) + (i2 | 1) is i2 + 1, by the same AND-plus-OR identity used
						// above.
						i2 = (i2 & 1) + (i2 | 1);
					}
					SoftPosHelpers.appendCodes(codes, 0, i2, builder1);
					StringBuilder builder2 = builder1.append(longValue);
					short s3 = (short) (MixSeed.value() ^ 0x472);
					int[] codes1 = new int[16];
					CodeStream reader1 = new CodeStream("");
					int i3 = 0;
					while (reader1.hasNext()) {
						int i4 = reader1.next();
						GlyphMapper mapper = GlyphMapper.of(i4);
						codes1[i3] = mapper.toChar(ReflectionHelper.mixKey(s3, s3, s3, i3, mapper.toValue(i4)));
						int i5 = 1;
						while (i5 != 0) {
							int i6 = i3 ^ i5;
							i5 = (i3 & i5) << 1;
							i3 = i6;
						}
					}
					// The logged text is the first built text, then the amount, then the second
					// built text, then the currency code.
					dispatcher.logMessage(2, "", builder2.append(new String(codes1, 0, i3)).append(code).toString());
					PinAppSession.getInstance().startTransaction(longValue, code,
							new ResultDispatcher(this, callback, longValue, code));
					return null;
				}
				// Moves the transaction to the online step. With a pending transaction it only
				// refreshes RuPay data, and while cardPresent is false it posts a
				// TransactionRunnable carrying the same PIN block and listener, with the long 500,
				// instead of going on. Otherwise it completes the request's SCA type, headers and
				// data, sends it, and tells the listener to go online with the card type.
				case 123 : {
					PinBlockRequest pinBlockRequest = (PinBlockRequest) args[0];
					TransactionListener listener = (TransactionListener) args[1];
					// A transaction already pending means nothing is sent: the call logs,
					// refreshes the RuPay kernel data and returns null.
					if (cardController.hasPendingTransaction()) {
						int seed = MaskSeed.value();
						short s1 = (short) ((~seed | 0x52d7) & (seed | 0xffffad28));
						int[] codes = new int[56];
						CodeStream reader = new CodeStream("");
						int i2 = 0;
						while (reader.hasNext()) {
							int i3 = reader.next();
							GlyphMapper mapper = GlyphMapper.of(i3);
							int value = mapper.toValue(i3);
							int i4 = (s1 | i2) & (~s1 | ~i2);
							codes[i2] = mapper.toChar((i4 & value) + (value | i4));
							i2++;
						}
						SoftPosLogger.d(new String(codes, 0, i2));
						updateRupayData();
						return null;
					}
					if (!cardPresent) {
						// The Looper comes from a static no-argument method looked up by
						// reflection and invoked with a null receiver; the result is cast, so
						// anything but a Looper throws ClassCastException.
						Method declaredMethod = Class.forName(ShortKeyDecoder.decode("",
								(short) (OffsetSeed.value() ^ 0x7127)))
								.getDeclaredMethod(DualKeyDecoder.decode("", (short) (MaskSeed.value() ^ 0xffffa99c),
										(short) (MaskSeed.value() ^ 0xffff85dc)), null);
						Object looperObject;
						try {
							declaredMethod.setAccessible(true);
							looperObject = declaredMethod.invoke(null, null);
						} catch (InvocationTargetException e1) {
							// Unwraps the invoked method's own exception so it propagates as
							// itself, through the outer catch and sneakyThrow.
							throw e1.getCause();
						}
						Looper looper = (Looper) looperObject;
						Handler handler = new Handler(looper);
						TransactionRunnable runnable = new TransactionRunnable(this, pinBlockRequest, listener);
						int seed = MixSeed.value();
						Class<?> c = Class.forName(StringDecoder2.decode("",
								(short) (~seed & 0x1a6f | ~0x1a6f & seed)));
						int seed1 = Seed.bootSafe();
						short s1 = (short) (~seed1 & ~0x391 | 0x391 & seed1);
						short s2 = (short) (Seed.bootSafe() ^ 0xffffa5fe);
						int[] codes = new int[18];
						CodeStream reader = new CodeStream("");
						int i2 = 0;
						while (reader.hasNext()) {
							int i3 = reader.next();
							GlyphMapper mapper = GlyphMapper.of(i3);
							int value = mapper.toValue(i3);
							int i4 = s1;
							int i5 = i2;
							while (i5 != 0) {
								int i6 = i4 ^ i5;
								i5 = (i5 & i4) << 1;
								i4 = i6;
							}
							int i6 = value - i4;
							codes[i2] = mapper.toChar((i6 & s2) + (i6 | s2));
							i2 = (i2 | 1) + (i2 & 1);
						}
						// The signature pairs a loaded class with long, matching callArgs: the
						// runnable and the long 500.
						Class[] paramTypes = {ReflectionHelper.loadClass(0, i2, codes), long.class};
						Object[] callArgs = {runnable, 500L};
						int seed2 = ShiftSeed.value();
						short s3 = (short) ((~seed2 | 0x41a0) & (seed2 | 0xffffbe5f));
						int[] codes1 = new int[11];
						CodeStream reader1 = new CodeStream("");
						int i3 = 0;
						while (reader1.hasNext()) {
							int i4 = reader1.next();
							GlyphMapper mapper = GlyphMapper.of(i4);
							int value = mapper.toValue(i4);
							short[] keys = KeyTable.values;
							short s4 = keys[i3 % keys.length];
							int i5 = s3 + s3;
							int i6 = (i5 & i3) + (i5 | i3);
							codes1[i3] = mapper.toChar(((s4 | i6) & (~s4 | ~i6)) + value);
							int i7 = 1;
							while (i7 != 0) {
								int i8 = i3 ^ i7;
								i7 = (i3 & i7) << 1;
								i3 = i8;
							}
						}
						// The method is looked up among public methods with getMethod and invoked
						// on the Handler built above; this path returns null right after posting.
						Method method = c.getMethod(new String(codes1, 0, i3), paramTypes);
						try {
							method.setAccessible(true);
							method.invoke(handler, callArgs);
							return null;
						} catch (InvocationTargetException e1) {
							throw e1.getCause();
						}
					}
					// Set before the null check below, so a missing request still leaves
					// transactionStarted true, and case 1 will then refuse to stop NFC listening.
					transactionStarted = true;
					ScaRequest request = this.request;
					if (request == null) {
						return null;
					}
					// The request takes the manager's current scaType, and the same value is
					// appended to the debug line.
					request.setScaType(scaType);
					String simpleName1 = getClass().getSimpleName();
					StringBuilder builder1 = new StringBuilder();
					short s1 = (short) (SeededRandom.getIntValue() ^ 0xfffff9de);
					int[] codes = new int[10];
					CodeStream reader = new CodeStream("");
					int i2 = 0;
					while (reader.hasNext()) {
						int i3 = reader.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						int value = mapper.toValue(i3);
						int i4 = s1;
						int i5 = i4;
						while (i4 != 0) {
							int i6 = i5 ^ i4;
							i4 = (i5 & i4) << 1;
							i5 = i6;
						}
						int i6 = (i5 & i2) + (i5 | i2);
						codes[i2] = mapper.toChar((i6 & value) + (value | i6));
						i2++;
					}
					SoftPosHelpers.appendCodes(codes, 0, i2, builder1);
					SoftPosLogger.d(simpleName1, builder1.append(scaType.toString()).toString());
					// A request without headers gets an empty HashMap so that normalizeMap and the
					// RuPay header below have a map to work on.
					if (this.request.getHeaders() == null) {
						this.request.setHeaders(new HashMap<>());
					}
					// With SCA fields pending, the stored payload replaces the request data, the
					// request is marked active and its headers pass through normalizeMap. The flag
					// is cleared either way, so a stored payload is applied at most once per
					// setting of the flag.
					if (fieldsPending) {
						this.request.setData(dataRepository.getStoredPayload());
						this.request.setActive(true);
						ScaRequest request1 = this.request;
						request1.setHeaders(dataRepository.normalizeMap(request1.getHeaders()));
					}
					fieldsPending = false;
					// Limits are saved only for non-empty data; a null or zero-length array skips
					// saveLimits.
					if (this.request.getData() != null && this.request.getData().length > 0) {
						apduSender.saveLimits(this.request.getData());
					}
					// A missing card read is replaced by an empty CardInfo so that getCardType can
					// be called below.
					if (cardInfo == null) {
						cardInfo = new CardInfo();
					}
					// RuPay requests get one extra header whose value depends on whether the
					// kernel's error code is EMV_GO_ONLINE_SECONDTAP; this reads l2Outcome, which
					// must already be set for RuPay cards.
					if (cardInfo.getCardType() == CardType.Rupay) {
						Map<String, String> map = this.request.getHeaders();
						String s2;
						if (l2Outcome.getErrorCode() == KernelResultType.EMV_GO_ONLINE_SECONDTAP.getId()) {
							s2 = SimpleDecoder.decode("", (short) (EnvironmentSeed.getSeedInt() ^ 0xffffab86));
						} else {
							short s3 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff8393);
							int seed = EnvironmentSeed.getSeedInt();
							s2 = MixedDecoder.decode("", s3, (short) (~seed & ~0x2dd8 | 0x2dd8 & seed));
						}
						short s3 = (short) (Seed.bootSafe() ^ 0xffff870a);
						int seed = Seed.bootSafe();
						map.put(BlendDecoder.decode("", s3, (short) ((~seed | 0x44c4) & (seed | 0xffffbb3b))), s2);
					}
					// Every request field is read again after the changes above, so sendRequest
					// receives the payload, headers and SCA type just applied.
					sendRequest(this.request.getData(), cardInfo.getCardType(), this.request.getUrl(),
							this.request.getHeaders(), pinBlockRequest, this.request.isActive(),
							this.request.getScaType(), this.request.isPersistent());
					StringBuilder builder2 = new StringBuilder();
					int seed = SeededRandom.getIntValue();
					short s2 = (short) ((~seed | 0x7537) & (seed | 0xffff8ac8));
					int seed1 = SeededRandom.getIntValue();
					short s3 = (short) (~seed1 & ~0x4dcb | 0x4dcb & seed1);
					int[] codes1 = new int[10];
					CodeStream reader1 = new CodeStream("");
					int i3 = 0;
					while (reader1.hasNext()) {
						int i4 = reader1.next();
						GlyphMapper mapper = GlyphMapper.of(i4);
						int value = mapper.toValue(i4);
						int i5 = (s2 & i3) + (s2 | i3);
						while (value != 0) {
							int i6 = i5 ^ value;
							value = (value & i5) << 1;
							i5 = i6;
						}
						codes1[i3] = mapper.toChar((i5 & s3) + (i5 | s3));
						i3++;
					}
					SoftPosHelpers.appendCodes(codes1, 0, i3, builder2);
					String s4 = builder2.append(cardInfo).toString();
					int seed2 = MaskSeed.value();
					short s5 = (short) ((~seed2 | 0xdda) & (seed2 | 0xfffff225));
					int[] codes2 = new int[7];
					CodeStream reader2 = new CodeStream("");
					int i4 = 0;
					while (reader2.hasNext()) {
						int i5 = reader2.next();
						GlyphMapper mapper = GlyphMapper.of(i5);
						int value = mapper.toValue(i5);
						int i6 = (s5 & i4) + (s5 | i4);
						codes2[i4] = mapper.toChar((i6 & value) + (value | i6));
						i4++;
					}
					Log.i(new String(codes2, 0, i4), s4);
					// Called as soon as sendRequest returns, with the type of the CardInfo, which
					// may be the empty one created above.
					listener.onGoOnline(cardInfo.getCardType());
					return null;
				}
				default :
					// Unknown codes continue to dispatchActions with the value already reduced
					// here.
					return dispatchActions(i1, args);
			}
			// Reached only through the break in the catch blocks of cases 120 and 121, which have
			// set simpleName, builder, s and e.
			SoftPosLogger.e(simpleName, builder.append(s).append(e.getLocalizedMessage()).toString());
			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public static SoftPosError setLastError(TransactionManager2 manager, SoftPosError error) {
		return (SoftPosError) dispatchStatic(62916, manager, error);
	}

	public static boolean setAppSelected(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(66680, manager, value);
	}

	public static boolean updateFieldsPending(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(45667, manager, value);
	}

	public static boolean isOnlineDone(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(107336, manager);
	}

	/**
	 * Third instance stage. Cases 1 to 17 cover stopping NFC, start errors, app lists, the PIN-app
	 * start, online and custom requests, lookups, secondary settings and listener setters. Unknown
	 * codes go on to dispatchFlow, and the cases that break instead of returning end at the shared
	 * return null after the switch.
	 */
	private Object dispatchActions(int i, Object... args) {
		try {
			int i1 = i % (SeededRandom.getIntValue() ^ 0xf9edff39);
			boolean idle = true;
			Object result = null;
			switch (i1) {
				// Stops NFC listening only when no transaction has started and the PIN app is not
				// active, and returns whether it did: true when stopped, false when listening was
				// left on.
				case 1 :
					if (!transactionStarted && !pinAppActive) {
						cardController.stopNfcListening();
					} else {
						idle = false;
					}
					return idle;
				case 2 : {
					// E108 is reported only when a transaction listener is registered; without one
					// the case does nothing.
					TransactionListener listener = transactionListener;
					if (listener != null) {
						InternalErrorCodes codes = InternalErrorCodes.E108;
						listener.onStartTransactionError(new SoftPosError(codes));
					}
					return result;
				}
				case 3 :
					return internalInputListener;
				case 4 :
					return l2Outcome;
				// Builds the app list for a transaction type. If the bridge is connected, the
				// secondary settings are reset first, and any failure there is printed and
				// ignored. A null or NOT_AVAILABLE type, or a lookup that throws, gives an empty
				// list rather than an exception.
				case 5 : {
					TransactionType type = (TransactionType) args[0];
					try {
						if (TerminalBridge.getInstance().isConnected()) {
							resetSecondarySettings();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					result = new ArrayList<>();
					if (type != null && type != TransactionType.NOT_AVAILABLE) {
						try {
							return TerminalBridge.getInstance().getCardAppInfos(type.toValueStr());
						} catch (Exception e) {
							e.printStackTrace();
							return result;
						}
					}
					return new ArrayList<>();
				}
				// Starts or retries the PIN app. After the package check it branches on the
				// reader. If the card is still present it posts a PinAppRetryRunnable with the
				// long 300. If the card is gone and PIN entry is enabled it starts the PIN
				// transaction at once. If the card is gone without PIN entry it posts a
				// CardCheckRunnable with the long 250. Every exception jumps to the shared failure
				// block at the end of the case.
				case 6 : {
					short s = (short) (MaskSeed.value() ^ 0xffffbf01);
					short s1 = (short) (MaskSeed.value() ^ 0xffffb344);
					int[] codes = new int[17];
					CodeStream reader1 = new CodeStream("");
					int i2 = 0;
					while (reader1.hasNext()) {
						int i3 = reader1.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						codes[i2] = mapper.toChar((i2 * s1 ^ s) + mapper.toValue(i3));
						int i4 = 1;
						while (i4 != 0) {
							int i5 = i2 ^ i4;
							i4 = (i2 & i4) << 1;
							i2 = i5;
						}
					}
					String s2 = new String(codes, 0, i2);
					Throwable e;
					l2 : {
						String pinAppPackageName;
						try {
							// Marked as checked before the package name is read, so the flag is
							// true even when reading the name throws.
							pinAppChecked = true;
							pinAppPackageName = SoftPosInfo.getPinAppPackageName();
						} catch (Exception e1) {
							e = e1;
							break l2;
						}
						short s3 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffbfed);
						short s4 = (short) (EnvironmentSeed.getSeedInt() ^ 0xffffdd53);
						int[] codes1 = new int[11];
						CodeStream reader2 = new CodeStream("");
						int i3 = 0;
						while (reader2.hasNext()) {
							int i4 = reader2.next();
							GlyphMapper mapper = GlyphMapper.of(i4);
							int value = mapper.toValue(i4);
							int i5 = s3;
							int i6 = i3;
							while (i6 != 0) {
								int i7 = i5 ^ i6;
								i6 = (i6 & i5) << 1;
								i5 = i7;
							}
							codes1[i3] = ReflectionHelper.decodeSum(i5, value, s4, mapper);
							i3 = (i3 | 1) + (i3 & 1);
						}
						String s5 = new String(codes1, 0, i3);
						l3 : {
							boolean cardLost;
							try {
								// A package mismatch stops the start unless PinAppSession skips
								// the check: fieldsPending is cleared, RuPay data is refreshed,
								// and E125 with the package name and a suffix is stored in
								// lastError. The plain break leaves the whole switch, so this path
								// returns null without the shared failure block.
								if (!pinAppPackageName.equals(s5) && !PinAppSession.getInstance().isPackageCheckSkipped()) {
									fieldsPending = false;
									updateRupayData();
									SoftPosError e1 = new SoftPosError();
									e1.setErrorCode(InternalErrorCodes.E125);
									e1.setInternalErrorMessage(SoftPosInfo.getPinAppPackageName() + s2);
									SoftPosLogger.w(SoftPosInfo.getPinAppPackageName() + s2);
									lastError = e1;
									break;
								}
								// From here on, exceptions reach the shared failure block through
								// break l3, which lands just after the labelled blocks.
								cardLost = cardController.getCardReader().isCardLost();
							} catch (Exception e1) {
								e = e1;
								break l3;
							}
							Class<Long> c = long.class;
							l4 : {
								try {
									// Card still on the reader: onCardStillExists fires only if
									// cardPresent was still true, then cardPresent goes false so
									// later passes stay quiet. break l4 jumps to the retry posting
									// after this block.
									if (!cardLost) {
										if (cardPresent) {
											transactionListener.onCardStillExists();
										}
										cardPresent = false;
										break l4;
									}
									// Card gone: onCardRemoved is skipped during app selection or
									// a restart, and onPinAppStarting is skipped if a start is
									// already flagged.
									cardPresent = true;
									if (!appSelected && !restarting) {
										transactionListener.onCardRemoved();
									}
									PinAppListener pinAppListener = this.pinAppListener;
									if (pinAppListener != null && !pinAppStarting) {
										pinAppListener.onPinAppStarting();
									}
									// With PIN entry enabled, the PIN transaction starts now. The
									// flags move from starting to active, any earlier PIN block is
									// dropped, an input handler is created if none exists, and a
									// new KernelEventHandler2 becomes the pending callback. The
									// amount comes from request and the currency from the request
									// data, so request must be set.
									if (PinAppSession.getInstance().isPinEntryEnabled()) {
										pinAppStarting = false;
										pinAppActive = true;
										result = null;
										this.pendingRequest = null;
										if (internalInputListener == null) {
											internalInputListener = new InternalInputHandler(this);
										}
										pendingCallback = new KernelEventHandler2(this);
										startPinTransaction(request.getAmount(),
												cardController.getCurrencyFromBytes(request.getData()), pendingCallback);
										return result;
									}
								} catch (Exception e1) {
									e = e1;
									break l3;
								}
								// Card gone without PIN entry: a CardCheckRunnable is posted to a
								// Handler on a Looper obtained by reflection, with the long 250.
								int seed = OffsetSeed.value();
								short s6 = (short) (~seed & 0x2b96 | ~0x2b96 & seed);
								int[] codes2 = new int[17];
								CodeStream reader3 = new CodeStream("");
								int i4 = 0;
								while (reader3.hasNext()) {
									int i5 = reader3.next();
									GlyphMapper mapper = GlyphMapper.of(i5);
									int value = mapper.toValue(i5);
									short[] keys = KeyTable.values;
									short s7 = keys[i4 % keys.length];
									int i6 = s6;
									int i7 = i4;
									while (i7 != 0) {
										int i8 = i6 ^ i7;
										i7 = (i7 & i6) << 1;
										i6 = i8;
									}
									codes2[i4] = mapper.toChar(value - ((~s7 | ~i6) & (s7 | i6)));
									i4 = (i4 | 1) + (i4 & 1);
								}
								String s7 = new String(codes2, 0, i4);
								Class c1;
								try {
									c1 = Class.forName(s7);
								} catch (Exception e1) {
									e = e1;
									break l3;
								}
								String s8 = DualKeyDecoder.decode("",
										(short) (SeededRandom.getIntValue() ^ 0xffff95ad),
										(short) (SeededRandom.getIntValue() ^ 0xffffdd4b));
								Handler handler;
								Object[] callArgs;
								try {
									Method declaredMethod = c1.getDeclaredMethod(s8, null);
									Object looperObject;
									try {
										declaredMethod.setAccessible(true);
										looperObject = declaredMethod.invoke(null, null);
									} catch (InvocationTargetException e1) {
										throw e1.getCause();
									}
									Looper looper = (Looper) looperObject;
									handler = new Handler(looper);
									callArgs = new Object[2];
									callArgs[0] = new CardCheckRunnable(this);
								} catch (Exception e1) {
									e = e1;
									break l3;
								}
								int seed1 = MixSeed.value();
								String s9 = StringDecoder2.decode("",
										(short) (~seed1 & 0x7d84 | ~0x7d84 & seed1));
								Class c2;
								try {
									c2 = Class.forName(s9);
								} catch (Exception e1) {
									e = e1;
									break l3;
								}
								Class[] paramTypes = new Class[2];
								int seed2 = ShiftSeed.value();
								int seed3 = ShiftSeed.value();
								String s10 = OffsetDecoder.decode("",
										(short) (~seed2 & ~0x3b5c | 0x3b5c & seed2),
										(short) (~seed3 & ~0x4369 | 0x4369 & seed3));
								try {
									paramTypes[0] = Class.forName(s10);
									paramTypes[1] = c;
									callArgs[1] = 250L;
								} catch (Exception e1) {
									e = e1;
									break l3;
								}
								int seed4 = SaltSeed.value();
								short s11 = (short) (~seed4 & 0x62fa | ~0x62fa & seed4);
								int[] codes3 = new int[11];
								CodeStream reader4 = new CodeStream("");
								int i5 = 0;
								while (reader4.hasNext()) {
									int i6 = reader4.next();
									GlyphMapper mapper = GlyphMapper.of(i6);
									int value = mapper.toValue(i6);
									short[] keys = KeyTable.values;
									short s12 = keys[i5 % keys.length];
									int i7 = s11;
									int i8 = i7;
									while (i7 != 0) {
										int i9 = i8 ^ i7;
										i7 = (i7 & i8) << 1;
										i8 = i9;
									}
									int i9 = i5;
									while (i9 != 0) {
										int i10 = i8 ^ i9;
										i9 = (i9 & i8) << 1;
										i8 = i10;
									}
									codes3[i5] = mapper.toChar((~s12 & i8 | ~i8 & s12) + value);
									int i10 = 1;
									while (i10 != 0) {
										int i11 = i5 ^ i10;
										i10 = (i5 & i10) << 1;
										i5 = i11;
									}
								}
								String s12 = new String(codes3, 0, i5);
								try {
									Method method = c2.getMethod(s12, paramTypes);
									try {
										method.setAccessible(true);
										method.invoke(handler, callArgs);
										// Leaves the switch, so a successful post returns null.
										break;
									} catch (InvocationTargetException e1) {
										throw e1.getCause();
									}
								} catch (Exception e1) {
									e = e1;
									break l3;
								}
							}
							// Reached only through break l4, when the card was still present: a
							// PinAppRetryRunnable is posted the same way, with the long 300.
							int seed = SeededRandom.getIntValue();
							short s6 = (short) ((~seed | 0x6b18) & (seed | 0xffff94e7));
							int[] codes2 = new int[17];
							CodeStream reader3 = new CodeStream("");
							int i4 = 0;
							while (reader3.hasNext()) {
								int i5 = reader3.next();
								GlyphMapper mapper = GlyphMapper.of(i5);
								codes2[i4] = mapper.toChar(mapper.toValue(i5) - ((s6 | i4) & (~s6 | ~i4)));
								i4++;
							}
							String s7 = new String(codes2, 0, i4);
							Class c1;
							try {
								c1 = Class.forName(s7);
							} catch (Exception e1) {
								e = e1;
								break l3;
							}
							int seed1 = SeededRandom.getIntValue();
							short s8 = (short) ((~seed1 | 0x7fca) & (seed1 | 0xffff8035));
							int[] codes3 = new int[13];
							CodeStream reader4 = new CodeStream("");
							int i5 = 0;
							while (reader4.hasNext()) {
								int i6 = reader4.next();
								GlyphMapper mapper = GlyphMapper.of(i6);
								int value = mapper.toValue(i6);
								int i7 = s8 + s8 + s8;
								int i8 = (i7 & i5) + (i7 | i5);
								codes3[i5] = mapper.toChar((i8 & value) + (value | i8));
								i5++;
							}
							String s9 = new String(codes3, 0, i5);
							Handler handler;
							PinAppRetryRunnable retryRunnable;
							try {
								Method declaredMethod = c1.getDeclaredMethod(s9, null);
								Object looperObject;
								try {
									declaredMethod.setAccessible(true);
									looperObject = declaredMethod.invoke(null, null);
								} catch (InvocationTargetException e1) {
									throw e1.getCause();
								}
								Looper looper = (Looper) looperObject;
								handler = new Handler(looper);
								retryRunnable = new PinAppRetryRunnable(this);
							} catch (Exception e1) {
								e = e1;
								break l3;
							}
							int seed2 = ShiftSeed.value();
							short s10 = (short) (~seed2 & ~0x6337 | 0x6337 & seed2);
							int seed3 = ShiftSeed.value();
							short s11 = (short) ((~seed3 | 0x24b1) & (seed3 | 0xffffdb4e));
							int[] codes4 = new int[18];
							CodeStream reader5 = new CodeStream("");
							int i6 = 0;
							while (reader5.hasNext()) {
								int i7 = reader5.next();
								GlyphMapper mapper = GlyphMapper.of(i7);
								int value = mapper.toValue(i7);
								short[] keys = KeyTable.values;
								short s12 = keys[i6 % keys.length];
								int i8 = s10;
								int i9 = i8;
								while (i8 != 0) {
									int i10 = i9 ^ i8;
									i8 = (i9 & i8) << 1;
									i9 = i10;
								}
								int i10 = i6 * s11;
								int i11 = (i9 & i10) + (i9 | i10);
								int i12 = (s12 | i11) & (~s12 | ~i11);
								codes4[i6] = mapper.toChar((i12 & value) + (i12 | value));
								int i13 = 1;
								while (i13 != 0) {
									int i14 = i6 ^ i13;
									i13 = (i13 & i6) << 1;
									i6 = i14;
								}
							}
							String s12 = new String(codes4, 0, i6);
							Class c2;
							try {
								c2 = Class.forName(s12);
							} catch (Exception e1) {
								e = e1;
								break l3;
							}
							int seed4 = EnvironmentSeed.getSeedInt();
							short s13 = (short) ((~seed4 | 0x3a06) & (seed4 | 0xffffc5f9));
							int[] codes5 = new int[18];
							CodeStream reader6 = new CodeStream("");
							int i7 = 0;
							while (reader6.hasNext()) {
								int i8 = reader6.next();
								GlyphMapper mapper = GlyphMapper.of(i8);
								int value = mapper.toValue(i8);
								int i9 = s13 + s13 + s13;
								codes5[i7] = ReflectionHelper.decodeDiff(i9 & i7, i9 | i7, value, mapper);
								int i10 = 1;
								while (i10 != 0) {
									int i11 = i7 ^ i10;
									i10 = (i7 & i10) << 1;
									i7 = i11;
								}
							}
							Class[] paramTypes = new Class[2];
							String s14 = new String(codes5, 0, i7);
							Object[] callArgs;
							try {
								paramTypes[0] = Class.forName(s14);
								paramTypes[1] = c;
								callArgs = new Object[]{retryRunnable, 300L};
							} catch (Exception e1) {
								e = e1;
								break l3;
							}
							int seed5 = OffsetSeed.value();
							short s15 = (short) ((~seed5 | 0xffffb88b) & (seed5 | 0x4774));
							int[] codes6 = new int[11];
							CodeStream reader7 = new CodeStream("");
							int i8 = 0;
							while (reader7.hasNext()) {
								int i9 = reader7.next();
								GlyphMapper mapper = GlyphMapper.of(i9);
								codes6[i8] = mapper.toChar((s15 ^ i8) + mapper.toValue(i9));
								i8 = (i8 | 1) + (i8 & 1);
							}
							String s16 = new String(codes6, 0, i8);
							try {
								Method method = c2.getMethod(s16, paramTypes);
								try {
									method.setAccessible(true);
									method.invoke(handler, callArgs);
									break;
								} catch (InvocationTargetException e1) {
									throw e1.getCause();
								}
							} catch (Exception e1) {
								e = e1;
							}
						}
					}
					// Shared failure block, reached only with e set by one of the catches. It
					// clears fieldsPending, tells the PIN-app listener the app closed only if the
					// app was active, refreshes RuPay data, logs the stack trace and stores E122
					// with the exception message in lastError. The case still returns null, so
					// callers learn of the failure through lastError.
					fieldsPending = false;
					PinAppListener pinAppListener = this.pinAppListener;
					if (pinAppListener != null && pinAppActive) {
						pinAppListener.onPinAppClosed();
					}
					updateRupayData();
					SoftPosLogger.logStackTrace(e, false);
					SoftPosError e1 = new SoftPosError();
					e1.setErrorCode(InternalErrorCodes.E122);
					e1.setInternalErrorMessage(e.getLocalizedMessage());
					lastError = e1;
					return result;
				}
				case 7 :
					// Runs a DeferredAction built from this manager on the activity's UI thread;
					// the break returns null without waiting for it.
					cardController.getActivity().runOnUiThread(new DeferredAction(this));
					break;
				// Builds the online payload from the request's headers and URL and attaches the
				// pending PIN block if there is one. If building throws, E100 with a built message
				// goes to the transaction listener when one is set. Otherwise the payload is
				// posted through configProvider, with a TransactionResultHandler to receive the
				// answer, and the case returns null after the break.
				case 8 : {
					try {
						PinPayload onlineRequest = dataRepository.buildRequest(request.getHeaders(), request.getUrl());
						result = onlineRequest;
						PinBlockRequest pendingRequest = this.pendingRequest;
						if (pendingRequest != null) {
							onlineRequest.setPinData(pendingRequest);
						}
					} catch (Throwable e) {
						if (transactionListener != null) {
							SoftPosError e1 = new SoftPosError();
							e1.setErrorCode(InternalErrorCodes.E100);
							short s = (short) (EnvironmentSeed.getSeedInt() ^ 0xffff9a43);
							int[] codes = new int[47];
							CodeStream reader1 = new CodeStream("");
							int i2 = 0;
							while (reader1.hasNext()) {
								int i3 = reader1.next();
								GlyphMapper mapper = GlyphMapper.of(i3);
								int value = mapper.toValue(i3);
								int i4 = s + s;
								int i5 = (i4 & i2) + (i4 | i2);
								codes[i2] = mapper.toChar((i5 & value) + (value | i5));
								i2++;
							}
							e1.setInternalErrorMessage(new String(codes, 0, i2));
							transactionListener.onStartTransactionError(e1);
						}
						return result;
					}
					AppConfig2 config = configProvider;
					TransactionResultHandler listener = new TransactionResultHandler(this);
					String s = SimpleDecoder.decode("", (short) (MixSeed.value() ^ 0x58a));
					int seed = OffsetSeed.value();
					short s1 = (short) (~seed & 0x34e9 | ~0x34e9 & seed);
					int seed1 = OffsetSeed.value();
					short s2 = (short) (~seed1 & 0x7234 | ~0x7234 & seed1);
					int[] codes = new int[20];
					CodeStream reader1 = new CodeStream("");
					int i2 = 0;
					while (reader1.hasNext()) {
						int i3 = reader1.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						int value = mapper.toValue(i3);
						short[] keys = KeyTable.values;
						short s3 = keys[i2 % keys.length];
						int i4 = i2 * s2;
						int i5 = s1;
						while (i5 != 0) {
							int i6 = i4 ^ i5;
							i5 = (i4 & i5) << 1;
							i4 = i6;
						}
						codes[i2] = mapper.toChar(value - ((s3 | i4) & (~s3 | ~i4)));
						int i6 = 1;
						while (i6 != 0) {
							int i7 = i2 ^ i6;
							i6 = (i6 & i2) << 1;
							i2 = i7;
						}
					}
					config.post(result, s, new String(codes, 0, i2), "", listener);
					break;
				}
				case 9 : {
					// Same as the online case, but build errors and the answer go to the caller's
					// CustomRequestListener through a CustomRequestCallback; with a null listener,
					// a build failure is dropped silently.
					CustomRequestListener listener = (CustomRequestListener) args[0];
					PinPayload onlineRequest = null;
					try {
						onlineRequest = dataRepository.buildRequest(request.getHeaders(), request.getUrl());
						PinBlockRequest pendingRequest = this.pendingRequest;
						if (pendingRequest != null) {
							onlineRequest.setPinData(pendingRequest);
						}
					} catch (Throwable e) {
						if (listener != null) {
							SoftPosError e1 = new SoftPosError();
							e1.setErrorCode(InternalErrorCodes.E100);
							int seed = MixSeed.value();
							short s = (short) ((~seed | 0xffffddf0) & (seed | 0x220f));
							short s1 = (short) (MixSeed.value() ^ 0x36fc);
							int[] codes = new int[47];
							CodeStream reader1 = new CodeStream("");
							int i2 = 0;
							while (reader1.hasNext()) {
								int i3 = reader1.next();
								GlyphMapper mapper = GlyphMapper.of(i3);
								int value = mapper.toValue(i3);
								int i4 = i2 * s1;
								codes[i2] = mapper.toChar(value - (~i4 & s | ~s & i4));
								i2 = (i2 | 1) + (i2 & 1);
							}
							e1.setInternalErrorMessage(new String(codes, 0, i2));
							listener.onCustomRequestError(e1);
						}
						return result;
					}
					AppConfig2 config = configProvider;
					CustomRequestCallback callback = new CustomRequestCallback(this, listener);
					int seed = SeededRandom.getIntValue();
					short s = (short) (~seed & ~0x2ccf | 0x2ccf & seed);
					int seed1 = SeededRandom.getIntValue();
					short s1 = (short) ((~seed1 | 0x3414) & (seed1 | 0xffffcbeb));
					int[] codes = new int[3];
					CodeStream reader1 = new CodeStream("");
					int i2 = 0;
					while (reader1.hasNext()) {
						int i3 = reader1.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						int value = mapper.toValue(i3);
						int i4 = (s & i2) + (s | i2);
						int i5 = (i4 & value) + (value | i4);
						codes[i2] = mapper.toChar((i5 & s1) + (i5 | s1));
						i2 = (i2 | 1) + (i2 & 1);
					}
					String s2 = new String(codes, 0, i2);
					int seed2 = MixSeed.value();
					config.post(onlineRequest, s2, StepDecoder.decode("", (short) ((~seed2 | 0xffffa2d4) & (seed2 | 0x5d2b))),
							"", callback);
					return result;
				}
				case 10 : {
					// Sends a key and value lookup through ApiService and returns at once. A
					// LookupResponseCallback that carries both strings handles the answer, and a
					// failure while building or enqueuing reaches the callback as E100 with the
					// exception message.
					String s = (String) args[0];
					String s1 = (String) args[1];
					SoftPosCallback callback = (SoftPosCallback) args[2];
					try {
						LookupRequest lookupRequest = new LookupRequest();
						lookupRequest.setKey(s);
						lookupRequest.setValue(s1);
						ApiService.lookup(lookupRequest).enqueue(new LookupResponseCallback(this, callback, s, s1));
						return result;
					} catch (Throwable e) {
						SoftPosLogger.logStackTrace(e, false);
						callback.onFailure(InternalErrorCodes.E100, e.getLocalizedMessage());
						return result;
					}
				}
				case 11 : {
					// A non-null payload is enqueued through ApiService with a
					// CardTransactionResponseCallback. A null payload is reported as E100 with a
					// built text; if that onFailure call itself throws, the exception is logged
					// and onFailure is called a second time, with E100 and the exception's
					// message.
					PinPayload onlineRequest = (PinPayload) args[0];
					SoftPosCallback callback = (SoftPosCallback) args[1];
					InternalErrorCodes codes;
					Throwable e;
					try {
						if (onlineRequest != null) {
							ApiService.send(onlineRequest).enqueue(new CardTransactionResponseCallback(this, callback, onlineRequest));
							return result;
						}
						codes = InternalErrorCodes.E100;
					} catch (Throwable e1) {
						e = e1;
						SoftPosLogger.logStackTrace(e, false);
						callback.onFailure(InternalErrorCodes.E100, e.getLocalizedMessage());
						return result;
					}
					int seed = MixSeed.value();
					int seed1 = MixSeed.value();
					String s = MaskDecoder.decode("",
							(short) (~seed & 0x1249 | ~0x1249 & seed), (short) (~seed1 & 0x7770 | ~0x7770 & seed1));
					try {
						callback.onFailure(codes, s);
						return result;
					} catch (Throwable e1) {
						e = e1;
					}
					SoftPosLogger.logStackTrace(e, false);
					callback.onFailure(InternalErrorCodes.E100, e.getLocalizedMessage());
					return result;
				}
				case 12 :
					// Forwards the data with a null callback.
					sendPinData((byte[]) args[0], null);
					return result;
				case 13 : {
					// Submits the stored PIN block data through apduSender with a
					// CallbackDispatcher carrying the callback and data. With no stored data it
					// throws a plain Exception, which leaves through sneakyThrow unchanged.
					byte[] data = (byte[]) args[0];
					SoftPosCallback callback = (SoftPosCallback) args[1];
					TransactionData pinBlockData = dataRepository.getPinBlockData();
					if (pinBlockData != null) {
						apduSender.submitRequest(pinBlockData, new CallbackDispatcher(this, callback, data));
						return result;
					}
					int seed = SeededRandom.getIntValue();
					short s = (short) (~seed & ~0x99f | 0x99f & seed);
					short s1 = (short) (SeededRandom.getIntValue() ^ 0xffffe011);
					int[] codes = new int[37];
					CodeStream reader1 = new CodeStream("");
					int i2 = 0;
					while (reader1.hasNext()) {
						int i3 = reader1.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						int value = mapper.toValue(i3);
						int i4 = s + i2;
						while (value != 0) {
							int i5 = i4 ^ value;
							value = (value & i4) << 1;
							i4 = i5;
						}
						codes[i2] = mapper.toChar(i4 - s1);
						i2 = (i2 | 1) + (i2 & 1);
					}
					String s2 = new String(codes, 0, i2);
					throw new Exception(s2);
				}
				case 14 :
					doubleTapListener = (DoubleTapListener) args[0];
					return result;
				case 15 :
					appSelectionListener = (ExplicitAppSelectionListener) args[0];
					return result;
				case 16 : {
					// Clears the bridge flag, applies the bridge's secondary terminal config, then
					// commits and reloads. Any failure is logged with a prefix and not rethrown,
					// so the steps before it stay in effect.
					int seed = SaltSeed.value();
					short s = (short) (~seed & 0x2f32 | ~0x2f32 & seed);
					int[] codes = new int[28];
					CodeStream reader1 = new CodeStream("");
					int i2 = 0;
					while (reader1.hasNext()) {
						int i3 = reader1.next();
						GlyphMapper mapper = GlyphMapper.of(i3);
						codes[i2] = mapper.toChar(mapper.toValue(i3) - ((s | i2) & (~s | ~i2)));
						i2++;
					}
					String s1 = new String(codes, 0, i2);
					try {
						SoftPosLogger.i(s1);
						TerminalBridge.getInstance().setFlag(false);
						cardController.applySecondarySettings(TerminalBridge.getInstance().getTerminalConfig());
						cardController.commitConfig();
						cardController.reloadConfig();
						return result;
					} catch (Exception e) {
						StringBuilder builder = new StringBuilder();
						int seed1 = ShiftSeed.value();
						short s2 = (short) (~seed1 & ~0x4c4c | 0x4c4c & seed1);
						int[] codes1 = new int[40];
						CodeStream reader2 = new CodeStream("");
						int i3 = 0;
						while (reader2.hasNext()) {
							int i4 = reader2.next();
							GlyphMapper mapper = GlyphMapper.of(i4);
							int value = mapper.toValue(i4);
							int i5 = s2;
							int i6 = i5;
							while (i5 != 0) {
								int i7 = i6 ^ i5;
								i5 = (i5 & i6) << 1;
								i6 = i7;
							}
							int i7 = i6 + s2;
							int i8 = (i7 & i3) + (i7 | i3);
							while (value != 0) {
								int i9 = i8 ^ value;
								value = (value & i8) << 1;
								i8 = i9;
							}
							codes1[i3] = mapper.toChar(i8);
							int i9 = 1;
							while (i9 != 0) {
								int i10 = i3 ^ i9;
								i9 = (i3 & i9) << 1;
								i3 = i10;
							}
						}
						SoftPosLogger.e(builder.append(new String(codes1, 0, i3)).append(e.getLocalizedMessage())
								.toString());
						return result;
					}
				}
				case 17 :
					this.pinAppListener = (PinAppListener) args[0];
					return result;
				default :
					// Unknown codes go on to dispatchFlow.
					return dispatchFlow(i1, args);
			}
			// Reached only by the cases that break instead of returning.
			return null;
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public static void runDisableTerminalSettings(TransactionManager2 manager) {
		dispatchStatic(49371, manager);
	}

	public static L2Outcome readL2Outcome(TransactionManager2 manager) {
		return (L2Outcome) dispatchStatic(80203, manager);
	}

	public static void runEnableTerminalSettings(TransactionManager2 manager) {
		dispatchStatic(108548, manager);
	}

	public static TransactionListener getTransactionListener(TransactionManager2 manager) {
		return (TransactionListener) dispatchStatic(55592, manager);
	}

	public static List getCardAppList(TransactionManager2 manager) {
		return (List) dispatchStatic(35844, manager);
	}

	public static boolean isPinAppChecked(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(76527, manager);
	}

	public static AppConfig2 getConfigProvider(TransactionManager2 manager) {
		return (AppConfig2) dispatchStatic(112244, manager);
	}

	public static void runUpdateRupayData(TransactionManager2 manager) {
		dispatchStatic(21025, manager);
	}

	public static L2Outcome setL2Outcome(TransactionManager2 manager, L2Outcome outcome) {
		return (L2Outcome) dispatchStatic(113495, manager, outcome);
	}

	public static List setCardAppList(TransactionManager2 manager, List list) {
		return (List) dispatchStatic(108592, manager, list);
	}

	private void deliverResult(TransactionResult result) {
		dispatch(109853, result);
	}

	public static L2KernelListener setKernelListener(TransactionManager2 manager, L2KernelListener listener) {
		return (L2KernelListener) dispatchStatic(118422, manager, listener);
	}

	public static String setCurrentDisplayText(TransactionManager2 manager, String text) {
		return (String) dispatchStatic(45701, manager, text);
	}

	public static boolean setTransactionStarted(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(86380, manager, value);
	}

	private void enableTerminalSettings() {
		dispatch(85198);
	}

	public static InternalInputListener setInternalInputListener(TransactionManager2 manager,
			InternalInputListener listener) {
		return (InternalInputListener) dispatchStatic(107364, manager, listener);
	}

	public static boolean setOnlineDone(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(2533, manager, value);
	}

	public static ScaRequest getRequest(TransactionManager2 manager) {
		return (ScaRequest) dispatchStatic(74019, manager);
	}

	public static CurrencyCode setCurrencyCode(TransactionManager2 manager, CurrencyCode code) {
		return (CurrencyCode) dispatchStatic(18533, manager, code);
	}

	public static String getCurrentTrnxType(TransactionManager2 manager) {
		return (String) dispatchStatic(91319, manager);
	}

	public static boolean setCancelled(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(62944, manager, value);
	}

	private void sendRequest(byte[] data, CardType type, String url, Map<String, String> headers,
			PinBlockRequest pinBlockRequest, boolean active, SCAType scaType, boolean persistent) {
		// Boxes the eight arguments into args in this order, and the receiving case unpacks them
		// by position; changing the order on one side only makes the casts there fail.
		dispatch(107390, data, type, url, headers, pinBlockRequest, active, scaType, persistent);
	}

	public static ExecutorService getExecutor(TransactionManager2 manager) {
		return (ExecutorService) dispatchStatic(55587, manager);
	}

	public static Callback setRetrofitCallback(TransactionManager2 manager, Callback callback) {
		return (Callback) dispatchStatic(4967, manager, callback);
	}

	public static void runDeliverResult(TransactionManager2 manager, TransactionResult result) {
		dispatchStatic(53095, manager, result);
	}

	private void startPinTransaction(long amount, CurrencyCode code, PosCallback callback) {
		dispatch(3821, amount, code, callback);
	}

	/**
	 * Returns a new zero-length array on every call, so no caller shares an array with another.
	 */
	public static byte[] emptyBytes() {
		return new byte[]{};
	}

	public static PosCallback getPendingCallback(TransactionManager2 manager) {
		return (PosCallback) dispatchStatic(40784, manager);
	}

	public static boolean isAppSelected(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(92571, manager);
	}

	public static QrPaymentData setOutcomeHolder(TransactionManager2 manager, QrPaymentData holder) {
		return (QrPaymentData) dispatchStatic(16061, manager, holder);
	}

	public static boolean setRestarting(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(74072, manager, value);
	}

	public static DoubleTapListener getDoubleTapListener(TransactionManager2 manager) {
		return (DoubleTapListener) dispatchStatic(78954, manager);
	}

	private void goOnline(TransactionResult result) {
		dispatch(39573, result);
	}

	public static PinAppListener getPinAppListener(TransactionManager2 manager) {
		return (PinAppListener) dispatchStatic(11196, manager);
	}

	public static boolean isFieldsPending(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(111015, manager);
	}

	public static SoftPosError getLastError(TransactionManager2 manager) {
		return (SoftPosError) dispatchStatic(25923, manager);
	}

	private void applyCardApps(List<CardAppInfo> list) {
		dispatch(17377, list);
	}

	private void startTransaction(PinBlockRequest pinBlockRequest, TransactionListener listener) {
		dispatch(8754, pinBlockRequest, listener);
	}

	public void checkCard() {
		dispatch(44498);
	}

	public static void runUpdateCvmHeaders(TransactionManager2 manager) {
		dispatchStatic(90075, manager);
	}

	public static PinBlockRequest getPendingRequest(TransactionManager2 manager) {
		return (PinBlockRequest) dispatchStatic(69156, manager);
	}

	public static boolean setPinAppStarting(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(99967, manager, value);
	}

	public static boolean isTransactionCompleted(TransactionManager2 manager) {
		return (Boolean) dispatchStatic(113491, manager);
	}

	/**
	 * Not synchronized, unlike getInstance; each takes whatever case its opcode reduces to.
	 */
	public static TransactionManager2 currentInstance() {
		return (TransactionManager2) dispatchStatic(29660);
	}

	public static long setStartTime(TransactionManager2 manager, long startTime) {
		return (Long) dispatchStatic(119706, manager, startTime);
	}

	public static SoftPosError setPendingError(TransactionManager2 manager, SoftPosError error) {
		return (SoftPosError) dispatchStatic(49406, manager, error);
	}

	public static boolean setStartNotified(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(106139, manager, value);
	}

	public static boolean setGoOnlineNotified(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(12380, manager, value);
	}

	private void resetState() {
		dispatch(24778);
	}

	public static QrPaymentData getOutcomeHolder(TransactionManager2 manager) {
		return (QrPaymentData) dispatchStatic(7429, manager);
	}

	public static int getStatusCodeRetry() {
		return (Integer) dispatchStatic(104905);
	}

	public static boolean setResultReady(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(61740, manager, value);
	}

	public static void runSelectApp(TransactionManager2 manager, CardAppInfo info) {
		dispatchStatic(69091, manager, info);
	}

	public static CardInfo getCardInfo(TransactionManager2 manager) {
		return (CardInfo) dispatchStatic(62, manager);
	}

	public static Map getExtraParams(TransactionManager2 manager) {
		return (Map) dispatchStatic(99944, manager);
	}

	private void updateCvmHeaders() {
		dispatch(81489);
	}

	public static String setCurrentTrnxType(TransactionManager2 manager, String type) {
		return (String) dispatchStatic(72825, manager, type);
	}

	public static ScaRequest updateRequest(TransactionManager2 manager, ScaRequest scaRequest) {
		return (ScaRequest) dispatchStatic(66622, manager, scaRequest);
	}

	public static SCAType getScaType(TransactionManager2 manager) {
		return (SCAType) dispatchStatic(49368, manager);
	}

	public static String getCurrentDisplayText(TransactionManager2 manager) {
		return (String) dispatchStatic(61729, manager);
	}

	/**
	 * Synchronized on TransactionManager2.class, the same monitor dispatchStatic takes for code
	 * 114; Java monitors are reentrant, so the nested lock cannot deadlock this thread.
	 */
	public static synchronized TransactionManager2 getInstance() {
		return (TransactionManager2) dispatchStatic(3813);
	}

	public static CurrencyCode getCurrencyCode(TransactionManager2 manager) {
		return (CurrencyCode) dispatchStatic(107308, manager);
	}

	/**
	 * Last instance stage: cases 18 to 26 set listeners and flags or submit start tasks, then
	 * nested switches handle 110 to 113 and 115 to 119; every other code returns null.
	 */
	private Object dispatchFlow(int i, Object... args) {
		try {
			int i1 = i % (SeededRandom.getIntValue() ^ 0xf9edff39);
			switch (i1) {
				case 18 :
					// Unboxes args[0], so a null Boolean throws NullPointerException and the flag
					// keeps its old value.
					pinAppActive = (Boolean) args[0];
					return null;
				case 19 :
					rupayListener = (RupayTransactionListener) args[0];
					return null;
				case 20 :
					fieldsPending = (Boolean) args[0];
					return null;
				case 21 :
					scaType = (SCAType) args[0];
					return null;
				case 22 :
					transactionListener = (TransactionListener) args[0];
					return null;
				case 23 :
					request = (ScaRequest) args[0];
					return null;
				case 24 : {
					ScaRequest scaRequest = (ScaRequest) args[0];
					boolean booleanValue = (Boolean) args[1];
					CustomRequestListener listener = (CustomRequestListener) args[2];
					// The custom request runs as a RequestTask2 on the executor, and this case
					// returns before it starts.
					executor.submit(new RequestTask2(this, listener, scaRequest, booleanValue));
					return null;
				}
				case 25 : {
					// Starts a session. A blocked session is reported to kernelListener as E109,
					// and a failed POS check to transactionListener as E105, so the matching
					// listener must be set for those paths. Otherwise state is reset, detection is
					// started, NFC is marked ready and a fresh InternalInputHandler is installed
					// before a StartTransactionTask is submitted.
					String s = (String) args[0];
					Map map = (Map) args[1];
					outcomeHolder = new QrPaymentData();
					if (cardController.isBlocked()) {
						SoftPosError e = new SoftPosError();
						e.setErrorCode(InternalErrorCodes.E109);
						kernelListener.onError(e);
						return null;
					}
					if (!SoftPosService.isCheckPOSSuccess) {
						SoftPosError e = new SoftPosError();
						e.setErrorCode(InternalErrorCodes.E105);
						transactionListener.onStartTransactionError(e);
						int seed = EnvironmentSeed.getSeedInt();
						SoftPosLogger.d(IndexDecoder.decode("",
								(short) (~seed & ~0x44a | 0x44a & seed), (short) (EnvironmentSeed.getSeedInt() ^ 0xffffb194)));
						return null;
					}
					// resetState runs before the setup lines, so nothing it clears can undo the
					// detection start or the input handler assigned below.
					resetState();
					cardController.startDetection();
					cardController.setNfcReady(true);
					internalInputListener = new InternalInputHandler(this);
					executor.submit(new StartTransactionTask(this, s, map));
					return null;
				}
				case 26 : {
					ScaRequest scaRequest = (ScaRequest) args[0];
					TransactionType type = (TransactionType) args[1];
					int intValue = (Integer) args[2];
					boolean booleanValue = (Boolean) args[3];
					// The argument order changes here: StartTransactionTask2 takes the app info
					// before the flag, the activity and the int.
					Activity activity = (Activity) args[4];
					CardAppInfo info = (CardAppInfo) args[5];
					LogEventDispatcher.getInstance().onRequest(scaRequest);
					executor.submit(new StartTransactionTask2(this, scaRequest, type, info, booleanValue, activity, intValue));
					return null;
				}
				default :
					switch (i1) {
						case 110 :
							// Checks whether the card has left. While it is still on the reader,
							// onCardStillExists fires only the first time, cardPresent goes false
							// and a CardRemovalRunnable is posted with the long 300. Once it is
							// gone, cardPresent resets and onCardRemoved fires only when no
							// transaction is pending, and finishCardRemoval runs in both cases.
							if (!cardController.getCardReader().isCardLost()) {
								if (cardPresent) {
									transactionListener.onCardStillExists();
								}
								cardPresent = false;
								int seed = ShiftSeed.value();
								short s = (short) (~seed & ~0x68c9 | 0x68c9 & seed);
								int seed1 = ShiftSeed.value();
								short s1 = (short) ((~seed1 | 0x11e4) & (seed1 | 0xffffee1b));
								int[] codes = new int[17];
								CodeStream reader = new CodeStream("");
								int i2 = 0;
								while (reader.hasNext()) {
									int i3 = reader.next();
									GlyphMapper mapper = GlyphMapper.of(i3);
									int value = mapper.toValue(i3);
									short[] keys = KeyTable.values;
									short s2 = keys[i2 % keys.length];
									int i4 = s + s;
									int i5 = i2 * s1;
									while (i5 != 0) {
										int i6 = i4 ^ i5;
										i5 = (i4 & i5) << 1;
										i4 = i6;
									}
									int i6 = s2 ^ i4;
									while (value != 0) {
										int i7 = i6 ^ value;
										value = (value & i6) << 1;
										i6 = i7;
									}
									codes[i2] = mapper.toChar(i6);
									i2 = (i2 | 1) + (i2 & 1);
								}
								// The class and method are loaded by name from built text;
								// findMethod returns a no-argument method, whose result, invoked
								// with a null receiver, is cast to Looper.
								Class c = ReflectionHelper.loadClass(0, i2, codes);
								int seed2 = ShiftSeed.value();
								short s2 = (short) ((~seed2 | 0x3a98) & (seed2 | 0xffffc567));
								int[] codes1 = new int[13];
								CodeStream reader1 = new CodeStream("");
								int i3 = 0;
								while (reader1.hasNext()) {
									int i4 = reader1.next();
									GlyphMapper mapper = GlyphMapper.of(i4);
									int value = mapper.toValue(i4);
									int i5 = s2 + s2 + s2;
									codes1[i3] = ReflectionHelper.decodeDiff(i5 & i3, i5 | i3, value, mapper);
									i3 = (i3 | 1) + (i3 & 1);
								}
								Method method = SoftPosHelpers.findMethod(codes1, 0, i3, c, null);
								Object looperObject;
								try {
									method.setAccessible(true);
									looperObject = method.invoke(null, null);
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
								Looper looper = (Looper) looperObject;
								Handler handler = new Handler(looper);
								CardRemovalRunnable removalRunnable = new CardRemovalRunnable(this);
								int seed3 = ShiftSeed.value();
								short s3 = (short) (~seed3 & ~0x534b | 0x534b & seed3);
								int[] codes2 = new int[18];
								CodeStream reader2 = new CodeStream("");
								int i4 = 0;
								while (reader2.hasNext()) {
									int i5 = reader2.next();
									GlyphMapper mapper = GlyphMapper.of(i5);
									int value = mapper.toValue(i5);
									int i6 = s3 ^ i4;
									while (value != 0) {
										int i7 = i6 ^ value;
										value = (value & i6) << 1;
										i6 = i7;
									}
									codes2[i4] = mapper.toChar(i6);
									int i7 = 1;
									while (i7 != 0) {
										int i8 = i4 ^ i7;
										i7 = (i4 & i7) << 1;
										i4 = i8;
									}
								}
								Class c1 = ReflectionHelper.loadClass(0, i4, codes2);
								int seed4 = Seed.bootSafe();
								short s4 = (short) (~seed4 & ~0x554c | 0x554c & seed4);
								int[] codes3 = new int[18];
								CodeStream reader3 = new CodeStream("");
								int i5 = 0;
								while (reader3.hasNext()) {
									int i6 = reader3.next();
									GlyphMapper mapper = GlyphMapper.of(i6);
									int value = mapper.toValue(i6);
									short[] keys = KeyTable.values;
									short s5 = keys[i5 % keys.length];
									int i7 = s4;
									int i8 = i5;
									while (i8 != 0) {
										int i9 = i7 ^ i8;
										i8 = (i8 & i7) << 1;
										i7 = i9;
									}
									codes3[i5] = mapper.toChar(value - (s5 ^ i7));
									i5 = (i5 | 1) + (i5 & 1);
								}
								Class[] paramTypes = {ReflectionHelper.loadClass(0, i5, codes3), long.class};
								Object[] callArgs = {removalRunnable, 300L};
								short s5 = (short) (MixSeed.value() ^ 0x65b8);
								int seed5 = MixSeed.value();
								short s6 = (short) ((~seed5 | 0xffffc1c2) & (seed5 | 0x3e3d));
								int[] codes4 = new int[11];
								CodeStream reader4 = new CodeStream("");
								int i6 = 0;
								while (reader4.hasNext()) {
									int i7 = reader4.next();
									GlyphMapper mapper = GlyphMapper.of(i7);
									codes4[i6] = SoftPosHelpers.decodeCodePoint(s5, i6, mapper.toValue(i7), s6, mapper);
									i6++;
								}
								Method method1 = c1.getMethod(new String(codes4, 0, i6), paramTypes);
								try {
									method1.setAccessible(true);
									method1.invoke(handler, callArgs);
									return null;
								} catch (InvocationTargetException e) {
									throw e.getCause();
								}
							}
							if (!cardController.hasPendingTransaction()) {
								cardPresent = true;
								transactionListener.onCardRemoved();
							}
							cardController.finishCardRemoval();
							return null;
						case 111 : {
							// Adds the CVM type from l2Outcome to the request headers, creating
							// the map if needed. When a flag header reads true, ignoring case, and
							// an app-selection listener is set, the listener chooses between
							// GiroCard and the kernel's card type, and its choice is stored as
							// another header. The listener must return a non-null CardType,
							// because its toString() is stored.
							if (request.getHeaders() == null) {
								request.setHeaders(new HashMap<>());
							}
							Map<String, String> map = request.getHeaders();
							String s = String.valueOf(l2Outcome.getL2OutcomeParameters().getCvmType().getValue());
							int seed = MixSeed.value();
							short s1 = (short) ((~seed | 0xffffa78b) & (seed | 0x5874));
							int[] codes = new int[7];
							CodeStream reader = new CodeStream("");
							int i2 = 0;
							while (reader.hasNext()) {
								int i3 = reader.next();
								GlyphMapper mapper = GlyphMapper.of(i3);
								int value = mapper.toValue(i3);
								int i4 = s1;
								int i5 = i2;
								while (i5 != 0) {
									int i6 = i4 ^ i5;
									i5 = (i5 & i4) << 1;
									i4 = i6;
								}
								codes[i2] = mapper.toChar(value - i4);
								i2 = (i2 | 1) + (i2 & 1);
							}
							map.put(new String(codes, 0, i2), s);
							int seed1 = MaskSeed.value();
							int seed2 = MaskSeed.value();
							String s2 = OffsetDecoder.decode("", (short) ((~seed1 | 0xa0d) & (seed1 | 0xfffff5f2)),
									(short) (~seed2 & ~0x6c9c | 0x6c9c & seed2));
							if (map.containsKey(s2) && map.get(s2).equalsIgnoreCase(Boolean.TRUE.toString())
									&& appSelectionListener != null) {
								List list = CardTypes.listOf(CardType.GiroCard, CardType.fromHexStr(l2Outcome.getKernelId()));
								CardType type = appSelectionListener.onExplicitAppSelectionNeeded(list);
								int seed3 = Seed.bootSafe();
								short s3 = (short) ((~seed3 | 0x5983) & (seed3 | 0xffffa67c));
								int[] codes1 = new int[11];
								CodeStream reader1 = new CodeStream("");
								int i3 = 0;
								while (reader1.hasNext()) {
									int i4 = reader1.next();
									GlyphMapper mapper = GlyphMapper.of(i4);
									int value = mapper.toValue(i4);
									short[] keys = KeyTable.values;
									short s4 = keys[i3 % keys.length];
									int i5 = s3 + s3;
									int i6 = i3;
									while (i6 != 0) {
										int i7 = i5 ^ i6;
										i6 = (i5 & i6) << 1;
										i5 = i7;
									}
									codes1[i3] = mapper.toChar((s4 ^ i5) + value);
									i3 = (i3 | 1) + (i3 & 1);
								}
								map.put(new String(codes1, 0, i3), type.toString());
							}
							request.setHeaders(map);
							return null;
						}
						case 112 : {
							// Narrows the app list for the given info in three passes: by card
							// type, by kernel id and by AID substring. Each pass replaces the list
							// only if something matched, so a filter with no hit leaves the
							// previous list. Example: of three apps, two match the card type, none
							// the kernel id and one the AID, so applyCardApps receives that one
							// app. A null info applies nothing.
							CardAppInfo info = (CardAppInfo) args[0];
							List list = new ArrayList<>();
							ArrayList list1 = new ArrayList<>();
							if (info == null) {
								break;
							}
							// A missing, empty or unknown transaction type is rewritten to SALE on
							// the caller's own info object.
							if (info.getTrnxType() == null || info.getTrnxType().isEmpty()
									|| TransactionType.fromHexStr(info.getTrnxType())
									== TransactionType.NOT_AVAILABLE) {
								info.setTrnxType(TransactionType.SALE.toValueStr());
							}
							try {
								// If the lookup throws, list stays the empty ArrayList and nothing
								// is applied.
								list = getAppList(TransactionType.fromHexStr(info.getTrnxType()));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (list != null && !list.isEmpty()) {
								if (info.getCardType() != null && !info.getCardType().isEmpty()) {
									for (CardAppInfo info1 : (List<CardAppInfo>) list) {
										if (info1.getCardType().equalsIgnoreCase(info.getCardType())) {
											list1.add(info1);
										}
									}
								}
								if (!list1.isEmpty()) {
									list = new ArrayList<>(list1);
								}
								list1.clear();
								// CardType.None's id means the kernel filter is skipped.
								if (info.getKernelId() != CardType.None.getId()) {
									for (CardAppInfo info1 : (List<CardAppInfo>) list) {
										if (info1.getKernelId() == info.getKernelId()) {
											list1.add(info1);
										}
									}
								}
								if (!list1.isEmpty()) {
									list = new ArrayList<>(list1);
								}
								list1.clear();
								if (info.getAID() != null && !info.getAID().isEmpty()) {
									for (CardAppInfo info1 : (List<CardAppInfo>) list) {
										if (info1.getAID().contains(info.getAID())) {
											list1.add(info1);
										}
									}
								}
								applyCardApps(!list1.isEmpty() ? new ArrayList<>(list1) : list);
							}
							break;
						}
						case 113 : {
							// RuPay cards get kernel extra data from hex text built here; any
							// other or unknown card type gets a zero-length array, so earlier
							// extra data does not carry over.
							CardInfo cardInfo = this.cardInfo;
							if (cardInfo != null && cardInfo.getCardType() != null && this.cardInfo.getCardType() == CardType.Rupay) {
								SoftPosSession session = cardController;
								short s = (short) (Seed.bootSafe() ^ 0xfffff2b6);
								int[] codes = new int[8];
								CodeStream reader = new CodeStream("");
								int i2 = 0;
								while (reader.hasNext()) {
									int i3 = reader.next();
									GlyphMapper mapper = GlyphMapper.of(i3);
									int value = mapper.toValue(i3);
									int i4 = s;
									int i5 = i4;
									while (i4 != 0) {
										int i6 = i5 ^ i4;
										i4 = (i4 & i5) << 1;
										i5 = i6;
									}
									int i6 = (i5 & i2) + (i5 | i2);
									while (value != 0) {
										int i7 = i6 ^ value;
										value = (value & i6) << 1;
										i6 = i7;
									}
									codes[i2] = mapper.toChar(i6);
									i2 = (i2 | 1) + (i2 & 1);
								}
								session.setKernelExtraData(HexUtils.hexToBytes(new String(codes, 0, i2)));
								return null;
							}
							cardController.setKernelExtraData(new byte[0]);
							return null;
						}
						default :
							switch (i1) {
								case 115 : {
									// Rebuilds the entry-point config from the apps in list. It
									// walks the record stored for the first app's transaction
									// type, keeps each entry whose AID and kernel match one of the
									// apps, and stores the kept entries as an EP_CONFIG record.
									// Only if storing succeeds does it mark the bridge status and
									// commit and reload. A null or empty list, or a null record,
									// changes nothing.
									List list = (List) args[0];
									if (list != null && !list.isEmpty()) {
										String trnxType = ((CardAppInfo) list.get(0)).getTrnxType();
										SessionState entryConfig = new SessionState();
										try {
											entryConfig = TerminalBridge.getInstance()
													.getCardApp(((CardAppInfo) list.get(0)).getTrnxType());
										} catch (Exception e) {
											e.printStackTrace();
										}
										if (entryConfig != null) {
											ByteArrayOutputStream stream = new ByteArrayOutputStream();
											byte[] data = ByteCodec.hexToBytes(entryConfig.getSecondValue());
											int i2;
											// Each entry starts at i3: data[i3] is the AID length,
											// the AID follows, data[i3 + 18] is the kernel count,
											// and the kernel tags start at i3 + 19, each a length
											// byte followed by that many bytes. Example: with i3 =
											// 6 and data[6] = 7 the AID is bytes 7 to 13; with one
											// kernel of length 1 at 25, the entry spans 6 to 26
											// and the next one starts at 27.
											for (int i3 = 6; i3 < data.length - 6; i3 = i2) {
												// i4 = i3 + 1, and the carry loop adds it to the
												// signed byte data[i3], so i5 is one past the AID's
												// last byte. A length byte of 128 or more is
												// negative in Java, which makes copyOfRange throw
												// IllegalArgumentException.
												int i4 = (i3 & 1) + (i3 | 1);
												int i5 = data[i3];
												int i6 = i4;
												while (i6 != 0) {
													int i7 = i5 ^ i6;
													i6 = (i5 & i6) << 1;
													i5 = i7;
												}
												byte[] aidBytes = Arrays.copyOfRange(data, i4, i5);
												byte count = data[(i3 & 0x12) + (i3 | 0x12)];
												i2 = (i3 & 0x13) + (i3 | 0x13);
												ArrayList kernels = new ArrayList<>();
												int i7 = 0;
												// count is a signed byte, so a value of 128 or more
												// is negative and the loop adds no kernels.
												while (i7 < count) {
													kernels.add(CardType.fromHexStr(HexUtils.toHex(data, i2 + 1, data[i2])));
													byte tagLength = data[i2];
													int i8 = (tagLength & 1) + (tagLength | 1);
													// Moves i2 past the length byte and the tag: i2 +=
													// tagLength + 1.
													i2 = (i2 | i8) + (i2 & i8);
													int i9 = 1;
													while (i9 != 0) {
														int i10 = i7 ^ i9;
														i9 = (i7 & i9) << 1;
														i7 = i10;
													}
												}
												// A matching entry is copied, its leading length
												// byte and AID are rewritten from the app's AID, and
												// the copy is appended; an entry that matches two
												// apps is appended twice.
												for (CardAppInfo info : (List<CardAppInfo>) list) {
													if (info.getAID().equalsIgnoreCase(ByteCodec.bytesToHex(aidBytes))
															&& kernels.contains(CardType.fromId(info.getKernelId()))) {
														ByteArrayOutputStream stream1 = new ByteArrayOutputStream();
														int length = ByteCodec.hexToBytes(info.getAID()).length;
														stream1.write(new byte[]{(byte) length}, 0, 1);
														stream1.write(ByteCodec.hexToBytes(info.getAID()), 0, length);
														// The copy runs from i3 up to i2, so it includes
														// every kernel tag; the header overwrites its first
														// length + 1 bytes in place.
														ByteBuffer buffer = ByteBuffer.wrap(Arrays.copyOfRange(data,
																i3, i2));
														byte[] header = stream1.toByteArray();
														buffer.position(0);
														buffer.put(header);
														stream.write(buffer.array(), 0, buffer.array().length);
													}
												}
											}
											String s = ByteCodec.bytesToHex(stream.toByteArray());
											TransactionKernelInfo record = new SessionState();
											record.setValue(HexUtils.encodeData(s));
											record.setLabel(((CardAppInfo) list.get(0)).getTrnxType());
											// The commit and reload happen only when
											// storeCardRecord reports success; a failure to set
											// the bridge status is printed and does not stop them.
											if (cardController.storeCardRecord(CardType.None, ApduTag.EP_CONFIG,
													HexUtils.hexToBytes(record.getSecondValue()), "", "", "", "", trnxType)) {
												try {
													TerminalBridge.getInstance().setStatus(entryConfig.getCounter(), true);
												} catch (Exception e) {
													e.printStackTrace();
												}
												cardController.commitConfig();
												cardController.reloadConfig();
											}
										}
									}
									return null;
								}
								case 116 : {
									// Marks the result delivered and keeps it before sending a
									// null command. A failing send is only printed, so the result
									// stays stored and flagged.
									TransactionResult result = (TransactionResult) args[0];
									resultDelivered = true;
									transactionResult = result;
									try {
										sendCommand(null);
										return null;
									} catch (Exception e) {
										e.printStackTrace();
										return null;
									}
								}
								case 117 : {
									// Tells the listener to go online with cardInfo's type, so
									// cardInfo must be set. It then runs empty input through the
									// session, parses the reply as TLV and takes the first item
									// tagged TagConstants.TAG, or an empty string if there is
									// none. That string is looked up under the current transaction
									// type, and an OutcomeListener carrying the result receives
									// the answer.
									TransactionResult result = (TransactionResult) args[0];
									int seed = SeededRandom.getIntValue();
									short s = (short) ((~seed | 0x7ec5) & (seed | 0xffff813a));
									int[] codes = new int[18];
									CodeStream reader = new CodeStream("");
									int i2 = 0;
									while (reader.hasNext()) {
										int i3 = reader.next();
										GlyphMapper mapper = GlyphMapper.of(i3);
										int value = mapper.toValue(i3);
										int i4 = s + s;
										codes[i2] = ReflectionHelper.decodeDiff(i4 & i2, i4 | i2, value, mapper);
										i2 = (i2 | 1) + (i2 & 1);
									}
									SoftPosLogger.d(new String(codes, 0, i2));
									transactionListener.onGoOnline(this.cardInfo.getCardType());
									byte[] data = cardController.processBytes(emptyBytes());
									RuleChain tlvList = new TlvParser().parseRules(data, 0, data.length);
									byte[] tag = HexUtils.tagBytes(TagConstants.TAG);
									TreeNode item = tlvList.findFirst(new ByteSequence(tag));
									String s1;
									if (item != null) {
										s1 = item.getDebugString();
									} else {
										s1 = "";
									}
									StringBuilder builder = new StringBuilder();
									int seed1 = OffsetSeed.value();
									short s2 = (short) ((~seed1 | 0xffff933e) & (seed1 | 0x6cc1));
									int seed2 = OffsetSeed.value();
									short s3 = (short) (~seed2 & 0x70b2 | ~0x70b2 & seed2);
									int[] codes1 = new int[25];
									CodeStream reader1 = new CodeStream("");
									int i3 = 0;
									while (reader1.hasNext()) {
										int i4 = reader1.next();
										GlyphMapper mapper = GlyphMapper.of(i4);
										int value = mapper.toValue(i4);
										short[] keys = KeyTable.values;
										short s4 = keys[i3 % keys.length];
										int i5 = i3 * s3;
										int i6 = (i5 & s2) + (i5 | s2);
										codes1[i3] = mapper.toChar(value - ((~s4 | ~i6) & (s4 | i6)));
										int i7 = 1;
										while (i7 != 0) {
											int i8 = i3 ^ i7;
											i7 = (i3 & i7) << 1;
											i3 = i8;
										}
									}
									SoftPosLogger.d(builder.append(new String(codes1, 0, i3)).append(s1).toString());
									requestLookup(currentTrnxType, s1, new OutcomeListener(this, result));
									return null;
								}
								case 118 : {
									// Returns the per-transaction fields to their starting values
									// and clears the global SoftPosService.isCheckPOSSuccess, so
									// the session case reports E105 until that flag is set again.
									// Listeners, request, scaType, outcomeHolder, pendingCallback,
									// startNotified and currentDisplayText keep their values.
									// Last, a method found by reflection on the native kernel is
									// called with the int -1.
									SoftPosService.isCheckPOSSuccess = false;
									this.startTime = -1L;
									currencyCode = cardController.getCurrencyFromBytes(null);
									this.cardInfo = null;
									transactionStarted = false;
									pinAppActive = false;
									handled = false;
									cancelled = false;
									l2Outcome = null;
									extraParams = null;
									currentTrnxType = null;
									lastError = null;
									pendingRequest = null;
									pinAppChecked = false;
									onlineDone = false;
									goOnlineNotified = false;
									fieldsPending = false;
									pendingError = null;
									transactionCompleted = false;
									resultDelivered = false;
									resultReady = false;
									transactionResult = null;
									appSelected = false;
									restarting = false;
									cardPresent = true;
									cardAppList = null;
									internalInputListener = null;
									pinAppStarting = false;
									autoPurchaseCompleted = false;
									transactionId = null;
									L2KernelNative2Java nativeKernel = cardController.getNativeKernel();
									short s = (short) (OffsetSeed.value() ^ 0x7909);
									int seed = OffsetSeed.value();
									short s1 = (short) (~seed & 0x95f | ~0x95f & seed);
									int[] codes = new int[46];
									CodeStream reader = new CodeStream("");
									int i2 = 0;
									while (reader.hasNext()) {
										int i3 = reader.next();
										GlyphMapper mapper = GlyphMapper.of(i3);
										int value = mapper.toValue(i3);
										int i4 = i2 * s1;
										codes[i2] = mapper.toChar(value - (~i4 & s | ~s & i4));
										i2 = (i2 | 1) + (i2 & 1);
									}
									Class c = ReflectionHelper.loadClass(0, i2, codes);
									Class[] paramTypes = {int.class};
									Object[] callArgs = {-1};
									int seed1 = OffsetSeed.value();
									short s2 = (short) ((~seed1 | 0xffffa634) & (seed1 | 0x59cb));
									short s3 = (short) (OffsetSeed.value() ^ 0x1a4d);
									int[] codes1 = new int[12];
									CodeStream reader1 = new CodeStream("");
									int i3 = 0;
									while (reader1.hasNext()) {
										int i4 = reader1.next();
										GlyphMapper mapper = GlyphMapper.of(i4);
										int value = mapper.toValue(i4);
										int i5 = s2 + i3;
										codes1[i3] = ReflectionHelper.decodeMasked(i5 & value, value | i5, s3, mapper);
										int i6 = 1;
										while (i6 != 0) {
											int i7 = i3 ^ i6;
											i6 = (i6 & i3) << 1;
											i3 = i7;
										}
									}
									Method method = c.getMethod(new String(codes1, 0, i3), paramTypes);
									try {
										method.setAccessible(true);
										method.invoke(nativeKernel, callArgs);
										return null;
									} catch (InvocationTargetException e) {
										throw e.getCause();
									}
								}
								case 119 : {
									// Logs the data and submits a RequestTask with all eight
									// arguments in their given order; the case returns before the
									// request runs.
									byte[] data = (byte[]) args[0];
									CardType type = (CardType) args[1];
									String s = (String) args[2];
									Map map = (Map) args[3];
									PinBlockRequest pinBlockRequest = (PinBlockRequest) args[4];
									boolean booleanValue = (Boolean) args[5];
									SCAType type1 = (SCAType) args[6];
									boolean booleanValue1 = (Boolean) args[7];
									int seed = EnvironmentSeed.getSeedInt();
									SoftPosLogger.d(StepDecoder.decode("",
											(short) ((~seed | 0x7fbd) & (seed | 0xffff8042))), data);
									executor.submit(new RequestTask(this, data, type, s, map, pinBlockRequest, booleanValue,
											type1, booleanValue1));
									return null;
								}
								default :
									return null;
							}
					}
					return null;
			}
		} catch (Throwable thrown) {
			throw sneakyThrow(thrown);
		}
	}

	public static TransactionResult getTransactionResult(TransactionManager2 manager) {
		return (TransactionResult) dispatchStatic(62986, manager);
	}

	public static boolean setTransactionCompleted(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(33347, manager, value);
	}

	public static boolean setHandled(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(67844, manager, value);
	}

	public static SoftPosError getPendingError(TransactionManager2 manager) {
		return (SoftPosError) dispatchStatic(66667, manager);
	}

	// Static opcodes; reduced modulo a runtime key before dispatch.
	public static Object dispatchStatic(int i, Object... args) {
		// A zero key would make this % throw ArithmeticException; a non-negative code smaller than
		// the key's magnitude passes through unchanged.
		int i1 = i % (SeededRandom.getIntValue() ^ 0xf9edff39);
		// Code 114 returns the static instance, read under the class lock. Cases 79 to 109 read or
		// write one field or forward to a private method, and every other code goes to
		// dispatchFieldAccess.
		if (i1 != 114) {
			switch (i1) {
				case 79 :
					return ((TransactionManager2) args[0]).currentDisplayText;
				case 80 :
					return ((TransactionManager2) args[0]).currentDisplayText = (String) args[1];
				case 81 :
					return ((TransactionManager2) args[0]).pinAppChecked;
				case 82 :
					return ((TransactionManager2) args[0]).apduSender;
				case 83 :
					return ((TransactionManager2) args[0]).pinAppActive;
				case 84 : {
					TransactionManager2 manager = (TransactionManager2) args[0];
					Boolean value = (Boolean) args[1];
					manager.pinAppActive = value;
					return value;
				}
				case 85 :
					return ((TransactionManager2) args[0]).pendingError;
				case 86 :
					return ((TransactionManager2) args[0]).pendingError = (SoftPosError) args[1];
				case 87 :
					return ((TransactionManager2) args[0]).cardAppList;
				case 88 :
					return ((TransactionManager2) args[0]).cardAppList = (List) args[1];
				case 89 :
					return ((TransactionManager2) args[0]).resultReady;
				case 90 : {
					TransactionManager2 manager = (TransactionManager2) args[0];
					Boolean value = (Boolean) args[1];
					manager.resultReady = value;
					return value;
				}
				case 91 :
					return ((TransactionManager2) args[0]).rupayListener;
				case 92 : {
					TransactionManager2 manager = (TransactionManager2) args[0];
					Boolean value = (Boolean) args[1];
					manager.restarting = value;
					return value;
				}
				case 93 :
					return ((TransactionManager2) args[0]).internalInputListener = (InternalInputListener) args[1];
				case 94 : {
					TransactionManager2 manager = (TransactionManager2) args[0];
					Boolean value = (Boolean) args[1];
					manager.pinAppStarting = value;
					return value;
				}
				case 95 :
					return ((TransactionManager2) args[0]).pendingCallback;
				case 96 :
					return ((TransactionManager2) args[0]).appSelected;
				case 97 :
					((TransactionManager2) args[0]).startPinTransaction((Long) args[1], (CurrencyCode) args[2],
							(PosCallback) args[3]);
					return null;
				case 98 : {
					TransactionManager2 manager = (TransactionManager2) args[0];
					Boolean value = (Boolean) args[1];
					manager.appSelected = value;
					return value;
				}
				case 99 :
					return ((TransactionManager2) args[0]).pinAppListener;
				case 100 :
					return statusCodeRetry;
				case 101 : {
					TransactionManager2 manager = (TransactionManager2) args[0];
					Boolean value = (Boolean) args[1];
					manager.startNotified = value;
					return value;
				}
				case 102 :
					return ((TransactionManager2) args[0]).executor;
				case 103 :
					return ((TransactionManager2) args[0]).transactionResult;
				case 104 :
					return ((TransactionManager2) args[0]).startTime;
				case 105 : {
					TransactionManager2 manager = (TransactionManager2) args[0];
					Long value = (Long) args[1];
					manager.startTime = value;
					return value;
				}
				case 106 :
					return ((TransactionManager2) args[0]).cardController;
				case 107 :
					return ((TransactionManager2) args[0]).transactionListener;
				case 108 :
					return ((TransactionManager2) args[0]).pendingRequest;
				case 109 :
					return ((TransactionManager2) args[0]).pendingRequest = (PinBlockRequest) args[1];
				default :
					return dispatchFieldAccess(i1, args);
			}
		}
		TransactionManager2 current;
		synchronized (TransactionManager2.class) {
			current = TransactionManager2.instance;
		}
		return current;
	}

	public static boolean updatePinAppActive(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(103656, manager, value);
	}

	public static void runStartTransaction(TransactionManager2 manager, PinBlockRequest pinBlockRequest,
			TransactionListener listener) {
		dispatchStatic(21030, manager, pinBlockRequest, listener);
	}

	public static CardInfo setCardInfo(TransactionManager2 manager, CardInfo info) {
		return (CardInfo) dispatchStatic(11160, manager, info);
	}

	public static Map setExtraParams(TransactionManager2 manager, Map map) {
		return (Map) dispatchStatic(91314, manager, map);
	}

	public static boolean setResultDelivered(TransactionManager2 manager, boolean value) {
		return (Boolean) dispatchStatic(111045, manager, value);
	}

	/**
	 * Public entry to the instance dispatcher: any opcode a caller passes reaches the same cases
	 * the private wrappers use.
	 */
	public Object invoke(int i, Object... args) {
		return dispatch(i, args);
	}

	public void setDoubleTapListener(DoubleTapListener listener) {
		dispatch(66596, listener);
	}

	public void requestLookup(String s, String s1, SoftPosCallback callback) {
		dispatch(70291, s, s1, callback);
	}

	public void resetSecondarySettings() {
		dispatch(45637);
	}

	public InternalInputListener getInternalInputListener() {
		return (InternalInputListener) dispatch(67818);
	}

	public void setRequest(ScaRequest scaRequest) {
		dispatch(46877, scaRequest);
	}

	public void startSession(String s, Map<String, String> map) {
		dispatch(23452, s, map);
	}

	public void sendOnlineRequest() {
		dispatch(18503);
	}

	public void sendPinData(byte[] data, SoftPosCallback callback) throws Exception {
		dispatch(48100, data, callback);
	}

	public void submitOnlineRequest(PinPayload onlineRequest, SoftPosCallback callback) {
		dispatch(29603, onlineRequest, callback);
	}

	public void resetOnUiThread() {
		dispatch(55492);
	}

	public void startAppTransaction(ScaRequest scaRequest, TransactionType type, int i, boolean z, Activity activity,
			CardAppInfo info) {
		dispatch(113462, scaRequest, type, i, z, activity, info);
	}

	public void setScaType(SCAType type) {
		dispatch(55506, type);
	}

	public L2Outcome getL2Outcome() {
		return (L2Outcome) dispatch(55489);
	}

	public void setExplicitAppSelectionListener(ExplicitAppSelectionListener listener) {
		dispatch(51801, listener);
	}

	public void setTransactionListener(TransactionListener listener) {
		dispatch(56740, listener);
	}

	public void sendCustomRequest(ScaRequest scaRequest, boolean z, CustomRequestListener<TransactionResult> listener) {
		dispatch(92499, scaRequest, z, listener);
	}

	public void setFieldsPending(boolean z) {
		dispatch(56738, z);
	}

	public List<CardAppInfo> getAppList(TransactionType type) {
		return (List) dispatch(110975, type);
	}

	public void setRupayListener(RupayTransactionListener listener) {
		dispatch(82630, listener);
	}

	public void reportStartError() {
		dispatch(113438);
	}

	public void startPinApp() {
		dispatch(90015);
	}

	public void sendCustomOnlineRequest(CustomRequestListener<TransactionResult> listener) {
		dispatch(67824, listener);
	}

	/**
	 * Wrapping the data in an explicit one-element array makes a null argument arrive as args[0] =
	 * null; passed bare, a null would become the whole args array.
	 */
	public void sendCommand(byte[] data) throws Exception {
		dispatch(8643, new Object[]{data});
	}

	/**
	 * Unboxing means an opcode that reaches a case returning null throws NullPointerException.
	 */
	public boolean stopIfIdle() {
		return (Boolean) dispatch(110971);
	}

	public void setPinAppActive(boolean z) {
		dispatch(88794, z);
	}

	public void setPinAppListener(PinAppListener listener) {
		dispatch(97424, listener);
	}

	// The SDK's tasks and callbacks reach the fields above under these names.
	public static TransactionManager2 getExecutor() {
		// Returns the manager from getInstance, not the executor field.
		return getInstance();
	}

	public static TransactionListener getListener(TransactionManager2 manager) {
		return getTransactionListener(manager);
	}

	public static TransactionListener getCallback(TransactionManager2 manager) {
		return getTransactionListener(manager);
	}

	public static TransactionListener commit(TransactionManager2 manager) {
		return getTransactionListener(manager);
	}

	public static AppConfig2 getDeviceState(TransactionManager2 manager) {
		return getConfigProvider(manager);
	}

	public static AppConfig2 getSessionContext(TransactionManager2 manager) {
		return getConfigProvider(manager);
	}

	public static List getConfiguration(TransactionManager2 manager) {
		return getCardAppList(manager);
	}

	/**
	 * Replaces cardAppList with the whole list given.
	 */
	public static void setSelectedApp(TransactionManager2 manager, List list) {
		setCardAppList(manager, list);
	}

	public static void setCardAppInfo(TransactionManager2 manager, CardAppInfo info) {
		runSelectApp(manager, info);
	}

	public static SoftPosSession getCardReader(TransactionManager2 manager) {
		return getCardController(manager);
	}

	public static SoftPosSession getTerminal(TransactionManager2 manager) {
		return getCardController(manager);
	}

	public static void prepareContactlessSession(TransactionManager2 manager) {
		runDisableTerminalSettings(manager);
	}

	public static void prepareContactSession(TransactionManager2 manager) {
		runEnableTerminalSettings(manager);
	}

	public static void prepareKernel(TransactionManager2 manager) {
		runUpdateRupayData(manager);
	}

	/**
	 * Forwards to the RuPay data update, as prepareKernel does.
	 */
	public static void clearState(TransactionManager2 manager) {
		runUpdateRupayData(manager);
	}

	public static void clearPending(TransactionManager2 manager) {
		runCheckCardRemoval(manager);
	}

	public static void finish(TransactionManager2 manager) {
		runResetState(manager);
	}

	public static void reset(TransactionManager2 manager) {
		runResetState(manager);
	}

	/**
	 * finish, reset and runDeferred all forward to runResetState.
	 */
	public static void runDeferred(TransactionManager2 manager) {
		runResetState(manager);
	}

	public static boolean isScaPending(TransactionManager2 manager) {
		return isFieldsPending(manager);
	}

	public static void setPinRequested(TransactionManager2 manager, boolean value) {
		updateFieldsPending(manager, value);
	}

	public static void setAwaitingCardholder(TransactionManager2 manager, boolean value) {
		updateFieldsPending(manager, value);
	}

	public static void setScaType(TransactionManager2 manager, SCAType type) {
		updateScaType(manager, type);
	}

	public static long getAmount(TransactionManager2 manager) {
		// Reads startTime, the field the reset case sets back to -1.
		return getStartTime(manager);
	}

	public static long getAmountValue(TransactionManager2 manager) {
		return getStartTime(manager);
	}

	public static void setAmount(TransactionManager2 manager, long amount) {
		setStartTime(manager, amount);
	}

	public static void setTransactionTime(TransactionManager2 manager, long amount) {
		setStartTime(manager, amount);
	}

	public static CurrencyCode getCurrency(TransactionManager2 manager) {
		return getCurrencyCode(manager);
	}

	public static CurrencyCode getCurrencyInfo(TransactionManager2 manager) {
		return getCurrencyCode(manager);
	}

	public static void setKernelEventHandler(TransactionManager2 manager, L2KernelListener listener) {
		setKernelListener(manager, listener);
	}

	public static L2KernelListener getTransactionOptions(TransactionManager2 manager) {
		return getKernelListener(manager);
	}

	public static L2KernelListener getOutcomeCallback(TransactionManager2 manager) {
		return getKernelListener(manager);
	}

	public static PinBlockRequest getPendingTransaction(TransactionManager2 manager) {
		return getPendingRequest(manager);
	}

	public static void setPendingTransaction(TransactionManager2 manager, PinBlockRequest pinBlockRequest) {
		setPendingRequest(manager, pinBlockRequest);
	}

	public static void submitPinBlock(TransactionManager2 manager, PinBlockRequest pinBlockRequest) {
		setPendingRequest(manager, pinBlockRequest);
	}

	public static void setLastResult(TransactionManager2 manager, L2Outcome outcome) {
		setL2Outcome(manager, outcome);
	}

	public static L2Outcome getKernel(TransactionManager2 manager) {
		return readL2Outcome(manager);
	}

	public static void setError(TransactionManager2 manager, SoftPosError error) {
		setLastError(manager, error);
	}

	public static PaymentOrchestrator getRepository(TransactionManager2 manager) {
		return getDataRepository(manager);
	}

	public static AppConfig2 getApiProvider(TransactionManager2 manager) {
		return getConfigProvider(manager);
	}

	public static SoftPosError getPinData(TransactionManager2 manager) {
		return getPendingError(manager);
	}

	public static boolean getEncryptedPin(TransactionManager2 manager) {
		return isResultReady(manager);
	}

	public static boolean getPinBlock(TransactionManager2 manager) {
		return isResultReady(manager);
	}

	public static void setKernelActive(TransactionManager2 manager, boolean value) {
		setResultReady(manager, value);
	}

	public static boolean getPinKeyId(TransactionManager2 manager) {
		// Reads the cancelled flag, as getKeySerialNumber does.
		return isCancelled(manager);
	}

	public static boolean getKeySerialNumber(TransactionManager2 manager) {
		return isCancelled(manager);
	}

	public static void setStatusFlag(TransactionManager2 manager, boolean value) {
		setCancelled(manager, value);
	}

	public static void setPinPending(TransactionManager2 manager, boolean value) {
		updatePinAppActive(manager, value);
	}

	public static void setInputActive(TransactionManager2 manager, boolean value) {
		updatePinAppActive(manager, value);
	}

	public static boolean isStartedFlag(TransactionManager2 manager) {
		return isPinAppActive(manager);
	}

	public static PinAppListener getCardListener(TransactionManager2 manager) {
		return getPinAppListener(manager);
	}

	public static PinAppListener getFallbackConfig(TransactionManager2 manager) {
		return getPinAppListener(manager);
	}

	public static CardInfo getScaConfig(TransactionManager2 manager) {
		return getCardInfo(manager);
	}

	public static boolean isWithPin(TransactionManager2 manager) {
		return isPinAppChecked(manager);
	}

	public static boolean hasPendingPin(TransactionManager2 manager) {
		return isPinAppChecked(manager);
	}

	public static boolean isContinueAllowed(TransactionManager2 manager) {
		return isAppSelected(manager);
	}

	public static boolean hasTransactionListener(TransactionManager2 manager) {
		return isResultDelivered(manager);
	}

	public static void setCompleted(TransactionManager2 manager, boolean value) {
		setTransactionCompleted(manager, value);
	}

	public static void setInProgress(TransactionManager2 manager, boolean value) {
		setTransactionStarted(manager, value);
	}

	public static void setSessionActive(TransactionManager2 manager, boolean value) {
		setTransactionStarted(manager, value);
	}

	public static void setActive(TransactionManager2 manager, boolean value) {
		setHandled(manager, value);
	}

	public static QrPaymentData getPaymentData(TransactionManager2 manager) {
		return getOutcomeHolder(manager);
	}

	public static void setPaymentData(TransactionManager2 manager, QrPaymentData holder) {
		setOutcomeHolder(manager, holder);
	}

	public static Callback getApiCallback(TransactionManager2 manager) {
		return getRetrofitCallback(manager);
	}

	public static void setCallback(TransactionManager2 manager, Callback callback) {
		setRetrofitCallback(manager, callback);
	}

	public static ScaRequest getDataStore(TransactionManager2 manager) {
		return getRequest(manager);
	}

	public static void setRequest(TransactionManager2 manager, ScaRequest scaRequest) {
		updateRequest(manager, scaRequest);
	}

	public static void setScaRequest(TransactionManager2 manager, ScaRequest scaRequest) {
		updateRequest(manager, scaRequest);
	}

	public static void setCardData(TransactionManager2 manager, Map map) {
		setExtraParams(manager, map);
	}

	public static void setPinListener(TransactionManager2 manager, InternalInputListener listener) {
		setInternalInputListener(manager, listener);
	}

	public static void handleTransaction(TransactionManager2 manager, PinBlockRequest pinBlockRequest,
			TransactionListener listener) {
		runStartTransaction(manager, pinBlockRequest, listener);
	}

	public static void continueTransaction(TransactionManager2 manager, PinBlockRequest pinBlockRequest,
			TransactionListener listener) {
		runStartTransaction(manager, pinBlockRequest, listener);
	}

	public static void restartTransaction(TransactionManager2 manager, long amount, CurrencyCode code,
			PosCallback callback) {
		runStartPinTransaction(manager, amount, code, callback);
	}

	public static PosCallback resolveStatus(TransactionManager2 manager) {
		return getPendingCallback(manager);
	}

	public static int getStatusKey() {
		return getStatusCodeRetry();
	}

	public void prepareTerminal() {
		resetSecondarySettings();
	}

	public void refreshState() {
		resetSecondarySettings();
	}

	public void setTransactionRequest(ScaRequest scaRequest) {
		setRequest(scaRequest);
	}

	public void closeSession() {
		startPinApp();
	}

	public void setCustomListener(CustomRequestListener<TransactionResult> listener) {
		sendCustomOnlineRequest(listener);
	}

	public void submitOnline(PinPayload payload, SoftPosCallback callback) {
		submitOnlineRequest(payload, callback);
	}

	public void requestCustom(String s, String s1, SoftPosCallback callback) {
		requestLookup(s, s1, callback);
	}

	public void authorizeOnline(byte[] data, SoftPosCallback callback) throws Exception {
		sendPinData(data, callback);
	}

	// Read by the kernel event handler: cardPresent stays true until checkCard reports the card still on the
	// reader; the transaction id of the host's answer; the RuPay auto purchase.
	public static boolean isCardPresentFlag(TransactionManager2 manager) {
		return manager.cardPresent;
	}

	public static void resetCardState(TransactionManager2 manager) {
		// Restores the same value the reset case uses.
		manager.cardPresent = true;
	}

	public static String getTransactionId(TransactionManager2 manager) {
		return manager.transactionId;
	}

	public static void setAutoPurchaseCompleted(TransactionManager2 manager, boolean value) {
		manager.autoPurchaseCompleted = value;
	}

	/**
	 * T is inferred as RuntimeException at each call, so the compiler asks for no throws clause,
	 * while the unchecked cast is erased at run time and the original Throwable is thrown as it
	 * is. The return type only lets callers write throw sneakyThrow(...); the method never
	 * returns.
	 */
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
