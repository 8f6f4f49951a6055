/*
 * Holds the settings for the find-and-pick AR overlay: visibility, automatic selection, and nested
 * polygon and badge settings. An instance can be built from defaults, from a string-keyed map,
 * from a JSONObject passed through toMap, or from a Parcel. It can be written back to a Parcel or
 * to JSON.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * All fields are var, so shared instances can be changed in place; clone returns a separate
 * instance.
 */
data class ArOverlayFindAndPickConfiguration(
    var visible: Boolean = false,
    var automaticSelectionEnabled: Boolean = true,
    var polygon: FindAndPickArOverlayPolygonConfiguration = FindAndPickArOverlayPolygonConfiguration(),
    var badge: FindAndPickBadgeConfiguration = FindAndPickBadgeConfiguration(),
) : Parcelable {

    companion object {
        @JvmStatic
        fun default() = ArOverlayFindAndPickConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<ArOverlayFindAndPickConfiguration> = Creator()
    }

    class Creator : Parcelable.Creator<ArOverlayFindAndPickConfiguration> {
        /**
         * Reads two ints as booleans, with any non-zero value meaning true, then reads polygon and
         * badge. This is the order writeToParcel writes them, so changing only one side misreads
         * the parcel.
         */
        override fun createFromParcel(source: Parcel) = ArOverlayFindAndPickConfiguration(
            visible = source.readInt() != 0,
            automaticSelectionEnabled = source.readInt() != 0,
            polygon = FindAndPickArOverlayPolygonConfiguration.CREATOR.createFromParcel(source),
            badge = FindAndPickBadgeConfiguration.CREATOR.createFromParcel(source),
        )

        override fun newArray(size: Int) = arrayOfNulls<ArOverlayFindAndPickConfiguration>(size)
    }

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        visible = if (source.containsKey("visible")) source["visible"] as Boolean else false,
        automaticSelectionEnabled = if (source.containsKey("automaticSelectionEnabled")) source["automaticSelectionEnabled"] as Boolean else true,
        polygon = if (source.containsKey("polygon")) FindAndPickArOverlayPolygonConfiguration(source["polygon"] as Map<String, Any?>) else FindAndPickArOverlayPolygonConfiguration(),
        badge = if (source.containsKey("badge")) FindAndPickBadgeConfiguration(source["badge"] as Map<String, Any?>) else FindAndPickBadgeConfiguration(),
    )

    constructor(json: JSONObject) : this(toMap(json))


    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Booleans are written as 1 or 0, and the nested objects then write themselves into the
        // same parcel.
        dest.writeInt(if (visible) 1 else 0)
        dest.writeInt(if (automaticSelectionEnabled) 1 else 0)
        polygon.writeToParcel(dest, flags)
        badge.writeToParcel(dest, flags)
    }

    /**
     * Clone this instance.
     */
    fun clone(): ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(
        visible = visible,
        automaticSelectionEnabled = automaticSelectionEnabled,
        polygon = polygon.clone(),
        badge = badge.clone(),
    )

    /**
     * Serializes this configuration with the keys "visible", "automaticSelectionEnabled",
     * "polygon" and "badge".
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // config is passed only to the nested toJson calls, while the two booleans are written as
        // they are.
        return JSONObject().apply {
            put("visible", visible)
            put("automaticSelectionEnabled", automaticSelectionEnabled)
            put("polygon", polygon.toJson(config))
            put("badge", badge.toJson(config))
        }
    }
}
