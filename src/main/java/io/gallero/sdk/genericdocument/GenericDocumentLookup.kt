/*
 * Searches only the direct children or fields of a document by type name; the single forms return
 * the first match or null, and the list forms every match in order, or an empty list.
 */
package io.gallero.sdk.genericdocument

fun childByDocumentType(document: GenericDocument, type: String): GenericDocument? =
    document.children.firstOrNull { it.type.name == type }

fun childrenByDocumentType(document: GenericDocument, type: String): List<GenericDocument> =
    document.children.filter { it.type.name == type }

fun fieldByTypeName(document: GenericDocument, name: String): Field? =
    document.fields.firstOrNull { it.type.name == name }

fun fieldsByTypeName(document: GenericDocument, name: String): List<Field> =
    document.fields.filter { it.type.name == name }
