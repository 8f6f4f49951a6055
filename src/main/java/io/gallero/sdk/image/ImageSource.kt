/*
 * Describes where an image came from as a type plus an optional file path, and converts it to and
 * from a map or JSON object and a Parcel. The map constructor and toJson treat JSONObject.NULL and
 * Kotlin null as the same absent path, so a value written by toJson reads back equal.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Where the image of an [ImageRef] came from: its [type] and, for files, the [path].
 */
data class ImageSource(
    val type: Type,
    val path: String? = null,
) : Parcelable {

    enum class Type { BITMAP, BUFFER, FILE, NV21 }

    /**
     * The type entry must be present and must match a Type name exactly. A missing key throws
     * NoSuchElementException, and an unknown name throws IllegalArgumentException.
     */
    constructor(source: Map<String, Any?>) : this(
        type = Type.valueOf(source.getValue("type") as String),
        path = if (source["path"] != null && source["path"] != JSONObject.NULL) source["path"] as String else null,
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun clone(): ImageSource = ImageSource(type, path)

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
        it.put("type", type.name)
        it.put("path", path ?: JSONObject.NULL)
    }

    override fun describeContents(): Int = 0

    /**
     * Type is written before path, and createFromParcel must read them in that same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(type.name)
        dest.writeString(path)
    }

    companion object CREATOR : Parcelable.Creator<ImageSource> {
        override fun createFromParcel(parcel: Parcel): ImageSource =
            ImageSource(Type.valueOf(parcel.readString()!!), parcel.readString())

        override fun newArray(size: Int): Array<ImageSource?> = arrayOfNulls(size)
    }
}
