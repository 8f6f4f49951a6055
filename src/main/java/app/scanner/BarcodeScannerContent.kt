/*
 * Fills the screen with the barcode scanner view for the given activity and configuration, exposes
 * test tags as resource ids, and sends result, cancel and action events to separate callbacks.
 */
package app.scanner

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTagsAsResourceId

import io.gallero.sdk.ui_v2.barcode.BarcodeScannerActivity
import io.gallero.sdk.ui_v2.barcode.BarcodeScannerView
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BarcodeScannerContent(
    activity: BarcodeScannerActivity,
    config : BarcodeScannerScreenConfiguration,
) {
    // Remembered, so the same semantics lambda is reused across recompositions.
    val semanticsProperties = remember<SemanticsPropertyReceiver.() -> Unit> { { testTagsAsResourceId = true } }
    // Each callback is remembered per activity and made again only when the activity changes;
    // types 0, 1 and 2 pick result, cancel and action handling.
    BarcodeScannerView(
        modifier = Modifier.fillMaxSize().semantics(false, semanticsProperties),
        configuration = config,
        onResult = remember(activity) { BarcodeScannerCallback(activity, 0) },
        onCancel = remember(activity) { BarcodeScannerCallback(activity, 1) },
        onAction = remember(activity) { BarcodeScannerCallback(activity, 2) },
    )
}
