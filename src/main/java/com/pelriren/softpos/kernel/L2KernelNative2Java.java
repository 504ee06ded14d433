package com.pelriren.softpos.kernel;

import com.pelriren.softpos.interfaces.L2KernelListener;

/**
 * Bridge of the native contactless kernel: the SDK creates it by reflection and the kernel's events
 * go to the listener set here.
 */
public class L2KernelNative2Java {
    public static L2KernelListener l2KernelListener;
}
