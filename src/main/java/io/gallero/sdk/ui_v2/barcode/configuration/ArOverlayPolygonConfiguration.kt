/*
 * Holds whether the overlay's barcode polygons show, with one style for deselected and one for
 * selected barcodes. It converts to and from a map or JSON and a parcel, each in the same field
 * order. The two default styles differ only in stroke color, "?sbColorSurface" against
 * "?sbColorPrimary". The map constructor repeats those defaults for missing keys, so a change to a
 * default must be made in both places.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * Polygons drawn over the barcodes of the AR overlay.
 */
@Suppress("UNCHECKED_CAST")
data class ArOverlayPolygonConfiguration(
    var visible: Boolean = true,
    var deselected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false)),
    var selected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorPrimary", false)),
) : Parcelable {

    /**
     * Only a missing key falls back; a present key holding null or another type makes the cast
     * throw instead.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        deselected = if (source.containsKey("deselected")) PolygonStyle(source["deselected"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false)),
        selected = if (source.containsKey("selected")) PolygonStyle(source["selected"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorPrimary", false)),
    )

    /**
     * Converted with toMap, so absent JSON keys get the same defaults as absent map keys.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("visible", visible)
        put("deselected", deselected.toJson(config))
        put("selected", selected.toJson(config))
        this
    }

    fun clone() = ArOverlayPolygonConfiguration(visible, deselected.clone(), selected.clone())

    override fun describeContents(): Int = 0

    /**
     * Writes visible as 1 or 0, then deselected before selected; createFromParcel reads the two
     * PolygonStyles in that order, so swapping one side alone swaps the styles.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        deselected.writeToParcel(dest, flags)
        selected.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = ArOverlayPolygonConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<ArOverlayPolygonConfiguration> {
            override fun createFromParcel(parcel: Parcel) = ArOverlayPolygonConfiguration(
                parcel.readInt() != 0,
                PolygonStyle.CREATOR.createFromParcel(parcel),
                PolygonStyle.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<ArOverlayPolygonConfiguration>(size)
        }
    }
}
