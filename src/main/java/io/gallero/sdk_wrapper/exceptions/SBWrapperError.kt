/*
 * Wraps any Throwable as a numeric code and a message that can be serialised to JSON. The code
 * depends on the throwable's type. Types from the common Result hierarchy get 1–12. The nested
 * wrapper errors get 100 and up. Any other throwable gets 199. The nested classes form small
 * hierarchies, and each subclass builds a fixed message and takes its code from its base class.
 */
package io.gallero.sdk_wrapper.exceptions

import androidx.annotation.Keep
import io.gallero.common.Result
import org.json.JSONObject

@Keep
class SBWrapperError(internal val throwable: Throwable) {
    val code: Int
    /**
     * A throwable with a null message still gives a non-null string here.
     */
    val message = throwable.message ?: "Unknown error"

    init {
        // Subclasses match through their base class. For example, InvalidPath("x") matches
        // ArgumentError, giving code 101 and the message "Invalid URI: [x]. Path not found."
        // DecodingError gives 101, and FailedToMovePage gives 104.
        code = when (throwable) {
            is Result.UnknownError -> 1
            is Result.InvalidLicenseError -> 2
            is Result.NullPointerError -> 3
            is Result.InvalidArgumentError -> 4
            is Result.InvalidImageRefError -> 5
            is Result.ComponentUnavailableError -> 6
            is Result.IllegalStateError -> 7
            is Result.IoError -> 8
            is Result.InvalidDataError -> 9
            is Result.OperationCanceledError -> 10
            is Result.OutOfMemoryError -> 11
            is Result.TimeoutError -> 12
            is ApplicationNotSet -> 100
            is ArgumentError -> 101
            is OperationError -> 103
            is ResultError -> 104
            else -> 199
        }
    }

    /**
     * Produces an object with exactly the two keys "code" and "message".
     */
    fun toJson(): JSONObject {
        return JSONObject().apply {
            put("code", code)
            put("message", message)
        }
    }

    override fun toString() = "code: $code, message: $message"

    class ApplicationNotSet : Throwable("Gallero SDK is not initialized. You must initialize the Gallero SDK before usage.")
    open class ArgumentError(message: String) : Throwable(message)
    /**
     * For example, "Config. bad token" becomes "Failed to decode Config. bad token."; trim only
     * strips whitespace at the ends.
     */
    class DecodingError(message: String) : ArgumentError("Failed to decode $message.".trim())
    class FailedToMovePage(fromIndex: Int, toIndex: Int) : ResultError("Failed to move page from index $fromIndex to index $toIndex.")
    class ImageProcessingFailed(operation: String) : OperationError(operation, "Image processing failed")
    class InvalidPageID(uuid: String) : ArgumentError("Invalid Page Uuid: [$uuid].")
    class InvalidPath(uri: String) : InvalidUri(uri, "Path not found.")
    /**
     * With a null uri and no message, the text becomes "Invalid URI: [].", because trim removes
     * the trailing space.
     */
    open class InvalidUri(uri: String?, message: String? = null) : ArgumentError("Invalid URI: [${uri.orEmpty()}]. ${message.orEmpty()}".trim())
    class LegacyPagesNotFound : ArgumentError("Legacy pages not found.")
    class NoImageForLegacyPage(operation: String, pageId: String) : OperationError(operation, "No image found for page with id: $pageId.")
    class NoImages : ArgumentError("Please set at least one image.")
    class OcrEngineConfigurationEmptyLanguages : ArgumentError("Could not configure OCREngine: Language array has to be defined and not empty when using TESSERACT engineMode.")
    /**
     * For example, ImageProcessingFailed("crop") gives "Unable to complete [crop]: Image
     * processing failed."
     */
    open class OperationError(operation: String, message: String) : Throwable("Unable to complete [$operation]: $message.")
    class PdfNotCreated(documentUuid: String) : ResultError("Cannot create PDF from the given document with ID: $documentUuid.")
    open class ResultError(message: String) : Throwable(message)
    class TiffNotCreated(documentUuid: String) : ResultError("Cannot create TIFF from the given document with ID: $documentUuid.")
}
