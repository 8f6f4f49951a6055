/*
 * Describes the find and pick use case. Its fields cover the expected barcodes, the colours for
 * completed, partial and unscanned states, partial scanning, countingRepeatDelay, the sheet, the
 * count edit dialog, the AR overlay and two alert dialogs, each with its own enabled flag. As a
 * BarcodeUseCase it can be stored in the scanner screen's useCase. It converts through map or JSON
 * form, toJson with a "_type" tag, clone or deepCopy, and parcels. Each conversion walks the
 * fourteen fields in the same order, and absent map keys take the primary defaults.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.ui_v2.common.*
import org.json.JSONArray
import org.json.JSONObject

/**
 * Finding the expected barcodes and counting them.
 */
@Suppress("UNCHECKED_CAST")
data class FindAndPickScanningMode(
    var scanningCompletedColor: GalleroColor = GalleroColor("?sbColorPositive", false),
    var scanningPartiallyColor: GalleroColor = GalleroColor("?sbColorWarning", false),
    var scanningNotScannedColor: GalleroColor = GalleroColor("?sbColorOutline", false),
    var allowPartialScan: Boolean = false,
    var expectedBarcodes: List<ExpectedBarcode> = emptyList(),
    var countingRepeatDelay: Int = 1000,
    var sheet: SheetConfiguration = SheetConfiguration(),
    var sheetContent: SheetContent = SheetContent(),
    var manualCountEditDialog: ManualCountEditDialog = ManualCountEditDialog(),
    var arOverlay: ArOverlayFindAndPickConfiguration = ArOverlayFindAndPickConfiguration(),
    var confirmationAlertDialogEnabled: Boolean = false,
    var confirmationAlertDialog: GalleroAlertDialog = GalleroAlertDialog(),
    var partialScannedAlertDialogEnabled: Boolean = false,
    var partialScannedAlertDialog: GalleroAlertDialog = GalleroAlertDialog(),
) : BarcodeUseCase() {

    /**
     * A fixed tag that toJson writes under "_type"; the map constructor does not read it.
     */
    override val _type: String get() = "FindAndPickScanningMode"

    /**
     * Colours arrive as plain strings and are wrapped in GalleroColor with false.
     * "expectedBarcodes" must be a list in which every element is a map, each turned into an
     * ExpectedBarcode, so a single null or non-map element throws. countingRepeatDelay accepts any
     * Number and truncates it, so 1500.9 becomes 1500, and an absent value gives 1000. A present
     * key with a null value throws on its cast instead of taking the default.
     */
    constructor(source: Map<String, Any?>) : this(
        scanningCompletedColor = if (source.containsKey("scanningCompletedColor")) GalleroColor(source["scanningCompletedColor"] as String, false) else GalleroColor("?sbColorPositive", false),
        scanningPartiallyColor = if (source.containsKey("scanningPartiallyColor")) GalleroColor(source["scanningPartiallyColor"] as String, false) else GalleroColor("?sbColorWarning", false),
        scanningNotScannedColor = if (source.containsKey("scanningNotScannedColor")) GalleroColor(source["scanningNotScannedColor"] as String, false) else GalleroColor("?sbColorOutline", false),
        allowPartialScan = if (source.containsKey("allowPartialScan")) source["allowPartialScan"] as Boolean else false,
        expectedBarcodes = if (source.containsKey("expectedBarcodes")) (source["expectedBarcodes"] as List<Any?>).map { ExpectedBarcode(it as Map<String, Any?>) } else emptyList(),
        countingRepeatDelay = if (source.containsKey("countingRepeatDelay")) (source["countingRepeatDelay"] as Number).toInt() else 1000,
        sheet = if (source.containsKey("sheet")) SheetConfiguration(source["sheet"] as Map<String, Any?>) else SheetConfiguration(),
        sheetContent = if (source.containsKey("sheetContent")) SheetContent(source["sheetContent"] as Map<String, Any?>) else SheetContent(),
        manualCountEditDialog = if (source.containsKey("manualCountEditDialog")) ManualCountEditDialog(source["manualCountEditDialog"] as Map<String, Any?>) else ManualCountEditDialog(),
        arOverlay = if (source.containsKey("arOverlay")) ArOverlayFindAndPickConfiguration(source["arOverlay"] as Map<String, Any?>) else ArOverlayFindAndPickConfiguration(),
        confirmationAlertDialogEnabled = if (source.containsKey("confirmationAlertDialogEnabled")) source["confirmationAlertDialogEnabled"] as Boolean else false,
        confirmationAlertDialog = if (source.containsKey("confirmationAlertDialog")) GalleroAlertDialog(source["confirmationAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(),
        partialScannedAlertDialogEnabled = if (source.containsKey("partialScannedAlertDialogEnabled")) source["partialScannedAlertDialogEnabled"] as Boolean else false,
        partialScannedAlertDialog = if (source.containsKey("partialScannedAlertDialog")) GalleroAlertDialog(source["partialScannedAlertDialog"] as Map<String, Any?>) else GalleroAlertDialog(),
    )

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * Writes "_type" first and then each field. The expected barcodes become a JSONArray in list
     * order, and an empty list gives an empty array.
     */
    override fun toJson(config: ToJsonConfiguration): JSONObject = with(JSONObject()) {
        put("_type", _type)
        put("scanningCompletedColor", scanningCompletedColor.toJson())
        put("scanningPartiallyColor", scanningPartiallyColor.toJson())
        put("scanningNotScannedColor", scanningNotScannedColor.toJson())
        put("allowPartialScan", allowPartialScan)
        put("expectedBarcodes", JSONArray().also { array -> expectedBarcodes.forEach { array.put(it.toJson(config)) } })
        put("countingRepeatDelay", countingRepeatDelay)
        put("sheet", sheet.toJson(config))
        put("sheetContent", sheetContent.toJson(config))
        put("manualCountEditDialog", manualCountEditDialog.toJson(config))
        put("arOverlay", arOverlay.toJson(config))
        put("confirmationAlertDialogEnabled", confirmationAlertDialogEnabled)
        put("confirmationAlertDialog", confirmationAlertDialog.toJson(config))
        put("partialScannedAlertDialogEnabled", partialScannedAlertDialogEnabled)
        put("partialScannedAlertDialog", partialScannedAlertDialog.toJson(config))
        this
    }

    /**
     * The colours are rebuilt from their values and the list is rebuilt from each
     * ExpectedBarcode's deepCopy. Nested objects go through their clone, and booleans and the int
     * are copied as values.
     */
    fun clone() = FindAndPickScanningMode(GalleroColor(scanningCompletedColor.value), GalleroColor(scanningPartiallyColor.value), GalleroColor(scanningNotScannedColor.value), allowPartialScan, expectedBarcodes.map { it.deepCopy() }, countingRepeatDelay, sheet.clone(), sheetContent.clone(), manualCountEditDialog.clone(), arOverlay.clone(), confirmationAlertDialogEnabled, confirmationAlertDialog.clone(), partialScannedAlertDialogEnabled, partialScannedAlertDialog.clone())

    /**
     * deepCopy is the BarcodeUseCase entry point that the scanner screen's clone calls, and it
     * simply returns clone().
     */
    override fun deepCopy() = clone()

    override fun describeContents(): Int = 0

    /**
     * Booleans go out as 1 or 0, the barcode list goes through writeParcelableList, and the two
     * alert dialogs go through writeParcelable, which also records their class. CREATOR must read
     * each field with the matching call in this same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        scanningCompletedColor.writeToParcel(dest, flags)
        scanningPartiallyColor.writeToParcel(dest, flags)
        scanningNotScannedColor.writeToParcel(dest, flags)
        dest.writeInt(if (allowPartialScan) 1 else 0)
        dest.writeParcelableList(expectedBarcodes, flags)
        dest.writeInt(countingRepeatDelay)
        sheet.writeToParcel(dest, flags)
        sheetContent.writeToParcel(dest, flags)
        manualCountEditDialog.writeToParcel(dest, flags)
        arOverlay.writeToParcel(dest, flags)
        dest.writeInt(if (confirmationAlertDialogEnabled) 1 else 0)
        dest.writeParcelable(confirmationAlertDialog, flags)
        dest.writeInt(if (partialScannedAlertDialogEnabled) 1 else 0)
        dest.writeParcelable(partialScannedAlertDialog, flags)
    }

    companion object {
        @JvmStatic
        fun default() = FindAndPickScanningMode()

        @JvmField
        val CREATOR = object : Parcelable.Creator<FindAndPickScanningMode> {
            // Reads the list into a new mutable list with readParcelableList and restores each
            // boolean as a non-zero check. It applies !! to both dialogs, so a null read throws
            // instead of leaving a null field.
            override fun createFromParcel(parcel: Parcel) = FindAndPickScanningMode(
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                GalleroColor.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                mutableListOf<ExpectedBarcode>().also { parcel.readParcelableList(it, ExpectedBarcode::class.java.classLoader) },
                parcel.readInt(),
                SheetConfiguration.CREATOR.createFromParcel(parcel),
                SheetContent.CREATOR.createFromParcel(parcel),
                ManualCountEditDialog.CREATOR.createFromParcel(parcel),
                ArOverlayFindAndPickConfiguration.CREATOR.createFromParcel(parcel),
                parcel.readInt() != 0,
                parcel.readParcelable(GalleroAlertDialog::class.java.classLoader)!!,
                parcel.readInt() != 0,
                parcel.readParcelable(GalleroAlertDialog::class.java.classLoader)!!,
            )

            override fun newArray(size: Int) = arrayOfNulls<FindAndPickScanningMode>(size)
        }
    }
}
