package orion.acquila.libra.core;

import com.pelriren.softpos.constants.CurrencyCode;
import com.pelriren.softpos.utils.SoftPosInfo;

import java.util.Currency;

public class PinRequestTask implements Runnable {

    final PinAppSession pinHost;
    final SoftPosCallback callback;
    final CurrencyCode currencyCode;
    final long amount;

    public PinRequestTask(PinAppSession pinHost, SoftPosCallback callback,
                          CurrencyCode currencyCode, long amount) {
        this.pinHost = pinHost;
        this.callback = callback;
        this.currencyCode = currencyCode;
        this.amount = amount;
    }

    private Object requestPin(int opcode, Object... os) {
        // the opcode is reduced by a runtime key to pick the branch
        int opaque = opcode % (SeededRandom.getIntValue() ^ 0xF9EDFF39);
        switch (opaque) {
            case 992:
                PinSdkReceiver pinSdkReceiver = new PinSdkReceiver(this);
                PinAppSession.getPinManager(pinHost).getEncryptedPin(
                        Currency.getInstance(currencyCode.toString()),
                        "",
                        amount,
                        pinSdkReceiver,
                        PinAppSession.getPayloadBuffer(pinHost),
                        PinAppSession.getKeyBuffer(pinHost),
                        PinAppSession.getDisplayId(pinHost),
                        PinAppSession.getResponseBuffer(pinHost),
                        SoftPosInfo.getForceAmountThousandSeparator(),
                        SoftPosInfo.getForceAmountDecimalSeparator()
                );
                break;
        }
        return null;
    }

    public Object dispatch(int opcode, Object... os) {
        return requestPin(opcode, os);
    }

    @Override
    public void run() {
        requestPin(37982);
    }


    public static void writeIntLittleEndian(int value, byte[] target, int offset, int length) {
        for (int position = length; position-- > 0; value >>= 8) {
            target[offset] = (byte) value;
            offset = ((offset & 1) + (offset | 1));
        }
    }

}
