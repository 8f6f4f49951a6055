/*
 * Holds the swipe-to-delete settings of a barcode list and moves them between a map or JSONObject,
 * a JSONObject built by toJson, and an Android Parcel. The map constructor takes the default for
 * each missing key, so an empty map gives the same field values as default(). writeToParcel and
 * CREATOR must handle the fields in the same order: enabled first as an int, then the background
 * colour, then the icon colour.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * Swiping a listed barcode away to delete it.
 */
@Suppress("UNCHECKED_CAST")
data class SwipeToDelete(
    var enabled: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorNegative", false),
    var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
) : Parcelable {

    /**
     * Only an absent key falls back to its default; a key that is present but null, or holds
     * another type, makes the cast throw. Colours arrive as strings and are wrapped as
     * GalleroColor(string, false).
     */
    constructor(source: Map<String, Any?>) : this(
        enabled = if (source.containsKey("enabled")) source["enabled"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorNegative", false),
        iconColor = if (source.containsKey("iconColor")) GalleroColor(source["iconColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("enabled", enabled)
        put("backgroundColor", backgroundColor.toJson())
        put("iconColor", iconColor.toJson())
        this
    }

    fun clone() = SwipeToDelete(enabled, GalleroColor(backgroundColor.value), GalleroColor(iconColor.value))

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The boolean travels as 1 or 0, and the reader treats any non-zero int as true.
        dest.writeInt(if (enabled) 1 else 0)
        backgroundColor.writeToParcel(dest, flags)
        iconColor.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = SwipeToDelete()

        @JvmField
        val CREATOR = object : Parcelable.Creator<SwipeToDelete> {
            override fun createFromParcel(parcel: Parcel) = SwipeToDelete(
                parcel.readInt() != 0,
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<SwipeToDelete>(size)
        }
    }
}
