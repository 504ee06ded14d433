/*
 * Supplies a seed that other classes read through getSeedInt, getSeedLong or seed. Both getters
 * use double-checked locking on the volatile flag and look up a class by a literal name. If the
 * lookup succeeds, the state becomes that class object's hash and the flag stays false, so the
 * next call repeats it. If it throws, the state becomes the last of ten nextLong values and the
 * flag is set. nextLong joins two mixState results, and mixState is a shift-and-XOR generator that
 * walks the counter downward through the 32 slots.
 */
package orion.acquila.libra.core;

/**
 * Seed source backed by 32 state slots that are mixed on demand.
 * The seed is computed lazily under a lock.
 */
public class SeedSourceC {

    private static final int STATE_BYTES = 32;

    // State accumulator slots
    private static long slot0 = 6089648829722171676L;
    private static long slot1 = 6961536035537437318L;
    private static long slot2 = 8769050956177135890L;
    private static long slot3 = 4503553228991596182L;
    private static long slot4 = 8321301321198220496L;
    private static long slot5 = 7214093369138133736L;
    private static long slot6 = 3893525107089337318L;
    private static long slot7 = 6922303862204189877L;
    private static long slot8 = 3649396370918029393L;
    private static long slot9 = 6853354293247344152L;
    private static long slot10 = 698162527476395063L;
    private static long slot11 = 5446444965243848009L;
    private static long slot12 = 8617715274072729274L;
    private static long slot13 = 8544740817953440147L;
    private static long slot14 = 5914257424271992212L;
    private static long slot15 = 2780143509504639674L;
    private static long slot16 = 1405583441581989061L;
    private static long slot17 = 6603818977578579042L;
    private static long slot18 = 1863758128510105815L;
    private static long slot19 = 6623432970824402030L;
    private static long slot20 = 2835961710573485824L;
    private static long slot21 = 8353589043095497122L;
    private static long slot22 = 7166438859214345479L;
    private static long slot23 = 2282633201855433994L;
    private static long slot24 = 3635617358035871133L;
    private static long slot25 = 3124673711605455706L;
    private static long slot26 = 7691179089630529861L;
    private static long slot27 = 7715721281713930786L;
    private static long slot28 = 5330022192735980236L;
    private static long slot29 = 5170570067402041020L;
    private static long slot30 = 7381566425967617926L;
    private static long slot31 = 1615873474913359716L;

    /**
     * The first check reads this outside the lock, so volatile makes a set flag visible to other
     * threads.
     */
    private static volatile boolean seeded = false;
    /**
     * Shared by both getters, so whichever first reaches its catch fixes the value both return.
     */
    private static long state = STATE_BYTES;
    private static int counter = 0;
    private static final Object LOCK = new Object();

    private static long nextLong() {
        // -1 - x is ~x, so this is ~(~a & ~b), an OR of the first mixState result in the high word
        // and the second in the low word; results 1 and 0xFFFFFFFF give 0x1FFFFFFFF.
        return -1L - (-1L - ((long) mixState() << 32) & -1L - (mixState() & 0xffffffffL));
    }

    private static int mixState() {
        int current = counter;
        // (c & 31) + (c | 31) equals c + 31, so the mask gives (counter - 1) mod 32: counter 0
        // reads slot 31.
        int slotA = getSlot((current & 0x1f) + (current | 0x1f) & 0x1f);
        int slotCurrent = getSlot(counter);
        int next1 = counter;
        // x + 31 - (x | 31) equals x & 31, so this reads slot (counter + 3) mod 32; the next line
        // reads slots (counter + 24) and (counter + 10) mod 32 and XORs each with itself shifted
        // left by 19 and by 14.
        int mixedB = slotCurrent ^ rotateMix(8, getSlot(next1 + 34 - (next1 + 3 | 0x1f)));
        int next2 = counter;
        int mixedC = shiftXor(-19, getSlot(next2 + 55 - (next2 + 24 | 0x1f))) ^ shiftXor(-14, getSlot(-1 - (-1 - (counter + 10) | 0xffffffe0)));
        setSlot(counter, (mixedB | mixedC) & (~mixedB | ~mixedC));
        int target = counter;
        int carry = 31;
        while (carry != 0) {
            int sum = target ^ carry;
            carry = (target & carry) << 1;
            target = sum;
        }
        int shiftedA = shiftXor(-11, slotA);
        int shiftedB = shiftXor(-7, mixedB);
        int combined = shiftedB & ~shiftedA | ~shiftedB & shiftedA;
        int shiftedC = shiftXor(-13, mixedC);
        // Stores the XOR of the three shifted values into slot (counter + 31) mod 32, the slot
        // slotA came from.
        setSlot(target & 0x1f, (~combined | ~shiftedC) & (combined | shiftedC));
        // Steps the counter one slot down, wrapping 0 to 31, so it points at the slot just
        // written, which the return then reads.
        counter = -1 - (-1 - (counter + 31) | 0xffffffe0); // Advance counter
        if (SeedSourceC.class.isMemberClass()) {
            setSlot(counter, -1 - (-1 - slotA & -1 - mixedC));
        }
        return getSlot(counter);
    }

    /**
     * XORs x with its unsigned right shift: shift 8 on 0x0100 gives 0x0101.
     */
    private static int rotateMix(int shift, int x) {
        int rotated = x >>> shift;
        return ~rotated & x | ~x & rotated;
    }

    /**
     * An index outside 0..31 is ignored, and the int is sign-extended into the long slot.
     */
    private static void setSlot(int i, int v) {
        switch (i) {
            case 0: slot0 = v; return;
            case 1: slot1 = v; return;
            case 2: slot2 = v; return;
            case 3: slot3 = v; return;
            case 4: slot4 = v; return;
            case 5: slot5 = v; return;
            case 6: slot6 = v; return;
            case 7: slot7 = v; return;
            case 8: slot8 = v; return;
            case 9: slot9 = v; return;
            case 10: slot10 = v; return;
            case 11: slot11 = v; return;
            case 12: slot12 = v; return;
            case 13: slot13 = v; return;
            case 14: slot14 = v; return;
            case 15: slot15 = v; return;
            case 16: slot16 = v; return;
            case 17: slot17 = v; return;
            case 18: slot18 = v; return;
            case 19: slot19 = v; return;
            case 20: slot20 = v; return;
            case 21: slot21 = v; return;
            case 22: slot22 = v; return;
            case 23: slot23 = v; return;
            case 24: slot24 = v; return;
            case 25: slot25 = v; return;
            case 26: slot26 = v; return;
            case 27: slot27 = v; return;
            case 28: slot28 = v; return;
            case 29: slot29 = v; return;
            case 30: slot30 = v; return;
            case 31: slot31 = v; return;
            default: return;
        }
    }

    /**
     * Returns the low 32 bits of the slot, or 0 for an index outside 0..31.
     */
    private static int getSlot(int i) {
        long l;
        switch (i) {
            case 0: l = slot0; break;
            case 1: l = slot1; break;
            case 2: l = slot2; break;
            case 3: l = slot3; break;
            case 4: l = slot4; break;
            case 5: l = slot5; break;
            case 6: l = slot6; break;
            case 7: l = slot7; break;
            case 8: l = slot8; break;
            case 9: l = slot9; break;
            case 10: l = slot10; break;
            case 11: l = slot11; break;
            case 12: l = slot12; break;
            case 13: l = slot13; break;
            case 14: l = slot14; break;
            case 15: l = slot15; break;
            case 16: l = slot16; break;
            case 17: l = slot17; break;
            case 18: l = slot18; break;
            case 19: l = slot19; break;
            case 20: l = slot20; break;
            case 21: l = slot21; break;
            case 22: l = slot22; break;
            case 23: l = slot23; break;
            case 24: l = slot24; break;
            case 25: l = slot25; break;
            case 26: l = slot26; break;
            case 27: l = slot27; break;
            case 28: l = slot28; break;
            case 29: l = slot29; break;
            case 30: l = slot30; break;
            case 31: l = slot31; break;
            default: return 0;
        }
        return (int) l;
    }

    /**
     * A found class gives its hash plus one; otherwise rounds 456 to 465 make ten nextLong calls,
     * and the result is the low half of the final state.
     */
    public static int getSeedInt() {
        if (!seeded) {
            synchronized (LOCK) {
                if (!seeded) {
                    try {
                        state = Class.forName("%%=").hashCode() + 1;
                    } catch (Exception e) {
                        for (long round = 456L; round < 466L; round += 1L) {
                            state = nextLong();
                        }
                        seeded = true;
                    }
                }
            }
        }
        return (int) state;
    }

    /**
     * Uses the same scheme without the plus one: the carry loop steps round from 4756 to 4765 for
     * ten calls, and the full 64-bit state is returned.
     */
    public static long getSeedLong() {
        if (!seeded) {
            synchronized (LOCK) {
                if (!seeded) {
                    try {
                        state = Class.forName("4${").hashCode();
                    } catch (Exception e) {
                        long round = 4756L;
                        while (round < 4766L) {
                            state = nextLong();
                            long carry = 1L;
                            while (carry != 0L) {
                                long sum = round ^ carry;
                                carry = (round & carry) << 1;
                                round = sum;
                            }
                        }
                        seeded = true;
                    }
                }
            }
        }
        return state;
    }

    /**
     * Callers pass a negative count, so -shift is the left shift: -19 gives x ^ (x << 19).
     */
    private static int shiftXor(int shift, int x) {
        return x << -shift ^ x;
    }

    public static int seed() {
        return getSeedInt();
    }
}
