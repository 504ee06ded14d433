// Stand-in for the SoftPOS PIN SDK (proprietary, not served): the PIN pad screen orientations.
package com.softpos.pin.sdk;

public enum OrientationType {
    Portrait,
    Landscape,
    LandscapeSplit
}
