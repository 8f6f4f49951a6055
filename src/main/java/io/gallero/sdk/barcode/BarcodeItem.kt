/*
 * Holds one detected barcode: its decoded text and bytes, format flags, boundary points in pixel
 * and normalized coordinates, and an optional source image and extracted document. Items cross
 * processes through writeToParcel, whose writes createFromParcel must read back in exactly the
 * same order. They also round-trip through JSON, with toJson and the map constructor sharing key
 * names. deepCopy builds an item that holds its own copies of the nested values, and close
 * releases the image and document at most once per instance. equals and hashCode are written by
 * hand so that the raw byte array compares by content.
 */
package io.gallero.sdk.barcode

import android.graphics.Point
import android.graphics.PointF
import android.os.Parcel
import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ByteArrayJson
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.common.toBase64
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.image.ImageRef
import org.json.JSONArray
import org.json.JSONObject

/**
 * A class representing a barcode item.
 * The properties of this class describe characteristics of the barcode (like encoding text, format,
 * raw data and status of associated boolean indicator flags), and geometric properties of the barcode itself (like position/orientation).
 */
data class BarcodeItem(

        /**
         * A barcode format/symbology.
         */
        val format: BarcodeFormat = BarcodeFormat.NONE,

        /**
         * The encoding text.
         */
        val text: String,

        /**
         * The raw bytes.
         */
        val rawBytes: ByteArray,

        /**
         * An array of [RangeEncoding] objects describing the specific encodings of <code>rawBytes</code>.
         */
        val rawBytesEncodings : List<RangeEncoding>,

        /**
         * Information about the barcode items structured append sequence.
         */
        val structuredAppendInfo: StructuredAppendInfo?,

        /**
         * Quadrilateral, which is a structure defining the barcode boundary.
         */
        val quad: List<Point>,

        /**
         * Normalized Quadrilateral, that is a structure defining the barcode boundary.
         *
         * Coordinates are normalized relative to the size of the image.
         * @see quad
         */
        val quadNormalized: List<PointF>,

        /**
         * The extended barcode boundary points.
         */
        val extendedQuad: List<Point>,

        /**
         * Normalized extended barcode boundary points.
         *
         * Coordinates are normalized relative to the size of the image.
         *
         * @see extendedQuad
         */
        val extendedQuadNormalized: List<PointF>,

        /**
         * Indicates whether the barcode is upside down or not
         */
        val isUpsideDown: Boolean = false,

        /**
         * The source image associated with this barcode item.
         */
        val sourceImage: ImageRef? = null,

        /**
         * Value of the add-on extension for UPC-A and EAN-13 linear 1D barcodes.
         */
        val upcEanExtension: String,

        /**
         * Indicates whether the barcode item is a GS1 symbology message.
         */
        val isGS1Message: Boolean = false,

        /**
         * Indicates whether the barcode item has an associated GS1 composite symbol
         */
        val isGS1CompositePart: Boolean = false,

        /**
         * Number of horizontal stacks a DataBar Expanded barcode item has; 1 by default.
         */
        val dataBarStackSize: Int = 1,

        /**
         * For barcodes that do not have fixed sizes, this value can be used to interpret their length.
         */
        val sizeScore: Double = 0.0,

        /**
         * The generic document extracted from the barcode, or null.
         */
        val extractedDocument: GenericDocument?,

        /**
         * The 0-based index number of the barcode item within the array of barcode items in which this barcode item is included.
         */
        val globalIndex: Int = -1
) : Parcelable, AutoCloseable {

        /**
         * Set by close so that repeated calls do nothing. It is declared in the class body, so it
         * is never parceled, serialized, compared or printed.
         */
        private var _closed = false

        /**
         * Returning 0 means the parcel carries no file descriptors.
         */
        override fun describeContents(): Int {
                return 0
        }

        /**
         * The write order here is a wire contract with createFromParcel. Adding, removing or
         * reordering a write without the matching read change shifts every later field.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
                // The enum is written by its constant name and read back with valueOf, so renaming
                // a constant breaks parcels that are still in flight.
                dest.writeString(this.format.name)
                dest.writeString(this.text)
                dest.writeByteArray(this.rawBytes)
                // Each list is written as a count followed by its elements. For example, a
                // four-corner quad writes 4 and then four Point parcelables, and the reader uses
                // that count as the size in List(n).
                dest.writeInt(this.rawBytesEncodings.size)
                for (encoding in this.rawBytesEncodings) {
                        // RangeEncoding writes its fields directly, not through writeParcelable,
                        // so no class name goes into the parcel and the reader must call
                        // RangeEncoding.CREATOR directly.
                        encoding.writeToParcel(dest, flags)
                }
                // A 0/1 presence flag comes before the optional payload, and the reader checks the
                // flag before it calls StructuredAppendInfo.CREATOR.
                if (this.structuredAppendInfo == null) {
                        dest.writeInt(0)
                } else {
                        dest.writeInt(1)
                        this.structuredAppendInfo.writeToParcel(dest, flags)
                }
                dest.writeInt(this.quad.size)
                for (point in this.quad) {
                        dest.writeParcelable(point, flags)
                }
                dest.writeInt(this.quadNormalized.size)
                for (point in this.quadNormalized) {
                        dest.writeParcelable(point, flags)
                }
                dest.writeInt(this.extendedQuad.size)
                for (point in this.extendedQuad) {
                        dest.writeParcelable(point, flags)
                }
                dest.writeInt(this.extendedQuadNormalized.size)
                for (point in this.extendedQuadNormalized) {
                        dest.writeParcelable(point, flags)
                }
                // Booleans are written as ints, so true becomes 1, and the reader treats any
                // nonzero value as true.
                dest.writeInt(if (this.isUpsideDown) 1 else 0)
                // writeParcelable accepts null and records it, so a missing image reads back as
                // null without a separate flag.
                dest.writeParcelable(this.sourceImage, flags)
                dest.writeString(this.upcEanExtension)
                dest.writeInt(if (this.isGS1Message) 1 else 0)
                dest.writeInt(if (this.isGS1CompositePart) 1 else 0)
                dest.writeInt(this.dataBarStackSize)
                dest.writeDouble(this.sizeScore)
                dest.writeParcelable(this.extractedDocument, flags)
                dest.writeInt(this.globalIndex)
        }

        /**
         * Builds an item from a decoded JSON map. Keys read with containsKey fall back to the same
         * defaults as the primary constructor when absent. Keys read with getValue are required
         * and throw NoSuchElementException when missing. structuredAppendInfo and
         * extractedDocument must be present but may hold JSONObject.NULL, which maps to null.
         * Numbers are read as Number and narrowed, so a y of 12.0 becomes the Point coordinate 12.
         */
        constructor(source: Map<String, Any?>) : this(
                format = if (source.containsKey("format")) BarcodeFormat.fromJson(source["format"] as String) else BarcodeFormat.NONE,
                text = source.getValue("text") as String,
                rawBytes = ByteArrayJson.fromBase64(source.getValue("rawBytes") as String),
                rawBytesEncodings = (source.getValue("rawBytesEncodings") as List<Map<String, Any?>>).map { RangeEncoding(it) }.toMutableList(),
                structuredAppendInfo = if (source.getValue("structuredAppendInfo") == JSONObject.NULL) null else StructuredAppendInfo(source.getValue("structuredAppendInfo") as Map<String, Any?>),
                quad = (source.getValue("quad") as List<Map<String, Any?>>).map { Point((it.get("x") as Number).toInt(), (it.get("y") as Number).toInt()) }.toMutableList(),
                quadNormalized = (source.getValue("quadNormalized") as List<Map<String, Any?>>).map { PointF((it.get("x") as Number).toFloat(), (it.get("y") as Number).toFloat()) }.toMutableList(),
                extendedQuad = (source.getValue("extendedQuad") as List<Map<String, Any?>>).map { Point((it.get("x") as Number).toInt(), (it.get("y") as Number).toInt()) }.toMutableList(),
                extendedQuadNormalized = (source.getValue("extendedQuadNormalized") as List<Map<String, Any?>>).map { PointF((it.get("x") as Number).toFloat(), (it.get("y") as Number).toFloat()) }.toMutableList(),
                isUpsideDown = if (source.containsKey("isUpsideDown")) source["isUpsideDown"] as Boolean else false,
                sourceImage = if (source.containsKey("sourceImage") && source["sourceImage"] != JSONObject.NULL) ImageRef.fromJson(source["sourceImage"] as Map<String, Any?>) else null,
                upcEanExtension = source.getValue("upcEanExtension") as String,
                isGS1Message = if (source.containsKey("isGS1Message")) source["isGS1Message"] as Boolean else false,
                isGS1CompositePart = if (source.containsKey("isGS1CompositePart")) source["isGS1CompositePart"] as Boolean else false,
                dataBarStackSize = if (source.containsKey("dataBarStackSize")) (source["dataBarStackSize"] as Number).toInt() else 1,
                sizeScore = if (source.containsKey("sizeScore")) (source["sizeScore"] as Number).toDouble() else 0.0,
                extractedDocument = if (source.getValue("extractedDocument") == JSONObject.NULL) null else GenericDocument(source.getValue("extractedDocument") as Map<String, Any?>),
                globalIndex = if (source.containsKey("globalIndex")) (source["globalIndex"] as Number).toInt() else -1
        )

        /**
         * Converts the JSONObject with toMap and then applies the same key rules as the map
         * constructor.
         */
        constructor(json: JSONObject) : this(toMap(json))

        /**
         * Produces the JSON shape that the map constructor reads, with the same key names.
         * rawBytes is stored as Base64 text, and each point becomes an object with x and y.
         */
        fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject {
                val json = JSONObject()
                json.put("format", this.format.toJson())
                json.put("text", this.text)
                json.put("rawBytes", this.rawBytes.toBase64())
                // Nested values receive the same config, so image and serialization options also
                // apply inside encodings and the extracted document.
                json.put("rawBytesEncodings", JSONArray().also { arr -> this.rawBytesEncodings.forEach { arr.put(it.toJson(config)) } })
                // An absent value is written as JSONObject.NULL so the key is always present,
                // because the map constructor reads this key with getValue.
                json.put("structuredAppendInfo", this.structuredAppendInfo?.toJson(config) ?: JSONObject.NULL)
                json.put("quad", JSONArray().also { arr -> this.quad.forEach { arr.put(JSONObject().put("x", it.x).put("y", it.y)) } })
                json.put("quadNormalized", JSONArray().also { arr -> this.quadNormalized.forEach { arr.put(JSONObject().put("x", it.x).put("y", it.y)) } })
                json.put("extendedQuad", JSONArray().also { arr -> this.extendedQuad.forEach { arr.put(JSONObject().put("x", it.x).put("y", it.y)) } })
                json.put("extendedQuadNormalized", JSONArray().also { arr -> this.extendedQuadNormalized.forEach { arr.put(JSONObject().put("x", it.x).put("y", it.y)) } })
                json.put("isUpsideDown", this.isUpsideDown)
                // When serializeImages is off, the key is omitted entirely. The map constructor
                // then finds no sourceImage key and sets the field to null, so the image does not
                // survive that round trip.
                if (config.serializeImages) {
                        json.put("sourceImage", sourceImage?.toJson(config.imageSerializationMode) ?: JSONObject.NULL)
                }
                json.put("upcEanExtension", this.upcEanExtension)
                json.put("isGS1Message", this.isGS1Message)
                json.put("isGS1CompositePart", this.isGS1CompositePart)
                json.put("dataBarStackSize", this.dataBarStackSize)
                json.put("sizeScore", this.sizeScore)
                // Like structuredAppendInfo, this key is always written and holds JSONObject.NULL
                // when there is no document, because the reader requires it.
                json.put("extractedDocument", this.extractedDocument?.toJson(config) ?: JSONObject.NULL)
                json.put("globalIndex", this.globalIndex)
                return json
        }

        /**
         * Copies every mutable piece so that changes to the copy do not reach this item. The byte
         * array, encodings, append info, points and document are all duplicated. Immutable
         * strings, the enum and primitives are shared.
         */
        fun deepCopy() = BarcodeItem(
                format,
                text,
                rawBytes.copyOf(),
                rawBytesEncodings.map { it.duplicate() },
                structuredAppendInfo?.duplicate(),
                quad.map { Point(it) },
                quadNormalized.map { PointF(it.x, it.y) },
                extendedQuad.map { Point(it) },
                extendedQuadNormalized.map { PointF(it.x, it.y) },
                isUpsideDown,
                sourceImage?.let { ImageRef(it.uniqueId, true) },
                upcEanExtension,
                isGS1Message,
                isGS1CompositePart,
                dataBarStackSize,
                sizeScore,
                extractedDocument?.deepCopy(),
                globalIndex
        )

        /**
         * Closes the image and then the document, and only then sets the flag. If either close
         * throws, _closed stays false and a later call tries both again.
         */
        override fun close() {
                if (_closed) return
                sourceImage?.close()
                extractedDocument?.close()
                _closed = true
        }

        /**
         * Follows the standard 31-multiplier scheme over every constructor field, in the same
         * order that equals checks them. rawBytes uses contentHashCode because an array's default
         * hash depends on its identity, not its contents. Keep this method and equals in step when
         * fields change.
         */
        public override fun hashCode(): Int {
                var result = format.hashCode()
                result = 31 * result + text.hashCode()
                // contentHashCode pairs with contentEquals in equals, so two items holding equal
                // bytes in different arrays get the same hash.
                result = 31 * result + rawBytes.contentHashCode()
                result = 31 * result + rawBytesEncodings.hashCode()
                result = 31 * result + (structuredAppendInfo?.hashCode() ?: 0)
                result = 31 * result + quad.hashCode()
                result = 31 * result + quadNormalized.hashCode()
                result = 31 * result + extendedQuad.hashCode()
                result = 31 * result + extendedQuadNormalized.hashCode()
                result = 31 * result + isUpsideDown.hashCode()
                result = 31 * result + (sourceImage?.hashCode() ?: 0)
                result = 31 * result + upcEanExtension.hashCode()
                result = 31 * result + isGS1Message.hashCode()
                result = 31 * result + isGS1CompositePart.hashCode()
                result = 31 * result + dataBarStackSize.hashCode()
                // Double.hashCode hashes the bit pattern, which matches the compareTo check in
                // equals.
                result = 31 * result + sizeScore.hashCode()
                result = 31 * result + (extractedDocument?.hashCode() ?: 0)
                result = 31 * result + globalIndex.hashCode()
                return result
        }

        /**
         * Compares field by field and stops at the first difference. Because rawBytes uses
         * contentEquals, two items with separate arrays holding the same bytes compare equal.
         */
        public override fun equals(other: Any?): Boolean {
                if (this === other) return true
                if (other !is BarcodeItem) return false

                if (format != other.format) return false
                if (text != other.text) return false
                if (!rawBytes.contentEquals(other.rawBytes)) return false
                if (rawBytesEncodings != other.rawBytesEncodings) return false
                if (structuredAppendInfo != other.structuredAppendInfo) return false
                if (quad != other.quad) return false
                if (quadNormalized != other.quadNormalized) return false
                if (extendedQuad != other.extendedQuad) return false
                if (extendedQuadNormalized != other.extendedQuadNormalized) return false
                if (isUpsideDown != other.isUpsideDown) return false
                if (sourceImage != other.sourceImage) return false
                if (upcEanExtension != other.upcEanExtension) return false
                if (isGS1Message != other.isGS1Message) return false
                if (isGS1CompositePart != other.isGS1CompositePart) return false
                if (dataBarStackSize != other.dataBarStackSize) return false
                // compareTo treats NaN as equal to NaN and 0.0 as different from -0.0. This agrees
                // with the bit-based hash, whereas a plain == on these doubles would not.
                if (sizeScore.compareTo(other.sizeScore) != 0) return false
                if (extractedDocument != other.extractedDocument) return false
                if (globalIndex != other.globalIndex) return false

                return true
        }

        /**
         * rawBytes is printed through contentToString, so the output lists byte values instead of
         * an array identity.
         */
        override fun toString(): String {
                return "BarcodeItem(format=$format, text=$text, rawBytes=${rawBytes.contentToString()}, rawBytesEncodings=$rawBytesEncodings, structuredAppendInfo=$structuredAppendInfo, quad=$quad, quadNormalized=$quadNormalized, extendedQuad=$extendedQuad, extendedQuadNormalized=$extendedQuadNormalized, isUpsideDown=$isUpsideDown, sourceImage=$sourceImage, upcEanExtension=$upcEanExtension, isGS1Message=$isGS1Message, isGS1CompositePart=$isGS1CompositePart, dataBarStackSize=$dataBarStackSize, sizeScore=$sizeScore, extractedDocument=$extractedDocument, globalIndex=$globalIndex)"
        }

        /**
         * Android finds this companion under the name CREATOR when it unparcels a BarcodeItem.
         */
        companion object CREATOR : Parcelable.Creator<BarcodeItem> {
                override fun createFromParcel(parcel: Parcel): BarcodeItem {
                        // Arguments are read in the primary constructor's positional order, which
                        // matches the write sequence in writeToParcel. The !! calls throw if a
                        // required string or byte array comes back null.
                        return BarcodeItem(
                                BarcodeFormat.valueOf(parcel.readString()!!),
                                parcel.readString()!!,
                                parcel.createByteArray()!!,
                                List(parcel.readInt()) { RangeEncoding.CREATOR.createFromParcel(parcel) },
                                if (parcel.readInt() == 0) null else StructuredAppendInfo.CREATOR.createFromParcel(parcel),
                                List(parcel.readInt()) { parcel.readParcelable<Point>(BarcodeItem::class.java.classLoader) } as List<Point>,
                                List(parcel.readInt()) { parcel.readParcelable<PointF>(BarcodeItem::class.java.classLoader) } as List<PointF>,
                                List(parcel.readInt()) { parcel.readParcelable<Point>(BarcodeItem::class.java.classLoader) } as List<Point>,
                                List(parcel.readInt()) { parcel.readParcelable<PointF>(BarcodeItem::class.java.classLoader) } as List<PointF>,
                                parcel.readInt() != 0,
                                parcel.readParcelable(BarcodeItem::class.java.classLoader),
                                parcel.readString()!!,
                                parcel.readInt() != 0,
                                parcel.readInt() != 0,
                                parcel.readInt(),
                                parcel.readDouble(),
                                parcel.readParcelable(BarcodeItem::class.java.classLoader),
                                parcel.readInt()
                        )
                }

                /**
                 * Returns an array of nulls that the Parcelable framework fills in.
                 */
                override fun newArray(size: Int): Array<BarcodeItem?> {
                        return arrayOfNulls(size)
                }
        }
}
