/*
 * Holds four screen texts, three accessibility descriptions for the flash, zoom and flip camera
 * buttons plus one completion message. It converts them between map or JSON form, JSON output,
 * copies and parcels. Every path handles the four strings in the same fixed order, and absent map
 * keys fall back to the English defaults of the primary constructor.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * Texts of the barcode scanner screen, each found by its field name through a "?name" text.
 */
@Suppress("UNCHECKED_CAST")
data class BarcodeTextLocalization(
    var accessibilityDescriptionFlashButton: String = "Flash",
    var accessibilityDescriptionZoomButton: String = "Zoom",
    var accessibilityDescriptionFlipCameraButton: String = "Flip camera",
    var completionOverlaySuccessMessage: String = "Scanned successfully",
) : Parcelable {

    /**
     * A present key must hold a String, and a null value or any other type throws on the cast. An
     * absent key takes the default, so the fallback literals here must match the constructor
     * defaults.
     */
    constructor(source: Map<String, Any?>) : this(
        accessibilityDescriptionFlashButton = if (source.containsKey("accessibilityDescriptionFlashButton")) source["accessibilityDescriptionFlashButton"] as String else "Flash",
        accessibilityDescriptionZoomButton = if (source.containsKey("accessibilityDescriptionZoomButton")) source["accessibilityDescriptionZoomButton"] as String else "Zoom",
        accessibilityDescriptionFlipCameraButton = if (source.containsKey("accessibilityDescriptionFlipCameraButton")) source["accessibilityDescriptionFlipCameraButton"] as String else "Flip camera",
        completionOverlaySuccessMessage = if (source.containsKey("completionOverlaySuccessMessage")) source["completionOverlaySuccessMessage"] as String else "Scanned successfully",
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("accessibilityDescriptionFlashButton", accessibilityDescriptionFlashButton)
        put("accessibilityDescriptionZoomButton", accessibilityDescriptionZoomButton)
        put("accessibilityDescriptionFlipCameraButton", accessibilityDescriptionFlipCameraButton)
        put("completionOverlaySuccessMessage", completionOverlaySuccessMessage)
        this
    }

    /**
     * Strings are immutable, so passing the same references gives an independent copy.
     */
    fun clone() = BarcodeTextLocalization(accessibilityDescriptionFlashButton, accessibilityDescriptionZoomButton, accessibilityDescriptionFlipCameraButton, completionOverlaySuccessMessage)

    override fun describeContents(): Int = 0

    /**
     * The order must match CREATOR, whose four !! reads rely on these fields never being null;
     * their non-null types ensure that.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(accessibilityDescriptionFlashButton)
        dest.writeString(accessibilityDescriptionZoomButton)
        dest.writeString(accessibilityDescriptionFlipCameraButton)
        dest.writeString(completionOverlaySuccessMessage)
    }

    companion object {
        @JvmStatic
        fun default() = BarcodeTextLocalization()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeTextLocalization> {
            override fun createFromParcel(parcel: Parcel) = BarcodeTextLocalization(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<BarcodeTextLocalization>(size)
        }
    }
}
