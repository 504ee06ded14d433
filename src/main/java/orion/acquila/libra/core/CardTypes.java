package orion.acquila.libra.core;

import com.pelriren.softpos.constants.CardType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Lists of card types, as the app selection offers them. */
public final class CardTypes {
    private CardTypes() {
    }

    public static List<CardType> listOf(CardType... types) {
        return new ArrayList<>(Arrays.asList(types));
    }
}
