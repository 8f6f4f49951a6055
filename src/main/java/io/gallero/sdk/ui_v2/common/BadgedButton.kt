/*
 * Describes a round badged button through seven settings: a visibility flag and six colours split
 * into normal, active and badge pairs. The map constructor, toJson, clone, writeToParcel and
 * CREATOR each handle the same seven fields in the same order, and the map and JSON keys equal the
 * property names. Only visibility is a boolean; every colour is read from a string and rebuilt as
 * a GalleroColor.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * A round button with a badge showing a count.
 */
@Suppress("UNCHECKED_CAST")
data class BadgedButton(
    var visible: Boolean = true,
    var backgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
    var foregroundColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var activeBackgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
    var activeForegroundColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
    var badgeBackgroundColor: GalleroColor = GalleroColor("?sbColorSurface", false),
    var badgeForegroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
) : Parcelable {

    /**
     * Each key falls back on its own default when absent. For example, a map holding only
     * "visible": false yields a hidden button with all default colours. A present null or
     * non-string colour value throws on the cast.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = if (source.containsKey("activeBackgroundColor")) GalleroColor(source["activeBackgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceHigh", false),
        activeForegroundColor = if (source.containsKey("activeForegroundColor")) GalleroColor(source["activeForegroundColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
        badgeBackgroundColor = if (source.containsKey("badgeBackgroundColor")) GalleroColor(source["badgeBackgroundColor"] as String, false) else GalleroColor("?sbColorSurface", false),
        badgeForegroundColor = if (source.containsKey("badgeForegroundColor")) GalleroColor(source["badgeForegroundColor"] as String, false) else GalleroColor("?sbColorPrimary", false),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("visible", visible)
        put("backgroundColor", backgroundColor.toJson())
        put("foregroundColor", foregroundColor.toJson())
        put("activeBackgroundColor", activeBackgroundColor.toJson())
        put("activeForegroundColor", activeForegroundColor.toJson())
        put("badgeBackgroundColor", badgeBackgroundColor.toJson())
        put("badgeForegroundColor", badgeForegroundColor.toJson())
        this
    }

    /**
     * Builds a new GalleroColor from each colour's value, so the copy holds no colour object of
     * the original; a plain copy() would share them.
     */
    fun clone() = BadgedButton(visible, GalleroColor(backgroundColor.value), GalleroColor(foregroundColor.value), GalleroColor(activeBackgroundColor.value), GalleroColor(activeForegroundColor.value), GalleroColor(badgeBackgroundColor.value), GalleroColor(badgeForegroundColor.value))

    override fun describeContents(): Int = 0

    /**
     * Writes visible as 1 or 0, followed by the six colours. CREATOR reads them back by position,
     * so adding or reordering a field must change both places alike.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        backgroundColor.writeToParcel(dest, flags)
        foregroundColor.writeToParcel(dest, flags)
        activeBackgroundColor.writeToParcel(dest, flags)
        activeForegroundColor.writeToParcel(dest, flags)
        badgeBackgroundColor.writeToParcel(dest, flags)
        badgeForegroundColor.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = BadgedButton()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BadgedButton> {
            // The six colour reads map by position to backgroundColor, foregroundColor,
            // activeBackgroundColor, activeForegroundColor, badgeBackgroundColor and
            // badgeForegroundColor.
            override fun createFromParcel(parcel: Parcel) = BadgedButton(
                parcel.readInt() != 0,
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
            )

            // Returns an array of nulls of the requested size, as Parcelable.Creator requires for
            // typed arrays.
            override fun newArray(size: Int) = arrayOfNulls<BadgedButton>(size)
        }
    }
}
