/*
 * Gathers every setting of the barcode scanner screen, from colours and texts through camera,
 * scanner, use case, feedback and timeouts. It moves them between map or JSON form, JSON output,
 * copies and parcels. The map constructor, toJson, clone, writeToParcel and CREATOR all walk the
 * same fourteen members in the same order, each delegating to the member's own conversion. Absent
 * map keys fall back to the same defaults as the primary constructor. useCase is the member whose
 * concrete type can vary: it defaults to SingleScanningMode and can hold other BarcodeUseCase
 * subclasses such as FindAndPickScanningMode.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject
import io.gallero.sdk.barcode.BarcodeScannerConfiguration

/**
 * Configuration of the barcode scanner screen.
 */
@Suppress("UNCHECKED_CAST")
data class BarcodeScannerScreenConfiguration(
    var palette: Palette = Palette(),
    var localization: BarcodeTextLocalization = BarcodeTextLocalization(),
    var topBar: TopBarConfiguration = TopBarConfiguration(),
    var actionBar: ActionBarConfiguration = ActionBarConfiguration(),
    var viewFinder: ViewFinderConfiguration = ViewFinderConfiguration(),
    var userGuidance: UserGuidanceConfiguration = UserGuidanceConfiguration(),
    var cameraPermission: CameraPermissionScreen = CameraPermissionScreen(),
    var cameraConfiguration: CameraConfiguration = CameraConfiguration(),
    var scannerConfiguration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),
    var useCase: BarcodeUseCase = SingleScanningMode(),
    var sound: Sound = Sound(),
    var vibration: Vibration = Vibration(),
    var timeouts: Timeouts = Timeouts(),
    /** The screen's background, behind the camera. */
    var backgroundColor: GalleroColor = GalleroColor("#FF000000"),
) : Parcelable {

    /**
     * Nested maps go to each member's map constructor, while "useCase" is handed to
     * BarcodeUseCase(...), which returns the use case to store; an absent "useCase" yields
     * SingleScanningMode. "backgroundColor" is a plain colour string wrapped in GalleroColor with
     * false as its second argument. A key that is present with a null value fails its cast and
     * throws.
     */
    constructor(source: Map<String, Any?>) : this(
        palette = if (source.containsKey("palette")) Palette(source["palette"] as Map<String, Any?>) else Palette(),
        localization = if (source.containsKey("localization")) BarcodeTextLocalization(source["localization"] as Map<String, Any?>) else BarcodeTextLocalization(),
        topBar = if (source.containsKey("topBar")) TopBarConfiguration(source["topBar"] as Map<String, Any?>) else TopBarConfiguration(),
        actionBar = if (source.containsKey("actionBar")) ActionBarConfiguration(source["actionBar"] as Map<String, Any?>) else ActionBarConfiguration(),
        viewFinder = if (source.containsKey("viewFinder")) ViewFinderConfiguration(source["viewFinder"] as Map<String, Any?>) else ViewFinderConfiguration(),
        userGuidance = if (source.containsKey("userGuidance")) UserGuidanceConfiguration(source["userGuidance"] as Map<String, Any?>) else UserGuidanceConfiguration(),
        cameraPermission = if (source.containsKey("cameraPermission")) CameraPermissionScreen(source["cameraPermission"] as Map<String, Any?>) else CameraPermissionScreen(),
        cameraConfiguration = if (source.containsKey("cameraConfiguration")) CameraConfiguration(source["cameraConfiguration"] as Map<String, Any?>) else CameraConfiguration(),
        scannerConfiguration = if (source.containsKey("scannerConfiguration")) BarcodeScannerConfiguration(source["scannerConfiguration"] as Map<String, Any?>) else BarcodeScannerConfiguration(),
        useCase = if (source.containsKey("useCase")) BarcodeUseCase(source["useCase"] as Map<String, Any?>) else SingleScanningMode(),
        sound = if (source.containsKey("sound")) Sound(source["sound"] as Map<String, Any?>) else Sound(),
        vibration = if (source.containsKey("vibration")) Vibration(source["vibration"] as Map<String, Any?>) else Vibration(),
        timeouts = if (source.containsKey("timeouts")) Timeouts(source["timeouts"] as Map<String, Any?>) else Timeouts(),
        backgroundColor = if (source.containsKey("backgroundColor")) GalleroColor(source["backgroundColor"] as String, false) else GalleroColor("#FF000000"),
    )

    /**
     * Same key and default rules as the map constructor, applied after toMap.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Every member is written, defaults included, so the output always has all fourteen keys.
     * backgroundColor is the one member written without config.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        put("palette", palette.toJson(config))
        put("localization", localization.toJson(config))
        put("topBar", topBar.toJson(config))
        put("actionBar", actionBar.toJson(config))
        put("viewFinder", viewFinder.toJson(config))
        put("userGuidance", userGuidance.toJson(config))
        put("cameraPermission", cameraPermission.toJson(config))
        put("cameraConfiguration", cameraConfiguration.toJson(config))
        put("scannerConfiguration", scannerConfiguration.toJson(config))
        put("useCase", useCase.toJson(config))
        put("sound", sound.toJson(config))
        put("vibration", vibration.toJson(config))
        put("timeouts", timeouts.toJson(config))
        put("backgroundColor", backgroundColor.toJson())
        this
    }

    /**
     * Copies each member through its clone or deepCopy, with the polymorphic useCase going through
     * deepCopy. backgroundColor is rebuilt from its value alone, so no member reference is passed
     * to the copy as it stands.
     */
    fun clone() = BarcodeScannerScreenConfiguration(palette.clone(), localization.clone(), topBar.clone(), actionBar.clone(), viewFinder.clone(), userGuidance.clone(), cameraPermission.clone(), cameraConfiguration.clone(), scannerConfiguration.clone(), useCase.deepCopy(), sound.deepCopy(), vibration.clone(), timeouts.deepCopy(), GalleroColor(backgroundColor.value))

    override fun describeContents(): Int = 0

    /**
     * Most members write their own fields and are read back by their own CREATOR, which works
     * because each of their types is fixed. scannerConfiguration and useCase go through
     * writeParcelable, which also records the concrete class so that readParcelable can find the
     * right CREATOR. For useCase, this is what lets a FindAndPickScanningMode come back as itself.
     * The order here must match CREATOR exactly.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        palette.writeToParcel(dest, flags)
        localization.writeToParcel(dest, flags)
        topBar.writeToParcel(dest, flags)
        actionBar.writeToParcel(dest, flags)
        viewFinder.writeToParcel(dest, flags)
        userGuidance.writeToParcel(dest, flags)
        cameraPermission.writeToParcel(dest, flags)
        cameraConfiguration.writeToParcel(dest, flags)
        dest.writeParcelable(scannerConfiguration, flags)
        dest.writeParcelable(useCase, flags)
        sound.writeToParcel(dest, flags)
        vibration.writeToParcel(dest, flags)
        timeouts.writeToParcel(dest, flags)
        backgroundColor.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = BarcodeScannerScreenConfiguration()

        @JvmField
        val CREATOR = object : Parcelable.Creator<BarcodeScannerScreenConfiguration> {
            // Reads the members in the write order. The !! after each readParcelable turns a null
            // result into an exception instead of a null member.
            override fun createFromParcel(parcel: Parcel) = BarcodeScannerScreenConfiguration(
                Palette.CREATOR.createFromParcel(parcel),
                BarcodeTextLocalization.CREATOR.createFromParcel(parcel),
                TopBarConfiguration.CREATOR.createFromParcel(parcel),
                ActionBarConfiguration.CREATOR.createFromParcel(parcel),
                ViewFinderConfiguration.CREATOR.createFromParcel(parcel),
                UserGuidanceConfiguration.CREATOR.createFromParcel(parcel),
                CameraPermissionScreen.CREATOR.createFromParcel(parcel),
                CameraConfiguration.CREATOR.createFromParcel(parcel),
                parcel.readParcelable(BarcodeScannerConfiguration::class.java.classLoader)!!,
                parcel.readParcelable(BarcodeUseCase::class.java.classLoader)!!,
                Sound.CREATOR.createFromParcel(parcel),
                Vibration.CREATOR.createFromParcel(parcel),
                Timeouts.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<BarcodeScannerScreenConfiguration>(size)
        }
    }
}
