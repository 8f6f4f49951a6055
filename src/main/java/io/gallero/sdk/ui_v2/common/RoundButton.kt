/*
 * Holds a visibility flag, an accessibility string and four colors, two for the normal state and
 * two for the active state, each with a default. An instance comes from the primary constructor,
 * from a string-keyed map, or from a JSONObject that is first turned into such a map. It can be
 * deep-copied with clone, written out with toJson, and passed through a Parcel. When it goes
 * through a Parcel, writeToParcel and CREATOR must handle the fields in the same order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

data class RoundButton(
  var visible: Boolean = true,
  var accessibilityDescription: String = "",
  var backgroundColor: GalleroColor = GalleroColor("#0000007A", false),
  var foregroundColor: GalleroColor = GalleroColor("#FFFFFF", false),
  var activeBackgroundColor: GalleroColor = GalleroColor("#FFCE5C", false),
  var activeForegroundColor: GalleroColor = GalleroColor("#1C1B1F", false),
  ) : Parcelable {
  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<RoundButton> = object : Parcelable.Creator<RoundButton> {
      // Reads values in exactly the order writeToParcel writes them: the flag as an int, where any
      // nonzero value means true, then the string, then the four colors.
      override fun createFromParcel(p: Parcel): RoundButton =
        RoundButton(
          visible = p.readInt() != 0,
          accessibilityDescription = p.readString()!!,
          backgroundColor = GalleroColor.CREATOR.createFromParcel(p),
          foregroundColor = GalleroColor.CREATOR.createFromParcel(p),
          activeBackgroundColor = GalleroColor.CREATOR.createFromParcel(p),
          activeForegroundColor = GalleroColor.CREATOR.createFromParcel(p),
        )
      override fun newArray(size: Int) = arrayOfNulls<RoundButton>(size)
    }

    @JvmStatic
    fun default() = RoundButton()
  }
  /**
   * Each absent key falls back to the same default as the primary constructor. A key that is
   * present must hold a value of the cast type, so a null, or a number under visible, makes the
   * cast throw. Colors are expected as strings.
   */
  constructor(source: Map<String, Any?>): this(
    visible = if (source.containsKey("visible")) source["visible"] as Boolean else true,
    accessibilityDescription = if (source.containsKey("accessibilityDescription")) source["accessibilityDescription"] as String else "",
    backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("#0000007A", false),
    foregroundColor = if (source.containsKey("foregroundColor")) GalleroColor(source["foregroundColor"] as String, false) else GalleroColor("#FFFFFF", false),
    activeBackgroundColor = if (source.containsKey("activeBackgroundColor")) GalleroColor(source["activeBackgroundColor"] as String, false) else GalleroColor("#FFCE5C", false),
    activeForegroundColor = if (source.containsKey("activeForegroundColor")) GalleroColor(source["activeForegroundColor"] as String, false) else GalleroColor("#1C1B1F", false),
  )
  constructor(json: JSONObject): this(json.toMap())
  /**
   * Each color is rebuilt from its value, so the copy shares no GalleroColor instance with the
   * original.
   */
  fun clone(): RoundButton = RoundButton(
    visible = visible,
    accessibilityDescription = accessibilityDescription,
    backgroundColor = GalleroColor(backgroundColor.value),
    foregroundColor = GalleroColor(foregroundColor.value),
    activeBackgroundColor = GalleroColor(activeBackgroundColor.value),
    activeForegroundColor = GalleroColor(activeForegroundColor.value),
  )
  fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
    val result = JSONObject()
    result.put("visible", visible)
    result.put("accessibilityDescription", accessibilityDescription)
    result.put("backgroundColor", backgroundColor.toJson())
    result.put("foregroundColor", foregroundColor.toJson())
    result.put("activeBackgroundColor", activeBackgroundColor.toJson())
    result.put("activeForegroundColor", activeForegroundColor.toJson())
    return result
  }
  override fun describeContents() = 0
  override fun writeToParcel(parcel: Parcel, flags: Int) {
    parcel.writeInt(if (visible) 1 else 0)
    parcel.writeString(accessibilityDescription)
    backgroundColor.writeToParcel(parcel, flags)
    foregroundColor.writeToParcel(parcel, flags)
    activeBackgroundColor.writeToParcel(parcel, flags)
    activeForegroundColor.writeToParcel(parcel, flags)
  }
}
