/*
 * Routes barcode scanner events to the activity, with type choosing the action: 0 finishes with a
 * result, 1 cancels with a failure, and any other value stores a force-close callback.
 */
package app.scanner

import io.gallero.common.Result
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerUiResult
import io.gallero.sdk.ui_v2.common.activity.IForceCloseCallback

import java.lang.ref.WeakReference

class BarcodeScannerCallback(
    val context: BarcodeScannerActivity,
    val type: Int,
) : Function1<Any, Unit> {
    override fun invoke(value: Any) {
        when (type) {
            0 -> {
                context.finishWithResult(value as BarcodeScannerUiResult)
            }
            1 -> {
                context.onCancelScanning(value as Result.Failure)
            }
            else -> {
                // The callback is held only weakly, so storing it does not keep it alive.
                val weakRef =
                    WeakReference(value as IForceCloseCallback)
                context.setForceCloseCallback(weakRef)
            }
        }
    }
}
