/*
 * Provides Compose helpers for the barcode scanner screen in three groups. Layout functions derive
 * bottom paddings and sheet heights from the screen size, the configured use case (single,
 * multiple or find-and-pick) and the system bottom safe-area inset. Dialog hosts collect
 * view-model state flows and show one or two GalleroModalDialog instances, choosing colors by the
 * current step or dialog type. AR view functions turn the configured polygon styles into pixel
 * values and a per-barcode style lambda for GalleroBarcodesArOverlay. Most functions cast
 * configuration.useCase to the mode they expect, so callers must pair each function with a
 * matching configuration.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.max
import androidx.compose.ui.unit.min
import androidx.compose.ui.unit.times
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.barcode.BarcodeScannerResult
import io.gallero.sdk.camera.FrameHandler
import io.gallero.sdk.ui_v2.barcode.components.ar_tracking.GalleroBarcodesArOverlay
import io.gallero.sdk.ui_v2.barcode.components.bottomSheetToggleButtonLayoutHeight
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SheetMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.components.GalleroAlert
import io.gallero.sdk.ui_v2.common.components.GalleroCameraHint
import io.gallero.sdk.ui_v2.common.components.GalleroModalDialog
import io.gallero.sdk.ui_v2.common.components.fabAdditionalSpacing
import io.gallero.sdk.ui_v2.common.components.fabSpacing
import io.gallero.sdk.ui_v2.common.components.getSaveAreaPadding
import kotlinx.coroutines.flow.Flow

/**
 * Shows the user-guidance hint centered at the top. The outer 24dp and inner 16dp horizontal
 * paddings add up, so the hint sits 40dp in from each side; visibility, background and text come
 * straight from configuration.userGuidance.
 */
@Composable
fun Hint(
    modifier: Modifier,
    configuration: BarcodeScannerScreenConfiguration,
) {
    Box(
        modifier = modifier
            .padding(top = 16.dp)
            .padding(horizontal = 24.dp)
            .fillMaxWidth()
            .wrapContentHeight(),
        contentAlignment = Alignment.TopCenter,
    ) {
        GalleroCameraHint(
            modifier = Modifier
                .padding(horizontal = 16.dp)
                .fillMaxWidth(),
            visible = configuration.userGuidance.visible,
            background = configuration.userGuidance.background,
            text = configuration.userGuidance.title,
        )
    }
}

/**
 * Scales the maximum guidance size by the width-to-height ratio, then clamps the result between
 * the configured minimum and maximum. In portrait at 400x800dp the ratio is 0.5, so half the
 * maximum is used unless that falls below the minimum. In landscape the ratio is above 1, so the
 * result is always the maximum.
 */
@Composable
fun BoxWithConstraintsScope.calculateBottomHintMinSize(): Dp =
    max(
        Constants.Ui.bottomGuidanceMinSize,
        min(
            Constants.Ui.bottomGuidanceMaxSize,
            maxWidth / maxHeight * Constants.Ui.bottomGuidanceMaxSize,
        ),
    )

/**
 * Returns the vertical space to keep clear below the finder. When not picking it is hint size,
 * action bar, fabSpacing and 16dp, with no safe-area inset. When picking it depends on the use
 * case and always includes the bottom inset.
 */
@Composable
fun calculateFinderBottomSafeArea(
    width: Dp, height: Dp, useCase: BarcodeUseCase, isPicking: Boolean,
): Dp {
    val bottomPadding = getSaveAreaPadding().calculateBottomPadding()
    // Default of action bar plus FAB spacing, kept as is by the COLLAPSED_SHEET branches and the
    // fallback branch.
    var saveArea = Constants.Ui.actionBarHeight + fabSpacing
    val landscapeMode = width > height
    return if (isPicking) {
        when (useCase) {
            is MultipleScanningMode -> {
                when (useCase.sheet.mode) {
                    SheetMode.BUTTON -> {
                        // Button mode also reserves room for the sheet toggle button between the
                        // action bar and the FAB spacing.
                        saveArea = Constants.Ui.actionBarHeight + bottomSheetToggleButtonLayoutHeight.dp + fabSpacing
                    }

                    SheetMode.COLLAPSED_SHEET -> Unit
                }
                bottomPadding + saveArea
            }

            is SingleScanningMode -> {
                // In portrait, adds 10% of the height capped at 100dp: 800dp gives 80dp, 1200dp
                // gives 100dp. Landscape adds nothing.
                val addedSpacing = when (landscapeMode) {
                    true -> 0.dp
                    else -> min(100.dp, height * 0.1f)
                }
                // Landscape keeps only the action bar height and drops fabSpacing; portrait keeps
                // the default and adds the extra spacing.
                saveArea = when (landscapeMode) {
                    true -> Constants.Ui.actionBarHeight + addedSpacing
                    false -> saveArea + addedSpacing
                }
                saveArea + bottomPadding
            }

            is FindAndPickScanningMode -> {
                when (useCase.sheet.mode) {
                    SheetMode.BUTTON -> {
                        saveArea =
                            Constants.Ui.actionBarHeight + bottomSheetToggleButtonLayoutHeight.dp + fabSpacing
                    }

                    SheetMode.COLLAPSED_SHEET -> Unit
                }
                bottomPadding + saveArea
            }

            else -> bottomPadding + saveArea
        }
    } else {
        // This branch does not add the bottom safe-area inset, unlike every picking branch above.
        Constants.Ui.hintContentSize + saveArea + 16.dp
    }
}

/**
 * Returns the bottom padding for the FAB area. Button-mode sheets return only the toggle button
 * height without the inset; collapsed sheets add the sheet padding to the inset.
 */
@Composable
fun calculateFabScreenBottomPadding(
    width: Dp, height: Dp, useCase: BarcodeUseCase,
): Dp {
    val bottomPadding = getSaveAreaPadding().calculateBottomPadding()
    return when (useCase) {
        is MultipleScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> bottomSheetToggleButtonLayoutHeight.dp
                SheetMode.COLLAPSED_SHEET -> Constants.Ui.actionBarSheetPadding + bottomPadding
            }
        }
        is SingleScanningMode -> {
            // Uses >= here, so a square screen counts as landscape, while the other functions in
            // this file treat it as portrait by using >.
            when (width >= height) {
                true -> 0.dp
                false -> {
                    // Portrait spacing is 10% of the height capped at 100dp, minus the action bar
                    // height, floored at zero. With an 800dp height, 80dp minus the action bar is
                    // returned, or 0dp if the bar is taller.
                    max(
                        0.dp, min(
                            100.dp, height * 0.1f,
                        ) - Constants.Ui.actionBarHeight,
                    )
                }
            }
        }
        is FindAndPickScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> bottomSheetToggleButtonLayoutHeight.dp
                SheetMode.COLLAPSED_SHEET -> Constants.Ui.actionBarSheetPadding + bottomPadding
            }
        }
    }
}

/**
 * Returns how much of a collapsed bottom sheet peeks above the screen edge. Single mode and
 * button-mode sheets return 0dp because no sheet is visible when collapsed.
 */
@Composable
fun calculateSheetPickHeight(
    width: Dp, height: Dp, configuration: BarcodeScannerScreenConfiguration,
): Dp {
    val bottomPadding = getSaveAreaPadding().calculateBottomPadding()
    return when (val useCase = configuration.useCase) {
        is SingleScanningMode -> 0.dp
        is MultipleScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> 0.dp
                // SMALL shows 10% of the height capped at 100dp and LARGE shows 30% capped at
                // 300dp, plus the bottom inset. At an 800dp height that is 80dp or 240dp; at
                // 1200dp it is 100dp or 300dp.
                SheetMode.COLLAPSED_SHEET -> bottomPadding + when (useCase.sheet.collapsedVisibleHeight) {
                    CollapsedVisibleHeight.SMALL -> min(100.dp, height * 0.1f)
                    CollapsedVisibleHeight.LARGE -> min(300.dp, height * 0.3f)
                }
            }
        }
        is FindAndPickScanningMode -> {
            when (useCase.sheet.mode) {
                SheetMode.BUTTON -> 0.dp
                SheetMode.COLLAPSED_SHEET -> bottomPadding + when (useCase.sheet.collapsedVisibleHeight) {
                    CollapsedVisibleHeight.SMALL -> min(100.dp, height * 0.1f)
                    CollapsedVisibleHeight.LARGE -> min(300.dp, height * 0.3f)
                }
            }
        }
    }
}

/**
 * Bottom padding for the action bar, always including the safe-area inset. Single mode switches
 * between sheet padding in landscape and the additional FAB spacing in portrait.
 */
@Composable
fun getActionBarBottomPadding(
    width: Dp, height: Dp, useCase: BarcodeUseCase,
): Dp {
    val bottomPadding = getSaveAreaPadding().calculateBottomPadding()
    return when (useCase) {
        is MultipleScanningMode -> fabSpacing + bottomPadding
        is SingleScanningMode -> (if (width > height) {
            // Landscape single mode uses the sheet padding value.
            Constants.Ui.actionBarSheetPadding
        } else {
            fabAdditionalSpacing
        }) + bottomPadding
        is FindAndPickScanningMode -> fabSpacing + bottomPadding
    }
}

/**
 * Preview of the partial-scan alert built from a default FindAndPickScanningMode, with no-op
 * callbacks wrapped in remember so their identity stays stable across recompositions.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(modifier = Modifier.background(Color.White)) {
        val displayScanningResultDisplay = FindAndPickScanningMode()

        GalleroAlert(
            config = displayScanningResultDisplay.partialScannedAlertDialog,
            okClick = remember { {} },
            cancelClick = remember { {} },
        )
    }
}

/**
 * Same preview setup as above, but rendering the confirmation alert configuration.
 */
@Preview
@Composable
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(modifier = Modifier.background(Color.White)) {
        val displayScanningResultDisplay = FindAndPickScanningMode()

        GalleroAlert(
            config = displayScanningResultDisplay.confirmationAlertDialog,
            okClick = remember { {} },
            cancelClick = remember { {} },
        )
    }
}

/**
 * Hosts the single-scan dialog. The cast throws ClassCastException if the configuration holds
 * another use case; visibility follows showConfirmationDialog, and the content is chosen by the
 * current UI step.
 */
@Composable
internal fun SingleUseCaseDialogs(
    model: SingleScanningUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
) {
    val mode = configuration.useCase as SingleScanningMode

    val uiStep by model.uiSteps.collectAsState()
    // The loading and mapping-failure steps take colors from barcodeInfoMapping; presenting a
    // result and any other step use the mode's own colors. The sheet color below follows the same
    // rule.
    val overrideColor = when (uiStep) {
        is SingleScanningStep.LoadingData -> mode.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.MappingFailure -> mode.barcodeInfoMapping.modalOverlayColor
        is SingleScanningStep.PresentingResult -> mode.modalOverlayColor
        else -> mode.modalOverlayColor
    }
    val sheetColor = when (uiStep) {
        is SingleScanningStep.LoadingData -> mode.barcodeInfoMapping.sheetColor
        is SingleScanningStep.MappingFailure -> mode.barcodeInfoMapping.sheetColor
        is SingleScanningStep.PresentingResult -> mode.sheetColor
        else -> mode.sheetColor
    }
    val showDialog by model.showConfirmationDialog.collectAsState()
    // The dismiss callback does nothing, so the dialog closes only when the view model changes
    // showConfirmationDialog; remember keeps the same lambda instance across recompositions.
    val onDismiss = remember { {} }

    GalleroModalDialog(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .padding(bottom = 56.dp),
        visible = showDialog,
        sheetColor = sheetColor.colorOrPalette(),
        scrimColor = overrideColor.colorOrPalette(),
        onDismissClick = onDismiss,
        content = {
            singleContent(uiStep, mode, configuration, model)
        },
    )

}

/**
 * Hosts two independent dialogs for multiple scanning: a bottom-aligned manual count editor styled
 * from manualCountEditDialog, and an error dialog using GalleroModalDialog's default colors. Both
 * dismiss through onCancelBarcodeCounter.
 */
@Composable
fun MultipleUseCaseDialogs(
    model: MultipleScanningUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
) {
    val mode = configuration.useCase as MultipleScanningMode
    val showEditDialog by model.getShowCountEditDialog().collectAsState()
    val countDialog = mode.manualCountEditDialog

    GalleroModalDialog(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .padding(bottom = 56.dp),
        alignment = Alignment.BottomCenter,
        visible = showEditDialog,
        sheetColor = countDialog.sheetColor.colorOrPalette(),
        scrimColor = countDialog.modalOverlayColor.colorOrPalette(),
        onDismissClick = model::onCancelBarcodeCounter,
        content = {
            multipleContent(model, configuration)
        },
    )

    // The error dialog has its own visibility flow, so it can be shown regardless of the count
    // editor's state.
    val alertDialog by model.getShowErrorDialog().collectAsState()
    GalleroModalDialog(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .padding(bottom = 56.dp),
        visible = alertDialog,
        onDismissClick = model::onCancelBarcodeCounter,
        content = {
            multipleErrorContent(mode, model)
        },
    )
}

/**
 * Hosts one dialog for find-and-pick whose content and colors follow the current dialog state.
 * Visibility comes from a separate showDialog flow, so the dialog value and the visibility can
 * change independently.
 */
@Composable
internal fun FindAndPickUseCaseDialogs(
    model: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
) {
    // Any dialog value other than the three handled types, including null, falls back to the
    // manual count editor's sheet and scrim colors.
    val dialog by model.dialog.collectAsState()
    val mode = configuration.useCase as FindAndPickScanningMode

    GalleroModalDialog(
        modifier = Modifier
            .padding(16.dp, 0.dp)
            .padding(bottom = 56.dp),
        alignment = Alignment.BottomCenter,
        visible = model.showDialog.collectAsState().value,
        sheetColor = when (dialog) {
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> {
                mode.manualCountEditDialog.sheetColor
            }

            is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> {
                mode.confirmationAlertDialog.sheetColor
            }

            is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> {
                mode.partialScannedAlertDialog.sheetColor
            }

            else -> mode.manualCountEditDialog.sheetColor
        }.colorOrPalette(),
        scrimColor = when (dialog) {
            is FindAndPickUseCaseViewModel.FindAndPickDialogEditCount -> {
                mode.manualCountEditDialog.modalOverlayColor
            }

            is FindAndPickUseCaseViewModel.FindAndPickDialogConfirmation -> {
                mode.confirmationAlertDialog.modalOverlayColor
            }

            is FindAndPickUseCaseViewModel.FindAndPickDialogPartial -> {
                mode.partialScannedAlertDialog.modalOverlayColor
            }

            else -> mode.manualCountEditDialog.modalOverlayColor
        }.colorOrPalette(),
        onDismissClick = model::onCancelBarcodeCounter,
        content = {
            findAndPickContent(dialog, configuration, model, mode)
        },
    )
}

/**
 * AR overlay for single and multiple scanning. The use case and overlay are remembered without
 * keys, so a configuration that changes after the first composition is not picked up.
 * Find-and-pick configurations throw IllegalStateException through error().
 */
@Composable
fun DefaultArView(
    barcodesFlow: Flow<Pair<BarcodeScannerResult?, FrameHandler.Frame?>?>,
    model: BaseBarcodeViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density,
) {
    // Captured once so that the remembered overlay below and the per-item info lambda read the
    // same use case.
    val useCase = remember { configuration.useCase }
    val overlay = remember {
        when (useCase) {
            is MultipleScanningMode -> useCase.arOverlay
            is SingleScanningMode -> useCase.arOverlay
            is FindAndPickScanningMode -> error("FindAndPickScanningMode is not supported for this AR view")
        }
    }

    // The deselected style feeds the values named completed here, while the selected style feeds
    // the selected ones.
    val completedColor = overlay.polygon.deselected.strokeColor.colorOrPalette()
    val selectedStrokeColor = overlay.polygon.selected.strokeColor.colorOrPalette()
    val completedFillColor = overlay.polygon.deselected.fillColor.colorOrPalette()
    val selectedFillColor = overlay.polygon.selected.fillColor.colorOrPalette()
    val barcodeItemInfoPosition = overlay.barcodeItemInfoPosition

    // The style lambda is rebuilt only when the density or one of the four colors changes. Corner
    // radius and stroke width are converted from dp to pixels with the given density each time the
    // lambda runs; copy takes positional arguments, with the selected values before the deselected
    // ones.
    GalleroBarcodesArOverlay(
        barcodePolygonsFlow = barcodesFlow,
        onBarcodeClick = model::onArBarcodeItemClick,
        shouldHighlightBarcodeItem = { barcodeItem -> model.shouldHighlight(barcodeItem) },
        barcodeItemDataLoader = { barcodeItem -> model.getFormattedData(barcodeItem) },
        barcodeItemInfo = { barcodeItem ->
            BarcodeItemArInfo(barcodeItem, overlay, useCase, barcodeItemInfoPosition, model)
        },
        barcodeStyle = remember(
            density,
            completedColor,
            selectedStrokeColor,
            completedFillColor,
            selectedFillColor,
        ) {
            { defaultStyle, _ ->
                defaultStyle.copy(
                    overlay.polygon.visible,
                    true,
                    true,
                    density.run { overlay.polygon.selected.cornerRadius.dp.toPx() },
                    density.run { overlay.polygon.selected.strokeWidth.dp.toPx() },
                    density.run {
                        // The deselected corner radius and stroke width use the same density
                        // conversion as the selected values.
                        overlay.polygon.deselected.cornerRadius.dp.toPx()
                    },
                    density.run {
                        overlay.polygon.deselected.strokeWidth.dp.toPx()
                    },
                    // colors
                    completedColor,
                    selectedStrokeColor,
                    completedFillColor,
                    selectedFillColor,
                    false,
                )
            }
        },
    )
}

/**
 * AR overlay for find-and-pick, styling each barcode by its scan progress. Pixel sizes are
 * converted during composition so they can serve as remember keys for the style lambda.
 */
@Composable
internal fun FindAndPickArView(
    barcodesFlow: Flow<Pair<BarcodeScannerResult?, FrameHandler.Frame?>?>,
    model: FindAndPickUseCaseViewModel,
    configuration: BarcodeScannerScreenConfiguration,
    density: Density
) {
    // A safe cast with error(), so a mismatched configuration throws IllegalStateException rather
    // than ClassCastException.
    val mode = remember {
        (configuration.useCase as? FindAndPickScanningMode)
            ?: error("FindAndPickScanningMode is not supported for this AR view")
    }
    val overlay = remember { mode.arOverlay }

    val missedColor = overlay.polygon.rejected.strokeColor.colorOrPalette()
    val partialColor = overlay.polygon.partiallyScanned.strokeColor.colorOrPalette()
    val scannedColor = overlay.polygon.completed.strokeColor.colorOrPalette()

    val missedFillColor = overlay.polygon.rejected.fillColor.colorOrPalette()
    val partialFillColor = overlay.polygon.partiallyScanned.fillColor.colorOrPalette()
    val scannedFillColor = overlay.polygon.completed.fillColor.colorOrPalette()

    // Rejected style values are named missed, and completed style values are named scanned.
    val missedCornerRadius = density.run { overlay.polygon.rejected.cornerRadius.dp.toPx() }
    val partialCornerRadius = density.run { overlay.polygon.partiallyScanned.cornerRadius.dp.toPx() }
    val scannedCornerRadius = density.run { overlay.polygon.completed.cornerRadius.dp.toPx() }
    val missedStrokeWidth = density.run { overlay.polygon.rejected.strokeWidth.dp.toPx() }
    val partialStrokeWidth = density.run { overlay.polygon.partiallyScanned.strokeWidth.dp.toPx() }
    val scannedStrokeWidth = density.run { overlay.polygon.completed.strokeWidth.dp.toPx() }

    GalleroBarcodesArOverlay(
        barcodePolygonsFlow = barcodesFlow,
        onBarcodeClick = model::onArBarcodeItemClick,
        shouldHighlightBarcodeItem = { barcodeItem -> model.shouldHighlight(barcodeItem) },
        barcodeItemDataLoader = { barcodeItem -> model.getFormattedData(barcodeItem) },
        barcodeItemInfo = { barcodeItem ->
            FindAndPickBarcodeItemArInfo(barcodeItem, overlay, model)
        },
        barcodeStyle = remember(
            model,
            partialCornerRadius,
            missedCornerRadius,
            scannedCornerRadius,
            partialStrokeWidth,
            missedStrokeWidth,
            scannedStrokeWidth,
            partialColor,
            missedColor,
            scannedColor,
            partialFillColor,
            missedFillColor,
            scannedFillColor,
        ) {
            { defaultStyle, item ->
                val data = model.getFormattedData(item)
                // Partial when the scanned count is below the expected count: 2 of 5 uses the
                // partial style, while 5 of 5 or 6 of 5 uses the completed style. Data is fetched
                // from the model for each item each time the lambda runs.
                val partiallyScanned = data.count < data.expectedCount
                val loading = data.isLoading
                defaultStyle.copy(
                    overlay.polygon.visible,
                    true,
                    true,
                    when (partiallyScanned) {
                        true -> partialCornerRadius
                        else -> scannedCornerRadius
                    },
                    when (partiallyScanned) {
                        true -> partialStrokeWidth
                        else -> scannedStrokeWidth
                    },
                    when (loading) {
                        // The slots that DefaultArView fills from the selected style choose
                        // partial or completed by scan progress. The slots it fills from the
                        // deselected style choose partial while loading and rejected otherwise.
                        true -> partialCornerRadius
                        else -> missedCornerRadius
                    },
                    when (loading) {
                        true -> partialStrokeWidth
                        else -> missedStrokeWidth
                    },
                    when (loading) {
                        true -> partialColor
                        else -> missedColor
                    },
                    when (partiallyScanned) {
                        true -> partialColor
                        else -> scannedColor
                    },
                    when (loading) {
                        true -> partialFillColor
                        else -> missedFillColor
                    },
                    when (partiallyScanned) {
                        true -> partialFillColor
                        else -> scannedFillColor
                    },
                    false,
                )
            }
        },
    )
}
