/*
 * Renders one of three barcode-scanner UI pieces from a single composable entry point, chosen by
 * the integer kind fixed at construction. The four constructor slots have no fixed type: each
 * branch casts them to what it needs, so one field can hold a view model in one kind and a finder
 * math object in another, and a mismatch throws ClassCastException during composition. Kind 0
 * fills a column with the bottom sheet that matches the view model, kind 1 lays out the dialog
 * buttons, and any other kind draws the camera finder and the content regions around it. In the
 * finder branch, keyed effects feed the container size and configuration into the math object, and
 * the insets it emits drive the whole layout.
 */
package io.gallero.sdk.ui_v2.barcode.common

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.semantics.isTraversalGroup
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.DpRect
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.dp
import androidx.core.graphics.Insets
import io.gallero.sdk.ui.camera.FinderCoreMath
import io.gallero.sdk.ui_v2.barcode.components.FindAndPickBottomSheet
import io.gallero.sdk.ui_v2.barcode.components.MultipleBarcodesBottomSheet
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeUseCase
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.components.BottomSheetState
import io.gallero.sdk.ui_v2.common.components.IFinderConfiguration
import io.gallero.sdk.ui_v2.common.components.ButtonsSection
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds four untyped slots plus kind; an instance is called like a function with the single
 * argument its branch expects.
 */
class BarcodeContentLambda(
    val viewModel: Any?,
    val useCase: Any?,
    val onCloseBottomSheet: Any?,
    val bottomSheetState: Any?,
    val kind: Int,
) {
    /**
     * Must be called from composition, because every branch uses remember, collectAsState or
     * LaunchedEffect.
     */
    @Composable
    operator fun invoke(
        p1: Any?,
    ) {
        // Kinds 0 and 1 are handled explicitly; every other value, negatives included, takes the
        // finder branch.
        when (kind) {
            0 -> {
                val galleroScope = p1 as ColumnScope
                val viewModel = viewModel as BaseBarcodeViewModel
                // useCase may be null here, but each view model branch below casts it to a
                // non-null mode type, so it must be set whenever a sheet is shown; the next line
                // reads a CoroutineScope from the slot named onCloseBottomSheet.
                val useCase = useCase as BarcodeUseCase?
                val coroutineScope = onCloseBottomSheet as CoroutineScope
                val bottomSheetState = bottomSheetState as BottomSheetState

                // A view model of neither subtype renders nothing.
                when (viewModel) {
                    is MultipleScanningUseCaseViewModel -> {
                        val multipleUseCase = useCase as MultipleScanningMode
                        // Each flow is collected into Compose state and its current value is
                        // passed, so the sheet recomposes on every emission; weight(1f) needs the
                        // ColumnScope receiver, hence the with block.
                        MultipleBarcodesBottomSheet(
                            modifier = with(galleroScope) { Modifier.fillMaxWidth().weight(1f) },
                            mode = multipleUseCase,
                            barcodes = viewModel.barcodes.collectAsState().value,
                            count = viewModel.count.collectAsState().value,
                            isLoading = viewModel.isLoading.collectAsState().value,
                            submitEnabled = viewModel.submitEnabled.collectAsState().value,
                            onClearClick = viewModel::onClearClick,
                            onSubmitClick = viewModel::onSubmitClick,
                            onItemDelete = viewModel::onItemDelete,
                            onCounterMinus = viewModel::onCounterMinus,
                            onCounterPlus = viewModel::onCounterPlus,
                            onCounterManual = viewModel::onCounterManual,
                            onSheetClose = { coroutineScope.launch { bottomSheetState.hide() } },
                        )
                    }

                    is FindAndPickUseCaseViewModel -> {
                        val useCase = useCase as FindAndPickScanningMode

                        // Unlike the sheet above, this one receives the State objects themselves
                        // rather than their current values.
                        FindAndPickBottomSheet(
                            modifier = with(galleroScope) { Modifier.fillMaxWidth().weight(1f) },
                            mode = useCase,
                            barcodes = viewModel.barcodes.collectAsState(),
                            count = viewModel.count.collectAsState(),
                            submitButtonEnabled = viewModel.submitButtonEnabled.collectAsState(),
                            onResetClick = viewModel::onResetClick,
                            requestedCount = viewModel.requestedCount.collectAsState(),
                            onSubmitClick = viewModel::onSubmitClick,
                            onItemReset = viewModel::onItemReset,
                            onCounterMinus = viewModel::onCounterMinus,
                            onCounterPlus = viewModel::onCounterPlus,
                            onCounterManual = viewModel::onCounterManual,
                            onSheetClose = { coroutineScope.launch { bottomSheetState.hide() } },
                        )
                    }
                }
            }

            1 -> {
                val modifier = p1 as Modifier
                val alertDialog = viewModel as GalleroAlertDialog
                val onSaveClicked = useCase as () -> Unit
                val onCancelClicked = onCloseBottomSheet as () -> Unit
                val onRetake = bottomSheetState as () -> Unit

                // The three remaining slots are reused as the save, cancel and retake callbacks,
                // passed in that order.
                ButtonsSection(
                    modifier,
                    alertDialog,
                    onSaveClicked,
                    onCancelClicked,
                    onRetake
                )
            }

            else -> {
                val container = p1 as BoxWithConstraintsScope
                val layoutDirection = bottomSheetState as LayoutDirection
                val precalculatedFinderCoreMath = viewModel as FinderCoreMath
                val density = onCloseBottomSheet as Density
                val finderConfig = useCase as IFinderConfiguration

                // Insets of the finder inside the container, in pixels
                val finderInsets = remember {
                    // The starting value is left 0, top 0, right maxWidth, bottom maxHeight, which
                    // the arithmetic below turns into a zero-size finder at the origin until the
                    // first emission: right = containerWidth - containerWidth = 0, so finderWidth
                    // is 0.
                    mutableStateOf(
                        Insets.of(0, 0, container.constraints.maxWidth, container.constraints.maxHeight)
                    )
                }
                // Collection restarts only when a different math object is passed; each emitted
                // Insets replaces the state and triggers recomposition.
                LaunchedEffect(precalculatedFinderCoreMath) {
                    precalculatedFinderCoreMath.finderInsets.collect { finderInsets.value = it }
                }
                val constraints = container.constraints
                // Re-runs whenever the constraints change and pushes the new pixel size into the
                // math, which can then emit fresh insets.
                LaunchedEffect(constraints) {
                    precalculatedFinderCoreMath.setContainerSize(
                        container.constraints.maxWidth,
                        container.constraints.maxHeight
                    )
                }
                // Recomputes the finder when any sizing field changes; density and layout
                // direction are captured but are not keys, so a change to them alone does not
                // re-run this effect.
                LaunchedEffect(
                    finderConfig.preferredMaxWidth,
                    finderConfig.preferredMaxHeight,
                    finderConfig.aspectRatio,
                    finderConfig.previewInsets
                ) {
                    precalculatedFinderCoreMath.updateFinderConfiguration(finderConfig, density, layoutDirection)
                }
                // A safe-area change triggers the same update through its own key.
                LaunchedEffect(finderConfig.safeAreaInsets) {
                    precalculatedFinderCoreMath.updateFinderConfiguration(finderConfig, density, layoutDirection)
                }

                // Pixel insets become dp edges. With density 2, constraints 1000x2000 px and
                // insets left 100, top 400, right 100, bottom 600 px: left 50dp, top 200dp, right
                // 500-50 = 450dp, finderWidth 400dp, bottom 1000-300 = 700dp, finderHeight 500dp.
                val containerHeight = with(density) { constraints.maxHeight.toDp() }
                val containerWidth = with(density) { constraints.maxWidth.toDp() }
                val top = with(density) { finderInsets.value.top.toDp() }
                val bottomInset = with(density) { finderInsets.value.bottom.toDp() }
                val left = with(density) { finderInsets.value.left.toDp() }
                val right = containerWidth - with(density) { finderInsets.value.right.toDp() }
                val finderWidth = right - left
                val bottom = containerHeight - bottomInset
                val finderHeight = bottom - top

                // Composed first, so the finder graphics and bottomLayer sit beneath the content
                // boxes that follow; the layer receives the finder rectangle in dp.
                Box(Modifier.fillMaxSize()) {
                    Canvas(Modifier.fillMaxSize()) {
                        with(density) {
                            // Edges are converted back to pixels because the DrawScope works in
                            // px.
                            finderConfig.drawFinder(
                                this@Canvas,
                                Offset(left.toPx(), top.toPx()),
                                Size(finderWidth.toPx(), finderHeight.toPx())
                            )
                        }
                    }
                    finderConfig.bottomLayer?.invoke(DpRect(left, top, right, bottom))
                }

                // Covers the band between the top safe-area padding and the finder top; in the
                // example, a 24dp padding gives offset 24dp and height 176dp. isTraversalGroup
                // makes accessibility services read this region's content together before moving
                // on.
                Box(
                    Modifier
                        .offset(0.dp, finderConfig.safeAreaInsets.calculateTopPadding())
                        .height(top - finderConfig.safeAreaInsets.calculateTopPadding())
                        .fillMaxWidth()
                        .semantics { isTraversalGroup = true }
                ) {
                    finderConfig.topContent?.invoke()
                }

                // Matches the finder rectangle exactly, so finderContent is laid over the drawn
                // finder.
                Box(
                    Modifier
                        .offset(left, top)
                        .size(finderWidth, finderHeight)
                        .semantics { isTraversalGroup = true }
                ) {
                    finderConfig.finderContent?.invoke()
                }

                // Starts at the finder bottom (700dp in the example) and spans the bottom inset
                // less the bottom safe-area padding, which leaves that padding free.
                Box(
                    Modifier
                        .offset(0.dp, top + finderHeight)
                        .fillMaxWidth()
                        .height(bottomInset - finderConfig.safeAreaInsets.calculateBottomPadding())
                        .semantics { isTraversalGroup = true }
                ) {
                    finderConfig.bottomContent?.invoke()
                }

                // Composed last, so topLayer is drawn above every other region.
                Box(Modifier.fillMaxSize()) {
                    finderConfig.topLayer?.invoke(DpRect(left, top, right, bottom))
                }
            }
        }
    }
}
