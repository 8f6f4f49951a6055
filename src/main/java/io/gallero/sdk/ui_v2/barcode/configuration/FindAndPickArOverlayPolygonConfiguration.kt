/*
 * Holds a visibility switch and one PolygonStyle for each barcode state: partially scanned,
 * rejected, completed, selected and deselected. It converts them between map or JSON form, JSON
 * output, copies and parcels. The defaults differ only in stroke colour, each a "?"-prefixed
 * colour name, and rejected and deselected share the same one. Every conversion handles visible
 * first and then the five styles in the same order.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * Polygons of the find and pick AR overlay, one style per barcode state.
 */
@Suppress("UNCHECKED_CAST")
data class FindAndPickArOverlayPolygonConfiguration(
    var visible: Boolean = true,
    var partiallyScanned: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorWarning", false)),
    var rejected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false)),
    var completed: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorPositive", false)),
    var selected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorPrimary", false)),
    var deselected: PolygonStyle = PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false)),
) : Parcelable {

    /**
     * visible must be a Boolean when present, and each style map goes to PolygonStyle's map
     * constructor. An absent key repeats the primary default, so a missing "completed" gets a
     * stroke of "?sbColorPositive". A key that is present with a null value throws on its cast.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        partiallyScanned = if (source.containsKey("partiallyScanned")) PolygonStyle(source["partiallyScanned"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorWarning", false)),
        rejected = if (source.containsKey("rejected")) PolygonStyle(source["rejected"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false)),
        completed = if (source.containsKey("completed")) PolygonStyle(source["completed"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorPositive", false)),
        selected = if (source.containsKey("selected")) PolygonStyle(source["selected"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorPrimary", false)),
        deselected = if (source.containsKey("deselected")) PolygonStyle(source["deselected"] as Map<String, Any?>) else PolygonStyle(strokeColor = GalleroColor("?sbColorSurface", false)),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("visible", visible)
        put("partiallyScanned", partiallyScanned.toJson(config))
        put("rejected", rejected.toJson(config))
        put("completed", completed.toJson(config))
        put("selected", selected.toJson(config))
        put("deselected", deselected.toJson(config))
        this
    }

    /**
     * visible is copied as a plain value, and each style is copied through its clone.
     */
    fun clone() = FindAndPickArOverlayPolygonConfiguration(visible, partiallyScanned.clone(), rejected.clone(), completed.clone(), selected.clone(), deselected.clone())

    override fun describeContents(): Int = 0

    /**
     * visible is written as the int 1 or 0, and CREATOR reads any non-zero value back as true. The
     * five styles follow in the order CREATOR reads them, so changing one side without the other
     * shifts every later field.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        partiallyScanned.writeToParcel(dest, flags)
        rejected.writeToParcel(dest, flags)
        completed.writeToParcel(dest, flags)
        selected.writeToParcel(dest, flags)
        deselected.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = FindAndPickArOverlayPolygonConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<FindAndPickArOverlayPolygonConfiguration> {
            // The arguments are positional, so their order must match both writeToParcel and the
            // parameter order of the primary constructor.
            override fun createFromParcel(parcel: Parcel) = FindAndPickArOverlayPolygonConfiguration(
                parcel.readInt() != 0,
                PolygonStyle.CREATOR.createFromParcel(parcel),
                PolygonStyle.CREATOR.createFromParcel(parcel),
                PolygonStyle.CREATOR.createFromParcel(parcel),
                PolygonStyle.CREATOR.createFromParcel(parcel),
                PolygonStyle.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<FindAndPickArOverlayPolygonConfiguration>(size)
        }
    }
}
