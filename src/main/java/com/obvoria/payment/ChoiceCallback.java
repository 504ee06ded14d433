package com.obvoria.payment;

import kotlin.jvm.functions.Function1;

/**
 * A Kotlin function of one argument, {@code (Any?) -> Any?}, under this program's name: the callers implement it
 * with {@code invoke(Object)}.
 */
public interface ChoiceCallback extends Function1<Object, Object> {
}
