/*
 * Holds the device id and message of a failed deregistration, and converts it to and from a Map, a
 * JSONObject and a Parcel. The JSON constructor converts the object with toMap and reuses the map
 * constructor.
 */
package io.gallero.sdk.licensing

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class DeviceDeregistrationError(val deviceId: Int, val errorMessage: String) : Parcelable {
    constructor(source: Map<String, Any?>) : this(
        (source.getValue("deviceId") as Number).toInt(),
        source.getValue("errorMessage") as String
    )

    constructor(json: JSONObject) : this(toMap(json))

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("deviceId", deviceId)
        json.put("errorMessage", errorMessage)
        return json
    }

    fun duplicate() = DeviceDeregistrationError(deviceId, errorMessage)

    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The int is written first, then the string, the same order createFromParcel reads them
        // back.
        dest.writeInt(deviceId)
        dest.writeString(errorMessage)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DeviceDeregistrationError> {
            override fun createFromParcel(parcel: Parcel) =
                DeviceDeregistrationError(parcel.readInt(), parcel.readString()!!)

            override fun newArray(size: Int) = arrayOfNulls<DeviceDeregistrationError>(size)
        }
    }
}
