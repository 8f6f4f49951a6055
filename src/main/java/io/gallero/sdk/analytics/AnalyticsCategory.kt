/*
 * Carries no state: the map and JSON constructors ignore their input, toJson yields an empty
 * object and clone returns a fresh instance. Its companion supplies the category name
 * "acknowledge" that the predefined analytics events use.
 */
package io.gallero.sdk.analytics

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

class AnalyticsCategory(

) : Parcelable {
    companion object {
        @JvmStatic
        val acknowledge = "acknowledge"

        @JvmStatic
        fun default(): AnalyticsCategory {
            return AnalyticsCategory()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<AnalyticsCategory> = object : Parcelable.Creator<AnalyticsCategory> {
            override fun createFromParcel(source: Parcel): AnalyticsCategory {
                // Consumes the single int written by writeToParcel so the parcel position advances
                // by exactly what the writer added.
                source.readInt()
                return AnalyticsCategory()
            }

            override fun newArray(size: Int): Array<AnalyticsCategory?> {
                return arrayOfNulls(size)
            }
        }
    }

    constructor(source: Map<String, *>): this()

    constructor(json: JSONObject): this(json.toMap())

    fun clone(): AnalyticsCategory {
        return AnalyticsCategory()
    }

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        return JSONObject().also {
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }
}
