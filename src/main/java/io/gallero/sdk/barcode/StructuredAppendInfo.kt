package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONException
import org.json.JSONObject

data class StructuredAppendInfo(
    /** Number of encoded symbols in the structured append sequence. */
    val count: Int,
    /** Index of the code within the structured append sequence. */
    val index: Int,
    /** A header value representing metadata that is unique to the symbol sequence and common
     * to all sequentially indexed symbols.
     * */
    val id: String,
) : Parcelable {
    /**
     * All three keys are required, or getValue throws. count and index accept any Number and
     * truncate with toInt.
     */
    constructor(source: Map<String, Any?>): this(
        count = (source.getValue("count") as Number).toInt(),
        index = (source.getValue("index") as Number).toInt(),
        id = (source.getValue("id") as String)
    )

    constructor(json: JSONObject) : this(json.toMap())

    /** @suppress */
    fun duplicate(): StructuredAppendInfo = copy()

    /** @suppress */
    @Throws(JSONException::class)
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default()
    ): JSONObject {
        return JSONObject().apply {
            // The JSON keys match those read by the map constructor, so toJson output can be
            // passed back through the JSONObject constructor.
            put("count", count)
            put("index", index)
            put("id", id)
        }
    }

    /** @suppress */
    override fun describeContents(): Int = 0

    /** @suppress */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order count, index, id must match createFromParcel.
        dest.writeInt(count)
        dest.writeInt(index)
        dest.writeString(id)
    }

    companion object {
        /** @suppress */
        @Suppress("unused")
        @JvmField
        val CREATOR: Parcelable.Creator<StructuredAppendInfo> = Creator()
    }

    /** @suppress */
    class Creator : Parcelable.Creator<StructuredAppendInfo> {
        /**
         * id is non-null, so writeToParcel never writes null and the !! on readString holds for
         * parcels written by this class.
         */
        override fun createFromParcel(parcel: Parcel): StructuredAppendInfo =
                StructuredAppendInfo(
                    count = parcel.readInt(),
                    index = parcel.readInt(),
                    id = parcel.readString()!!,
                )

        override fun newArray(size: Int): Array<StructuredAppendInfo?> = arrayOfNulls(size)
    }
}
