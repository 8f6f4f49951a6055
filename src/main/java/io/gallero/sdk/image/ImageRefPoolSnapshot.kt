/*
 * Holds a list of image reference profiles together with a total memory figure, and moves that
 * data between maps, JSON objects and Android parcels. The map constructor decodes JSON input and
 * toJson writes the same keys back. writeToParcel and the Creator must agree on field order.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

data class ImageRefPoolSnapshot(
    var imageRefProfiles: List<ImageRefProfile>,
    var totalMemoryConsumption: Long = 0L,
) : Parcelable {
  /**
   * Builds a new list from each profile's clone rather than sharing the profile objects with this
   * snapshot.
   */
  fun clone(): ImageRefPoolSnapshot = ImageRefPoolSnapshot(
    imageRefProfiles.map { it.clone() },
    totalMemoryConsumption,
  )

  /**
   * imageRefProfiles is required, because getValue throws if the key is absent, while a missing
   * totalMemoryConsumption becomes 0. Any Number, such as an Int from JSON, is widened to Long.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>) : this(
    imageRefProfiles = (source.getValue("imageRefProfiles") as List<Any?>).map { ImageRefProfile(it as Map<String, Any?>) }.toList(),
    totalMemoryConsumption = if (source.containsKey("totalMemoryConsumption")) (source["totalMemoryConsumption"] as Number).toLong() else 0,
  )

  constructor(json: JSONObject) : this(json.toMap())

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
      it.put("imageRefProfiles", JSONArray().also { for (e in imageRefProfiles) { it.put(e.toJson(config)) } })
      it.put("totalMemoryConsumption", totalMemoryConsumption)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
      // The count goes first so createFromParcel knows how many profiles to read before the
      // trailing long.
      dest.writeInt(imageRefProfiles.size)
      for (imageRefProfiles in imageRefProfiles) { imageRefProfiles.writeToParcel(dest, flags) }
      dest.writeLong(totalMemoryConsumption)
  }

  class Creator : Parcelable.Creator<ImageRefPoolSnapshot> {
      override fun createFromParcel(parcel: Parcel): ImageRefPoolSnapshot = ImageRefPoolSnapshot(
        imageRefProfiles = List(parcel.readInt()) { ImageRefProfile.CREATOR.createFromParcel(parcel) },
        totalMemoryConsumption = parcel.readLong(),
      )
      override fun newArray(size: Int): Array<ImageRefPoolSnapshot?> = arrayOfNulls(size)
  }

  companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ImageRefPoolSnapshot> = Creator()
  }
}
