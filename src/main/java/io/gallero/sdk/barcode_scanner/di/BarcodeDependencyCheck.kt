package io.gallero.sdk.barcode_scanner.di

import io.gallero.sdk.di.RequiredDependency
import io.gallero.sdk.exceptions.base.GradleDependencyException
import io.gallero.sdk.exceptions.docprocessing.PdfiumPdfExtractorGradleDependencyException

/**
 * Each entry pairs an anchor class name and package with the exception to raise for that
 * dependency. The package defaults to io.gallero.sdk.
 */
internal enum class BarcodeDependencyCheck(
    override val assetModuleAnchorClassName: String,
    override val assetModuleAnchorClassPackageName: String = "io.gallero.sdk",
    override val exceptionFactory: () -> GradleDependencyException
): RequiredDependency  {
    /**
     * Checked by the module before PdfiumPdfImagesExtractor is constructed.
     */
    PDFIUM_IMAGES(
        assetModuleAnchorClassName = "PdfiumPdfImagesExtractor",
        assetModuleAnchorClassPackageName = "io.gallero.sdk.pdf",
        exceptionFactory = { PdfiumPdfExtractorGradleDependencyException() }
    );
}
