/*
 * Holds a scan session's outcome, a zoom factor and a list of barcode items, and copies it through
 * Parcel or builds it from a string-keyed map. The result owns its items: close() closes each one
 * once, and clone() clones every item so the copy must be closed on its own. Its parcel layout
 * embeds each item's layout inline, so it depends on the item's write and read order staying
 * matched.
 */
package io.gallero.sdk.barcode.ui.result.model

import android.os.Parcel
import android.os.Parcelable

internal data class BarcodeScannerUiResultInternal(
    val selectedZoomFactor: Double = 1.0,
    val items: List<BarcodeScannerUiItemInternal> = listOf()
) : AutoCloseable, Parcelable {

    private var _closed: Boolean = false

    /**
     * Only "items" is read from the map, so selectedZoomFactor always keeps its default of 1.0
     * here; a missing key gives an empty list, and a non-map element throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) :
            this(
                items = if (source.containsKey("items")) {
                    @Suppress("UNCHECKED_CAST")
                    val itemsList = source["items"] as List<Any?>
                    itemsList.map {
                        @Suppress("UNCHECKED_CAST")
                        val item = it as Map<String, Any?>
                        BarcodeScannerUiItemInternal(
                            source = item
                        )
                    }.toList()
                } else {
                    listOf()
                }
            )
    companion object CREATOR : Parcelable.Creator<BarcodeScannerUiResultInternal> {
        @JvmStatic
        fun default(): BarcodeScannerUiResultInternal {
            return BarcodeScannerUiResultInternal()
        }

        override fun createFromParcel(parcel: Parcel): BarcodeScannerUiResultInternal {
            // Reads in the order writeToParcel writes: the double, the item count, then each
            // item's fields inline.
            val selectedZoomFactor = parcel.readDouble()
            val size = parcel.readInt()
            val items = ArrayList<BarcodeScannerUiItemInternal>(size)
            for (i in 0 until size) {
                items.add(BarcodeScannerUiItemInternal.CREATOR.createFromParcel(parcel))
            }
            return BarcodeScannerUiResultInternal(
                selectedZoomFactor = selectedZoomFactor,
                items = items
            )
        }

        override fun newArray(size: Int): Array<BarcodeScannerUiResultInternal?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Each clone owns new items, so closing the original does not close the items of the copy.
     */
    fun clone(): BarcodeScannerUiResultInternal =
        BarcodeScannerUiResultInternal(
            selectedZoomFactor = selectedZoomFactor,
            items = items.map { it.clone() }
        )

    override fun close() {
        // Repeated calls return at once, so items are closed at most once.
        if (_closed)
            return
        for (i in items) {
            i.close()
        }
        _closed = true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * For two items the parcel holds the double, the int 2, then each item's barcode and count;
     * writing with writeToParcel rather than writeParcelable is what lets createFromParcel read
     * items through the item CREATOR directly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeDouble(selectedZoomFactor)
        writeInt(items.size)
        for (i in items) {
            i.writeToParcel(dest, flags)
        }
    }
}
