package com.pelriren.softpos.interfaces;

public interface DoubleTapListener {
}
