/*
 * Holds the camera settings for the scanner UI and converts them between three forms. The
 * secondary constructors read a key/value map or a JSONObject, toJson writes a JSONObject, and
 * writeToParcel writes an Android Parcel that the nested Creator reads back. A key missing from
 * the map falls back to the same default as the primary constructor. writeToParcel and
 * createFromParcel must handle fields in exactly the same order, so a new field has to be added at
 * matching positions in both. clone gives the copy its own ArrayList of zoom steps instead of the
 * original's list object.
 */
package io.gallero.sdk.ui_v2.common

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui.camera.CameraLiveScannerResolution
import org.json.JSONArray
import org.json.JSONObject

data class CameraConfiguration(
    /**
     * The camera module. Default is `CameraModule.BACK`.
     */
    var cameraModule: CameraModule = CameraModule.BACK,

    /**
     * Zoom steps of the camera. Default is `[1.0, 2.0, 5.0]`.
     */
    var zoomSteps: List<Double> = listOf(1.0, 2.0, 5.0),

    /**
     * Default zoom factor. Default is `1.0`.
     */
    var defaultZoomFactor: Double = 1.0,

    /**
     * Whether the flash is enabled. Default is `false`.
     */
    var flashEnabled: Boolean = false,


    /**
     * Whether the minimum focus distance is locked. Default is `false`.
     */
    var minFocusDistanceLock: Boolean = false,

    /**
     * Whether touch to focus is enabled. Default is `false`.
     */
    var touchToFocusEnabled: Boolean = false,

    /**
     * Whether pinch to zoom is enabled. Default is `true`.
     */
    var pinchToZoomEnabled: Boolean = true,

    /**
     * Locks orientation of the camera preview to the specified orientation. Default mode is `OrientationLockMode.NONE`.
     */
    var orientationLockMode: OrientationLockMode = OrientationLockMode.NONE,

    /**
     * Specifies a mode of displaying camera preview (camera viewfinder). Default is `CameraPreviewMode.FILL_IN`.
     */
    var cameraPreviewMode: CameraPreviewMode = CameraPreviewMode.FILL_IN,

    /**
     * Sets the preferred frames per second limit. Default is `20`.
     */
    var fpsLimit: Int = 20,

    /**
     * Sets the camera resolution. Default is `CameraLiveScannerResolution.FULL_HD`.
     */
    var cameraLiveScannerResolution: CameraLiveScannerResolution = CameraLiveScannerResolution.FULL_HD,
): Parcelable {

    /**
     * Only an absent key gives the default. A present key is cast to its expected type, so a null
     * or wrongly typed value throws instead. Numbers go through Number, so an Int 2 in zoomSteps
     * becomes 2.0, and a Double 24.9 for fpsLimit becomes 24 by truncation. The cameraModule
     * string must exactly match a constant name, because CameraModule.fromJson uses valueOf.
     */
    constructor (source: Map<String, Any?>) : this (
        cameraModule = if (source.containsKey("cameraModule")) CameraModule.fromJson(source["cameraModule"] as String) else CameraModule.BACK,
        zoomSteps = if (source.containsKey("zoomSteps")) (source["zoomSteps"] as List<*>).map {(it as Number).toDouble()}.toList() else listOf(1.0, 2.toDouble(), 5.toDouble()),
        defaultZoomFactor = if (source.containsKey("defaultZoomFactor")) (source["defaultZoomFactor"] as Number).toDouble() else 1.0,
        flashEnabled = if (source.containsKey("flashEnabled")) source["flashEnabled"] as Boolean else false,
        minFocusDistanceLock = if (source.containsKey("minFocusDistanceLock")) source["minFocusDistanceLock"] as Boolean else false,
        touchToFocusEnabled = if (source.containsKey("touchToFocusEnabled")) source["touchToFocusEnabled"] as Boolean else false,
        pinchToZoomEnabled = if (source.containsKey("pinchToZoomEnabled")) source["pinchToZoomEnabled"] as Boolean else true,
        orientationLockMode = if (source.containsKey("orientationLockMode")) OrientationLockMode.fromJson(source["orientationLockMode"] as String) else OrientationLockMode.NONE,
        cameraPreviewMode = if (source.containsKey("cameraPreviewMode")) CameraPreviewMode.fromJson(source["cameraPreviewMode"] as String) else CameraPreviewMode.FILL_IN,
        fpsLimit = if (source.containsKey("fpsLimit")) (source["fpsLimit"] as Number).toInt() else 20,
        cameraLiveScannerResolution = if (source.containsKey("cameraLiveScannerResolution")) CameraLiveScannerResolution.fromJson(source["cameraLiveScannerResolution"] as String) else CameraLiveScannerResolution.FULL_HD
    )

    /**
     * Converts the object with toMap and then hands it to the map constructor, so the same casts
     * and defaults apply.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * copy() alone would make the clone share the zoomSteps list object with the original.
     * Wrapping the list in a new ArrayList separates the two. The other fields are enums and
     * primitives, so they need no copying.
     */
    fun clone(): CameraConfiguration = copy(
        zoomSteps = ArrayList(zoomSteps)
    )

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        val json = JSONObject()

        json.put("cameraModule", cameraModule.toJson())
        // Zoom steps are written in list order as a JSON array of doubles, for example [1.0, 2.0,
        // 5.0]. An empty list gives an empty array.
        val zoomStepsArray = JSONArray()
        for (step in zoomSteps) {
            zoomStepsArray.put(step)
        }
        json.put("zoomSteps", zoomStepsArray)
        json.put("defaultZoomFactor", defaultZoomFactor)
        json.put("flashEnabled", flashEnabled)
        json.put("minFocusDistanceLock", minFocusDistanceLock)
        json.put("touchToFocusEnabled", touchToFocusEnabled)
        json.put("pinchToZoomEnabled", pinchToZoomEnabled)
        json.put("orientationLockMode", orientationLockMode.toJson())
        json.put("cameraPreviewMode", cameraPreviewMode.toJson())
        json.put("fpsLimit", fpsLimit)
        // Written as the enum constant name. The map constructor reads it back through
        // CameraLiveScannerResolution.fromJson.
        json.put("cameraLiveScannerResolution", cameraLiveScannerResolution.name)

        return json
    }

    /**
     * This write order is the parcel format that createFromParcel reads field by field. If either
     * side is reordered, every later field is misread.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Enums are written by constant name and restored with valueOf, so renaming a constant
        // breaks reading of parcels written under the old name.
        dest.writeString(cameraModule.name)

        // The count prefix tells the reader how many doubles follow. The defaults write 3, then
        // 1.0, 2.0 and 5.0.
        dest.writeInt(zoomSteps.size)

        for (step in zoomSteps) {
            dest.writeDouble(step)
        }

        dest.writeDouble(defaultZoomFactor)
        // Booleans are written as ints, 1 for true and 0 for false. The reader treats any nonzero
        // value as true.
        dest.writeInt(if (flashEnabled) 1 else 0)
        dest.writeInt(if (minFocusDistanceLock) 1 else 0)
        dest.writeInt(if (touchToFocusEnabled) 1 else 0)
        dest.writeInt(if (pinchToZoomEnabled) 1 else 0)

        dest.writeString(orientationLockMode.name)
        dest.writeString(cameraPreviewMode.name)

        dest.writeInt(fpsLimit)
        dest.writeString(cameraLiveScannerResolution.name)
    }

    override fun describeContents(): Int = 0

    class Creator : Parcelable.Creator<CameraConfiguration> {
        override fun createFromParcel(parcel: Parcel): CameraConfiguration {
            // The !! on readString and the call to valueOf both throw if the string is missing or
            // is not a constant name.
            val cameraModule = CameraModule.valueOf(parcel.readString()!!)
            val zoomStepSize = parcel.readInt()
            // The list capacity is preset to the count read from the parcel, and the loop then
            // reads exactly that many doubles.
            val zoomSteps = ArrayList<Double>(zoomStepSize)
            for (i in 0 until zoomStepSize) {
                zoomSteps.add(parcel.readDouble())
            }
            val defaultZoomFactor = parcel.readDouble()
            val flashEnabled = parcel.readInt() != 0
            val minFocusDistanceLock = parcel.readInt() != 0
            val touchToFocusEnabled = parcel.readInt() != 0
            val pinchToZoomEnabled = parcel.readInt() != 0
            val orientationLockMode = OrientationLockMode.valueOf(parcel.readString()!!)
            val cameraPreviewMode = CameraPreviewMode.valueOf(parcel.readString()!!)
            val fpsLimit = parcel.readInt()
            val cameraLiveScannerResolution = CameraLiveScannerResolution.valueOf(parcel.readString()!!)

            return CameraConfiguration(
                cameraModule = cameraModule,
                zoomSteps = zoomSteps,
                defaultZoomFactor = defaultZoomFactor,
                flashEnabled = flashEnabled,
                minFocusDistanceLock = minFocusDistanceLock,
                touchToFocusEnabled = touchToFocusEnabled,
                pinchToZoomEnabled = pinchToZoomEnabled,
                orientationLockMode = orientationLockMode,
                cameraPreviewMode = cameraPreviewMode,
                fpsLimit = fpsLimit,
                cameraLiveScannerResolution = cameraLiveScannerResolution
            )
        }

        override fun newArray(size: Int): Array<CameraConfiguration?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmStatic
        fun default(): CameraConfiguration = CameraConfiguration()

        @JvmField
        val CREATOR: Parcelable.Creator<CameraConfiguration> = Creator()
    }
}
