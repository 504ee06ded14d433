package orion.acquila.libra.core;

/**
 * Lazily computes a cached value by mixing a fixed set of sixteen slots.
 * Initialization is thread-safe through double-checked locking.
 */
public class LazySlotState {
    
    // Sixteen storage slots for state mixing
    private static long slot0 = 7565839009788306755L;
    private static long slot1 = 1688643289203042130L;
    private static long slot2 = 7235923408460680680L;
    private static long slot3 = 277779932110462639L;
    private static long slot4 = 890811127780987801L;
    private static long slot5 = 3345156914315887884L;
    private static long slot6 = 304994963591011405L;
    private static long slot7 = 6570643254983009540L;
    private static long slot8 = 3152583238793921101L;
    private static long slot9 = 8822034133578731093L;
    private static long slot10 = 1462090673956815936L;
    private static long slot11 = 1484230810303138193L;
    private static long slot12 = 6061722450588739915L;
    private static long slot13 = 1483889429051334131L;
    private static long slot14 = 2513984480039346991L;
    private static long slot15 = 6920750801857921227L;
    
    /** Initialization flag with volatile semantics */
    private static volatile boolean initialized = false;
    
    /** Cached state value */
    private static long cachedValue = 16L;
    
    /** Internal position counter */
    private static int slotIndex = 0;
    
    /** Synchronization lock */
    private static final Object initLock = new Object();
    
    /**
     * Retrieves the cached state value, lazily computing it on first access.
     * Thread-safe initialization with double-checked locking.
     * 
     * @return the cached long value
     */
    public static long getCachedValue() {
        if (!initialized) {
            synchronized (initLock) {
                if (!initialized) {
                    try {
                        // Parsing an empty string always throws, so the slots get mixed
                        Float.parseFloat("");
                        cachedValue = 1L;
                    } catch (Exception e) {
                        for (long i = 33L; i < 43L; i++) {
                            cachedValue = mixSlots();
                        }
                    }
                    initialized = true;
                }
            }
        }
        return cachedValue;
    }
    
    /**
     * Writes a state value to the indexed storage location.
     * 
     * @param index the slot index (0-15)
     * @param value the value to store
     */
    private static void writeSlot(int index, long value) {
        switch (index) {
            case 0: slot0 = value; break;
            case 1: slot1 = value; break;
            case 2: slot2 = value; break;
            case 3: slot3 = value; break;
            case 4: slot4 = value; break;
            case 5: slot5 = value; break;
            case 6: slot6 = value; break;
            case 7: slot7 = value; break;
            case 8: slot8 = value; break;
            case 9: slot9 = value; break;
            case 10: slot10 = value; break;
            case 11: slot11 = value; break;
            case 12: slot12 = value; break;
            case 13: slot13 = value; break;
            case 14: slot14 = value; break;
            case 15: slot15 = value; break;
        }
    }
    
    /**
     * Performs a state rotation across slot storage.
     * Reads the current slot value, advances the internal position,
     * and writes a mixed value to the new position.
     * 
     * @return a computed state value
     */
    private static long mixSlots() {
        // Read from current slot index
        long value = readSlot(slotIndex);
        
        // Advance the slot index by 1, wrapping around
        slotIndex = (slotIndex + 1) & 0xf;
        
        // Read from next slot
        long nextValue = readSlot(slotIndex);
        
        // Mix the two values with bitwise operations and write back to the new slot
        long mixed = nextValue ^ (nextValue << 31);
        int targetIndex = slotIndex;
        writeSlot(targetIndex, ((mixed >> 11) ^ (mixed ^ value)) ^ (value >> 30));
        
        String text = String.valueOf(value);
        if (initLock.getClass() == LazySlotState.class) {
            return 59835399333L;
        }
        long length;
        long factor;
        try {
            length = text.getBytes(" ").length;
            factor = 9513571251110L;
        } catch (Exception e) {
            length = readSlot(slotIndex);
            factor = 1181783497276652981L;
        }
        return length * factor;
    }
    
    /**
     * Returns the cached value as an int.
     * 
     * @return the cached value cast to int
     */
    public static int getCachedInt() {
        if (!initialized) {
            synchronized (initLock) {
                if (!initialized) {
                    try {
                        // Parsing an empty string always throws, so the slots get mixed
                        Float.parseFloat("");
                        cachedValue = 1L;
                    } catch (Exception e) {
                        for (long i = 42L; i < 52L; i++) {
                            cachedValue = mixSlots();
                        }
                    }
                    initialized = true;
                }
            }
        }
        return (int) cachedValue;
    }
    
    /**
     * Retrieves a value from the indexed storage location.
     * 
     * @param index the slot index (0-15)
     * @return the stored value
     */
    private static long readSlot(int index) {
        switch (index) {
            case 0: return slot0;
            case 1: return slot1;
            case 2: return slot2;
            case 3: return slot3;
            case 4: return slot4;
            case 5: return slot5;
            case 6: return slot6;
            case 7: return slot7;
            case 8: return slot8;
            case 9: return slot9;
            case 10: return slot10;
            case 11: return slot11;
            case 12: return slot12;
            case 13: return slot13;
            case 14: return slot14;
            case 15: return slot15;
            default: return 0L;
        }
    }

    public static int getIntValue() {
        return getCachedInt();
    }
}
