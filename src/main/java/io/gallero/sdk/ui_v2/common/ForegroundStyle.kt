/*
 * Holds a foreground's icon visibility, colour and shadow flag, and converts it to and from maps,
 * JSON and parcels by hand. Map keys that are absent take the primary constructor's defaults.
 * CREATOR reads the parcel layout back in the same order that writeToParcel writes it.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import android.os.Parcel
import org.json.JSONObject

/**
 * Appearance of a foreground: whether the icon shows, the colour of text and icon, and a shadow.
 */
data class ForegroundStyle(
    var iconVisible: Boolean = true,
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    var useShadow: Boolean = false,
) : Parcelable {

    /**
     * A key that is present but holds a non-Boolean or non-String value throws ClassCastException
     * instead of falling back to the default.
     */
    constructor(source: Map<String, Any?>) : this(
        iconVisible = if (source.containsKey("iconVisible")) source["iconVisible"] as Boolean else true,
        color = if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
        useShadow = if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("iconVisible", iconVisible)
        put("color", color.toJson())
        put("useShadow", useShadow)
    }

    /**
     * The copy gets a new GalleroColor built from the value, so changing one copy's colour leaves
     * the other alone.
     */
    fun clone() = ForegroundStyle(iconVisible, GalleroColor(color.value), useShadow)

    override fun describeContents(): Int = 0

    /**
     * Booleans go in as the ints 1 or 0, and the colour is written inline between them, so CREATOR
     * must read int, colour, int in exactly this order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (iconVisible) 1 else 0)
        color.writeToParcel(dest, flags)
        dest.writeInt(if (useShadow) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ForegroundStyle> {
            override fun createFromParcel(parcel: Parcel) = ForegroundStyle(
                parcel.readInt() != 0,
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
            )

            override fun newArray(size: Int) = arrayOfNulls<ForegroundStyle>(size)
        }

        @JvmStatic
        fun default() = ForegroundStyle()
    }
}
