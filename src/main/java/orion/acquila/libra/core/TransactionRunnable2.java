/*
 * Copies card data, card info, amount and currency from an EmvConfig2 result into the
 * TransactionManager2 session, then decides how the transaction ends. Rupay cards go straight to
 * the card controller's processOutcome, and online authorization calls authorizeOnline with a
 * TransactionResultHandler2. Otherwise an SCA type is resolved, with a fallback when it is noSCA,
 * and logged. Non-PIN types then report a TransactionResult to the listener and
 * LogEventDispatcher; PIN keeps the key data and closes the session. All of this sits in one
 * switch arm, so it runs only when run's selector lands on that case.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.constants.CardType;
import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.enums.SCAType;
import com.pelriren.softpos.log.SoftPosLogger;
import com.pelriren.softpos.results.TransactionResult;

public class TransactionRunnable2 implements Runnable {
    /**
     * owner.context supplies the session (target), the card type and the retry flag.
     */
    final TransactionErrorHandler owner;
    /**
     * Cast to EmvConfig2 in every repository call; any other type throws ClassCastException.
     */
    final Object request;

    public TransactionRunnable2(TransactionErrorHandler owner, Object request) {
        this.owner = owner;
        this.request = request;
    }

    @Override
    public void run() {
        runTransaction(74972);
    }

    // Routes the call by selector.
    private Object runTransaction(int selector, Object... args) {
        // The remainder against a runtime SeededRandom value XORed with a constant must be 992 for
        // any work to happen.
        int switchKey = selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        switch (switchKey) {
            case 992:
                TransactionManager2 session = owner.context.target;
                TransactionManager2.setCardData(session, TransactionManager2.getRepository(session).extractCardData((EmvConfig2) this.request));
                TransactionManager2 session2 = owner.context.target;
                TransactionManager2.setCardInfo(session2, TransactionManager2.getRepository(session2).extractCardInfo((EmvConfig2) this.request));
                long amount = TransactionManager2.getRepository(owner.context.target).extractAmount((EmvConfig2) this.request);
                CurrencyCode currencyCode = TransactionManager2.getRepository(owner.context.target).extractCurrencyCode((EmvConfig2) this.request);
                TransactionManager2 session3 = owner.context.target;
                // An extracted amount of -1 keeps the session's current amount, and a null
                // currency likewise keeps the current one.
                TransactionManager2.setAmount(session3, amount == -1L ? TransactionManager2.getAmount(session3) : amount);
                TransactionManager2 session4 = owner.context.target;
                TransactionManager2.setCurrencyCode(session4, currencyCode == null ? TransactionManager2.getCurrencyCode(session4) : currencyCode);
                // Rupay is checked before online authorization, so a Rupay result never reaches
                // authorizeOnline or SCA resolution.
                if (owner.context.cardType == CardType.Rupay) {
                    SoftPosLogger.d(TransactionInfo3.decodeString("", (short) (LazySlotState.getCachedInt() ^ 0x249), (short) (LazySlotState.getCachedInt() ^ 0x70BA)));
                    TransactionManager2.getCardController(owner.context.target).processOutcome(TransactionManager2.getRepository(owner.context.target).extractOutcome((EmvConfig2) this.request));
                    return null;
                }
                if (TransactionManager2.getRepository(owner.context.target).isOnlineAuthorization((EmvConfig2) this.request)) {
                    TransactionManager2.setAwaitingCardholder(owner.context.target, false);
                    try {
                        TransactionManager2 session5 = owner.context.target;
                        session5.authorizeOnline(TransactionManager2.getRepository(session5).extractOutcome((EmvConfig2) this.request), new TransactionResultHandler2(this));
                        return null;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return null;
                    }
                }
                SCAType sCAType = TransactionManager2.getRepository(owner.context.target).resolveScaType(TransactionManager2.getScaConfig(owner.context.target), (EmvConfig2) this.request);
                if (sCAType == SCAType.noSCA) {
                    // noSCA triggers a second resolution with the fallback config, and that answer
                    // is used even if it is noSCA again.
                    sCAType = TransactionManager2.getRepository(owner.context.target).resolveFallbackScaType((EmvConfig2) this.request, TransactionManager2.getFallbackConfig(owner.context.target));
                }
                // Written to the instance from getInstance() rather than to owner.context.target.
                TransactionManager2.setScaType(TransactionManager2.getInstance(), sCAType);
                StringBuilder builder = new StringBuilder();
                int random1 = SeededRandom.getIntValue();
                short key1 = (short) (~random1 & ~0x1643 | 0x1643 & random1);
                int[] codePoints = new int[11];
                StringCodeReader reader = new StringCodeReader("");
                int index = 0;
                while (reader.hasNext()) {
                    int codePoint = reader.readCodePoint();
                    IntCodec codec = IntCodec.select(codePoint);
                    int offset = codec.offset(codePoint);
                    short[] keys = DecodeTable.keys;
                    short shift = keys[index % keys.length];
                    int mixed = key1 + key1 + index;
                    // ~shift & mixed | ~mixed & shift is shift XOR mixed, where mixed is 2*key1 +
                    // index; that plus the codec offset goes to transform.
                    codePoints[index] = codec.transform((~shift & mixed | ~mixed & shift) + offset);
                    // Equals index + 1; at most 11 code points fit the buffer.
                    index = (index & 1) + (index | 1);
                }
                // The log line is the decoded prefix, the SCA name, a second decoded text, then
                // the SCA ordinal.
                StringBuilder message = builder.append(new String(codePoints, 0, index)).append(sCAType.name());
                int random2 = SecureRandomSource.nextInt2();
                SoftPosLogger.i(message.append(StringDecoder.decode("", (short) (~random2 & 0x4be2 | ~0x4be2 & random2)))
                        .append(sCAType.ordinal()).toString());
                if (sCAType != SCAType.PIN) {
                    // Among non-PIN types, the awaiting-cardholder flag stays set only for reTAP.
                    TransactionManager2.setAwaitingCardholder(owner.context.target, sCAType == SCAType.reTAP);
                    // APDU sending stops before the outcome is processed.
                    TransactionManager2.getApduSender(owner.context.target).stop();
                    TransactionManager2.getCardController(owner.context.target).processOutcome(TransactionManager2.getRepository(owner.context.target).extractOutcome((EmvConfig2) this.request));
                    // On a retry the outcome is still processed, but no TransactionResult is built
                    // or reported.
                    if (this.owner.context.retry) {
                        return null;
                    }
                    TransactionResult transactionResult = new TransactionResult();
                    transactionResult.setRefusalCode(TransactionManager2.getRepository(owner.context.target).extractRefusalCode((EmvConfig2) this.request));
                    transactionResult.setAmount(amount == -1L ? TransactionManager2.getAmount(owner.context.target) : amount);
                    // A null currency is resolved by the card controller with a null argument, not
                    // taken from the session.
                    transactionResult.setCurrencyCode((currencyCode == null ? TransactionManager2.getCardController(owner.context.target).resolveCurrencyCode(null) : currencyCode).getCode());
                    TransactionManager2.getTransactionListener(owner.context.target).onCompleted(transactionResult);
                    LogEventDispatcher.getInstance().onTransactionResult(transactionResult);
                    break;
                } else {
                    TransactionManager2.setAwaitingCardholder(owner.context.target, true);
                    // clone gives the repository its own copy of the request's key data array.
                    TransactionManager2.getRepository(owner.context.target).setKeyData((byte[]) TransactionManager2.getRequest(owner.context.target).getKeyData().clone());
                    // The PIN path closes the session after storing the key data and reports no
                    // result here.
                    owner.context.target.closeSession();
                    break;
                }
        }
        return null;
    }

    public Object dispatch(int selector, Object... args) {
        return runTransaction(selector, args);
    }
}
