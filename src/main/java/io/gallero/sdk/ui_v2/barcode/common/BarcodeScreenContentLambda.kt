/*
 * Renders one of six small pieces of barcode-screen UI behind a single function object that takes
 * a Composer and change flags. The piece is chosen by lambdaKind. The two untyped arguments are
 * cast to whatever the chosen kind needs, so each kind must be paired with arguments of matching
 * types. A mismatch fails with ClassCastException when the content is composed, not when the
 * object is built.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.os.Parcelable
import androidx.compose.animation.AnimatedContent
import androidx.compose.animation.AnimatedContentScope
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.unit.Dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.components.BarcodeInfoDialogError
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.components.BottomSheetScaffoldState
import io.gallero.sdk.ui_v2.common.utils.textValue

@Suppress("UNCHECKED_CAST")
class BarcodeScreenContentLambda(
    val lambdaKind: Int,
    val firstArgument: Any,
    val secondArgument: Any
) : Function2<Composer, Int, Unit> {

    /**
     * Takes the same three values in reverse order and forwards them, so firstArgument and
     * secondArgument mean the same whichever constructor is used; here the second argument must be
     * a Parcelable.
     */
    constructor(secondArgument: Parcelable, firstArgument: Any, lambdaKind: Int) : this(lambdaKind, firstArgument, secondArgument)

    private val composableBody: @Composable () -> Unit = {
        when (lambdaKind) {
            // Kind 0: the count-edit dialog value is collected as Compose state, so each new value
            // recomposes this branch. AnimatedContent then animates from the old content to the
            // content that MultipleScanningDialogContent builds for the new value, invoked with
            // the animation scope and that value.
            0 -> {
                val viewModel = firstArgument as MultipleScanningUseCaseViewModel
                val configuration = secondArgument as BarcodeScannerScreenConfiguration
                AnimatedContent(
                    targetState = viewModel.getCountEditDialog().collectAsState().value,
                    content = { MultipleScanningDialogContent(configuration, viewModel)(this, it) }
                )
            }
            // Kind 1: an error dialog built from the multiple-scanning mode's info mapping;
            // discarding calls the view model's cancel handler and retrying calls its retry
            // handler.
            1 -> {
                val viewModel = firstArgument as MultipleScanningUseCaseViewModel
                val mapping = (secondArgument as MultipleScanningMode).barcodeInfoMapping
                BarcodeInfoDialogError(
                    config = mapping,
                    discardClick = { viewModel.onCancelErrorDialogClick() },
                    retryClick = { viewModel.onRetryErrorDialogClicked() }
                )
            }
            // Kind 2: nothing is drawn when the view finder is hidden. Otherwise the hint sits in
            // a full-width box whose minimum height reads the animated Dp on each composition, so
            // the box follows that animation as it runs.
            2 -> {
                val configuration = secondArgument as BarcodeScannerScreenConfiguration
                val bestSizeAnim: State<Dp> = firstArgument as State<Dp>
                if (configuration.viewFinder.visible) {
                    Box(modifier = Modifier.heightIn(min = bestSizeAnim.value).fillMaxWidth()) {
                        Hint(
                            modifier = Modifier.wrapContentSize(),
                            configuration = configuration
                        )
                    }
                }
            }
            // Kind 3: the badge text is the count followed by x, so a count of 3 shows 3x;
            // maxLines = 1 keeps it on a single line.
            3 -> {
                val formattedData = firstArgument as BarcodeFormattedData
                val style = secondArgument as BadgeStyle
                Box(contentAlignment = Alignment.Center) {
                    Text(
                        text = "${formattedData.count}x",
                        modifier = Modifier.align(Alignment.Center),
                        color = style.foregroundColor.colorOrPalette(),
                        maxLines = 1
                    )
                }
            }
            // Kind 4: the icon takes its tint and accessibility description from the button
            // configuration, and the content alpha provided by enclosing composables is applied on
            // top of that tint.
            4 -> {
                val configuration = firstArgument as ButtonConfiguration
                val tintColor = configuration.foreground.color.colorOrPalette()
                val text = configuration.accessibilityDescription.textValue()
                val contentAlpha = LocalContentAlpha.current
                Icon(
                    painter = secondArgument as Painter,
                    contentDescription = text,
                    modifier = Modifier.alpha(contentAlpha),
                    tint = tintColor
                )
            }
            else -> {
                // Every kind other than 0 to 4 lands here: firstArgument must be a composable
                // taking a SnackbarHostState, and it is handed the one held by the bottom sheet
                // scaffold state.
                val state = secondArgument as BottomSheetScaffoldState
                (firstArgument as @Composable (SnackbarHostState) -> Unit).invoke(state.snackbarHostState)
            }
        }
    }

    // A composable lambda is compiled to a function that also takes the composer and the change flags
    override fun invoke(content: Composer, p1: Int) {
        (composableBody as (Composer, Int) -> Unit).invoke(content, p1)
    }
}
