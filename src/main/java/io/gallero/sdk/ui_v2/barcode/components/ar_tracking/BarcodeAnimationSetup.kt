/*
 * Prepares one barcode element for animation. On the first call it builds one SpringAnimation per
 * entry of animationPoints, each one driving the matching slot of the element's points array. It
 * then switches to the main dispatcher and runs the coroutine from AnimateToPolygonCoroutine for
 * the element.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BarcodeAnimationSetup(
    barcodeElement: BarcodeElement<Any>,
    polygonViewHelper: PolygonViewHelper,
) {

    barcodeElement.apply {
        // Existing springs are reused across frames. A null animationPoints leaves an empty list,
        // so the next call tries to build them again.
        if (animators.isEmpty()) {
            // One animator per animation point of the element
            animators = animationPoints?.asSequence()?.mapIndexed { index, point ->
                // a spring moving points[index], as ArTrackingCoordinateProperty's kind 0 (left out) does
                SpringAnimation(barcodeElement, object : FloatPropertyCompat<BarcodeElement<Any>>("coordinate$index") {
                    override fun getValue(element: BarcodeElement<Any>) = element.points[index]
                    override fun setValue(element: BarcodeElement<Any>, value: Float) { element.points[index] = value }
                }, point)
            }?.toList() ?: emptyList()
        }


        withContext(Dispatchers.Main, AnimateToPolygonCoroutine(barcodeElement, polygonViewHelper, null) as suspend CoroutineScope.() -> Unit)
    }
}
