package io.gallero.sdk.exceptions.docprocessing

import io.gallero.sdk.exceptions.base.GradleDependencyException

/**
 * This exception is thrown if the Pdfium PDF images extractor is asked for but its module is absent.
 */
internal class PdfiumPdfExtractorGradleDependencyException :
    GradleDependencyException("PdfiumPdfImagesExtractor", "sdk-pdfium")
