/*
 * Carries the chosen extractor backend type.
 */
package io.gallero.sdk.pdf

data class PdfImagesExtractorSettings(val extractorType: PdfImagesExtractor.Type)
