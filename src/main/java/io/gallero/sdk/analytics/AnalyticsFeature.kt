/*
 * Names the analytics feature through a companion string constant, while instances hold no state.
 * Construction from a map or JSON, clone and unparceling therefore all give an equivalent empty
 * object. Its parcel form is one int, and its JSON form is an empty object.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class AnalyticsFeature() : Parcelable {

    companion object {
        @JvmStatic
        val documentScanner = "rtuui_document_scanner"
        @JvmStatic
        fun default(): AnalyticsFeature {
            return AnalyticsFeature()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsFeature> = object : Parcelable.Creator<AnalyticsFeature> {
            override fun createFromParcel(parcel: Parcel): AnalyticsFeature {
                // Consuming the int written by writeToParcel keeps the parcel cursor aligned for
                // any values stored after this object.
                parcel.readInt()
                return AnalyticsFeature()
            }

            override fun newArray(size: Int): Array<AnalyticsFeature?> {
                return arrayOfNulls(size)
            }
        }

    }


    constructor(source: Map<String, Any?>) : this() {
    }

    fun clone(): AnalyticsFeature {
        return AnalyticsFeature()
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

    /**
     * Routes through the map constructor, which reads no keys.
     */
    constructor(json: JSONObject) : this(json.toMap())
}
