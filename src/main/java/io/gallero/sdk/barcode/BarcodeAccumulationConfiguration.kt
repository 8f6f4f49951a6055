/*
 * A mutable settings holder with three fields that converts to and from parcels, maps and JSON.
 * Each path falls back to the same defaults of 500, true and INTERPOLATE_BY_CAMERA. The JSON
 * constructor goes through the map constructor, and toJson writes the same keys that constructor
 * reads, so a configuration survives the round trip.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Configuration of barcode accumulation.
 */
data class BarcodeAccumulationConfiguration(
        var accumulationTime: Int = 500,
        var removeUnconnectedResults: Boolean = true,
        var method: BarcodeAccumulationMethod = BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
) : Parcelable {

    companion object {
        @JvmStatic
        fun default(): BarcodeAccumulationConfiguration {
            return BarcodeAccumulationConfiguration()
        }

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeAccumulationConfiguration> = object : Parcelable.Creator<BarcodeAccumulationConfiguration> {
            override fun createFromParcel(parcel: Parcel): BarcodeAccumulationConfiguration {
                // Reads must follow the order used by writeToParcel: the int time, then an int
                // flag where any nonzero value means true, then the method name. A null name
                // string fails the !! check.
                return BarcodeAccumulationConfiguration(
                        parcel.readInt(),
                        parcel.readInt() != 0,
                        BarcodeAccumulationMethod.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<BarcodeAccumulationConfiguration?> {
                return arrayOfNulls(size)
            }
        }

    }

    /**
     * All three fields are primitives or enum constants, so the copy shares nothing mutable with
     * the original.
     */
    fun clone(): BarcodeAccumulationConfiguration {
        return BarcodeAccumulationConfiguration(
                this.accumulationTime,
                this.removeUnconnectedResults,
                this.method
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(this.accumulationTime)
        dest.writeInt(if (this.removeUnconnectedResults) 1 else 0)
        dest.writeString(this.method.name)
    }

    /**
     * Uses the same three fields as equals. For 500 and true the partial result is
     * 31*500+1231=16731 before the method is mixed in. The enum hash is identity based, so the
     * final value can differ between processes.
     */
    override fun hashCode(): Int {
        var result = this.accumulationTime
        result = 31 * result + this.removeUnconnectedResults.hashCode()
        result = 31 * result + this.method.hashCode()
        return result
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is BarcodeAccumulationConfiguration) return false

        if (this.accumulationTime != other.accumulationTime) return false
        if (this.removeUnconnectedResults != other.removeUnconnectedResults) return false
        if (this.method != other.method) return false

        return true
    }

    /**
     * Missing keys take the defaults. A present value of another type fails its cast, and a
     * numeric time such as 500.7 is truncated to 500.
     */
    constructor(source: Map<String, Any?>) : this(
            if (source.containsKey("accumulationTime")) (source["accumulationTime"] as Number).toInt() else 500,
            if (source.containsKey("removeUnconnectedResults")) source["removeUnconnectedResults"] as Boolean else true,
            if (source.containsKey("method")) BarcodeAccumulationMethod.fromJson(source["method"] as String)
            else BarcodeAccumulationMethod.INTERPOLATE_BY_CAMERA
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        json.put("accumulationTime", this.accumulationTime)
        json.put("removeUnconnectedResults", this.removeUnconnectedResults)
        json.put("method", this.method.toJson())

        return json
    }

    constructor(json: JSONObject) : this(json.toMap())
}
