/*
 * Holds the settings of a guidance element made of an icon, a title and a background, plus a
 * visibility flag, and converts them to and from a key-value map or JSONObject and an Android
 * Parcel. Any key missing from the map falls back to the same default as the primary constructor,
 * so an empty map gives a value equal to default(). clone copies each nested style through its own
 * clone. The parcel holds visible as an int followed by the three styles, and createFromParcel
 * must read them in the order writeToParcel writes them.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class IconUserGuidanceConfiguration(
    var visible: Boolean = true,
    var icon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
    var title: StyledText = StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
    var background: BackgroundStyle = BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false))
) : Parcelable {

    /**
     * Only a missing key selects the default. A key that is present with a null value or a value
     * of the wrong type fails its cast and throws.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorOnPrimary", false)),
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(color = GalleroColor("?sbColorOnPrimary", false)),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(fillColor = GalleroColor("?sbColorSurfaceLow", false)),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone(): IconUserGuidanceConfiguration = IconUserGuidanceConfiguration(
        visible, icon.clone(), title.clone(), background.clone()
    )

    /**
     * The same config is passed to each nested style, and visible is written as a JSON boolean.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put("visible", visible)
        it.put("icon", icon.toJson(config))
        it.put("title", title.toJson(config))
        it.put("background", background.toJson(config))
    }

    companion object {
        @JvmStatic
        fun default() = IconUserGuidanceConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<IconUserGuidanceConfiguration> {
            // Any nonzero int reads as true, which matches the 1 or 0 written for visible in
            // writeToParcel.
            override fun createFromParcel(parcel: Parcel) = IconUserGuidanceConfiguration(
                parcel.readInt() != 0,
                IconStyle.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                BackgroundStyle.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<IconUserGuidanceConfiguration>(size)
        }
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        // The nested styles are written directly without a class header, so their CREATORs can
        // read them back in this same order.
        icon.writeToParcel(dest, flags)
        title.writeToParcel(dest, flags)
        background.writeToParcel(dest, flags)
    }

    override fun describeContents(): Int {
        return 0
    }
}
