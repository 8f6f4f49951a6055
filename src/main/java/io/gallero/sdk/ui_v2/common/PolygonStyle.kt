/*
 * Describes the stroke and fill of a polygon drawn over a barcode and converts it to and from
 * maps, JSON and parcels. The stroke defaults to the "?sbColorSurface" palette reference. Absent
 * map keys take the same defaults as the primary constructor.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Appearance of a polygon drawn over a barcode.
 */
@Suppress("UNCHECKED_CAST")
data class PolygonStyle(
    var strokeColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var fillColor: GalleroColor = GalleroColor("#00000000", false),
    var strokeWidth: Double = 3.0,
    var cornerRadius: Double = 2.0,
) : Parcelable {

    /**
     * Width and radius accept any JSON number, so a cornerRadius of 2 becomes 2.0. A key that is
     * present but holds another type throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#00000000", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 3.0,
        cornerRadius = if (source.containsKey("cornerRadius")) (source["cornerRadius"] as Number).toDouble() else 2.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Colours are written through their own toJson and the doubles as they are. The block ends
     * with this, so the filled object is the result.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        put("strokeWidth", strokeWidth)
        put("cornerRadius", cornerRadius)
        this
    }

    /**
     * Fresh GalleroColor objects keep the copy's colours independent of this style's.
     */
    fun clone() = PolygonStyle(GalleroColor(strokeColor.value), GalleroColor(fillColor.value), strokeWidth, cornerRadius)

    override fun describeContents(): Int = 0

    /**
     * The order is stroke colour, fill colour, width, radius. CREATOR reads the two colours first
     * and then the two doubles, so a new field must go in at the same position in both.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        strokeColor.writeToParcel(dest, flags)
        fillColor.writeToParcel(dest, flags)
        dest.writeDouble(strokeWidth)
        dest.writeDouble(cornerRadius)
    }

    companion object {
        @JvmStatic
        fun default() = PolygonStyle()

        @JvmField
        val CREATOR = object : Parcelable.Creator<PolygonStyle> {
            override fun createFromParcel(parcel: Parcel) = PolygonStyle(
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readDouble(),
                parcel.readDouble(),
            )

            override fun newArray(size: Int) = arrayOfNulls<PolygonStyle>(size)
        }
    }
}
