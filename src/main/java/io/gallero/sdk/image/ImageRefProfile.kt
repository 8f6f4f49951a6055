/*
 * Bundles one reference-count profile, one image profile and an optional image source, converting
 * them to and from maps, JSON objects and Android parcels. Each conversion delegates to the nested
 * objects' own methods. This class only fixes the key names, the field order and how a missing
 * source is encoded.
 */
package io.gallero.sdk.image

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.utils.RefCountedObjectProfile
import kotlinx.parcelize.parcelableCreator
import org.json.JSONObject

data class ImageRefProfile(
    var refInfo: RefCountedObjectProfile,
    var imageInfo: ImageProfile,
    var imageSource: ImageSource?,
) : Parcelable {
  fun clone(): ImageRefProfile = ImageRefProfile(
    refInfo.clone(),
    imageInfo.clone(),
    imageSource?.clone(),
  )

  /**
   * The imageSource key must be present. A JSONObject.NULL value, which toJson writes for a null
   * source, decodes back to null.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>) : this(
    refInfo = RefCountedObjectProfile(source.getValue("refInfo") as Map<String, Any?>),
    imageInfo = ImageProfile(source.getValue("imageInfo") as Map<String, Any?>),
    imageSource = if (source.getValue("imageSource") != JSONObject.NULL) ImageSource(source.getValue("imageSource") as Map<String, Any?>) else null,
  )

  constructor(json: JSONObject) : this(json.toMap())

  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().also {
      it.put("refInfo", refInfo.toJson(config))
      it.put("imageInfo", imageInfo.toJson(config))
      it.put("imageSource", imageSource?.toJson(config) ?: JSONObject.NULL)
  }

  override fun describeContents(): Int = 0

  /**
   * Writes refInfo, then imageInfo, then a 0/1 flag for whether imageSource follows.
   * createFromParcel reads in that same order.
   */
  override fun writeToParcel(dest: Parcel, flags: Int) {
      refInfo.writeToParcel(dest, flags)
      imageInfo.writeToParcel(dest, flags)
      if (imageSource == null) {
          dest.writeInt(0)
      } else {
          dest.writeInt(1)
          // The !! is needed because imageSource is a var property, which Kotlin cannot smart-cast
          // after the null check.
          imageSource!!.writeToParcel(dest, flags)
      }
  }

  class Creator : Parcelable.Creator<ImageRefProfile> {
      override fun createFromParcel(parcel: Parcel): ImageRefProfile = ImageRefProfile(
        refInfo = RefCountedObjectProfile.CREATOR.createFromParcel(parcel),
        imageInfo = parcelableCreator<ImageProfile>().createFromParcel(parcel),
        imageSource = if (parcel.readInt() == 0) null else { ImageSource.CREATOR.createFromParcel(parcel) },
      )
      override fun newArray(size: Int): Array<ImageRefProfile?> = arrayOfNulls(size)
  }

  companion object {
      @JvmField
      val CREATOR: Parcelable.Creator<ImageRefProfile> = Creator()
  }
}
