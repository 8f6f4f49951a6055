/*
 * Pairs a scanned barcode with its count, converts it to and from map or JSON form, and releases
 * the barcode when closed. @Parcelize generates the parcel code from the two constructor
 * properties.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A barcode of the scanner screen's result, with how many times it was counted.
 */
@Parcelize
data class BarcodeScannerUiItem(
    val barcode: BarcodeItem,
    val count: Int = 1,
) : AutoCloseable, Parcelable {

    /**
     * getValue makes "barcode" required, throwing when it is absent, while "count" defaults to 1.
     * Any Number is accepted for the count, so 2.0 becomes 2.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        barcode = BarcodeItem(source.getValue("barcode") as Map<String, Any?>),
        count = if (source.containsKey("count")) (source["count"] as Number).toInt() else 1,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * JSONObject.put returns the same object, so the last put is the value the block returns.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("barcode", barcode.toJson(config))
        put("count", count)
    }

    fun deepCopy() = BarcodeScannerUiItem(barcode.deepCopy(), count)

    override fun close() {
        barcode.close()
    }
}
