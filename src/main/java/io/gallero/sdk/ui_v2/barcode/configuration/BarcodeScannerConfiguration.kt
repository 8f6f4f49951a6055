/*
 * Holds the barcode scanner settings as one mutable data class and converts them between an
 * Android Parcel, a string-keyed map or JSONObject input, and JSONObject output. writeToParcel and
 * Creator.createFromParcel walk the fields in one fixed order, writing enums by constant name,
 * booleans as 1 or 0 and each list as a count followed by its entries. The map constructor looks
 * up each key on its own and falls back to the primary constructor's defaults when a key is
 * absent, and toJson writes under the same key names. clone gives a copy that never shares a list
 * object with its source.
 */
package io.gallero.sdk.ui_v2.barcode.configuration

import android.os.Parcel
import android.os.Parcelable

import io.gallero.common.toMap
import io.gallero.sdk.barcode.AustraliaPostCustomerFormat
import io.gallero.sdk.barcode.BarcodeDocumentFormat
import io.gallero.sdk.barcode.BarcodeFormat
import io.gallero.sdk.barcode.Gs1Handling
import io.gallero.sdk.barcode.MsiPlesseyChecksumAlgorithm
import io.gallero.sdk.barcode.UpcEanExtensionBehavior
import io.gallero.sdk.common.ToJsonConfiguration


import org.json.JSONArray
import org.json.JSONObject

/**
 * Configuration of the barcode scanner.
 * @property extractedDocumentFormats List of document formats to be extracted by the barcode scanner
 * @property onlyAcceptDocuments If true, only document formats are accepted
 * @property extensions Barcode extension behavior
 * @property barcodesRegexFilter A regex pattern to filter the barcodes with
 * @property minimumSizeScore Minimum size score of accepted barcodes
 * @property minimumTextLength Minimum text length of accepted barcodes
 * @property maximumTextLength Maximum text length of accepted barcodes
 * @property minimum1DBarcodesQuietZone The minimum quiet zone for 1D barcodes
 * @property stripCheckDigits Strips the check digits
 * @property useIATA2OF5Checksum Use IATA 2 of 5 barcode's checksum algorithm
 * @property useCode11Checksum Use Code11's checksum algorithm
 * @property barcodeFormats List of recognizable barcode formats
 * @property msiPlesseyChecksumAlgorithm MSI Plessey checksum algorithm to be used with MSI Plessey barcodes
 * @property australiaPostCustomerFormat Australia post customer format
 * @property lowPowerMode Low power mode
 * @property gs1Handling GS1 handling preferences
 * @property returnBarcodeImage Returns barcode image
 */
@Deprecated("")
data class BarcodeScannerConfiguration(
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
        BarcodeDocumentFormat.HIBC
    ),

    var onlyAcceptDocuments: Boolean = false,

    var extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.ALLOW_ANY,

    var barcodesRegexFilter: String = "",

    var minimumSizeScore: Double = 0.0,

    var minimumTextLength: Int = 0,

    var maximumTextLength: Int = 0,

    var minimum1DBarcodesQuietZone: Int = 10,

    var stripCheckDigits: Boolean = false,

    var useIATA2OF5Checksum: Boolean = true,

    var useCode11Checksum: Boolean = true,

    var barcodeFormats: List<BarcodeFormat> = listOf(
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
        BarcodeFormat.UPC_E
    ),

    var msiPlesseyChecksumAlgorithm: MsiPlesseyChecksumAlgorithm = MsiPlesseyChecksumAlgorithm.MOD_10,

    var australiaPostCustomerFormat: AustraliaPostCustomerFormat = AustraliaPostCustomerFormat.ALPHA_NUMERIC,

    var lowPowerMode: Boolean = false,

    var gs1Handling: Gs1Handling = Gs1Handling.PARSE,

    var returnBarcodeImage: Boolean = true

) : Parcelable {
    companion object {
        @JvmField val CREATOR: Parcelable.Creator<BarcodeScannerConfiguration> = Creator()

        @JvmStatic
        fun default(): BarcodeScannerConfiguration =
            BarcodeScannerConfiguration()
    }

    // Rebuilds a configuration from a parcel filled by writeToParcel, reading values in exactly
    // the order they were written; a change to field order or encoding must be made in both
    // places, or every later field is read from the wrong position.
    class Creator : Parcelable.Creator<BarcodeScannerConfiguration> {
        override fun createFromParcel(parcel: Parcel): BarcodeScannerConfiguration {
            // A list arrives as its length and then that many enum names; for example 2, "AAMVA",
            // "SEPA" gives a two-element list.
            val extractedDocumentFormatsCount = parcel.readInt()
            val extractedDocumentFormatsList = ArrayList<BarcodeDocumentFormat>(extractedDocumentFormatsCount)
            repeat(extractedDocumentFormatsCount) {
                // valueOf throws IllegalArgumentException when the stored name is not a constant
                // of the enum, so renaming or removing a constant breaks reading parcels that
                // still hold the old name; the !! throws if a null string is read.
                extractedDocumentFormatsList.add(BarcodeDocumentFormat.valueOf(parcel.readString()!!))
            }

            // Any nonzero int reads as true, matching the 1 or 0 the writer stores for each
            // boolean.
            val onlyAcceptDocuments = parcel.readInt() != 0
            val extensions: UpcEanExtensionBehavior = UpcEanExtensionBehavior.valueOf(parcel.readString()!!)
            // Read as nullable here and checked with !! when the object is built, so a null in
            // this slot makes creation throw.
            val barcodesRegexFilter: String? = parcel.readString()
            // Each read must match the writer's type in width: a double here, then plain ints for
            // the three numeric limits.
            val minimumSizeScore = parcel.readDouble()
            val minimumTextLength = parcel.readInt()
            val maximumTextLength = parcel.readInt()
            val minimum1DBarcodesQuietZone = parcel.readInt()
            val stripCheckDigits = parcel.readInt() != 0
            val useIATA2OF5Checksum = parcel.readInt() != 0
            val useCode11Checksum = parcel.readInt() != 0

            // The second list uses the same count-then-names layout as the first.
            val barcodeFormatsCount = parcel.readInt()
            val barcodeFormatsList = ArrayList<BarcodeFormat>(barcodeFormatsCount)
            repeat(barcodeFormatsCount) {
                barcodeFormatsList.add(BarcodeFormat.valueOf(parcel.readString()!!))
            }

            val msiPlesseyChecksumAlgorithm = MsiPlesseyChecksumAlgorithm.valueOf(parcel.readString()!!)
            val australiaPostCustomerFormat = AustraliaPostCustomerFormat.valueOf(parcel.readString()!!)

            val lowPowerMode = parcel.readInt() != 0
            val gs1Handling = Gs1Handling.valueOf(parcel.readString()!!)
            val returnBarcodeImage = parcel.readInt() != 0

            // Arguments are positional, so they must follow the primary constructor's parameter
            // order, not merely the parcel order.
            return BarcodeScannerConfiguration(
                extractedDocumentFormatsList,
                onlyAcceptDocuments,
                extensions,
                barcodesRegexFilter!!,
                minimumSizeScore,
                minimumTextLength,
                maximumTextLength,
                minimum1DBarcodesQuietZone,
                stripCheckDigits,
                useIATA2OF5Checksum,
                useCode11Checksum,
                barcodeFormatsList,
                msiPlesseyChecksumAlgorithm,
                australiaPostCustomerFormat,
                lowPowerMode,
                gs1Handling,
                returnBarcodeImage
            )
        }

        /**
         * Parcelable.Creator needs this to build typed arrays; every slot of the returned array
         * starts as null.
         */
        override fun newArray(size: Int): Array<BarcodeScannerConfiguration?> = arrayOfNulls(size)
    }

    // Builds a configuration from a string-keyed map. When a key is absent the field gets a
    // fallback equal to the primary constructor's default; when present, its value is cast to the
    // expected type, so a null or wrongly typed value makes the cast throw instead of falling back
    // to the default.
    constructor(source: Map<String, Any?>) : this(
        extractedDocumentFormats = if (source.containsKey("extractedDocumentFormats")) {
            (source["extractedDocumentFormats"] as List<Any?>).map { BarcodeDocumentFormat.fromJson(it as String) }.toList()
        } else {
            // This fallback repeats the primary constructor's ten document formats and must be
            // kept in step with it by hand; a present but empty list stays empty rather than
            // taking this default, and each element of a present list must be a String.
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
                BarcodeDocumentFormat.HIBC
            )
        },
        onlyAcceptDocuments = if (source.containsKey("onlyAcceptDocuments")) {
            source["onlyAcceptDocuments"] as Boolean
        } else {
            false
        },
        extensions = if (source.containsKey("extensions")) {
            // Enum fields in the map are strings decoded through each enum's fromJson, and toJson
            // writes them through the enum's toJson, whereas parcels use constant names.
            UpcEanExtensionBehavior.fromJson(source["extensions"] as String)
        } else {
            UpcEanExtensionBehavior.ALLOW_ANY
        },
        barcodesRegexFilter = if (source.containsKey("barcodesRegexFilter")) {
            // An absent key yields the empty string; a present key must hold a String.
            source["barcodesRegexFilter"] as String
        } else {
            ""
        },
        minimumSizeScore = if (source.containsKey("minimumSizeScore")) {
            (source["minimumSizeScore"] as Number).toDouble()
        } else {
            0.0
        },
        minimumTextLength = if (source.containsKey("minimumTextLength")) {
            (source["minimumTextLength"] as Number).toInt()
        } else {
            // When present, minimumTextLength accepts any Number and toInt truncates toward zero,
            // so 3.9 gives 3; likewise an Int 1 for minimumSizeScore becomes 1.0.
            0
        },
        maximumTextLength = if (source.containsKey("maximumTextLength")) {
            (source["maximumTextLength"] as Number).toInt()
        } else {
            0
        },
        minimum1DBarcodesQuietZone = if (source.containsKey("minimum1DBarcodesQuietZone")) {
            (source["minimum1DBarcodesQuietZone"] as Number).toInt()
        } else {
            10
        },
        stripCheckDigits = if (source.containsKey("stripCheckDigits")) {
            source["stripCheckDigits"] as Boolean
        } else {
            false
        },
        useIATA2OF5Checksum = if (source.containsKey("useIATA2OF5Checksum")) {
            // Both checksum flags fall back to true, as does returnBarcodeImage, while the other
            // booleans fall back to false.
            source["useIATA2OF5Checksum"] as Boolean
        } else {
            true
        },
        useCode11Checksum = if (source.containsKey("useCode11Checksum")) {
            source["useCode11Checksum"] as Boolean
        } else {
            true
        },
        barcodeFormats = if (source.containsKey("barcodeFormats")) {
            (source["barcodeFormats"] as List<Any?>).map { BarcodeFormat.fromJson(it as String) }.toList()
        } else {
            // Second hand-kept copy of a default list; these seventeen formats must match the
            // primary constructor's.
            listOf(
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
                BarcodeFormat.UPC_E
            )
        },
        msiPlesseyChecksumAlgorithm = if (source.containsKey("msiPlesseyChecksumAlgorithm")) {
            MsiPlesseyChecksumAlgorithm.fromJson(source["msiPlesseyChecksumAlgorithm"] as String)
        } else {
            MsiPlesseyChecksumAlgorithm.MOD_10
        },
        australiaPostCustomerFormat = if (source.containsKey("australiaPostCustomerFormat")) {
            AustraliaPostCustomerFormat.fromJson(source["australiaPostCustomerFormat"] as String)
        } else {
            AustraliaPostCustomerFormat.ALPHA_NUMERIC
        },
        lowPowerMode = if (source.containsKey("lowPowerMode")) {
            source["lowPowerMode"] as Boolean
        } else {
            false
        },
        gs1Handling = if (source.containsKey("gs1Handling")) {
            Gs1Handling.fromJson(source["gs1Handling"] as String)
        } else {
            Gs1Handling.PARSE
        },
        returnBarcodeImage = if (source.containsKey("returnBarcodeImage")) {
            // A map without this key still gets returnBarcodeImage set to true.
            source["returnBarcodeImage"] as Boolean
        } else {
            true
        }
    )

    // Converts the JSONObject with toMap and delegates to the map constructor, so the same per-key
    // defaults and casts apply.
    constructor(json: JSONObject) : this(json.toMap())

    // Differs from the data-class copy(), which passes the same list objects along; the regex is
    // an immutable String and the enum values are singletons, so those are handed over as they
    // are.
    fun clone(): BarcodeScannerConfiguration {
        // Copy the lists so the clone does not share them with the original.
        val newExtractedDocumentFormats = ArrayList<BarcodeDocumentFormat>(this.extractedDocumentFormats.size)
        for (f in this.extractedDocumentFormats) {
            newExtractedDocumentFormats.add(f)
        }

        val newBarcodeFormats = ArrayList<BarcodeFormat>(this.barcodeFormats.size)
        for (f in this.barcodeFormats) {
            newBarcodeFormats.add(f)
        }

        // Positional arguments must follow the primary constructor's order, as in
        // createFromParcel.
        return BarcodeScannerConfiguration(
            newExtractedDocumentFormats,
            this.onlyAcceptDocuments,
            this.extensions,
            this.barcodesRegexFilter,
            this.minimumSizeScore,
            this.minimumTextLength,
            this.maximumTextLength,
            this.minimum1DBarcodesQuietZone,
            this.stripCheckDigits,
            this.useIATA2OF5Checksum,
            this.useCode11Checksum,
            newBarcodeFormats,
            this.msiPlesseyChecksumAlgorithm,
            this.australiaPostCustomerFormat,
            this.lowPowerMode,
            this.gs1Handling,
            this.returnBarcodeImage
        )
    }

    // Fills a new JSONObject with one entry per field under the key names the map constructor
    // reads; lists become JSONArrays of each element's toJson value. Inside with, bare this is the
    // JSONObject being filled, so the enum properties are read through the labelled
    // this@BarcodeScannerConfiguration receiver.
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = with(JSONObject()) {
        val extractedDocumentFormatsJv = JSONArray()
        for (f in extractedDocumentFormats) {
            extractedDocumentFormatsJv.put(f.toJson())
        }
        this.put("extractedDocumentFormats", extractedDocumentFormatsJv)

        this.put("onlyAcceptDocuments", onlyAcceptDocuments)

        this.put("extensions", this@BarcodeScannerConfiguration.extensions.toJson())

        this.put("barcodesRegexFilter", barcodesRegexFilter)

        // JSONObject.put throws JSONException for a NaN or infinite double, so such a
        // minimumSizeScore makes toJson fail.
        this.put("minimumSizeScore", minimumSizeScore)

        this.put("minimumTextLength", minimumTextLength)

        this.put("maximumTextLength", maximumTextLength)

        this.put("minimum1DBarcodesQuietZone", minimum1DBarcodesQuietZone)

        this.put("stripCheckDigits", stripCheckDigits)

        this.put("useIATA2OF5Checksum", useIATA2OF5Checksum)

        this.put("useCode11Checksum", useCode11Checksum)

        val barcodeFormatsJv = JSONArray()
        for (f in barcodeFormats) {
            barcodeFormatsJv.put(f.toJson())
        }
        // An empty barcodeFormats list is still written, as an empty JSONArray, so reading it back
        // through the map constructor gives an empty list, not the default.
        this.put("barcodeFormats", barcodeFormatsJv)

        this.put("msiPlesseyChecksumAlgorithm", this@BarcodeScannerConfiguration.msiPlesseyChecksumAlgorithm.toJson())

        this.put("australiaPostCustomerFormat", this@BarcodeScannerConfiguration.australiaPostCustomerFormat.toJson())

        this.put("lowPowerMode", lowPowerMode)

        this.put("gs1Handling", this@BarcodeScannerConfiguration.gs1Handling.toJson())

        this.put("returnBarcodeImage", returnBarcodeImage)

        // with returns its last expression, so this hands back the filled JSONObject.
        this
    }

    // Writes fields in the fixed order createFromParcel reads them. With the defaults the stream
    // starts with 10, then ten document-format names, then 0 for onlyAcceptDocuments and the name
    // ALLOW_ANY.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Lists are written as their size followed by their elements.
        dest.writeInt(extractedDocumentFormats.count())
        for (e in extractedDocumentFormats) {
            dest.writeString(e.name)
        }

        dest.writeInt(if (onlyAcceptDocuments) 1 else 0)

        dest.writeString(this.extensions.name)

        // An empty filter is written as an empty string and reads back as empty, not null.
        dest.writeString(barcodesRegexFilter)

        dest.writeDouble(minimumSizeScore)

        dest.writeInt(minimumTextLength)

        dest.writeInt(maximumTextLength)

        dest.writeInt(minimum1DBarcodesQuietZone)

        dest.writeInt(if (stripCheckDigits) 1 else 0)

        dest.writeInt(if (useIATA2OF5Checksum) 1 else 0)

        dest.writeInt(if (useCode11Checksum) 1 else 0)

        // With the default formats this writes 17 and then the seventeen names.
        dest.writeInt(barcodeFormats.count())
        for (e in barcodeFormats) {
            dest.writeString(e.name)
        }

        dest.writeString(this.msiPlesseyChecksumAlgorithm.name)

        dest.writeString(this.australiaPostCustomerFormat.name)

        dest.writeInt(if (lowPowerMode) 1 else 0)

        dest.writeString(this.gs1Handling.name)

        // This is the last value written and the last one read, so a new field appended here must
        // be read after it in createFromParcel.
        dest.writeInt(if (returnBarcodeImage) 1 else 0)
    }

    // Zero means the parcel holds no file descriptors that need special handling.
    override fun describeContents(): Int = 0

}
