/*
 * Describes a piece of text with its visibility, color and shadow flag, and converts it between a
 * Map or JSONObject, JSON and an Android Parcel. The color is nested: GalleroColor writes its own
 * parcel data between the text and the shadow flag, and GalleroColor.CREATOR reads it back at that
 * same position.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class StyledText(
    var visible: Boolean = true,
    var text: String = "",
    var color: GalleroColor = GalleroColor("#FFFFFF", false),
    var useShadow: Boolean = false
) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = StyledText()

        @JvmField
        val CREATOR: Parcelable.Creator<StyledText> = Creator()
    }

    class Creator : Parcelable.Creator<StyledText> {
        override fun createFromParcel(parcel: Parcel): StyledText {
            // The read order must match writeToParcel: visible flag, text, the color's data, then
            // useShadow; a null text read here throws at the !!.
            return StyledText(parcel.readInt() != 0, parcel.readString()!!, GalleroColor.CREATOR.createFromParcel(parcel), parcel.readInt() != 0)
        }

        override fun newArray(size: Int): Array<StyledText?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Missing keys take the primary constructor's defaults; a present color is cast to String and
     * always wrapped with false as the second GalleroColor argument.
     */
    constructor(source: Map<String, Any?>) : this(if (source.containsKey("visible")) source["visible"] as Boolean else true,
                    if (source.containsKey("text")) source["text"] as String else "",
                    if (source.containsKey("color")) GalleroColor(source["color"] as String, false) else GalleroColor("#FFFFFF", false),
                    if (source.containsKey("useShadow")) source["useShadow"] as Boolean else false)
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("visible", visible)
        json.put("text", text)
        json.put("color", color.toJson())
        json.put("useShadow", useShadow)
        return json
    }

    /**
     * Builds a new GalleroColor so the copy and the original don't share one color object.
     */
    fun deepCopy() = StyledText(visible, text, GalleroColor(color.value), useShadow)

    fun clone() = deepCopy()

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (visible) 1 else 0)
        dest.writeString(text)
        color.writeToParcel(dest, flags)
        dest.writeInt(if (useShadow) 1 else 0)
    }
}
