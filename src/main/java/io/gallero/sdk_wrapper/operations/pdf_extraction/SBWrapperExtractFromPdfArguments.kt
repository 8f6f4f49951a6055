package io.gallero.sdk_wrapper.operations.pdf_extraction

import android.content.ContentResolver

import androidx.annotation.Keep
import androidx.core.net.toFile

import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUri

import java.io.File

import kotlin.jvm.Transient

@Keep
data class SBWrapperExtractFromPdfArguments(
    // Uri String of a pdf file
    private val pdfFileUri: String = "",
    // Available options
    val options: SBWrapperExtractFromPdfOptions = SBWrapperExtractFromPdfOptions()
) {
    /**
     * Set only when pdfFile copied content into a temporary file. It is transient, so it stays out
     * of the serialized form.
     */
    @Transient
    private var deleteTmpPdfFile = false

    /**
     * Pdf file resolved from pdfFileUri; content uris are copied to a temporary file
     * Object initialization is lazy. It should be done on attempt to access later
     */
    @delegate:Transient
    val pdfFile: File by lazy {
        pdfFileUri.toValidUri().run {
            if(scheme == ContentResolver.SCHEME_FILE) {
                toFile()
            } else {
                deleteTmpPdfFile = true
                contentToFile()
            }
        }
    }

    fun deleteTmpPdfFile(){
        // The flag is checked first because it is only true once pdfFile has already been
        // initialized. Deletion errors are ignored.
        if(deleteTmpPdfFile) try {
            pdfFile.delete()
        } catch (e: Throwable) {}
    }

}
