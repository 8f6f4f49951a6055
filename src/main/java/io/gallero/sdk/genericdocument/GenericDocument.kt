/*
 * Builds a typed tree of documents and text fields from a map or JSONObject and writes it back
 * with the same keys "type", "fields" and "children", so toJson output parses again into an equal
 * document. Children are built recursively through the map constructor, and deepCopy rebuilds
 * every level instead of sharing child lists.
 */
package io.gallero.sdk.genericdocument

import android.os.Parcelable
import io.gallero.common.toMap
import io.gallero.sdk.common.ToJsonConfiguration
import kotlinx.parcelize.Parcelize
import org.json.JSONArray
import org.json.JSONObject

/**
 * A document read from a barcode: a typed tree of child documents and text fields.
 */
@Parcelize
data class GenericDocument(
    val type: GenericDocumentType,
    val fields: List<Field> = listOf(),
    val children: List<GenericDocument> = listOf(),
) : Parcelable, AutoCloseable {

    /**
     * getValue throws on a missing "type", "fields" or "children" key, and each cast throws on a
     * value of another shape.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        type = GenericDocumentType(source.getValue("type") as Map<String, Any?>),
        fields = (source.getValue("fields") as List<Any?>).map { field -> Field(field as Map<String, Any?>) },
        children = childrenOf(source),
    )

    /**
     * Each child map goes back through the map constructor, so parsing recurses to any depth.
     */
    private companion object {
        // Kept out of the constructor's delegation call, which must not build an instance of its own class.
        @Suppress("UNCHECKED_CAST")
        fun childrenOf(source: Map<String, Any?>): List<GenericDocument> =
            (source.getValue("children") as List<Any?>).map { GenericDocument(it as Map<String, Any?>) }
    }

    constructor(json: JSONObject) : this(json.toMap())

    /**
     * A plain data class copy would share fields and children; this rebuilds each level, so nested
     * documents are new objects.
     */
    fun deepCopy(): GenericDocument = GenericDocument(type.copy(), fields.map { it.copy(type = it.type.copy()) }, children.map { it.deepCopy() })

    fun toJson(config: ToJsonConfiguration = ToJsonConfiguration.default()): JSONObject = JSONObject().apply {
        put("type", type.toJson())
        put("fields", JSONArray().also { arr -> fields.forEach { arr.put(it.toJson()) } })
        // config is handed down to every child, though this level writes no key from it.
        put("children", JSONArray().also { arr -> children.forEach { arr.put(it.toJson(config)) } })
    }

    /**
     * The document holds no native resources, so there is nothing to release.
     */
    override fun close() {}
}

@Parcelize
data class GenericDocumentType(
    val name: String,
) : Parcelable {
    constructor(source: Map<String, Any?>) : this(name = source.getValue("name") as String)

    fun toJson(): JSONObject = JSONObject().put("name", name)
}

/**
 * A text field of a [GenericDocument].
 */
@Parcelize
data class Field(
    val type: FieldType,
    val value: String?,
) : Parcelable {
    /**
     * A missing "value" and JSONObject.NULL both become null.
     */
    @Suppress("UNCHECKED_CAST")
    constructor(source: Map<String, Any?>) : this(
        type = FieldType(source.getValue("type") as Map<String, Any?>),
        value = source["value"].takeIf { it != JSONObject.NULL } as String?,
    )

    /**
     * A null value is written as JSONObject.NULL, so the "value" key is always present.
     */
    fun toJson(): JSONObject = JSONObject().put("type", type.toJson()).put("value", value ?: JSONObject.NULL)
}

@Parcelize
data class FieldType(
    val name: String,
) : Parcelable {
    constructor(source: Map<String, Any?>) : this(name = source.getValue("name") as String)

    fun toJson(): JSONObject = JSONObject().put("name", name)
}
