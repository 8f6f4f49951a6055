package io.gallero.sdk_wrapper.barcode.operations.detection

import android.content.ContentResolver

import androidx.annotation.Keep
import androidx.core.net.toFile

import io.gallero.sdk.barcode.BarcodeScannerConfiguration
import io.gallero.sdk_wrapper.extensions.contentToFile
import io.gallero.sdk_wrapper.extensions.toValidUri

import java.io.File

import kotlin.jvm.Transient

@Keep
data class SBDetectBarcodesOnPdfArguments(
    // Uri String of a pdf file
    private val pdfFileUri: String = "",
    val configuration: BarcodeScannerConfiguration = BarcodeScannerConfiguration(),
) {
    @Transient
    private var deleteTmpPdfFile = false

    /**
     * Pdf file resolved from pdfFileUri on first access; content uris are copied to a temporary file
     */
    @delegate:Transient
    val pdfFile: File by lazy {
        pdfFileUri.toValidUri().run {
            if (scheme == ContentResolver.SCHEME_FILE) {
                toFile()
            } else {
                deleteTmpPdfFile = true
                contentToFile()
            }
        }
    }

    fun deleteTmpPdfFile() {
        if (deleteTmpPdfFile) try {
            pdfFile.delete()
        } catch (e: Throwable) {}
    }
}
