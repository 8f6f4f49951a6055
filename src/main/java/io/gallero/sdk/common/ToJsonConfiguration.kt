/*
 * Holds two image-serialization settings and moves them between a key-value map, a JSONObject and
 * an Android Parcel. The JSONObject constructor converts through toMap into the map constructor,
 * and toJson writes the same two keys back, so the JSON form round-trips. The parcel form writes
 * the flag as an int and the mode as its enum name, and CREATOR reads them back in that order.
 */
package io.gallero.sdk.common

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap

import org.json.JSONObject

/**
 * ToJsonConfiguration specifies global configuration to return a serialized representation of the object as a JSON value object.
 */
data class ToJsonConfiguration(
    /**
     * Specifies, if images will be serialized.
     */
    val serializeImages: Boolean = true,

    /**
     * Specifies, which serialization mode the SDK uses for images. See [ImageSerializationMode].
     */
    val imageSerializationMode: ImageSerializationMode = ImageSerializationMode.REFERENCE
) : Parcelable {

    /**
     * Only a missing key yields the default; a present key holding null or the wrong type fails
     * its cast and throws.
     */
    internal constructor(source: Map<String, Any?>) : this(
        serializeImages = if (source.containsKey("serializeImages")) source["serializeImages"] as Boolean else true,
        imageSerializationMode = if (source.containsKey("imageSerializationMode")) ImageSerializationMode.fromJson(source["imageSerializationMode"] as String) else ImageSerializationMode.REFERENCE
    )

    internal constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = default()): JSONObject =
        JSONObject().apply {
            put("serializeImages", serializeImages)
            // The mode is stored by name, so BUFFER becomes "BUFFER", which fromJson turns back
            // through valueOf.
            put("imageSerializationMode", imageSerializationMode.toJson())
        }

    fun cloned(): ToJsonConfiguration = ToJsonConfiguration(serializeImages, imageSerializationMode)

    override fun describeContents(): Int = 0
    override fun writeToParcel(dest: Parcel, flags: Int) {
        with(dest) {
            // The write order must match the read order in createFromParcel: the flag first, then
            // the mode name.
            writeInt(if (serializeImages) 1 else 0)
            writeString(imageSerializationMode.name)
        }
    }

    companion object {
        /**
         * @return ToJsonConfiguration with default values.
         */
        @JvmStatic
        fun default() = ToJsonConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<ToJsonConfiguration> {
            override fun createFromParcel(parcel: Parcel): ToJsonConfiguration {
                return ToJsonConfiguration(
                    serializeImages = parcel.readInt() != 0,
                    imageSerializationMode = ImageSerializationMode.valueOf(parcel.readString()!!)
                )
            }

            override fun newArray(size: Int): Array<ToJsonConfiguration?> = arrayOfNulls(size)
        }
    }
}
