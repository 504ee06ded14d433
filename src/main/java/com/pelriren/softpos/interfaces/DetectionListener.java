package com.pelriren.softpos.interfaces;

public interface DetectionListener extends InternalDetectionListener {
}
