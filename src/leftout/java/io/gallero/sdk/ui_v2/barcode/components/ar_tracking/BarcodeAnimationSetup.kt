package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.animation.ValueAnimator
import io.gallero.sdk.util.view.PolygonViewHelper
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BarcodeAnimationSetup(
    barcodeElement: BarcodeElement,
    polygonViewHelper: PolygonViewHelper,
) {

    barcodeElement.apply {
        // Animators are built once per element. A reused element keeps its existing animators. A
        // null animationPoints gives an empty list.
        if (animators.isEmpty()) {
            // One animator per animation point of the element
            animators = animationPoints?.asSequence()?.map { point ->
                ValueAnimator.ofFloat(point).apply { setTarget(barcodeElement) }
            }?.toList() ?: emptyList()
        }


        // The animation step is switched to the main thread, because Android animators need a
        // Looper thread.
        withContext(Dispatchers.Main) {
            AnimateToPolygonCoroutine(barcodeElement, polygonViewHelper)
        }
    }
}
