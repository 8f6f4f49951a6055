/*
 * Holds two integer timing values, both defaulting to 0, and converts them between a Map or
 * JSONObject, JSON and an Android Parcel. The parcel holds just the two ints, with
 * autoCancelTimeout first.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class Timeouts(
    var autoCancelTimeout: Int = 0,
    var initialScanDelay: Int = 0
) : Parcelable {
    companion object {
        @JvmStatic
        fun default() = Timeouts()

        @JvmField
        val CREATOR: Parcelable.Creator<Timeouts> = Creator()
    }

    class Creator : Parcelable.Creator<Timeouts> {
        override fun createFromParcel(parcel: Parcel): Timeouts {
            // Arguments are evaluated left to right, so the first readInt fills autoCancelTimeout,
            // matching the write order.
            return Timeouts(parcel.readInt(), parcel.readInt())
        }

        override fun newArray(size: Int): Array<Timeouts?> {
            return arrayOfNulls(size)
        }
    }

    /**
     * Any Number is accepted and cut to an Int by toInt, e.g. 2.9 becomes 2 and 5L becomes 5; a
     * missing key gives 0.
     */
    constructor(source: Map<String, Any?>) : this(if (source.containsKey("autoCancelTimeout")) (source["autoCancelTimeout"] as Number).toInt() else 0,
                    if (source.containsKey("initialScanDelay")) (source["initialScanDelay"] as Number).toInt() else 0)
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()
        json.put("autoCancelTimeout", autoCancelTimeout)
        json.put("initialScanDelay", initialScanDelay)
        return json
    }

    /**
     * A plain field copy is enough, since both fields are Ints.
     */
    fun deepCopy() = Timeouts(autoCancelTimeout, initialScanDelay)

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(autoCancelTimeout)
        dest.writeInt(initialScanDelay)
    }
}
