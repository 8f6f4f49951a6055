/*
 * Holds which UPC/EAN variants are accepted and how add-ons are treated, and converts to and from
 * maps or JSON. It is also parcelable. Its _type tag lets the base class's invoke pick this
 * subclass when a map is read back.
 */
package io.gallero.sdk.barcode

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * Configuration of the UPC/EAN formats and their add-on extensions.
 */
@Parcelize
data class BarcodeFormatUpcEanConfiguration(
    var ean8: Boolean = true,
    var ean13: Boolean = true,
    var upca: Boolean = true,
    var upce: Boolean = true,
    var extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY,
) : BarcodeFormatConfigurationBase() {

    /**
     * Left out of the parcel because it is a constant, not constructor state; each new instance
     * sets it again.
     */
    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatUpcEanConfiguration"

    /**
     * Each missing key falls back to the same default as the primary constructor; a present key of
     * the wrong type, such as the string "true" for ean8, throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        ean8 = if (source.containsKey("ean8")) source["ean8"] as Boolean else true,
        ean13 = if (source.containsKey("ean13")) source["ean13"] as Boolean else true,
        upca = if (source.containsKey("upca")) source["upca"] as Boolean else true,
        upce = if (source.containsKey("upce")) source["upce"] as Boolean else true,
        extensions = if (source.containsKey("extensions")) UpcEanExtensionBehavior.fromJson(source["extensions"] as String) else UpcEanExtensionBehavior.ALLOW_ANY,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A plain copy is enough, since every property is a Boolean or an enum value.
     */
    override fun clone(): BarcodeFormatUpcEanConfiguration = copy()

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("ean8", ean8)
        put("ean13", ean13)
        put("upca", upca)
        put("upce", upce)
        put("extensions", extensions.toJson())
    }

    companion object {
        @JvmStatic
        fun default(): BarcodeFormatUpcEanConfiguration = BarcodeFormatUpcEanConfiguration()
    }
}
