/*
 * Acts as a Play services cancellation listener. onCanceled passes a fixed selector to
 * reportCancel, whose guarded body builds two strings from encoded code points. It writes the
 * first to SoftPosLogger.e. It hands the second, tagged InternalErrorCodes.E103, to the ErrorSink
 * given at construction. dispatch reaches the same body with any selector.
 */
package orion.acquila.libra.core;

import com.google.android.gms.tasks.OnCanceledListener;

import com.pelriren.softpos.SoftPosHelpers;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.utils.InternalErrorCodes;

class ErrorReporter2 implements OnCanceledListener {
	final IntegrityChecker6 parent;
	final ErrorSink sink;

	public ErrorReporter2(IntegrityChecker6 integrityChecker,
			ErrorSink errorSink) {
		parent = integrityChecker;
		sink=errorSink;
	}

	private Object reportCancel(int selector, Object... args) {
		// the body only runs for the matching selector
		if (selector % (DispatchSeed.value() ^ 0xf9edff39) != 1) {
			return null;
		}
		int seed = DispatchSeed.value();
		short key = (short) ((~seed | 0xf22) & (seed | 0xfffff0dd));
		int[] logCodes = new int[20];
		CodePointReader reader = new CodePointReader("");
		int length = 0;
		while (reader.hasNext()) {
			int code = reader.next();
			CharTransform transform = CharTransform.forCode(code);
			logCodes[length] = SoftPosHelpers.decodeCode(key, key, length, transform.decode(code), transform);
			// Adds 1 to length without +. XOR gives the sum bits and the shifted AND gives the
			// carry, repeating until no carry is left. For example, length 3 goes to sum 2 with
			// carry 2, then sum 0 with carry 4, then sum 4 with carry 0, ending at 4.
			int carry = 1;
			while (carry != 0) {
				int sum = length ^ carry;
				carry = (length & carry) << 1;
				length = sum;
			}
		}
		// Only the first length slots are filled, so the String holds exactly the characters
		// produced by the loop.
		SoftPosLogger.e(new String(logCodes, 0, length));
		ErrorSink errorSink = this.sink;
		InternalErrorCodes errorCode = InternalErrorCodes.E103;
		short messageBase = (short) (MessageSeed.value() ^ 0x12bd);
		int messageSeed = MessageSeed.value();
		short messageStep = (short) ((~messageSeed | 0xffffc56a) & (messageSeed | 0x3a95));
		int[] messageCodes = new int[8];
		CodePointReader messageReader = new CodePointReader("");
		int messageLength = 0;
		while (messageReader.hasNext()) {
			int code = messageReader.next();
			CharTransform transform = CharTransform.forCode(code);
			int decoded = transform.decode(code);
			short[] keys = KeyTable.keys;
			short tableKey = keys[messageLength % keys.length];
			int product = messageLength * messageStep;
			// Precedence makes this tableKey XOR ((product & base) + (product | base)), and that
			// sum equals product + base. The key for each position cycles through KeyTable.keys by
			// taking the index modulo the table length.
			messageCodes[messageLength] = transform.encode(decoded - (tableKey ^ (product & messageBase) + (product | messageBase)));
			// (n | 1) + (n & 1) equals n + 1. For example, 4 gives 5 + 0 and 5 gives 5 + 1.
			messageLength = (messageLength | 1) + (messageLength & 1);
		}
		errorSink.reportFailure(errorCode, new String(messageCodes, 0, messageLength));
		return null;
	}

	public Object dispatch(int selector, Object... args) {
		return reportCancel(selector, args);
	}

	public void onCanceled() {
		reportCancel(81379);
	}

}
