/*
 * Open, module-internal IOException base that overrides the message property.
 */
package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

internal open class BlobsException(override val message: String) : IOException()
