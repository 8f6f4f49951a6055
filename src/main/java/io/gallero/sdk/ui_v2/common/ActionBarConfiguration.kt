/*
 * Holds the styling of three round camera buttons: flash, zoom and flip camera. It converts that
 * styling to and from a key-value map, JSON and a Parcel, and can make deep copies. The map
 * constructor, also reached from a JSONObject through toMap, builds each button from its nested
 * map when the key is present and otherwise repeats the primary constructor's defaults. toJson
 * writes the same three keys back. writeToParcel and CREATOR must agree on the flash, zoom, flip
 * order.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration

import org.json.JSONObject

@Keep
data class ActionBarConfiguration(
    var flashButton: RoundButton = RoundButton(
        true,
        accessibilityDescription = "?accessibilityDescriptionFlashButton",
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorWarning", false),
        activeForegroundColor = GalleroColor("#1C1B1F", false),
    ),
    var zoomButton: RoundButton = RoundButton(
        true,
        accessibilityDescription = "?accessibilityDescriptionZoomButton",
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        activeForegroundColor = GalleroColor("?sbColorOnPrimary", false),
    ),
    var flipCameraButton: RoundButton = RoundButton(
        true,
        accessibilityDescription = "?accessibilityDescriptionFlipCameraButton",
        backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
        foregroundColor = GalleroColor("?sbColorOnPrimary", false),
        activeBackgroundColor = GalleroColor("?sbColorWarning", false),
        activeForegroundColor = GalleroColor("#1C1B1F", false),
    ),
) : Parcelable {
    /**
     * Only containsKey is checked, so a present value must be a non-null map; a null or non-map
     * value makes the cast throw. Missing keys fall back to defaults copied from the primary
     * constructor, so changing a default means editing both places.
     */
    constructor(source: Map<String, Any?>) : this(
        flashButton = if (source.containsKey("flashButton")) {
            RoundButton(source["flashButton"] as Map<String, Any?>)
        } else {
            // Matches the flashButton property default: the active state switches the background
            // to the warning color with a dark foreground.
            RoundButton(
                true,
                accessibilityDescription = "?accessibilityDescriptionFlashButton",
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorWarning", false),
                activeForegroundColor = GalleroColor("#1C1B1F", false),
            )
        },
        zoomButton = if (source.containsKey("zoomButton")) {
            RoundButton(source["zoomButton"] as Map<String, Any?>)
        } else {
            // Unlike flash and flip camera, zoom's active colors equal its normal ones, so the
            // button looks the same when active.
            RoundButton(
                true,
                accessibilityDescription = "?accessibilityDescriptionZoomButton",
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                activeForegroundColor = GalleroColor("?sbColorOnPrimary", false),
            )
        },
        flipCameraButton = if (source.containsKey("flipCameraButton")) {
            RoundButton(source["flipCameraButton"] as Map<String, Any?>)
        } else {
            RoundButton(
                true,
                accessibilityDescription = "?accessibilityDescriptionFlipCameraButton",
                backgroundColor = GalleroColor("?sbColorSurfaceHigh", false),
                foregroundColor = GalleroColor("?sbColorOnPrimary", false),
                activeBackgroundColor = GalleroColor("?sbColorWarning", false),
                activeForegroundColor = GalleroColor("#1C1B1F", false),
            )
        },
    )

    /**
     * Converts to a map first, so JSON input follows the same missing-key defaults and cast rules
     * as the map constructor.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Each button serializes itself with the same config, under the keys the map constructor
     * reads.
     */
    fun toJson(
        config: ToJsonConfiguration = ToJsonConfiguration.default(),
    ): JSONObject {
        val json = JSONObject()
        json.put("flashButton", flashButton.toJson(config))
        json.put("zoomButton", zoomButton.toJson(config))
        json.put("flipCameraButton", flipCameraButton.toJson(config))
        return json
    }

    /**
     * Nothing special such as a file descriptor is written, hence zero.
     */
    override fun describeContents() = 0

    /**
     * Writes the three buttons back to back with no keys or header. createFromParcel reads them in
     * the same flash, zoom, flip order, so reordering either side would hand each button another's
     * data.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        flashButton.writeToParcel(dest, flags)
        zoomButton.writeToParcel(dest, flags)
        flipCameraButton.writeToParcel(dest, flags)
    }

    /**
     * Clones each button instead of using the data-class copy, which would reuse the same
     * RoundButton references in the new object.
     */
    fun clone() =
        ActionBarConfiguration(
            flashButton = flashButton.clone(),
            zoomButton = zoomButton.clone(),
            flipCameraButton = flipCameraButton.clone(),
        )

    companion object {
        // JvmField exposes CREATOR as a static field, which is where Android's Parcelable
        // machinery looks for it.
        @JvmField
        val CREATOR: Parcelable.Creator<ActionBarConfiguration> = object : Parcelable.Creator<ActionBarConfiguration> {
            override fun createFromParcel(source: Parcel) =
                ActionBarConfiguration(
                    flashButton = RoundButton.CREATOR.createFromParcel(source),
                    zoomButton = RoundButton.CREATOR.createFromParcel(source),
                    flipCameraButton = RoundButton.CREATOR.createFromParcel(source),
                )

            override fun newArray(size: Int) = arrayOfNulls<ActionBarConfiguration>(size)
        }

        // Same as the no-argument constructor, offered as a static method for Java callers.
        @JvmStatic
        fun default() =
            ActionBarConfiguration()
    }
}
