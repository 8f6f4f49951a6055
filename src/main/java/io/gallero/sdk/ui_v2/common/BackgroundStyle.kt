/*
 * Describes a background's stroke colour, fill colour and stroke width, and converts it to and
 * from a map, a JSONObject and a Parcel. The default colour strings and a width of 0.0 are used
 * whenever a map lacks the key. clone builds fresh colour objects from their values, so the copy
 * shares no colour instance with the original.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import android.os.Parcel
import org.json.JSONObject

/**
 * Appearance of a background: stroke colour, fill colour and stroke width.
 */
data class BackgroundStyle(
    var strokeColor: GalleroColor = GalleroColor("#00000000", false),
    var fillColor: GalleroColor = GalleroColor("#00000000", false),
    var strokeWidth: Double = 0.0,
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        strokeColor = if (source.containsKey("strokeColor")) GalleroColor(source["strokeColor"] as String, false) else GalleroColor("#00000000", false),
        fillColor = if (source.containsKey("fillColor")) GalleroColor(source["fillColor"] as String, false) else GalleroColor("#00000000", false),
        strokeWidth = if (source.containsKey("strokeWidth")) (source["strokeWidth"] as Number).toDouble() else 0.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("strokeColor", strokeColor.toJson())
        put("fillColor", fillColor.toJson())
        // The block's value is the return of this last put, which org.json gives as the same
        // JSONObject.
        put("strokeWidth", strokeWidth)
    }

    fun clone() = BackgroundStyle(GalleroColor(strokeColor.value), GalleroColor(fillColor.value), strokeWidth)

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        strokeColor.writeToParcel(dest, flags)
        fillColor.writeToParcel(dest, flags)
        dest.writeDouble(strokeWidth)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<BackgroundStyle> {
            override fun createFromParcel(parcel: Parcel) = BackgroundStyle(
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readDouble(),
            )

            override fun newArray(size: Int) = arrayOfNulls<BackgroundStyle>(size)
        }

        @JvmStatic
        fun default() = BackgroundStyle()
    }
}
