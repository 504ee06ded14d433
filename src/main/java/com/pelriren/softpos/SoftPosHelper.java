package com.pelriren.softpos;

/**
 * The helper bag under its other name: its statics are those of SoftPosHelpers.
 */
public abstract class SoftPosHelper extends SoftPosHelpers {
}
