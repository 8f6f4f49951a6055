/*
 * Holds a minimum and maximum zoom ratio, both clamped into 0.2..100 and put in ascending order at
 * construction. It can travel through a Parcel or Java serialization. Parceling writes min then
 * max, and the Creator reads them back in that order through the constructor, so the same clamping
 * runs again.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable
import java.io.Serializable

data class ZoomRange(
        var minZoomRatio: Float = MIN_ZOOM,
        var maxZoomRatio: Float = MAX_ZOOM
) : Parcelable, Serializable {

    init {
        minZoomRatio = minZoomRatio.coerceIn(MIN_ZOOM, MAX_ZOOM)
        maxZoomRatio = maxZoomRatio.coerceIn(MIN_ZOOM, MAX_ZOOM)
        // A reversed pair is swapped, e.g. (150, 0.1) clamps to (100, 0.2) and becomes (0.2, 100).
        if (minZoomRatio > maxZoomRatio) {
            val old = minZoomRatio
            minZoomRatio = maxZoomRatio
            maxZoomRatio = old
        }
    }

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeFloat(minZoomRatio)
        writeFloat(maxZoomRatio)
    }

    class Creator : Parcelable.Creator<ZoomRange> {
        override fun createFromParcel(parcel: Parcel) = ZoomRange(
                minZoomRatio = parcel.readFloat(),
                maxZoomRatio = parcel.readFloat()
        )

        override fun newArray(size: Int): Array<ZoomRange?> = arrayOfNulls(size)
    }

    companion object {

        const val MAX_ZOOM = 100F

        const val MIN_ZOOM = 0.2F

        @JvmField
        val CREATOR: Parcelable.Creator<ZoomRange> = Creator()
    }
}
