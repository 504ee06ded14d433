/*
 * Holds one token string, read and written through selector dispatch, and checks a shared table of
 * longs for a value inside a range.
 */
package orion.acquila.libra.core;

public class TokenHolder
{
    private String token;

    private Object handle(final int selector, final Object... args) {
        switch (selector % (SeededRandom.getIntValue() ^ 0xF9EDFF39)) {
            case 2: {
                this.token = (String)args[0];
                return null;
            }
            case 1: {
                return this.token;
            }
            default: {
                return null;
            }
        }
    }

    /**
     * Bounds are inclusive, zero entries are skipped, and a null table gives false. With values
     * {0, 7, 20}, from 5 and to 10, the 0 is skipped and 7 returns true.
     */
    public static boolean containsInRange(final long from, final long to) {
        final long[] values = LongTable.values;
        if (values != null) {
            final int length = values.length;
            int i = 0;
            while (i < length) {
                final long value = values[i];
                int carry = 1;
                if (value != 0L && value >= from && value <= to) {
                    return true;
                }
                // Adds one to the index by carry propagation.
                while (carry != 0) {
                    final int sum = i ^ carry;
                    carry = ((i & carry) << 1);
                    i = sum;
                }
            }
        }
        return false;
    }

    public Object dispatch(final int selector, final Object... args) {
        return this.handle(selector, args);
    }

    public String getToken() {
        // The getter and setter pass fixed selectors, and which case each reaches depends on
        // SeededRandom.getIntValue().
        return (String)this.handle(28360);
    }

    public void setToken(final String s) {
        this.handle(18497, s);
    }
}
