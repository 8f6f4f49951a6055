// Stand-in for the optional Pdfium PDF module (the maker's separate artifact): renders pages through DefaultPdfImagesExtractor.
package io.gallero.sdk.pdf

import android.app.Application
import io.gallero.sdk.persistence.fileio.FileIOProcessor

class PdfiumPdfImagesExtractor(fileIOProcessor: FileIOProcessor, application: Application) :
    PdfImagesExtractor by DefaultPdfImagesExtractor(fileIOProcessor)
