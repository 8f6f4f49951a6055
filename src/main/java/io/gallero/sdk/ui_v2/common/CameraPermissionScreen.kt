/*
 * Configures the screen shown without camera permission: a background colour, a status bar mode,
 * an icon and its background, a title, an explanation text and two buttons. Each default appears
 * both in the primary constructor and in the map constructor's absent-key branch, and keeping the
 * two equal keeps an empty map and default() alike. Nested parts delegate their conversion to
 * StyledText, IconStyle and ButtonConfiguration. The status bar mode goes to JSON through
 * StatusBarMode.toJson, but into a Parcel as its enum name.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

/**
 * The screen shown while the camera permission is not granted.
 */
@Suppress("UNCHECKED_CAST")
data class CameraPermissionScreen(
    var background: GalleroColor = GalleroColor("?sbColorSurface", false),
    var statusBarMode: StatusBarMode = StatusBarMode.DARK,
    var iconBackground: GalleroColor = GalleroColor("?sbColorOutline", false),
    var icon: IconStyle = IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
    var enableCameraTitle: StyledText = StyledText(visible = true, text = "Camera permission denied!", color = GalleroColor("?sbColorOnSurface", false)),
    var enableCameraExplanation: StyledText = StyledText(visible = true, text = "Please allow the usage of the camera to start the scanning process.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
    var enableCameraButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Grant permission", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
    var closeButton: ButtonConfiguration = ButtonConfiguration(visible = true, text = "Close", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))),
) : Parcelable {

    constructor(source: Map<String, Any?>) : this(
        background = if (source.containsKey("background")) GalleroColor(source["background"] as String, false) else GalleroColor("?sbColorSurface", false),
        statusBarMode = if (source.containsKey("statusBarMode")) StatusBarMode.fromJson(source["statusBarMode"] as String) else StatusBarMode.DARK,
        iconBackground = if (source.containsKey("iconBackground")) GalleroColor(source["iconBackground"] as String, false) else GalleroColor("?sbColorOutline", false),
        icon = if (source.containsKey("icon")) IconStyle(source["icon"] as Map<String, Any?>) else IconStyle(color = GalleroColor("?sbColorOnSurface", false)),
        enableCameraTitle = if (source.containsKey("enableCameraTitle")) StyledText(source["enableCameraTitle"] as Map<String, Any?>) else StyledText(visible = true, text = "Camera permission denied!", color = GalleroColor("?sbColorOnSurface", false)),
        enableCameraExplanation = if (source.containsKey("enableCameraExplanation")) StyledText(source["enableCameraExplanation"] as Map<String, Any?>) else StyledText(visible = true, text = "Please allow the usage of the camera to start the scanning process.", color = GalleroColor("?sbColorOnSurfaceVariant", false)),
        enableCameraButton = if (source.containsKey("enableCameraButton")) ButtonConfiguration(source["enableCameraButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Grant permission", background = BackgroundStyle(fillColor = GalleroColor("?sbColorPrimary", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorOnPrimary", false))),
        closeButton = if (source.containsKey("closeButton")) ButtonConfiguration(source["closeButton"] as Map<String, Any?>) else ButtonConfiguration(visible = true, text = "Close", background = BackgroundStyle(fillColor = GalleroColor("#00000000", false)), foreground = ForegroundStyle(color = GalleroColor("?sbColorPrimary", false))),
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Nested parts receive the caller's config; the colours and the mode are written without it.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("background", background.toJson())
        put("statusBarMode", statusBarMode.toJson())
        put("iconBackground", iconBackground.toJson())
        put("icon", icon.toJson(config))
        put("enableCameraTitle", enableCameraTitle.toJson(config))
        put("enableCameraExplanation", enableCameraExplanation.toJson(config))
        put("enableCameraButton", enableCameraButton.toJson(config))
        put("closeButton", closeButton.toJson(config))
        this
    }

    /**
     * statusBarMode is an enum constant and is shared. The colours are rebuilt from their values,
     * and the nested parts are cloned through their own clone.
     */
    fun clone() = CameraPermissionScreen(GalleroColor(background.value), statusBarMode, GalleroColor(iconBackground.value), icon.clone(), enableCameraTitle.clone(), enableCameraExplanation.clone(), enableCameraButton.clone(), closeButton.clone())

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        background.writeToParcel(dest, flags)
        // Writes the enum by name and CREATOR restores it with valueOf, so the writing and reading
        // sides must use the same constant names.
        dest.writeString(statusBarMode.name)
        iconBackground.writeToParcel(dest, flags)
        icon.writeToParcel(dest, flags)
        enableCameraTitle.writeToParcel(dest, flags)
        enableCameraExplanation.writeToParcel(dest, flags)
        enableCameraButton.writeToParcel(dest, flags)
        closeButton.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = CameraPermissionScreen()

        @JvmField
        val CREATOR = object : Parcelable.Creator<CameraPermissionScreen> {
            // Reads the eight fields in writeToParcel's order. The two StyledText reads and the
            // two ButtonConfiguration reads map by position to the title, the explanation, the
            // enable-camera button and the close button.
            override fun createFromParcel(parcel: Parcel) = CameraPermissionScreen(
                GalleroColor.CREATOR.createFromParcel(parcel),
                StatusBarMode.valueOf(parcel.readString()!!),
                GalleroColor.CREATOR.createFromParcel(parcel),
                IconStyle.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                StyledText.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
                ButtonConfiguration.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<CameraPermissionScreen>(size)
        }
    }
}
