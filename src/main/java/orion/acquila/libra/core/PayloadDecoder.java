/*
 * Parses a byte array into a Payload holding two optional data blocks with their lengths.
 * Separately, when run as a Runnable, it asks CallbackRelay to notify cancellation for the relay
 * passed to the constructor. Both paths go through dispatch methods that pick a case from the
 * remainder of a selector code against a value derived from SeededRandom. decode keeps no state;
 * an instance holds only its relay.
 */
package orion.acquila.libra.core;

/**
 * Decodes an encoded payload into a data holder.
 */
public final class PayloadDecoder implements Runnable {

    public final CallbackRelay wrapper;

    /**
     * Creates a decoder for the given relay.
     *
     * @param wrapper The relay notified when this runs.
     */
    public PayloadDecoder(CallbackRelay wrapper) {
        this.wrapper = wrapper;
    }

    @Override
    public final void run() {
        Object[] runtimeObjects = {};
        dispatch(55244, runtimeObjects);
    }

    private Object dispatchPrivate(int cp, Object... args) {
        switch (cp % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 992: {
                CallbackRelay.notifyCancel(wrapper);
                break;
            }
        }
        return null;
    }

    public static Payload decode(byte[] data) {
        return (Payload) dispatchStatic(46856, new Object[]{data});
    }

    public static Object dispatchStatic(int cp, Object... args) {
        int selector = cp % (SeededRandom.getIntValue() ^ 0xf9edff39);
        // Any other remainder returns null without reading data.
        if (selector != 2) {
            return null;
        }
        byte[] data = (byte[]) args[0];
        Payload payload = new Payload();
        payload.setFirstData(null);
        payload.setFirstLength(0);
        payload.setSecondData(null);
        payload.setSecondLength(0);
        // pos indexes the first-block length byte, which sits right after the flag byte at index
        // zero. An empty array fails on data[0] with ArrayIndexOutOfBoundsException before any
        // length check runs. A zero flag returns the payload with both blocks null and both
        // lengths zero.
        short pos = (short) 1;
        // Layout: flag byte, one-byte length and first block, two-byte length and second block.
        if (data[0] != 0) {
            short start = (short) (pos + 1);
            if (data.length < start) {
                throw new IllegalArgumentException();
            }
            payload.setFirstLength(data[pos]);
            int declaredFirstLength = payload.getFirstLength();
            // The length byte is signed, so 0x80 or more reads as negative and is rejected. The
            // second check also reserves the two bytes of the second length. Example: flag 1 with
            // length 3 needs at least 2 + 3 + 2 = 7 bytes. The block then sits at indexes 2 to 4
            // and the second length at indexes 5 and 6.
            if (declaredFirstLength < 0 || data.length - start < declaredFirstLength + 2) {
                throw new IllegalArgumentException();
            }
            byte[] first = new byte[payload.getFirstLength()];
            ByteCopier.copy(first, data, start, payload.getFirstLength());
            payload.setFirstData(first);
            int firstLength = payload.getFirstLength();
            int offset = (short) (start + firstLength);
            byte high = data[offset];
            payload.setSecondLength(ByteCombiner.combine(high, data[offset + 1]));
            if (payload.getSecondLength() > 0) {
                offset += 2;
                if (data.length - offset < payload.getSecondLength()) {
                    throw new IllegalArgumentException();
                }
                byte[] second = new byte[payload.getSecondLength()];
                ByteCopier.copy(second, data, (short) offset, payload.getSecondLength());
                payload.setSecondData(second);
            }
        }
        return payload;
    }

    public Object dispatch(int cp, Object... args) {
        return dispatchPrivate(cp, args);
    }

}
