/*
 * Configures scanning many barcodes into a list. Its settings are a counting repeat delay, whether
 * an empty list may be submitted, counting or unique mode, and nested settings for the sheet, the
 * sheet content, the count edit dialog, barcode info mapping and the AR overlay. It extends
 * BarcodeUseCase and names itself through a constant _type that toJson writes. Input arrives
 * through the map, JSON or Parcel paths, and output leaves through toJson or writeToParcel.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONObject

/**
 * Scanning many barcodes into a list shown on a sheet.
 */
@Suppress("UNCHECKED_CAST")
data class MultipleScanningMode(
    var countingRepeatDelay: Int = 1000,
    var allowEmptySubmission: Boolean = true,
    var mode: MultipleBarcodesScanningMode = MultipleBarcodesScanningMode.COUNTING,
    var sheet: SheetConfiguration = SheetConfiguration(),
    var sheetContent: SheetContent = SheetContent(),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(),
    var barcodeInfoMapping: BarcodeInfoMapping = BarcodeInfoMapping(),
    var arOverlay: ArOverlayGeneralConfiguration = ArOverlayGeneralConfiguration(),
) : BarcodeUseCase() {

    /**
     * A getter that returns a constant, so every instance reports the same name.
     */
    override val _type: String get() = "MultipleScanningMode"

    /**
     * countingRepeatDelay accepts any Number and truncates it with toInt, so 1500 parsed as a Long
     * and 1500.9 parsed as a Double both give 1500. mode must be an exact constant name such as
     * "COUNTING", because fromJson uses valueOf, which throws on "counting" or an unknown name.
     */
    constructor(source: Map<String, Any?>) : this(
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        allowEmptySubmission = if (source.containsKey("allowEmptySubmission")) source["allowEmptySubmission"] as Boolean else true,
        mode = if (source.containsKey("mode")) MultipleBarcodesScanningMode.fromJson(source["mode"] as String) else MultipleBarcodesScanningMode.COUNTING,
        sheet = if (source.containsKey("sheet")) SheetConfiguration(source["sheet"] as Map<String, Any?>) else SheetConfiguration(),
        sheetContent = if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, Any?>) else SheetContent(),
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>) else ManualCountEditDialog(),
        barcodeInfoMapping = if (source.containsKey("barcodeInfoMapping")) BarcodeInfoMapping(source["barcodeInfoMapping"] as Map<String, Any?>) else BarcodeInfoMapping(),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayGeneralConfiguration(source["arOverlay"] as Map<String, Any?>) else ArOverlayGeneralConfiguration(),
    )

    /**
     * Goes through toMap, so a JSON payload follows the map rules above.
     */
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * _type is written first, but the map constructor never reads that key, so it does not feed
     * back into any field. The delay and flag are written as raw values and mode as its constant
     * name.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = with(JSONObject()) {
        put("_type", _type)
        put("countingRepeatDelay", countingRepeatDelay)
        put("allowEmptySubmission", allowEmptySubmission)
        put("mode", mode.toJson())
        put("sheet", sheet.toJson(config))
        put("sheetContent", sheetContent.toJson(config))
        put("manualCountEditDialog", manualCountEditDialog.toJson(config))
        put("barcodeInfoMapping", barcodeInfoMapping.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
        this
    }

    /**
     * The delay, the flag and the enum constant cannot be changed in place, so they are passed on
     * as they are. Only the five nested objects are cloned.
     */
    fun clone() = MultipleScanningMode(countingRepeatDelay, allowEmptySubmission, mode, sheet.clone(), sheetContent.clone(), manualCountEditDialog.clone(), barcodeInfoMapping.clone(), arOverlay.clone())

    /**
     * Meets BarcodeUseCase's deepCopy by returning clone(), with MultipleScanningMode as the
     * return type.
     */
    override fun deepCopy() = clone()

    override fun describeContents(): Int = 0

    /**
     * The flag is stored as 1 or 0 and the mode as its name. CREATOR reads them back with
     * readInt() != 0 and valueOf, in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(countingRepeatDelay)
        dest.writeInt(if (allowEmptySubmission) 1 else 0)
        dest.writeString(mode.name)
        sheet.writeToParcel(dest, flags)
        sheetContent.writeToParcel(dest, flags)
        manualCountEditDialog.writeToParcel(dest, flags)
        barcodeInfoMapping.writeToParcel(dest, flags)
        arOverlay.writeToParcel(dest, flags)
    }

    companion object {
        @JvmStatic
        fun default() = MultipleScanningMode()

        @JvmField
        val CREATOR = object : Parcelable.Creator<MultipleScanningMode> {
            // A null mode string fails at !!, and a name with no matching constant fails in
            // valueOf.
            override fun createFromParcel(parcel: Parcel) = MultipleScanningMode(
                parcel.readInt(),
                parcel.readInt() != 0,
                MultipleBarcodesScanningMode.valueOf(parcel.readString()!!),
                SheetConfiguration.CREATOR.createFromParcel(parcel),
                SheetContent.CREATOR.createFromParcel(parcel),
                ManualCountEditDialog.CREATOR.createFromParcel(parcel),
                BarcodeInfoMapping.CREATOR.createFromParcel(parcel),
                ArOverlayGeneralConfiguration.CREATOR.createFromParcel(parcel),
            )

            override fun newArray(size: Int) = arrayOfNulls<MultipleScanningMode>(size)
        }
    }
}
