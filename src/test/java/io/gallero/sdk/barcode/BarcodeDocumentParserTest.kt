/*
 * Checks the barcode document parser, built by its factory for every known format, against a vCard
 * text and against texts it should not turn into a document. A successful parse is wrapped into
 * its typed VCard view so its fields can be read. Text that is not recognised still gives a
 * success result, only with a null parsed document. Reconfiguring the parser to a single format
 * narrows what it accepts.
 */
package io.gallero.sdk.barcode

import android.app.Application
import io.gallero.sdk.barcode.entity.BarcodeDocumentLibrary
import io.gallero.sdk.barcode.entity.VCard
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BarcodeDocumentParserTest {
    /**
     * JUnit makes a fresh test instance for each test, so the setConfiguration call in one test
     * does not carry over to the other.
     */
    private val parser = BarcodeDocumentParserFactory().create(BarcodeDocumentFormats.all).getOrThrow()

    @Test
    fun vCardParsesToVCardWithNameAndPhone() {
        val text = "BEGIN:VCARD\r\nVERSION:3.0\r\nN:Doe;Jane;;;\r\nFN:Jane Doe\r\nTEL;TYPE=CELL:+49 30 123456\r\nEND:VCARD"
        val vCard = BarcodeDocumentLibrary.wrapperFromGenericDocument(parser.parse(text).getOrThrow().parsedDocument!!) as VCard
        // The N field has five semicolon-separated parts, and the empty trailing parts come
        // through as empty strings rather than being dropped.
        assertEquals(listOf("Doe", "Jane", "", "", ""), vCard.name!!.values.map { it.text })
        assertEquals("Jane Doe", vCard.formattedName!!.rawValue.text)
        assertEquals("+49 30 123456", vCard.telephoneNumbers.single().rawValue.text)
        assertEquals("CELL", vCard.telephoneNumbers.single().typeModifiers.single().text)
    }

    @Test
    fun unreadableTextGivesNoDocument() {
        assertNull(parser.parse("Hello, world").getOrThrow().parsedDocument)
        // A vCard is no document when the parser is not configured for vCards.
        parser.setConfiguration(listOf(BarcodeDocumentFormat.SEPA)).getOrThrow()
        assertNull(parser.parse("BEGIN:VCARD\nVERSION:4.0\nFN:Jane\nEND:VCARD").getOrThrow().parsedDocument)
    }
}
