/*
 * Callback interface through which an implementer receives a single computed Insets value.
 */
package io.gallero.sdk.camera

import androidx.core.graphics.Insets

interface FinderMathRecalculateDelegate {
    fun onRecalculate(calculatedInset: Insets)
}
