/*
 * Builds a table that maps each CardType constant's ordinal to a fixed label from 1 to 6, so a
 * switch can use those labels instead of ordinals, which depend on the declaration order in
 * CardType.
 */
package orion.acquila.libra.core;

import com.pelriren.softpos.constants.CardType;

// Maps CardType ordinals to switch case labels.
class CardTypeIndex {
    /**
     * Sized to the number of CardType constants. Any slot left unset stays 0, which matches none
     * of the labels 1 to 6.
     */
    static final int[] $SwitchMap$com$pelriren$softpos$constants$CardType = new int[CardType.values().length];

    static {
        // Each slot is filled in its own try block. If a constant is absent from the CardType
        // loaded at run time, only its slot stays at 0 and class initialization still completes.
        try {
            $SwitchMap$com$pelriren$softpos$constants$CardType[CardType.Visa.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelriren$softpos$constants$CardType[CardType.MasterCard.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelriren$softpos$constants$CardType[CardType.Pure.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelriren$softpos$constants$CardType[CardType.Amex.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelriren$softpos$constants$CardType[CardType.Pagobancomat.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$pelriren$softpos$constants$CardType[CardType.Discover.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
    }
}
