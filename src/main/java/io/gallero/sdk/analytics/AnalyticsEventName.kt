/*
 * Holds the analytics event name strings as companion constants, while the class itself carries no
 * instance state, so every constructor, clone and parcel read yields an equivalent empty object.
 * Writing to and reading from a parcel exchange a single int, and toJson returns an empty
 * JSONObject.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class AnalyticsEventName() : Parcelable {
    companion object {
        @JvmStatic
        val importedImageQualityResult = "imported_image_quality_result"
        @JvmStatic
        val scannedImageQualityResult = "scanned_image_quality_result"
        @JvmStatic
        val proceedImage = "proceed_with_image"
        @JvmStatic
        val retakeImage = "retake_image"
        @JvmStatic
        fun default(): AnalyticsEventName {
            return AnalyticsEventName()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsEventName> = object : Parcelable.Creator<AnalyticsEventName> {
            override fun createFromParcel(parcel: Parcel): AnalyticsEventName {
                // The marker int is read and thrown away so that the parcel position moves past
                // this object's data and later reads stay aligned.
                parcel.readInt()
                return AnalyticsEventName()
            }

            override fun newArray(size: Int): Array<AnalyticsEventName?> {
                return arrayOfNulls(size)
            }
        }

    }


    constructor(source: Map<String, Any?>) : this() {
    }

    fun clone(): AnalyticsEventName {
        return AnalyticsEventName()
    }

    override fun describeContents(): Int {
        return 0
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        return json
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // no fields; only a fixed marker is written
        dest.writeInt(1)
    }

    constructor(json: JSONObject) : this(json.toMap())

}
