/*
 * Holds one card read: the PAN and track 2 bytes, plus start, end and elapsed times as longs. Each
 * getter and setter passes a fixed code to dispatchValue, which reduces it modulo a run-time value
 * from SeededRandom. Cases 1 to 5 return a field, and cases 6 to 10 store params[0] into one.
 * callDispatch exposes the same dispatcher to outside callers.
 */
package orion.acquila.libra.core;

public class CardDataBuffer {
    private byte[] pan;
    private byte[] track2;
    private long startTime;
    private long endTime;
    private long elapsed;

    private Object dispatchValue(int eventId, Object... params) {
        switch(eventId % (SeededRandom.getIntValue() ^ 0xf9edff39)) {
            case 1:
                return this.track2;
            case 2:
                return this.pan;
            case 3:
                return this.elapsed;
            case 4:
                return this.startTime;
            case 5:
                return this.endTime;
            case 6:
                // Arrays are stored by reference, so later changes to the caller's array show
                // through getPan and getTrack2.
                this.track2 = (byte[])params[0];
                return null;
            case 7:
                this.pan = (byte[])params[0];
                return null;
            case 8:
                // The long setters arrive here as boxed Longs. The cast throws
                // NullPointerException on null and ClassCastException on any other boxed type sent
                // through callDispatch.
                this.elapsed = (Long) params[0];
                return null;
            case 9:
                this.startTime = (Long) params[0];
                return null;
            case 10:
                this.endTime = (Long) params[0];
                return null;
            default:
                return null;
        }
    }

    public Object callDispatch(int eventId, Object... args) {
        return dispatchValue(eventId, args);
    }

    public void setPan(byte[] pan) {
        dispatchValue(118375, new Object[]{pan});
    }

    public void setEndTime(long endTime) {
        dispatchValue(43165, endTime);
    }

    public byte[] getPan() {
        return (byte[])dispatchValue(72749);
    }

    public long getElapsed() {
        // Casting to long unboxes the returned Long. If the code lands on a setter case or the
        // default case, null comes back and the cast throws NullPointerException.
        return (long)dispatchValue(60420);
    }

    public long getEndTime() {
        return (long)dispatchValue(23432);
    }

    public long getStartTime() {
        return (long)dispatchValue(14800);
    }

    public void setStartTime(long startTime) {
        dispatchValue(49329, startTime);
    }

    public void setElapsed(long elapsed) {
        dispatchValue(16037, elapsed);
    }

    public void setTrack2(byte[] track2) {
        dispatchValue(50559, new Object[]{track2});
    }

    public byte[] getTrack2() {
        return (byte[])dispatchValue(27127);
    }
}
