// Stand-in for the native barcode document reader, which can't be had: reads vCard text into a GenericDocument.
package io.gallero.sdk.barcode

import io.gallero.sdk.genericdocument.Field
import io.gallero.sdk.genericdocument.FieldType
import io.gallero.sdk.genericdocument.GenericDocument
import io.gallero.sdk.genericdocument.GenericDocumentType
import org.robolectric.annotation.internal.DoNotInstrument

@DoNotInstrument
internal object BarcodeDocumentReader {

    /** Reads [text] as one of [formats]; null when it is none of them. */
    fun read(text: String, formats: List<BarcodeDocumentFormat>): GenericDocument? =
        if (BarcodeDocumentFormat.VCARD in formats) readVCard(text) else null

    private val entryTypes = mapOf(
        "VERSION" to "Version", "SOURCE" to "Source", "KIND" to "Kind", "XML" to "XML", "N" to "Name",
        "FN" to "FormattedName", "NICKNAME" to "Nickname", "BDAY" to "Birthday", "ANNIVERSARY" to "Anniversary",
        "GENDER" to "Gender", "ADR" to "DeliveryAddress", "LABEL" to "Label", "PHOTO" to "Photo",
        "TEL" to "TelephoneNumber", "EMAIL" to "Email", "IMPP" to "IMPP", "LANG" to "Language",
        "TZ" to "TimeZone", "GEO" to "GeoLocation", "TITLE" to "Title", "ROLE" to "Role", "LOGO" to "Logo",
        "AGENT" to "Agent", "ORG" to "Organisation", "MEMBER" to "Member", "RELATED" to "Related",
        "CATEGORIES" to "Category", "NOTE" to "Note", "PRODID" to "ProductId", "REV" to "Revision",
        "SOUND" to "Sound", "UID" to "UID", "CLIENTPIDMAP" to "ClientPIDMap", "URL" to "URL",
        "KEY" to "PublicKey", "FBURL" to "BusyTimeURL", "CALADRURI" to "CalendarURIForRequests",
        "CALURI" to "CalendarURI", "SORT-STRING" to "SortString", "CLASS" to "Classification",
    )
    private val structured = setOf("N", "ADR", "ORG", "GENDER", "CLIENTPIDMAP")
    private val listed = setOf("NICKNAME", "CATEGORIES")

    private fun readVCard(text: String): GenericDocument? {
        // Folded lines (a line break followed by a space or tab) are joined first.
        val lines = text.replace(Regex("\r?\n[ \t]"), "").split(Regex("\r?\n")).filter { it.isNotBlank() }
        if (lines.size < 2 || !lines.first().trim().equals("BEGIN:VCARD", true) || !lines.last().trim().equals("END:VCARD", true)) {
            return null
        }
        val children = mutableListOf<GenericDocument>()
        for (line in lines.subList(1, lines.size - 1)) {
            val colon = line.indexOf(':').takeIf { it > 0 } ?: return null
            val params = line.substring(0, colon).split(';')
            val name = params[0].substringAfter('.').uppercase()
            val rawValue = line.substring(colon + 1)
            val type = entryTypes[name] ?: if (name.startsWith("X-")) "Custom" else continue
            val modifiers = (if (type == "Custom") listOf(name) else listOf()) + params.drop(1).flatMap { param ->
                when {
                    param.startsWith("TYPE=", true) -> param.substring(5).split(',')
                    '=' !in param -> listOf(param) // vCard 2.1 bare types, e.g. TEL;CELL
                    else -> listOf()
                }
            }
            val values = when (name) {
                in structured -> splitUnescaped(rawValue, ';')
                in listed -> splitUnescaped(rawValue, ',')
                else -> listOf(rawValue)
            }.map(::unescape)
            children += GenericDocument(
                GenericDocumentType(type),
                listOf(field("RawValue", rawValue)) + modifiers.map { field("TypeModifier", it) } + values.map { field("Value", it) },
            )
        }
        // VERSION is required by every vCard version.
        if (children.none { it.type.name == "Version" }) return null
        return GenericDocument(GenericDocumentType("VCard"), listOf(), children)
    }

    private fun field(name: String, value: String) = Field(FieldType(name), value)

    private fun splitUnescaped(value: String, separator: Char): List<String> {
        val parts = mutableListOf<String>()
        var start = 0
        var i = 0
        while (i < value.length) {
            when (value[i]) {
                '\\' -> i++
                separator -> { parts += value.substring(start, i); start = i + 1 }
            }
            i++
        }
        parts += value.substring(start)
        return parts
    }

    private fun unescape(value: String): String =
        value.replace(Regex("\\\\([nN,;\\\\])")) { if (it.groupValues[1].equals("n", true)) "\n" else it.groupValues[1] }
}
