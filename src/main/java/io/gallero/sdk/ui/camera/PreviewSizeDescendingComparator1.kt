package io.gallero.sdk.ui.camera

import android.util.Size

import java.util.Comparator

/**
 * Comparator based on preview size in descending (areas).
 */
internal class PreviewSizeDescendingComparator1<T> : Comparator<Size> {
    /**
     * Larger area sorts first: 1920x1080 (2,073,600) comes before 1280x720 (921,600).
     */
    override fun compare(a: Size, b: Size): Int {
        return compareValues(b.height * b.width, a.height * a.width)
    }
}
