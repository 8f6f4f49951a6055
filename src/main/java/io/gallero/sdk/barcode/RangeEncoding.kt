/*
 * Describes a range from start to end tied to a character encoding, and converts it to and from
 * maps, JSONObject and Android Parcels. The map and JSON constructors read the same keys that
 * toJson writes. The Parcel path writes the fields in a fixed order that Creator reads back.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class RangeEncoding(
    val start: Int,
    val end: Int,
    val encoding: CharacterEncoding,
) : Parcelable {
    /**
     * Each key must be present, since getValue throws otherwise. Values are cast to Number and
     * truncated by toInt, so 4.7 becomes 4.
     */
    constructor(source: Map<String, Any?>): this(
        start = (source.getValue("start") as Number).toInt(),
        end = (source.getValue("end") as Number).toInt(),
        encoding = CharacterEncoding.fromJson((source.getValue("encoding") as String))
    )

    constructor(json: JSONObject) : this(json.toMap())

    /** @suppress */
    fun duplicate(): RangeEncoding = copy()

    /** @suppress */
    @Throws(JSONException::class)
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        return JSONObject().apply {
            put("start", start)
            put("end", end)
            put("encoding", encoding.toJson())
        }
    }

    /** @suppress */
    override fun describeContents(): Int = 0

    /** @suppress */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(start)
        dest.writeInt(end)
        // The encoding is written as its name and restored with valueOf, so the order start, end,
        // encoding must match createFromParcel.
        dest.writeString(encoding.name)
    }

    companion object {
        /** @suppress */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<RangeEncoding> = Creator()
    }

    /** @suppress */
    class Creator : Parcelable.Creator<RangeEncoding> {
        override fun createFromParcel(parcel: Parcel): RangeEncoding =
                RangeEncoding(
                    start = parcel.readInt(),
                    end = parcel.readInt(),
                    encoding = CharacterEncoding.valueOf(parcel.readString()!!),
                )

        override fun newArray(size: Int): Array<RangeEncoding?> = arrayOfNulls(size)
    }
}
