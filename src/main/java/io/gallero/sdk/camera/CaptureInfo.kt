/*
 * Holds an image's orientation and whether it was captured automatically, and can be passed
 * between Android components as a Parcelable or through Java serialization.
 */
package io.gallero.sdk.camera

import android.os.Parcel
import android.os.Parcelable

import java.io.Serializable

data class CaptureInfo(val imageOrientation: Int, val isCapturedAutomatically: Boolean) : Parcelable, Serializable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<CaptureInfo> = Creator()
  }

  class Creator : Parcelable.Creator<CaptureInfo> {
    override fun createFromParcel(source: Parcel): CaptureInfo {
      val imageOrientation = source.readInt()
      // Any nonzero int reads back as true, so this matches the 1 or 0 written below; the fields
      // must be read in the order they were written.
      val isCapturedAutomatically = source.readInt() != 0
      return CaptureInfo(imageOrientation, isCapturedAutomatically)
    }

    override fun newArray(size: Int): Array<out CaptureInfo?> = arrayOfNulls(size)
  }

  override fun describeContents(): Int = 0

  override fun writeToParcel(dest: Parcel, flags: Int) {
    dest.writeInt(imageOrientation)
    dest.writeInt(if (isCapturedAutomatically) 1 else 0)
  }
}
