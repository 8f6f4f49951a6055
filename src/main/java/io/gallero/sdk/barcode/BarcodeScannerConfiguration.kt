/*
 * Holds the barcode scanning settings as a mutable, parcelable data class and converts them to and
 * from JSON. A JSONObject is first turned into a map by toMap and passed to the map constructor,
 * which reads each known key and falls back to the primary constructor's defaults when a key is
 * absent. toJson writes every field under the same keys that the map constructor reads. clone
 * rebuilds the object field by field, and two extension functions replace the format
 * configurations with a single common configuration holding a chosen list of formats.
 */
package io.gallero.sdk.barcode

import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.common.ProcessingMode
import io.gallero.sdk.common.ToJsonConfiguration

import kotlinx.parcelize.Parcelize

import org.json.JSONArray
import org.json.JSONObject

/**
 * A specialized configuration to configure the barcode scanning functionality.
 */
@Parcelize
data class BarcodeScannerConfiguration(
        /**
         * Specify the barcode formats with corresponding configurations to extract for scanning.
         */
        var barcodeFormatConfigurations: List<BarcodeFormatConfigurationBase> = listOf(BarcodeFormatCommonConfiguration()),

        /**
         * Specifies all document formats that will be extracted during the barcode
         * recognition process.
         */
        var extractedDocumentFormats: List<BarcodeDocumentFormat> = listOf(
                BarcodeDocumentFormat.AAMVA,
                BarcodeDocumentFormat.BOARDING_PASS,
                BarcodeDocumentFormat.DE_MEDICAL_PLAN,
                BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
                BarcodeDocumentFormat.ID_CARD_PDF_417,
                BarcodeDocumentFormat.SEPA,
                BarcodeDocumentFormat.SWISS_QR,
                BarcodeDocumentFormat.VCARD,
                BarcodeDocumentFormat.GS1,
                BarcodeDocumentFormat.HIBC,
                BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE,
        ),

        /**
         * Specifies whether to accept ONLY machine-readable documents during the barcode
         * recognition process.
         */
        var onlyAcceptDocuments: Boolean = false,

        /**
         * Specifies whether to return an image of the barcode in the barcode result.
         */
        var returnBarcodeImage: Boolean = false,

        /**
         * Specifies the barcode scanner engine mode.
         */
        var engineMode: BarcodeScannerEngineMode = BarcodeScannerEngineMode.NEXT_GEN,

        /**
         * Configuration for the accumulation of barcode scanning results.
         */
        var accumulationConfig: BarcodeAccumulationConfiguration = BarcodeAccumulationConfiguration(),

        /**
         * Specifies whether scanning is optimized for overlays.
         */
        var optimizedForOverlays: Boolean = false,

        /**
         * Specifies processing mode of a barcode scanner.
         */
        var processingMode: ProcessingMode = ProcessingMode.AUTO,

    ) : Parcelable {

    /**
     * default() just runs the all-defaults primary constructor, so each call returns a fresh
     * instance whose var fields can be changed without affecting other instances.
     */
    companion object {
        /**
         * Creates BarcodeScannerConfiguration object with default parameters.
         */
        @JvmStatic
        fun default() = BarcodeScannerConfiguration()
    }

    /**
     * Creates BarcodeScannerConfiguration object with given parameters.
     */
    constructor(json: JSONObject)
            :
            this(
                    json.toMap()
            )

    /**
     * Creates BarcodeScannerConfiguration object with given parameters.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>)
            :
            this(
                    barcodeFormatConfigurations =
                    (
                            if (source.containsKey("barcodeFormatConfigurations")) {
                                (source["barcodeFormatConfigurations"] as List<Any?>).map { BarcodeFormatConfigurationBase(it as Map<String, Any?>) }.toMutableList()
                            } else {
                                // An absent key gives the same single common configuration as the
                                // primary constructor. A key that is present but mapped to null is
                                // not treated as absent: containsKey is true, and the cast to List
                                // then throws.
                                listOf(BarcodeFormatCommonConfiguration())
                            }
                            ),
                    extractedDocumentFormats =
                    (
                            if (source.containsKey("extractedDocumentFormats")) {
                                (source["extractedDocumentFormats"] as List<Any?>).map { BarcodeDocumentFormat.fromJson(it as String) }.toMutableList()
                            } else {
                                // This list repeats the primary constructor's default of eleven
                                // formats, so adding or removing a default format means editing
                                // both places.
                                listOf(
                                        BarcodeDocumentFormat.AAMVA,
                                        BarcodeDocumentFormat.BOARDING_PASS,
                                        BarcodeDocumentFormat.DE_MEDICAL_PLAN,
                                        BarcodeDocumentFormat.MEDICAL_CERTIFICATE,
                                        BarcodeDocumentFormat.ID_CARD_PDF_417,
                                        BarcodeDocumentFormat.SEPA,
                                        BarcodeDocumentFormat.SWISS_QR,
                                        BarcodeDocumentFormat.VCARD,
                                        BarcodeDocumentFormat.GS1,
                                        BarcodeDocumentFormat.HIBC,
                                        BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE,
                                )
                            }
                            ),
                    onlyAcceptDocuments =

                    if (source.containsKey("onlyAcceptDocuments")) {
                        (source["onlyAcceptDocuments"]) as Boolean
                    } else {
                        // A present value must already be a Boolean; a string such as "true" fails
                        // the cast with a ClassCastException instead of being parsed.
                        false
                    },
                    returnBarcodeImage =

                    if (source.containsKey("returnBarcodeImage")) {
                        (source["returnBarcodeImage"]) as Boolean
                    } else {
                        false
                    },
                    engineMode =
                    (
                            if (source.containsKey("engineMode")) {
                                // The engine mode is stored as a string and turned back into the
                                // enum by fromJson, and a non-string value fails the cast.
                                BarcodeScannerEngineMode.fromJson(source["engineMode"] as String)
                            } else {
                                BarcodeScannerEngineMode.NEXT_GEN
                            }
                            ),
                    accumulationConfig =
                    (
                            if (source.containsKey("accumulationConfig")) {
                                // The nested object must arrive as a map, as toMap produces for a
                                // nested JSONObject, and is handed to the accumulation
                                // configuration's own map constructor.
                                BarcodeAccumulationConfiguration(source["accumulationConfig"] as Map<String, Any?>)
                            } else {
                                BarcodeAccumulationConfiguration()
                            }
                            ),

                    optimizedForOverlays =

                    if (source.containsKey("optimizedForOverlays")) {
                        (source["optimizedForOverlays"]) as Boolean
                    } else {
                        false
                    },

                    processingMode =
                    (
                            if (source.containsKey("processingMode")) {
                                // When the key is missing the mode falls back to AUTO, the same as
                                // the primary constructor's default.
                                ProcessingMode.fromJson(source["processingMode"] as String)
                            } else {
                                ProcessingMode.AUTO
                            }
                            ),
            )

    /**
     * Clones a BarcodeScannerConfiguration object.
     *
     * @return A new BarcodeScannerConfiguration object with same parameters as current.
     */
    fun clone(): BarcodeScannerConfiguration {
        // Both list fields get new lists, so adding or removing entries on the clone leaves this
        // object's lists unchanged. Each format configuration and the accumulation configuration
        // go through their own clone methods, while enums and booleans are copied as values. For
        // example, a configuration with two format entries yields a clone holding two cloned
        // entries in a new list.
        return BarcodeScannerConfiguration(
                barcodeFormatConfigurations =
                (
                        barcodeFormatConfigurations.map { it.clone() }
                ),
                extractedDocumentFormats =
                (
                        extractedDocumentFormats.map { it }
                ),
                onlyAcceptDocuments =
                (
                        onlyAcceptDocuments
                ),
                returnBarcodeImage =
                (
                        returnBarcodeImage
                ),
                engineMode =
                (
                        engineMode
                        ),
                accumulationConfig =
                (
                        accumulationConfig.clone()
                        ),
                optimizedForOverlays = optimizedForOverlays,
                processingMode =
                (
                        processingMode
                        ),
        )
    }

    /**
     * Returns a JSON object that represents this object.
     *
     * @return The JSON output.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
        // The ToJsonConfiguration is passed down only to the nested configurations' toJson calls,
        // because the enum fields serialize themselves without it.
        val json = JSONObject()
        val barcodeFormatConfigurationsArray = JSONArray()
        for (item in barcodeFormatConfigurations) {
            // Entries are appended in list order, so the array keeps the order in which the map
            // constructor will rebuild them.
            barcodeFormatConfigurationsArray.put(item.toJson(config))
        }
        json.put("barcodeFormatConfigurations", barcodeFormatConfigurationsArray)
        val extractedDocumentFormatsArray = JSONArray()
        for (item in extractedDocumentFormats) {
            extractedDocumentFormatsArray.put(item.toJson())
        }
        json.put("extractedDocumentFormats", extractedDocumentFormatsArray)
        // Booleans are written as JSON booleans, which matches the plain Boolean casts in the map
        // constructor.
        json.put("onlyAcceptDocuments", onlyAcceptDocuments)
        json.put("returnBarcodeImage", returnBarcodeImage)
        json.put("engineMode", engineMode.toJson())
        json.put("accumulationConfig", accumulationConfig.toJson(config))
        json.put("optimizedForOverlays", optimizedForOverlays)
        json.put("processingMode", processingMode.toJson())
        return json
    }

}


/**
 * Each omitted argument builds a new default configuration just to read one field from it. The
 * result is a default configuration whose format configurations are replaced by one common
 * configuration, while engine mode, accumulation, overlay and processing settings keep their
 * defaults. For example, create(listOf(someFormat)) gives one common configuration with formats
 * [someFormat], the eleven default document formats and onlyAcceptDocuments false.
 */
public fun BarcodeScannerConfiguration.Companion.create(
    barcodeFormats: List<BarcodeFormat> = BarcodeFormatCommonConfiguration.default().formats,
    extractedDocumentFormats: List<BarcodeDocumentFormat> = BarcodeScannerConfiguration.default().extractedDocumentFormats,
    onlyAcceptDocuments: Boolean = BarcodeScannerConfiguration.default().onlyAcceptDocuments,
): BarcodeScannerConfiguration {
    // Starting from a fresh default object means fields this function has no parameter for always
    // hold their default values.
    val barcodeScannerConfiguration = BarcodeScannerConfiguration.default()
    // copy changes only the formats of a default common configuration, so its other settings keep
    // their default values.
    barcodeScannerConfiguration.barcodeFormatConfigurations = listOf(
        BarcodeFormatCommonConfiguration.default().copy(
            formats = barcodeFormats
        )
    )
    // The caller's list is assigned as given, not copied, so later changes to a mutable list
    // passed in are visible through this configuration.
    barcodeScannerConfiguration.extractedDocumentFormats = extractedDocumentFormats
    barcodeScannerConfiguration.onlyAcceptDocuments = onlyAcceptDocuments
    return barcodeScannerConfiguration
}

/**
 * Mutates the receiver in place and discards every existing format configuration, including any
 * that are not common configurations, replacing them with one common configuration for the given
 * formats. Called with no argument, it resets to the default common formats.
 */
public fun BarcodeScannerConfiguration.setBarcodeFormats(barcodeFormats: List<BarcodeFormat> = BarcodeFormatCommonConfiguration.default().formats) {
    this.barcodeFormatConfigurations = listOf(
        BarcodeFormatCommonConfiguration.default()
            .copy(formats = barcodeFormats)
    )
}
