/*
 * Pairs a tip option's view with its id name and label.
 */
package com.obvoria.payment

import android.view.View

internal data class SdkTipChoice(
    val idName: String,
    val label: String,
    val view: View
)
