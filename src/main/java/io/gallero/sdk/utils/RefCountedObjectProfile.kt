/*
 * Describes a ref-counted object by its id, its creation time and its strong and serialized
 * reference counts, and converts it to and from a map, a JSONObject and a Parcel. The JSON
 * constructor turns the object into a map and passes it to the map constructor, which applies the
 * defaults. clone copies the four fields into a new instance.
 */
package io.gallero.sdk.utils

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

/**
 * A profile of a ref-counted SDK object which consists of its [uniqueId],
 * its [timestampCreated] and its reference counts.
 */
data class RefCountedObjectProfile(
    /** Object's unique id */
    val uniqueId: String,
    /** Object's creation timestamp */
    val timestampCreated: Long,
    /** Number of strong references */
    val strongReferences: Int = 0,
    /** Number of serialized references */
    val serializedReferences: Int = 0,
) : Parcelable {

    constructor(json: JSONObject) : this(json.toMap())
    /**
     * uniqueId and timestampCreated must be present, because getValue throws
     * NoSuchElementException when a key is missing. An absent count becomes 0. Any Number type is
     * accepted, so a count of 3.0 becomes the Int 3.
     */
    constructor(source: Map<String, Any?>) : this(
        uniqueId = source.getValue("uniqueId") as String,
        timestampCreated = (source.getValue("timestampCreated") as Number).toLong(),
        strongReferences = if (source.containsKey("strongReferences")) (source["strongReferences"] as Number)
            .toInt() else 0,
        serializedReferences = if (source.containsKey("serializedReferences")) (source[
            "serializedReferences"
        ] as Number).toInt() else 0,
    )

    fun clone(): RefCountedObjectProfile {
        return RefCountedObjectProfile(uniqueId, timestampCreated, strongReferences, serializedReferences)
    }

    /**
     * Writes the same four keys that the map constructor reads, so a profile survives a round trip
     * through JSON.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val j = JSONObject()
        j.put("uniqueId", uniqueId)
        j.put("timestampCreated", timestampCreated)
        j.put("strongReferences", strongReferences)
        j.put("serializedReferences", serializedReferences)
        return j
    }

    // Parcelable part
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(uniqueId)
        dest.writeLong(timestampCreated)
        dest.writeInt(strongReferences)
        dest.writeInt(serializedReferences)
    }

    companion object CREATOR : Parcelable.Creator<RefCountedObjectProfile> {
        /**
         * Reads the fields in the order writeToParcel writes them: the string, then the long, then
         * the two ints.
         */
        override fun createFromParcel(parcel: Parcel): RefCountedObjectProfile {
            return RefCountedObjectProfile(
                parcel.readString()!!,
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
            )
        }

        override fun newArray(size: Int): Array<RefCountedObjectProfile?> {
            return arrayOfNulls(size)
        }
    }
}
