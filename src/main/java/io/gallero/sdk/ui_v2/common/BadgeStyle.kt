/*
 * Describes a badge by its visibility, a nested BackgroundStyle and a foreground colour, with
 * conversion to and from a map, a JSONObject and a Parcel. The nested background reuses
 * BackgroundStyle's own map, JSON, clone and Parcel code, so its keys and parcel layout come from
 * that class. The default background keeps BackgroundStyle's stroke settings and only sets a fill
 * colour.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Appearance of a badge: visibility, background and foreground colour.
 */
@Suppress("UNCHECKED_CAST")
data class BadgeStyle(
    var visible: Boolean = true,
    var background: BackgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorSurface", false)),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnSurface", false),
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(fillColor = GalleroColor("?sbColorSurface", false)),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("?sbColorOnSurface", false),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("visible", visible)
        put("background", background.toJson(config))
        put("foregroundColor", foregroundColor.toJson())
        this
    }

    fun clone() = BadgeStyle(visible, background.clone(), GalleroColor(foregroundColor.value))

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        background.writeToParcel(dest, flags)
        foregroundColor.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = BadgeStyle()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BadgeStyle> {
            // Reads in the order writeToParcel writes: visible as an int, then the background's
            // fields, then the foreground colour.
            override fun createFromParcel(parcel: Parcel) = BadgeStyle(
                parcel.readInt() != 0,
                BackgroundStyle.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<BadgeStyle>(size)
        }
    }
}
