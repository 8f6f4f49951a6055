/*
 * Describes one bar button through its visibility, an accessibility description, a StyledText
 * title, an IconStyle and a BackgroundStyle, and converts it to and from a map, JSON and a Parcel.
 * The three nested parts each bring their own map constructor, toJson, clone and Parcel code. This
 * class calls that code in turn, passing the same ToJsonConfiguration down to their toJson.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * A button of a bar: title, icon and background.
 */
@Suppress("UNCHECKED_CAST")
data class BarButtonConfiguration(
    var visible: Boolean = true,
    var accessibilityDescription: String = "",
    var title: StyledText = StyledText(),
    var icon: IconStyle = IconStyle(),
    var background: BackgroundStyle = BackgroundStyle(),
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(),
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(),
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("visible", visible)
        put("accessibilityDescription", accessibilityDescription)
        put("title", title.toJson(config))
        put("icon", icon.toJson(config))
        put("background", background.toJson(config))
        this
    }

    /**
     * The nested parts are cloned through their own clone, while the boolean and the immutable
     * String are passed on as they are.
     */
    fun clone() = BarButtonConfiguration(visible, accessibilityDescription, title.clone(), icon.clone(), background.clone())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        dest.writeString(accessibilityDescription)
        title.writeToParcel(dest, flags)
        icon.writeToParcel(dest, flags)
        background.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = BarButtonConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarButtonConfiguration> {
            override fun createFromParcel(parcel: Parcel) = BarButtonConfiguration(
                parcel.readInt() != 0,
                parcel.readString()!!,
                StyledText.CREATOR.createFromParcel(parcel),
                IconStyle.CREATOR.createFromParcel(parcel),
                BackgroundStyle.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<BarButtonConfiguration>(size)
        }
    }
}
