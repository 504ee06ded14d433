package com.pelriren.softpos.interfaces;

import java.util.List;

/** Told when the card asks to be tapped again, with the card's applications. */
public interface DoubleTapListener {
    void onDoubleTapNeeded(List cardApps);
}
