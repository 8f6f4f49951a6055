/*
 * Holds four inset values as doubles and converts them to and from a map, a JSONObject and a
 * Parcel, with 0.0 for any missing side. The parcel order is top, left, bottom, right in both
 * writeToParcel and CREATOR, and the map keys equal the property names.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import android.os.Parcel
import org.json.JSONObject

/**
 * Insets on the four sides, in dp.
 */
data class EdgeInsets(
    var top: Double = 0.0,
    var left: Double = 0.0,
    var bottom: Double = 0.0,
    var right: Double = 0.0,
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        top = if (source.containsKey("top")) (source["top"] as Number).toDouble() else 0.0,
        left = if (source.containsKey("left")) (source["left"] as Number).toDouble() else 0.0,
        bottom = if (source.containsKey("bottom")) (source["bottom"] as Number).toDouble() else 0.0,
        right = if (source.containsKey("right")) (source["right"] as Number).toDouble() else 0.0,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("top", top)
        put("left", left)
        put("bottom", bottom)
        put("right", right)
    }

    /**
     * The data class copy is enough here because every field is a primitive double, so nothing is
     * shared.
     */
    fun clone() = copy()

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeDouble(top)
        dest.writeDouble(left)
        dest.writeDouble(bottom)
        dest.writeDouble(right)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<EdgeInsets> {
            override fun createFromParcel(parcel: Parcel) = EdgeInsets(
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
                parcel.readDouble(),
            )

            override fun newArray(size: Int) = arrayOfNulls<EdgeInsets>(size)
        }
    }
}
