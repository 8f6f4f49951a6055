/*
 * Holds an icon's visibility and colour and converts it to and from maps, JSON and parcels, taking
 * the primary defaults for any absent map key.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import android.os.Parcel
import org.json.JSONObject

/**
 * Appearance of an icon: whether it shows and its colour.
 */
data class IconStyle(
    var visible: Boolean = true,
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
) : Parcelable {

    /**
     * A key that is present but holds the wrong value type throws ClassCastException.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("visible", visible)
        put("color", color.toJson())
    }

    /**
     * The copy gets a new GalleroColor built from the value, so changing one style's colour leaves
     * the other's alone.
     */
    fun clone() = IconStyle(visible, GalleroColor(color.value))

    override fun describeContents(): Int = 0

    /**
     * The flag is stored as 1 or 0 and the colour follows inline, which is the order CREATOR reads
     * them back in.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        color.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<IconStyle> {
            override fun createFromParcel(parcel: Parcel) = IconStyle(
                parcel.readInt() != 0,
                GalleroColor.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<IconStyle>(size)
        }
    }
}
