/*
 * Holds one scanning pass's barcodes and success flag, and converts it to and from a map, a
 * JSONObject and a Parcel. The JSON constructor goes through toMap into the map constructor, which
 * needs the keys barcodes and success and throws if either is missing or has the wrong type. close
 * closes each barcode only on its first call.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

/**
 * Result of a barcode scanning iteration.
 *
 * @param[barcodes] Barcodes recognized on the frame.
 */
public data class BarcodeScannerResult internal constructor (
    public val barcodes: List<BarcodeItem>,
    public val success: Boolean
) : AutoCloseable, Parcelable {
    @Suppress("UNCHECKED_CAST")
    internal constructor(source: Map<String, Any?>) : this(
        barcodes = (source.getValue("barcodes") as List<Any?>)
            .map { BarcodeItem(it as Map<String, Any?>) }
            .toMutableList(),
        success = source.getValue("success") as Boolean
    )

    /**
     * Declared in the body, so equals, hashCode and copy ignore it; a copy starts unclosed.
     */
    private var _closed: Boolean = false

    public constructor(json: JSONObject) : this(json.toMap())

    public fun clone(): BarcodeScannerResult = BarcodeScannerResult(barcodes = barcodes.map { it.deepCopy() }, success)

    override fun close() {
        if (_closed) return
        barcodes.forEach { it.close() }
        _closed = true
    }

    public fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("barcodes", JSONArray().apply {
            barcodes.forEach { put(it.toJson(config)) }
        })
        put("success", success)
    }

    public override fun describeContents(): Int = 0
    /**
     * Parcel layout is the barcode count, then each barcode, then success as 1 or 0; Creator must
     * read in this order. Example: two barcodes write the int 2, two barcode records, then one
     * int.
     */
    public override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(barcodes.size)
        barcodes.forEach { it.writeToParcel(dest, flags) }
        dest.writeInt(if (success) 1 else 0)
    }

    public class Creator : Parcelable.Creator<BarcodeScannerResult> {
        public override fun createFromParcel(parcel: Parcel): BarcodeScannerResult {
            // Reads exactly the stored count of barcodes before the success int; a wrong order
            // would misread every later field.
            val barcodesCount = parcel.readInt()
            val barcodes = List(barcodesCount) {
                BarcodeItem.CREATOR.createFromParcel(parcel)
            }
            
            val success = parcel.readInt() != 0

            return BarcodeScannerResult(
                barcodes = barcodes,
                success = success
            )
        }

        public override fun newArray(size: Int): Array<BarcodeScannerResult?> = arrayOfNulls(size)
    }

    public companion object {
        @JvmField
        @Suppress("unused")
        public val CREATOR: Parcelable.Creator<BarcodeScannerResult> = Creator()
    }
}
