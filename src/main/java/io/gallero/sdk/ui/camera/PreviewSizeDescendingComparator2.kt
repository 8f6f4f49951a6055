/*
 * Orders sizes by pixel area, largest first. Equal areas compare equal whatever their shape.
 */
package io.gallero.sdk.ui.camera

import android.util.Size

import java.util.Comparator

internal class PreviewSizeDescendingComparator2<T> : Comparator<Size> {
    override fun compare(a: Size, b: Size): Int {
        return compareValues(b.height * b.width, a.height * a.width)
    }
}
