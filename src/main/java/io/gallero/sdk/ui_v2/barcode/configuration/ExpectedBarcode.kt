/*
 * Holds an expected barcode value with an optional title and image and a count, and converts it to
 * and from JSON and a Parcel. The map constructor needs "barcodeValue", because getValue throws
 * NoSuchElementException when the key is absent. It treats a missing or JSONObject.NULL title or
 * image as null, and count defaults to 1.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

@Suppress("unused", "UNUSED_PARAMETER")
@Parcelize
data class ExpectedBarcode(
    var barcodeValue: String,
    var title: String? = null,
    var image: String? = null,
    /**
     * The expected count of the barcode.
     *
     * Default value: 1
     */
    var count: Int = 1,
) : Parcelable {

    // region Constructors

    constructor(source: Map<String, Any?>) : this(
        barcodeValue = source.getValue("barcodeValue") as String,
        title = if (source.containsKey("title") && source["title"] != JSONObject.NULL) source["title"] as String else null,
        image = if (source.containsKey("image") && source["image"] != JSONObject.NULL) source["image"] as String else null,
        count = if (source.containsKey("count")) (source["count"] as Number).toInt() else 1,
    )

    /**
     * Goes through toMap, so the key rules of the map constructor apply here too.
     */
    constructor(json: JSONObject) : this(json.toMap())

    // endregion Constructors

    // region Public

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("barcodeValue", barcodeValue)
        // A null title is written as JSONObject.NULL so the key stays present, and the map
        // constructor turns it back into null.
        put(
            "title",
            title ?: JSONObject.NULL)
        put(
            "image",
            image ?: JSONObject.NULL)
        // A Number is read back with toInt, so 3.0 parsed from JSON becomes 3.
        put("count", count)
    }

    /**
     * All fields are Strings or an Int, so reassigning a property on the copy leaves the original
     * unchanged.
     */
    fun deepCopy() = ExpectedBarcode(
        barcodeValue = barcodeValue,
        title = title,
        image = image,
        count = count,
    )

    // endregion Public
}
