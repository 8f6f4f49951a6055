/*
 * Holds the user guidance view's visibility, title text and background style, each with a default.
 * It is built from the primary constructor, from a Parcel through CREATOR, or from a map or
 * JSONObject where an absent key takes the default. The Parcel layout is visibility as an int,
 * then title, then background, in that order on both the write and the read side.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration of the user guidance view.
 */
data class UserGuidanceConfiguration(
    /**
     * Visibility of the view.
     */
    var visible: Boolean = true,

    /**
     * Configuration of the text displayed.
     */
    var title: StyledText = StyledText(
        color = GalleroColor("?sbColorOnPrimary", false),
    ),

    /**
     * Appearance of the background.
     */
    var background: BackgroundStyle = BackgroundStyle(
        fillColor = GalleroColor("#00000000", false),
        strokeColor = GalleroColor("?sbColorSurfaceLow", false),
    ),
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): UserGuidanceConfiguration = UserGuidanceConfiguration()
        @JvmField
        val CREATOR = object: Parcelable.Creator<UserGuidanceConfiguration> {
            // Any nonzero int reads as visible, matching the 1 or 0 that writeToParcel stores
            // first; the title and background follow in the order they were written.
            override fun createFromParcel(parcel: Parcel): UserGuidanceConfiguration = UserGuidanceConfiguration(
                parcel.readInt() != 0,
                StyledText.CREATOR.createFromParcel(parcel),
                BackgroundStyle.CREATOR.createFromParcel(parcel),
            )
            override fun newArray(size: Int): Array<UserGuidanceConfiguration?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Writes the values into the specified Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        title.writeToParcel(dest, flags)
        background.writeToParcel(dest, flags)
    }

    constructor(source: Map<String, Any?>): this(
        when (source.containsKey("visible")) {
            // The value must already be a Boolean: a string such as "true" throws
            // ClassCastException. An absent key leaves the view visible.
            true -> source["visible"] as Boolean
            false -> true
        },
        when (source.containsKey("title")) {
            true -> StyledText(source["title"] as Map<String, Any?>)
            false -> StyledText(
                color = GalleroColor("?sbColorOnPrimary", false),
            )
        },
        when (source.containsKey("background")) {
            // The background is read from a nested map, unlike the top bar's background color,
            // which is a plain string.
            true -> BackgroundStyle(source["background"] as Map<String, Any?>)
            false -> BackgroundStyle(
                fillColor = GalleroColor("#00000000", false),
                strokeColor = GalleroColor("?sbColorSurfaceLow", false),
            )
        },
    )

    /**
     * Goes through toMap and the map constructor, so the same casts and defaults apply.
     */
    constructor(json: JSONObject): this(source = json.toMap())

    /**
     * Clone this configuration.
     * @return cloned object.
     */
    fun clone() = copy(
        title = title.clone(),
        background = background.clone(),
    )

    /**
     * UserGuidanceConfiguration to JSON.
     * @param config for the configuration.
     * @return JSON object representing configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        // visible is written as a JSON boolean under the same key the map constructor reads.
        json.put("visible", visible)
        json.put("title", title.toJson(config))
        json.put("background", background.toJson(config))
        return json
    }
}
