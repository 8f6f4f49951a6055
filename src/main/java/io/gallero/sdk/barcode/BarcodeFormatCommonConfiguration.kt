package io.gallero.sdk.barcode

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.IgnoredOnParcel
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * One configuration for all the barcode formats it lists.
 *
 * @property regexFilter only barcodes whose text matches this pattern are returned; empty accepts all
 * @property minimumTextLength barcodes with shorter text are dropped; 0 means no limit
 * @property maximumTextLength barcodes with longer text are dropped; 0 means no limit
 * @property gs1Handling how GS1 messages are treated
 * @property formats the barcode formats to scan for
 */
@Parcelize
data class BarcodeFormatCommonConfiguration(
    var regexFilter: String = "",
    var minimumTextLength: Int = 0,
    var maximumTextLength: Int = 0,
    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,
    var formats: List<BarcodeFormat> = DEFAULT_FORMATS,
) : BarcodeFormatConfigurationBase() {

    @IgnoredOnParcel
    override val _type: String = "BarcodeFormatCommonConfiguration"

    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        regexFilter = if (source.containsKey("regexFilter")) source["regexFilter"] as String else "",
        minimumTextLength = if (source.containsKey("minimumTextLength")) (source["minimumTextLength"] as Number).toInt() else 0,
        maximumTextLength = if (source.containsKey("maximumTextLength")) (source["maximumTextLength"] as Number).toInt() else 0,
        gs1Handling = if (source.containsKey("gs1Handling")) Gs1Handling.fromJson(source["gs1Handling"] as String) else Gs1Handling.PARSE,
        formats = if (source.containsKey("formats")) (source["formats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) } else DEFAULT_FORMATS,
    )

    constructor(json: JSONObject) : this(json.toMap())

    override fun clone(): BarcodeFormatCommonConfiguration = copy(formats = formats.toList())

    override fun toJson(config: ToJsonConfiguration): JSONObject = JSONObject().apply {
        put("_type", _type)
        put("regexFilter", regexFilter)
        put("minimumTextLength", minimumTextLength)
        put("maximumTextLength", maximumTextLength)
        put("gs1Handling", gs1Handling.toJson())
        put("formats", JSONArray().also { arr -> formats.forEach { arr.put(it.toJson()) } })
    }

    companion object {
        private val DEFAULT_FORMATS = listOf(
            BarcodeFormat.AZTEC,
            BarcodeFormat.CODABAR,
            BarcodeFormat.CODE_39,
            BarcodeFormat.CODE_93,
            BarcodeFormat.CODE_128,
            BarcodeFormat.DATA_MATRIX,
            BarcodeFormat.DATABAR,
            BarcodeFormat.DATABAR_EXPANDED,
            BarcodeFormat.DATABAR_LIMITED,
            BarcodeFormat.EAN_13,
            BarcodeFormat.EAN_8,
            BarcodeFormat.ITF,
            BarcodeFormat.MICRO_QR_CODE,
            BarcodeFormat.PDF_417,
            BarcodeFormat.QR_CODE,
            BarcodeFormat.UPC_A,
            BarcodeFormat.UPC_E,
        )

        @JvmStatic
        fun default(): BarcodeFormatCommonConfiguration = BarcodeFormatCommonConfiguration()
    }
}
