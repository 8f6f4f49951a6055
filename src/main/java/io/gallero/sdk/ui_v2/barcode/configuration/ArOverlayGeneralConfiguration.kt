/*
 * Holds the AR overlay settings of the scanning modes and moves them between a string-keyed map or
 * JSON object, JSON output and a parcel. Each map key that is present is cast to its type, and
 * nested types are built by their own map constructors. A missing key takes the same default as
 * the primary constructor. writeToParcel and CREATOR must keep one field order, because the parcel
 * carries values without names.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * The AR overlay of the single and multiple scanning modes.
 */
@Suppress("UNCHECKED_CAST")
data class ArOverlayGeneralConfiguration(
    var visible: Boolean = false,
    var counterBadge: BadgeStyle = BadgeStyle(),
    var automaticSelectionEnabled: Boolean = false,
    var barcodeItemInfoPosition: BarcodeItemInfoPosition = BarcodeItemInfoPosition.BELOW,
    var polygon: ArOverlayPolygonConfiguration = ArOverlayPolygonConfiguration(),
    var barcodeItemConfiguration: BarcodeItemConfiguration = BarcodeItemConfiguration(),
) : Parcelable {

    /**
     * Only a missing key falls back to the default; a present key holding null or a value of
     * another type makes its cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
        counterBadge = if (source.containsKey("counterBadge")) BadgeStyle(source["counterBadge"] as Map<String, Any?>) else BadgeStyle(),
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled")) source["automaticSelectionEnabled"] as Boolean else false,
        barcodeItemInfoPosition = if (source.containsKey("barcodeItemInfoPosition")) BarcodeItemInfoPosition.fromJson(source["barcodeItemInfoPosition"] as String) else BarcodeItemInfoPosition.BELOW,
        polygon = if (source.containsKey("polygon")) ArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>) else ArOverlayPolygonConfiguration(),
        barcodeItemConfiguration = if (source.containsKey("barcodeItemConfiguration")) BarcodeItemConfiguration(source["barcodeItemConfiguration"] as Map<String, Any?>) else BarcodeItemConfiguration(),
    )

    /**
     * Goes through toMap, so JSON input follows the same key rules as the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes every field, defaults included, under the keys the map constructor reads; the
     * position enum goes through toJson and is read back by fromJson.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("visible", visible)
        put("counterBadge", counterBadge.toJson(config))
        put("automaticSelectionEnabled", automaticSelectionEnabled)
        put("barcodeItemInfoPosition", barcodeItemInfoPosition.toJson())
        put("polygon", polygon.toJson(config))
        put("barcodeItemConfiguration", barcodeItemConfiguration.toJson(config))
        this
    }

    /**
     * Calls clone on each nested configuration, so changing the copy's badge, polygon or item
     * styles does not reach this one.
     */
    fun clone() = ArOverlayGeneralConfiguration(visible, counterBadge.clone(), automaticSelectionEnabled, barcodeItemInfoPosition, polygon.clone(), barcodeItemConfiguration.clone())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as 1 or 0 and the enum by its name; any change here must be
        // mirrored in createFromParcel, which reads positionally.
        dest.writeInt(if (visible) 1 else 0)
        counterBadge.writeToParcel(dest, flags)
        dest.writeInt(if (automaticSelectionEnabled) 1 else 0)
        dest.writeString(barcodeItemInfoPosition.name)
        polygon.writeToParcel(dest, flags)
        barcodeItemConfiguration.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = ArOverlayGeneralConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<ArOverlayGeneralConfiguration> {
            // Reads in writeToParcel's order; valueOf throws on a name that
            // BarcodeItemInfoPosition lacks, and the assertion throws on a null string.
            override fun createFromParcel(parcel: Parcel) = ArOverlayGeneralConfiguration(
                parcel.readInt() != 0,
                BadgeStyle.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                BarcodeItemInfoPosition.valueOf(parcel.readString()!!),
                ArOverlayPolygonConfiguration.CREATOR.createFromParcel(parcel),
                BarcodeItemConfiguration.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<ArOverlayGeneralConfiguration>(size)
        }
    }
}
