/*
 * Holds one tracked barcode's overlay state: item, polygon style, attached data, corner arrays
 * with spring animators, and draw/highlight flags.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.PointF
import androidx.dynamicanimation.animation.SpringAnimation
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.textWithExtension

class BarcodeElement<T>(
    var barcodeItem: BarcodeItem,
    var polygonStyle: BarcodePolygonStyle
) {
    var data: T? = null
    var points: FloatArray = defaultArray
    var animationPoints: FloatArray = defaultArray
    var animators: List<SpringAnimation> = emptyList()

    var shouldDrawPolygon: Boolean = false
    var shouldHighlight: Boolean = false

    var polygon: List<PointF> = emptyList()

    /**
     * Without a backing field, each read builds a new array of four x,y corners around the unit
     * square, so points and animationPoints start separate.
     */
    private val defaultArray: FloatArray
        get() = floatArrayOf(0f, 0f, 1f, 0f, 1f, 1f, 0f, 1f)

    /**
     * Hash and toString share one key: item text with extension, an underscore, then format name.
     */
    override fun hashCode(): Int = "${barcodeItem.textWithExtension}_${barcodeItem.format.name}".hashCode()

    override fun toString(): String =
        "${barcodeItem.textWithExtension}_${barcodeItem.format.name}"
}
