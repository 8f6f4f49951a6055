/*
 * Holds one scanned barcode with its count and copies it between Android components through Parcel
 * or builds it from a string-keyed map. The item owns its barcode: close() releases it once, and
 * clone() gives the copy a barcode from barcode.deepCopy() that it must close separately.
 */
package io.gallero.sdk.barcode.ui.result.model

import android.os.Parcel
import android.os.Parcelable
import io.gallero.sdk.barcode.BarcodeItem

internal data class BarcodeScannerUiItemInternal(
    val barcode: BarcodeItem,
    val count: Int
) : AutoCloseable, Parcelable {

    /**
     * This flag is declared in the body, not the primary constructor, so equals, hashCode and
     * copy() ignore it, and a copy() always starts unclosed.
     */
    private var _closed: Boolean = false

    /**
     * getValue throws NoSuchElementException when "barcode" or "count" is missing, and count
     * accepts any Number, truncated by toInt(), so 3.0 becomes 3.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) :
            this(
                barcode = BarcodeItem(source.getValue("barcode") as Map<String, Any?>),
                count = (source.getValue("count") as Number).toInt()
            )

    fun clone(): BarcodeScannerUiItemInternal =
        BarcodeScannerUiItemInternal(
            barcode.deepCopy(),
            count
        )

    override fun close() {
        // Makes close() idempotent, so the barcode is closed at most once even when both the item
        // and its parent result close it.
        if (_closed)
            return
        barcode.close()
        _closed = true
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The write order, barcode then count, must match the read order in createFromParcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeParcelable(barcode, flags)
        writeInt(count)
    }

    companion object CREATOR : Parcelable.Creator<BarcodeScannerUiItemInternal> {
        override fun createFromParcel(parcel: Parcel): BarcodeScannerUiItemInternal {
            // The !! throws NullPointerException if the parcel held a null barcode.
            val barcode = parcel.readParcelable<BarcodeItem>(BarcodeScannerUiItemInternal::class.java.classLoader)!!
            val count = parcel.readInt()
            return BarcodeScannerUiItemInternal(barcode, count)
        }

        override fun newArray(size: Int): Array<BarcodeScannerUiItemInternal?> {
            return arrayOfNulls(size)
        }
    }
}
