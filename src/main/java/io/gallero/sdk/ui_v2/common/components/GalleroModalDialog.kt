package io.gallero.sdk.ui_v2.common.components

import androidx.compose.animation.AnimatedVisibility
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.fadeIn
import androidx.compose.animation.fadeOut
import androidx.compose.foundation.Canvas
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.theme.paletteColor

@Composable
fun GalleroDialogWrapper(modifier: Modifier = Modifier, handler: GalleroDialogHandler?) {
    GalleroModalDialog(
        modifier = modifier,
        alignment = handler?.dialogAlignment ?: Alignment.Center,
        visible = handler != null,
        shouldLock = handler?.shouldLock == true,
        sheetColor = handler?.config?.sheetColor?.colorOrPalette() ?: Color.White,
        scrimColor = handler?.config?.modalOverlayColor?.colorOrPalette() ?: Color.Black,
        contentColor = handler?.config?.title?.color?.colorOrPalette() ?: Color.Black,
        onDismissClick = handler?.cancelButtonClick ?: {},
    ) {
        // Once the handler is null, the fading sheet renders no content.
        handler?.Content()
    }
}

/**
 * Modal dialog wrapper that supports alignment, scrim, and fixed-locking behavior.
 *
 * @param modifier Modifier applied to the container sheet.
 * @param onDismissClick Action triggered when user taps outside of this view.
 * @param alignment Alignment of the container view within the parent composable.
 * @param visible Whether the modal dialog is visible; if false, content will fade out.
 * @param shouldLock If true, prevents vertical scrolling of the modal dialog.
 * @param sheetColor Background color of the container wrapping the given `content`.
 * @param scrimColor: Background color applied behind the container on the backdrop.
 * @param contentColor Default color to use for content drawn on the top of the modal sheet; defaults to `onSurface` color.
 * @param content The content to be displayed inside the modal sheet.
 */
@Composable
internal fun GalleroModalDialog(
    modifier: Modifier = Modifier,
    alignment: Alignment = Alignment.BottomCenter,
    visible: Boolean,
    shouldLock: Boolean = false,
    sheetColor: Color = paletteColor { sbColorSurface },
    scrimColor: Color = paletteColor { sbColorModalOverlay },
    contentColor: Color = paletteColor { sbColorOnSurface },
    onDismissClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    AnimatedVisibility(
        visible = visible,
        enter = fadeIn(tween(TRANSITION_ANIMATION_DURATION)),
        exit = fadeOut(tween(TRANSITION_ANIMATION_DURATION)),
    ) {
        Box(modifier = Modifier.fillMaxSize()) {
            // The scrim is placed before the Surface so the sheet is drawn on top of it.
            Scrim(scrimColor, onDismissClick, visible)
            Surface(
                modifier =
                    modifier
                        .align(alignment)
                        .verticalScroll(rememberScrollState(), enabled = !shouldLock),
                color = sheetColor,
                contentColor = contentColor,
                shape = RoundedCornerShape(16.dp),
            ) {
                content()
            }
        }
    }
}

/**
 * Internal scrim content that fades in/out and dismisses the dialog on tap while visible.
 * If [color] is unspecified, nothing is drawn.
 */
@Composable
internal fun Scrim(
    color: Color,
    onDismissClick: () -> Unit,
    visible: Boolean,
) {
    // An unspecified color skips both the drawing and the tap-to-dismiss handler, so outside taps
    // then do nothing.
    if (color != Color.Unspecified) {
        // This fade runs alongside the AnimatedVisibility fade of the whole dialog, so the scrim's
        // opacity combines both.
        val alpha by animateFloatAsState(targetValue = if (visible) 1f else 0f, tween())
        val dismissModifier =
            if (visible) {
                // Keyed on onDismissClick so the tap detector restarts with a new callback instead
                // of calling a stale one. Taps dismiss only while visible, so a tap during the
                // fade-out does not dismiss again.
                Modifier.pointerInput(onDismissClick) { detectTapGestures { onDismissClick() } }
            } else {
                Modifier
            }
        Canvas(Modifier.fillMaxSize().then(dismissModifier)) {
            drawRect(color = color, alpha = alpha)
        }
    }
}

// MARK: - Animations

private const val TRANSITION_ANIMATION_DURATION = 250
