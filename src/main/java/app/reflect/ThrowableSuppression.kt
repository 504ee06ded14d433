/*
 * Finds Throwable's public addSuppressed(Throwable) method once, when the companion object
 * initializes, and keeps it in a static field.
 */
package app.reflect

import java.lang.reflect.Method

/**
 * Looks up Throwable.addSuppressed(Throwable) reflectively; null when it is not available.
 */
abstract class ThrowableSuppression {
    companion object {
        @JvmField
        val addSuppressedMethod: Method? = run {
            val methods = Throwable::class.java.methods
            // Only a method taking exactly one Throwable parameter matches; without such a method,
            // the field stays null.
            val add = methods.firstOrNull {
                it.name == "addSuppressed" &&
                    it.parameterTypes.size == 1 &&
                    it.parameterTypes[0] == Throwable::class.java
            }
            methods.forEach {
                if (it.name == "getSuppressed") return@forEach
            }
            add
        }
    }

}
