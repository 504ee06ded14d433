package com.obvoria.payment;

import kotlin.jvm.functions.Function0;

/**
 * A Kotlin function of no arguments, {@code () -> Any?}, under this program's name: the callers implement it with
 * {@code invoke()}, and a Kotlin caller can pass one where it takes such a function.
 */
public interface BackCallback extends Function0<Object> {
}
