/*
 * Bridges a mapping-result callback into a suspended coroutine. When the callback fires, the
 * waiting continuation resumes with the mapped data as its return value.
 */
package io.gallero.sdk.ui_v2.barcode.common

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingResultCallback
import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.resume

class ResumeOnMappingResult(
    private val continuation: CancellableContinuation<BarcodeMappedData>
) : BarcodeMappingResultCallback {
    override fun onResult(data: BarcodeMappedData) {
        // A continuation can be resumed only once, so each instance serves a single result.
        continuation.resume(data)
    }

}
