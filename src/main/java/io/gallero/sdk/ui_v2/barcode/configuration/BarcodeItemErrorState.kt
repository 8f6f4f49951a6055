/*
 * Holds the title, subtitle and two buttons that the barcode sheet shows for a failed mapping, and
 * converts them between map or JSON form, JSON output and Android parcels. An object comes from
 * one of three sources: the primary constructor with its defaults, a map or JSONObject, or a
 * parcel read through CREATOR. Each of these builds all four members. toJson, clone and
 * writeToParcel each hand the work to the same method of every member, always in the order title,
 * subtitle, retryButton, cancelButton.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * What the barcode sheet shows when mapping the item failed.
 */
@Suppress("UNCHECKED_CAST")
data class BarcodeItemErrorState(
    var title: StyledText = StyledText(visible = true, text = "Connection Error!", color = GalleroColor("?sbColorOnSurface", false)),
    var subtitle: StyledText = StyledText(visible = true, text = "There was an issue and the data requested was not fetched.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var retryButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Retry", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
    var cancelButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Cancel", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))),
) : Parcelable {

    /**
     * Each key that is present is passed to the member's own map constructor. An absent key falls
     * back to a repeat of the primary constructor's default, so the two sets of literals must
     * change together or map-built and default-built objects will differ. A key that is present
     * with a null value fails the cast and throws instead of taking the default.
     */
    constructor(source: Map<String, Any?>) : this(
        title = if (source.containsKey("title")) StyledText(source["title"] as Map<String, Any?>) else StyledText(visible = true, text = "Connection Error!", color = GalleroColor("?sbColorOnSurface", false)),
        subtitle = if (source.containsKey("subtitle")) StyledText(source["subtitle"] as Map<String, Any?>) else StyledText(visible = true, text = "There was an issue and the data requested was not fetched.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        retryButton = if (source.containsKey("retryButton")) ButtonConfiguration(source["retryButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Retry", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
        cancelButton = if (source.containsKey("cancelButton")) ButtonConfiguration(source["cancelButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Cancel", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))),
    )

    /**
     * Converts the JSON with toMap and reuses the map constructor, so the same key and default
     * rules apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("title", title.toJson(config))
        put("subtitle", subtitle.toJson(config))
        put("retryButton", retryButton.toJson(config))
        put("cancelButton", cancelButton.toJson(config))
        this
    }

    /**
     * Builds the copy from each member's clone rather than passing the existing member references.
     */
    fun clone() = BarcodeItemErrorState(title.clone(), subtitle.clone(), retryButton.clone(), cancelButton.clone())

    override fun describeContents(): Int = 0

    /**
     * The write order must match the read order in CREATOR. Swapping two entries would make each
     * read consume the other member's bytes.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        title.writeToParcel(dest, flags)
        subtitle.writeToParcel(dest, flags)
        retryButton.writeToParcel(dest, flags)
        cancelButton.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = BarcodeItemErrorState()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeItemErrorState> {
            override fun createFromParcel(parcel: Parcel) = BarcodeItemErrorState(
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<BarcodeItemErrorState>(size)
        }
    }
}
