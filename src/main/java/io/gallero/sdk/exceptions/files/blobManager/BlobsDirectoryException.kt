/*
 * An IOException that only this module constructs, exposing its message publicly.
 */
package io.gallero.sdk.exceptions.files.blobManager

import java.io.IOException

class BlobsDirectoryException internal constructor(override val message: String) : IOException()
