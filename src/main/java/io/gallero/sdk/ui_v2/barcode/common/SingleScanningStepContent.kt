/*
 * Draws the single-scanning dialog for the current step as AnimatedContent content, taking the
 * animation scope and the step. The loading, mapping-failure and result steps each map to one
 * dialog whose buttons call back into the view model. Any other step draws nothing.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialog
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogLoading
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode

@Suppress("UNCHECKED_CAST")
internal class SingleScanningStepContent(
    val scanningMode: SingleScanningMode,
    val screenConfiguration: BarcodeScannerScreenConfiguration,
    val viewModel: SingleScanningUseCaseViewModel
) : Function4<AnimatedContentScope, SingleScanningStep, Composer, Int, Unit> {

    /**
     * The loading and result dialogs cast screenConfiguration.useCase to SingleScanningMode, while
     * their info mapping comes from scanningMode. If the configuration holds a different use case,
     * those two steps fail with ClassCastException. The failure step does no such cast.
     */
    private val composableBody: @Composable AnimatedContentScope.(SingleScanningStep) -> Unit = { step ->
        when (step) {
            is SingleScanningStep.LoadingData -> BarcodeInfoDialogLoading(
                config = scanningMode.barcodeInfoMapping,
                useCase = screenConfiguration.useCase as SingleScanningMode
            )
            is SingleScanningStep.MappingFailure -> BarcodeInfoDialogError(
                config = scanningMode.barcodeInfoMapping,
                discardClick = { viewModel.onCancelErrorDialogClick() },
                retryClick = { viewModel.onRetryErrorDialogClicked() }
            )
            is SingleScanningStep.PresentingResult -> BarcodeInfoDialog(
                useCase = screenConfiguration.useCase as SingleScanningMode,
                data = step.data,
                closeClick = { viewModel.onDiscardResultClick() },
                submitClick = { viewModel.onSubmitResultClick() }
            )
            else -> Unit
        }
    }

    // A composable lambda is compiled to a ComposableLambda, whose invoke also takes the composer and the change flags
    override fun invoke(animatedContent: AnimatedContentScope, step: SingleScanningStep, content: Composer, p2: Int) {
        (composableBody as ComposableLambda)
            .invoke(animatedContent, step, content, p2)
    }
}
