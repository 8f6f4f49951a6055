/*
 * ButtonConfiguration holds a button's visibility, text, accessibility description and nested
 * background and foreground styles. It converts to and from a key-value map, a JSONObject and an
 * Android Parcel. JSON input goes through toMap into the map constructor, and toJson writes the
 * same keys back out. The Parcel writer and CREATOR must handle the fields in the same order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import android.os.Parcel
import org.json.JSONObject

/**
 * This class defines the configuration for a button.
 *
 */
data class ButtonConfiguration(

    /**
     * Set this to `false` to hide the button in the user interface. Default is `true`.
     */
    var visible: Boolean = true,

    /**
     * Text to be displayed on the button. Default is empty.
     */
    var text: kotlin.String = "",

    /**
     * An accessibility description for the button.
     */
    var accessibilityDescription: kotlin.String = "",

    /**
     * Background style of the button.
     */
    var background: BackgroundStyle = BackgroundStyle(),

    /**
     * Foreground style of the button.
     */
    var foreground: ForegroundStyle = ForegroundStyle()

) : Parcelable {

    /**
     * Each key is optional, and a missing key falls back to the primary constructor's default. A
     * key that is present is cast directly, so a null value or a value of another type makes the
     * cast throw.
     */
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
        text = if (source.containsKey("text")) source["text"] as String else "",
        accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
        background = if (source.containsKey("background")) BackgroundStyle(source["background"] as Map<String, Any?>) else BackgroundStyle(),
        foreground = if (source.containsKey("foreground")) ForegroundStyle(source["foreground"] as Map<String, Any?>) else ForegroundStyle(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * The background and foreground styles are cloned, so changing a style on the copy does not
     * affect the original. The Boolean and String fields are immutable, so plain assignment is
     * enough for them.
     */
    fun clone(): ButtonConfiguration {
        return ButtonConfiguration(
            visible = visible,
            text = text,
            accessibilityDescription = accessibilityDescription,
            background = background.clone(),
            foreground = foreground.clone()
        )
    }

    /**
     * Creates a [JSONObject] from this [ButtonConfiguration] object.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        // These keys are the same ones the map constructor reads.
        put("visible", visible)
        put("text", text)
        put("accessibilityDescription", accessibilityDescription)
        put("background", background.toJson(config))
        put("foreground", foreground.toJson(config))
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The flag is stored as 1 or 0. The write order here is visible, text, accessibility
        // description, background, then foreground, and createFromParcel reads them back in that
        // order.
        dest.writeInt(if (visible) 1 else 0)
        dest.writeString(text)
        dest.writeString(accessibilityDescription)
        background.writeToParcel(dest, flags)
        foreground.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ButtonConfiguration> {
            // The non-null assertions hold because writeToParcel writes the two non-null String
            // fields.
            override fun createFromParcel(parcel: Parcel) = ButtonConfiguration(
                parcel.readInt() != 0,
                parcel.readString()!!,
                parcel.readString()!!,
                BackgroundStyle.CREATOR.createFromParcel(parcel),
                ForegroundStyle.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<ButtonConfiguration>(size)
        }

        @JvmStatic
        fun default(): ButtonConfiguration {
            return ButtonConfiguration()
        }
    }
}
