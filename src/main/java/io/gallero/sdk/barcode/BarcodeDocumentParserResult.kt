/*
 * Converts a parse result between maps or JSON and a typed object, and closes the parsed document
 * it owns.
 */
package io.gallero.sdk.barcode

import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import io.gallero.sdk.genericdocument.GenericDocument
import org.json.JSONObject

/**
 * Result of parsing a barcode's text: the document read from it, or none.
 */
data class BarcodeDocumentParserResult(
    val success: Boolean,
    val parsedDocument: GenericDocument? = null,
) : AutoCloseable {

    /**
     * A missing parsedDocument key and an explicit JSON null both give null; success must be
     * present, or getValue throws.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        success = source.getValue("success") as Boolean,
        parsedDocument = if (source["parsedDocument"] == null || source["parsedDocument"] == JSONObject.NULL) null
            else GenericDocument(source["parsedDocument"] as Map<String, Any?>),
    )

    constructor(json: JSONObject) : this(json.toMap())

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("success", success)
        // A null document is written as JSON null rather than left out, so the map constructor
        // reads it back as the same null.
        put("parsedDocument", parsedDocument?.toJson(config) ?: JSONObject.NULL)
    }

    override fun close() {
        parsedDocument?.close()
    }
}
