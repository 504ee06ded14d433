package com.pelriren.softpos.interfaces;

import com.pelriren.softpos.constants.CardType;

import java.util.List;

/**
 * Asks the app which card application to use when the card holds several.
 */
public interface ExplicitAppSelectionListener {
    CardType onExplicitAppSelectionNeeded(List<CardType> cardTypes);
}
