/*
 * Keeps the twelve named screen colours and serialises them through namedMap, which pairs each
 * name with its current GalleroColor object. namedMap hands out the live colour objects. So the
 * map constructor and CREATOR fill a default Palette by overwriting each colour's value in place
 * rather than replacing the properties. toJson and writeToParcel walk the same map, so namedMap's
 * key order fixes both the JSON keys and the parcel layout.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The colours of the screens, each looked up by its name through a "?name" colour reference.
 */
data class Palette(
    var sbColorPrimary: GalleroColor = GalleroColor("#C8193C", false),
    var sbColorOnPrimary: GalleroColor = GalleroColor("#FFFFFF", false),
    var sbColorSurface: GalleroColor = GalleroColor("#FFFFFF", false),
    var sbColorSurfaceLow: GalleroColor = GalleroColor("#00000026", false),
    var sbColorSurfaceHigh: GalleroColor = GalleroColor("#0000007A", false),
    var sbColorOnSurface: GalleroColor = GalleroColor("#000000", false),
    var sbColorOnSurfaceVariant: GalleroColor = GalleroColor("#3E3E3E", false),
    var sbColorOutline: GalleroColor = GalleroColor("#EFEFEF", false),
    var sbColorWarning: GalleroColor = GalleroColor("#FFCE5C", false),
    var sbColorModalOverlay: GalleroColor = GalleroColor("#000000A3", false),
    var sbColorPositive: GalleroColor = GalleroColor("#4A8C1F", false),
    var sbColorNegative: GalleroColor = GalleroColor("#FF3737", false),
) : Parcelable {

    /** The colours keyed by their names, as "?name" references give them. */
    val namedMap: Map<String, GalleroColor>
        get() = mapOf(
            "sbColorPrimary" to sbColorPrimary,
            "sbColorOnPrimary" to sbColorOnPrimary,
            "sbColorSurface" to sbColorSurface,
            "sbColorSurfaceLow" to sbColorSurfaceLow,
            "sbColorSurfaceHigh" to sbColorSurfaceHigh,
            "sbColorOnSurface" to sbColorOnSurface,
            "sbColorOnSurfaceVariant" to sbColorOnSurfaceVariant,
            "sbColorOutline" to sbColorOutline,
            "sbColorWarning" to sbColorWarning,
            "sbColorModalOverlay" to sbColorModalOverlay,
            "sbColorPositive" to sbColorPositive,
            "sbColorNegative" to sbColorNegative,
        )

    /**
     * Starts from the defaults, then for each known name present in source replaces that colour's
     * value. Unknown keys are ignored, and a non-String value throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this() {
        namedMap.keys.forEach { key ->
            if (source.containsKey(key)) namedMap.getValue(key).value = GalleroColor(source[key] as String, false).value
        }
    }

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject().apply { namedMap.forEach { (key, color) -> put(key, color.toJson()) } }

    /**
     * Copies through toJson and the map constructor, so the clone starts from its own default
     * colour objects and takes over only their values.
     */
    fun clone(): Palette = Palette(toJson().toMap())

    override fun describeContents(): Int = 0

    /**
     * Writes one colour per entry in namedMap order, the order CREATOR reads back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        namedMap.values.forEach { it.writeToParcel(dest, flags) }
    }

    companion object {
        @JvmStatic
        fun default() = Palette()

        @JvmField
        val CREATOR = object : Parcelable.Creator<Palette> {
            // Reads one string per colour in namedMap order, matching writeToParcel. A null string
            // throws NullPointerException through the !!.
            override fun createFromParcel(parcel: Parcel) = Palette().apply {
                namedMap.values.forEach { it.value = parcel.readString()!! }
            }

            override fun newArray(size: Int) = arrayOfNulls<Palette>(size)
        }
    }
}
