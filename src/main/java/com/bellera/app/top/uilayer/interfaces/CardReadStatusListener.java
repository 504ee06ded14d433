package com.bellera.app.top.uilayer.interfaces;

/**
 * <h1>CardReadStatusListener</h1>
 * <p>
 * Listen to the status of card reader module.
 */
public interface CardReadStatusListener {
  /**
   * The single flag reports whether the card read was confirmed.
   */
  void cardStatus(boolean isCardReadonfirmed);
}
