package io.gallero.sdk.ui_v2.common.utils

import android.net.Uri

/**
 * A separate type rather than a plain Uri lets Coil choose the Gallero fetcher factory by data
 * type. Equality follows the wrapped uri.
 */
data class GalleroImageUri(
    val uri: Uri
)
