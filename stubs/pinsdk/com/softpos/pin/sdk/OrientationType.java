// Stand-in for the SoftPOS PIN SDK's OrientationType (a proprietary SDK for a PIN-entry app, not served here):
// the screen orientation the PIN pad is shown in.
package com.softpos.pin.sdk;

public enum OrientationType {
    Portrait,
    Landscape,
    LandscapeSplit
}
