/*
 * Carries no data of its own. Both the map and JSON constructors discard their input, clone and
 * default return fresh empty instances, toJson yields an empty object, and parceling writes and
 * reads back one int. The companion holds the actual content: all, a list of every document kind,
 * and documentBarcodeFormats, which maps each kind to a list of barcode formats.
 */
package io.gallero.sdk.barcode

import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import org.json.JSONObject

@Suppress("UNUSED")
class BarcodeDocumentFormats(
) : Parcelable {
    /**
     * Every entry of source is ignored, so the result equals a no-argument instance.
     */
    constructor(source: Map<String, Any?>) : this()

    /**
     * Converts the JSON to a map first, then keeps nothing from it, like the map constructor.
     */
    @Suppress("UNUSED")
    constructor(json: JSONObject) : this(json.toMap())

    /**
     * With no fields to copy, cloning just builds a new empty instance.
     */
    fun clone(): BarcodeDocumentFormats = BarcodeDocumentFormats(
    )

    /**
     * config is not read; the result is always a new, empty JSONObject.
     */
    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject =
        JSONObject()

    override fun describeContents(): Int = 0

    /**
     * Writes exactly one int, which createFromParcel must consume so that later reads from the
     * same parcel stay aligned.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1) // just a dummy thing
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<BarcodeDocumentFormats> = object : Parcelable.Creator<BarcodeDocumentFormats> {
            override fun createFromParcel(source: Parcel): BarcodeDocumentFormats {
                // Reads back the single int written by writeToParcel; reading more or fewer would
                // shift any following parcel data.
                source.readInt() // just a dummy thing
                return BarcodeDocumentFormats()

            }

            override fun newArray(size: Int): Array<BarcodeDocumentFormats?> {
                return arrayOfNulls(size)
            }
        }

        @JvmStatic
        fun default(): BarcodeDocumentFormats = BarcodeDocumentFormats()

        /**
         * Holds all eleven constants in declaration order, and
         * BarcodeDocumentParser.setConfiguration uses it as its default acceptedFormats.
         */
        @JvmStatic
        val all: List<BarcodeDocumentFormat> = listOf(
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
            BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE
        )

        /**
         * The val has no initializer here, so the companion init block below must assign it
         * exactly once.
         */
        @JvmStatic
        val documentBarcodeFormats: Map<BarcodeDocumentFormat, List<BarcodeFormat>>

        init {
            // Local aliases let the same format values be reused across several lists below.
            val pdf417 = BarcodeFormat.PDF_417
            val qrCode = BarcodeFormat.QR_CODE
            val dataMatrix = BarcodeFormat.DATA_MATRIX
            val aztec = BarcodeFormat.AZTEC
            val code128 = BarcodeFormat.CODE_128
            // GS1 accepts 15 formats, from linear ones such as EAN_13 and UPC_A to 2D ones such as
            // QR_CODE.
            val gs1Codes = listOf(
                code128,
                aztec,
                dataMatrix,
                BarcodeFormat.DATABAR,
                BarcodeFormat.DATABAR_EXPANDED,
                BarcodeFormat.DATABAR_LIMITED,
                BarcodeFormat.EAN_13,
                BarcodeFormat.EAN_8,
                BarcodeFormat.GS1_COMPOSITE,
                BarcodeFormat.ITF,
                BarcodeFormat.MICRO_PDF_417,
                pdf417,
                qrCode,
                BarcodeFormat.UPC_A,
                BarcodeFormat.UPC_E
            )
            // HIBC's seven formats overlap with the GS1 list except for CODE_39, which only HIBC
            // includes.
            val hibc = listOf(
                BarcodeFormat.CODE_39,
                code128,
                aztec,
                dataMatrix,
                BarcodeFormat.MICRO_PDF_417,
                pdf417,
                qrCode
            )

            // Each kind gets exactly one entry; for example, BOARDING_PASS maps to PDF_417, AZTEC
            // and QR_CODE, while AAMVA maps to PDF_417 alone.
            this.documentBarcodeFormats = mapOf(
                BarcodeDocumentFormat.AAMVA to listOf(pdf417),
                BarcodeDocumentFormat.ID_CARD_PDF_417 to listOf(pdf417),
                BarcodeDocumentFormat.SEPA to listOf(qrCode),
                BarcodeDocumentFormat.MEDICAL_CERTIFICATE to listOf(pdf417),
                BarcodeDocumentFormat.DE_MEDICAL_PLAN to listOf(dataMatrix),
                BarcodeDocumentFormat.BOARDING_PASS to listOf(pdf417, aztec, qrCode),
                BarcodeDocumentFormat.VCARD to listOf(qrCode, dataMatrix),
                BarcodeDocumentFormat.SWISS_QR to listOf(qrCode),
                BarcodeDocumentFormat.GS1 to gs1Codes,
                BarcodeDocumentFormat.HIBC to hibc,
                BarcodeDocumentFormat.BRITISH_COLUMBIA_DRIVER_LICENSE to listOf(pdf417)
            )
        }
    }
}
