package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration on how to handle device vibration.
 */
data class Vibration(
    var enabled: Boolean = false,
) : Parcelable {
    companion object {
        @JvmStatic
        fun default(): Vibration = Vibration()
        @JvmField
        val CREATOR = object: Parcelable.Creator<Vibration> {
            // The single field is read as the int written by writeToParcel, where any non-zero
            // value means true.
            override fun createFromParcel(parcel: Parcel): Vibration = Vibration(
                parcel.readInt() != 0,
            )
            override fun newArray(size: Int): Array<Vibration?> = arrayOfNulls(size)
        }
    }

    override fun describeContents(): Int {
        return 0
    }
    /**
     * Writes the values into the specified Parcel.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(if (enabled) 1 else 0)
    }

    /**
     * A missing "enabled" key gives false, the same as the property default. A null or non-Boolean
     * value throws at the cast.
     */
    constructor(source: Map<String, Any?>): this(
        when (source.containsKey("enabled")) {
            true -> source["enabled"] as Boolean
            false -> false
        },
    )

    constructor(json: JSONObject): this(source = json.toMap())

    /**
     * Clone this configuration.
     * @return cloned object.
     */
    fun clone() = copy()

    /**
     * Vibration to JSON.
     * @param config for the configuration.
     * @return JSON object representing configuration.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // Only "enabled" is written, so config has no effect on the output.
        val json = JSONObject()
        json.put("enabled", enabled)
        return json
    }
}
