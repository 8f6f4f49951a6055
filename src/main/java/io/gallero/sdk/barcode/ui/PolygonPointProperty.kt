package io.gallero.sdk.barcode.ui

import androidx.dynamicanimation.animation.FloatPropertyCompat

/**
 * One coordinate of a barcode element's drawn polygon, for its spring animation.
 */
internal class PolygonPointProperty(private val pointIndex: Int) :
    FloatPropertyCompat<BarcodePolygonsView.BarcodeElement>("polygonPoint$pointIndex") {

    override fun getValue(element: BarcodePolygonsView.BarcodeElement): Float = element.points[pointIndex]

    override fun setValue(element: BarcodePolygonsView.BarcodeElement, value: Float) {
        element.points[pointIndex] = value
    }
}
