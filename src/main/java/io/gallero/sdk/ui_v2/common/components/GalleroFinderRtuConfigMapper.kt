/*
 * Converts a base view-finder configuration into a FinderConfiguration, or returns null when the
 * configuration is hidden. toFinder reads the corner radius, stroke width and stroke color from
 * the sealed finder style and converts the dp values to pixels with the current density. It then
 * passes them to StrokeContent through the finderContent lambda. FinderConfiguration itself gets a
 * transparent stroke, so StrokeContent draws the only visible outline: a full rounded rectangle
 * for the stroked style, or just its four corners for the cornered style.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.BlendMode
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.Paint
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.withSaveLayer
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.common.BaseViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.FinderCorneredStyle
import io.gallero.sdk.ui_v2.common.FinderStrokedStyle
import io.gallero.sdk.ui_v2.common.FinderStyle
import io.gallero.sdk.ui_v2.common.PermanentViewFinderConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.ViewFinderConfiguration

@Composable
internal fun StrokeContent(
    cornerRadius: Float,
    strokeWidth: Float,
    style: FinderStyle,
    strokeColor: Color,
) {
    // Used as a divisor to halve values. The stroke is centred on its path, so insetting the
    // rectangle by half the stroke width keeps the whole stroke inside the canvas.
    val scale = 2f
    Canvas(modifier = Modifier.fillMaxSize()) {
        val w = size.width
        val h = size.height

        // Length of each corner piece, limited to half of the shorter side
        val r = minOf(cornerRadius / scale + cornerRadius + strokeWidth / scale, minOf(w, h) / 2f)

        // Worked example for the corner length: with cornerRadius 20 and strokeWidth 4, r = 10 +
        // 20 + 2 = 32 on a 300×200 canvas. On a 40×40 canvas it is capped at 20.
        when (style) {
            is FinderCorneredStyle -> {
                // Middle sections of every edge; they are erased so that only the corners stay visible
                val outlineShape = Path().apply {
                    // moveTo separates the pieces, so only four straight segments are stroked,
                    // each stopping r short of both corners. The moves onto the corners themselves
                    // draw nothing.
                    moveTo(r, 0f)
                    lineTo(w - r, 0f)
                    moveTo(w, 0f)
                    moveTo(w, r)
                    lineTo(w, h - r)
                    moveTo(w, h)
                    moveTo(w - r, h)
                    lineTo(r, h)
                    moveTo(0f, h)
                    moveTo(0f, h - r)
                    lineTo(0f, r)
                }

                // The offscreen layer confines the BlendMode.Clear erase to the outline drawn
                // inside it. Without the layer, the clear would also punch holes in whatever lies
                // beneath, such as the overlay.
                drawContext.canvas.withSaveLayer(Rect(0f, 0f, w, h), Paint()) {
                    drawRoundRect(
                        color = strokeColor,
                        topLeft = Offset(strokeWidth / scale, strokeWidth / scale),
                        size = Size(w - strokeWidth, h - strokeWidth),
                        cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                        style = Stroke(width = strokeWidth),
                    )
                    // A width four times the stroke fully covers the stroke band and its
                    // antialiased edges. Butt caps end the erased segments exactly at r, so each
                    // visible corner keeps length r.
                    drawPath(
                        path = outlineShape,
                        color = Color.Black,
                        style = Stroke(width = strokeWidth * 4, cap = StrokeCap.Butt),
                        blendMode = BlendMode.Clear,
                    )
                }
            }

            is FinderStrokedStyle -> {
                // The stroked style draws the complete outline directly, so it needs no layer or
                // erasing.
                drawRoundRect(
                    color = strokeColor,
                    topLeft = Offset(strokeWidth / scale, strokeWidth / scale),
                    size = Size(w - strokeWidth, h - strokeWidth),
                    cornerRadius = CornerRadius(cornerRadius, cornerRadius),
                    style = Stroke(width = strokeWidth),
                )
            }
        }
    }
}

/**
 * Default insets add the configuration's minimum insets to the optional top and bottom insets. A
 * null inset counts as 0.dp.
 */
@Composable
fun BaseViewFinderConfiguration.toFinder(
    topInset: Dp? = null,
    bottomInset: Dp? = null,
    ratio: AspectRatio? = null,
    insets: PaddingValues = PaddingValues(
        start = minimumInsets.left.dp,
        top = minimumInsets.top.dp + (topInset ?: 0.dp),
        end = minimumInsets.right.dp,
        bottom = minimumInsets.bottom.dp + (bottomInset ?: 0.dp),
    ),
    padding: PaddingValues = PaddingValues(0.dp),
    topPlaceholder: @Composable BoxScope.() -> Unit = {},
    bottomPlaceholder: @Composable BoxScope.() -> Unit = {},
    topContent: @Composable () -> Unit = {},
    bottomContent: @Composable () -> Unit = {},
    finderContent: @Composable () -> Unit = {},
): FinderConfiguration? {
    // A ViewFinderConfiguration follows its visible flag, while a PermanentViewFinderConfiguration
    // is always shown.
    val isVisible = when (this) {
        is ViewFinderConfiguration -> visible
        is PermanentViewFinderConfiguration -> true
    }

    if (!isVisible) return null

    // Density is read from the composition so dp values can be turned into the pixel values that
    // Canvas drawing needs.
    val density = LocalDensity.current

    // remember is keyed on the style, so these style values are recomputed whenever the style
    // changes while this call stays in composition.
    val cornerRadius = remember(style) {
        when (val style = this.style) {
            is FinderCorneredStyle -> style.cornerRadius
            is FinderStrokedStyle -> style.cornerRadius
        }
    }

    val strokeWidth = remember(style) {
        when (val style = this.style) {
            is FinderCorneredStyle -> style.strokeWidth
            is FinderStrokedStyle -> style.strokeWidth
        }
    }

    val strokeColor: GalleroColor = remember(style) {
        when (val style = this.style) {
            is FinderCorneredStyle -> style.strokeColor
            is FinderStrokedStyle -> style.strokeColor
        }
    }

    // The stroke width is stored as a plain number in dp, so it is wrapped with .dp before being
    // converted to pixels.
    val strokeWidthPx = with(density) { strokeWidth.dp.toPx() }
    val strokeColorValue = strokeColor.colorOrPalette()
    // The stroke is centered on the outline, so the radius is reduced by half of its width
    val cornerRadiusPx: Float = with(density) { cornerRadius.toFloat().dp.toPx() } - strokeWidthPx / 2
    val overlayColorValue = overlayColor.colorOrPalette()

    // The finder's own stroke is transparent so it does not double the outline drawn by
    // StrokeContent. A preferredHeight of zero or less becomes null, meaning no height limit. An
    // explicit ratio argument overrides the configuration's aspectRatio.
    val finderConfig =
        FinderConfiguration(
            overlayColor = overlayColorValue,
            strokeColor = Color.Transparent,
            cornerRadius = cornerRadius.toFloat().dp,
            preferredMaxHeight =
            if (preferredHeight > 0.0)
                preferredHeight.toFloat().dp
            else null,
            aspectRatio = ratio ?: aspectRatio,
            previewInsets = insets,
            safeAreaInsets = padding,
            bottomContent = bottomContent,
            topContent = topContent,
            finderContent = {
                StrokeContent(
                    cornerRadius = cornerRadiusPx,
                    strokeWidth = strokeWidthPx,
                    style = style,
                    strokeColor = strokeColorValue
                )
                Box(modifier = Modifier.fillMaxSize().padding(strokeWidth.dp)) {
                    // The caller's content is padded by the stroke width so it sits inside the
                    // drawn outline rather than under it.
                    finderContent()
                }
            },
            topLayer = topPlaceholder,
            bottomLayer = bottomPlaceholder,
        )

    return finderConfig
}
