/*
 * Holds a styled message, an icon color, a background color and a timeout, each with a default. It
 * is built from the primary constructor, a string-keyed map, or a JSONObject converted to one. It
 * can be copied with clone and serialized with toJson. It also passes through a Parcel, where
 * writeToParcel and CREATOR share a fixed field order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class ScanCompletionOverlay(
  var message: StyledText = StyledText(text = "?completionOverlaySuccessMessage", color = GalleroColor("?sbColorOnPrimary", false)),
  var iconColor: GalleroColor = GalleroColor("?sbColorOnPrimary", false),
  var overlayBackgroundColor: GalleroColor = GalleroColor("?sbColorSurfaceHigh", false),
  var timeout: Int = 1000,
  ) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<ScanCompletionOverlay> = object : Parcelable.Creator<ScanCompletionOverlay> {
      // Must read in the same order writeToParcel writes: message, icon color, background color,
      // then timeout. Swapping two reads would shift every later field.
      override fun createFromParcel(p: Parcel): ScanCompletionOverlay =
        ScanCompletionOverlay(
          message = StyledText.CREATOR.createFromParcel(p),
          iconColor = GalleroColor.CREATOR.createFromParcel(p),
          overlayBackgroundColor = GalleroColor.CREATOR.createFromParcel(p),
          timeout = p.readInt(),
        )
      override fun newArray(size: Int) = arrayOfNulls<ScanCompletionOverlay>(size)
    }

    @JvmStatic
    fun default() = ScanCompletionOverlay()
  }
  /**
   * The cast of the message value to a string-keyed map is unchecked, hence the suppression. The
   * nested StyledText constructor interprets its contents.
   */
  @Suppress("UNCHECKED_CAST")
  constructor(source: Map<String, Any?>): this(
    message = if (source.containsKey("message")) StyledText(source["message"] as Map<String, Any?>) else StyledText(text = "?completionOverlaySuccessMessage", color = GalleroColor("?sbColorOnPrimary", false)),
    iconColor = if (source.containsKey("iconColor")) GalleroColor(source["iconColor"] as String, false) else GalleroColor("?sbColorOnPrimary", false),
    overlayBackgroundColor = if (source.containsKey("overlayBackgroundColor")) GalleroColor(source["overlayBackgroundColor"] as String, false) else GalleroColor("?sbColorSurfaceHigh", false),
    timeout = if (source.containsKey("timeout")) (source["timeout"] as Number).toInt() else 1000,
  )
  constructor(json: JSONObject): this(json.toMap())
  fun clone(): ScanCompletionOverlay = ScanCompletionOverlay(
    message = message.clone(),
    iconColor = GalleroColor(iconColor.value),
    overlayBackgroundColor = GalleroColor(overlayBackgroundColor.value),
    timeout = timeout,
  )
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val result = JSONObject()
    // Only the message receives config; the colors and the timeout are written without it.
    result.put("message", message.toJson(config))
    result.put("iconColor", iconColor.toJson())
    result.put("overlayBackgroundColor", overlayBackgroundColor.toJson())
    result.put("timeout", timeout)
    return result
  }
  override fun describeContents() = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    message.writeToParcel(parcel, flags)
    iconColor.writeToParcel(parcel, flags)
    overlayBackgroundColor.writeToParcel(parcel, flags)
    parcel.writeInt(timeout)
  }
}
