/*
 * Carries a memory consumption difference plus three string lists (removed, added and modified),
 * converting them to and from maps, JSON objects and Android parcels. The map constructor decodes
 * JSON input and toJson writes the same keys back. The parcel layout is a long followed by the
 * three lists in a fixed order, and the Creator reads them back in that order.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONArray
import org.json.JSONObject

data class ImageRefPoolSnapshotsDiff(
    var totalMemoryConsumptionDiff: Long = 0L,
    var removed: List<String>,
    var added: List<String>,
    var modified: List<String>,
) : Parcelable {
  /**
   * map { it } makes fresh lists holding the same strings, so the copy's lists are separate
   * objects from this instance's lists.
   */
  fun clone(): ImageRefPoolSnapshotsDiff = ImageRefPoolSnapshotsDiff(
    totalMemoryConsumptionDiff,
    removed.map { it },
    added.map { it },
    modified.map { it },
  )

  /**
   * The three list keys are required and each element is cast to String, so a missing key or a
   * non-string element throws. An absent totalMemoryConsumptionDiff defaults to 0.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>) : this(
    totalMemoryConsumptionDiff = if (source.containsKey("totalMemoryConsumptionDiff")) (source["totalMemoryConsumptionDiff"] as Number).toLong() else 0,
    removed = (source.getValue("removed") as List<Any?>).map { it as String }.toList(),
    added = (source.getValue("added") as List<Any?>).map { it as String }.toList(),
    modified = (source.getValue("modified") as List<Any?>).map { it as String }.toList(),
  )

  constructor(json: JSONObject) : this(json.toMap())

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
      it.put("totalMemoryConsumptionDiff", totalMemoryConsumptionDiff)
      it.put("removed", JSONArray().also { for (e in removed) { it.put(e) } })
      it.put("added", JSONArray().also { for (e in added) { it.put(e) } })
      it.put("modified", JSONArray().also { for (e in modified) { it.put(e) } })
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
      // The field order here must match createFromParcel exactly: the long, then removed, added
      // and modified.
      dest.writeLong(totalMemoryConsumptionDiff)
      dest.writeStringList(removed)
      dest.writeStringList(added)
      dest.writeStringList(modified)
  }

  class Creator : Parcelable.Creator<ImageRefPoolSnapshotsDiff> {
      /**
       * The lists are non-null when written, so a null from createStringArrayList would mean a
       * mismatched parcel, and the !! then throws.
       */
      override fun createFromParcel(parcel: Parcel): ImageRefPoolSnapshotsDiff = ImageRefPoolSnapshotsDiff(
        totalMemoryConsumptionDiff = parcel.readLong(),
        removed = parcel.createStringArrayList()!!,
        added = parcel.createStringArrayList()!!,
        modified = parcel.createStringArrayList()!!,
      )
      override fun newArray(size: Int): Array<ImageRefPoolSnapshotsDiff?> = arrayOfNulls(size)
  }

  companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ImageRefPoolSnapshotsDiff> = Creator()
  }
}
