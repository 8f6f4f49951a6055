/*
 * Renders the views laid over tracked barcodes in the AR overlay. These are a card with an image,
 * a title, a subtitle and a chevron; a shimmering placeholder with the same slots; and circular
 * badges pinned to a barcode's outline path. The card and the placeholder both read the selected
 * or deselected half of a BarcodeItemConfiguration for text visibility, fill, stroke and corner
 * radius. They share one width budget of 232 dp minus padding, image, chevron and spacer. Each
 * badge measures itself and then uses a custom layout modifier to offset its placement onto the
 * centre of the path's bounding box, so the path must be in the badge's own layout coordinates.
 * The previews at the end take default scanning-mode configurations and mutate them to show each
 * variant.
 */
package io.gallero.sdk.ui_v2.barcode.components.ar_tracking

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.indication
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.wrapContentSize
import androidx.compose.foundation.layout.wrapContentWidth
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Icon
import androidx.compose.material.Surface
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.KeyboardArrowRight
import androidx.compose.material.ripple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.barcode.BarcodeItem
import io.gallero.sdk.ui_v2.common.components.BadgeContent
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemInfoPosition
import io.gallero.sdk.ui_v2.barcode.configuration.FindAndPickScanningMode
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.components.CounterBadgeContent
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow

/**
 * Image edge used when both text lines are shown or both are hidden.
 */
private val imageSizeBig = 42.dp
private val imageSizeSmall = 24.dp
/**
 * The chevron is square at the small image size, and this value is subtracted in the text column's
 * width budget.
 */
internal val chevronSize = imageSizeSmall
/**
 * Applied on all four sides of each card, so it counts twice in the width budget.
 */
internal val itemPadding = 8.dp
/**
 * Gap between the image and the text, also subtracted in the width budget; ArTrackingBarcodeView
 * uses a literal 8.dp, which has the same value.
 */
private val spacer = itemPadding

/**
 * Loading skeleton with the same slots as ArTrackingBarcodeView, where each slot is a
 * PlaceholderObject painted with the brush that ShimmerAnimation passes to its content lambda; a
 * block is drawn only for a slot that config makes visible in the current selection state.
 */
@Composable
fun ArTrackingBarcodeViewPlaceholder(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    selected: Boolean,
) {
    // Every style value below comes from the same selected or deselected variant, so toggling
    // selected switches all of them together.
    val subtitleStyledText = if (selected) config.subtitleSelected else config.subtitleDeselected
    val titleStyledText = if (selected) config.titleSelected else config.titleDeselected
    // A smaller image is used when only one of the text lines is shown
    val imageSize = remember(subtitleStyledText.visible, titleStyledText.visible) {
        // Worked case: title visible and subtitle hidden gives true xor false, so 24 dp; both
        // visible or both hidden gives 42 dp.
        if (subtitleStyledText.visible xor titleStyledText.visible) imageSizeSmall else imageSizeBig
    }
    // Follows the subtitle line of the current state and is recomputed when its visibility changes.
    val textPlaceholderHeight = remember(subtitleStyledText.visible) { if (subtitleStyledText.visible) 22.dp else 24.dp }

    val backgroundColor = if (selected) config.backgroundSelected.fillColor.colorOrPalette()
    else config.backgroundDeselected.fillColor.colorOrPalette()

    // Remembered per selection state, so the corner radius follows selected. The fill and border
    // colours below are recomputed on every recomposition.
    val cornerShape = remember(selected, config) {
        // The config radius is a Double and is turned into dp through toFloat.
        RoundedCornerShape(
            (if (selected) config.backgroundSelected.cornerRadius
            else config.backgroundDeselected.cornerRadius).toFloat().dp
        )
    }

    val borderColor = if (selected) config.backgroundSelected.strokeColor.colorOrPalette()
    else config.backgroundDeselected.strokeColor.colorOrPalette()

    val borderWidth = (if (selected) config.backgroundSelected.strokeWidth
    else config.backgroundDeselected.strokeWidth).toFloat().dp

    // Inner blocks get a radius 2 dp smaller than the card's, floored at zero: a radius of 10.0
    // gives 8 dp, and 1.0 gives -1, which is coerced to 0 dp.
    val cornerRadiusInner = ((if (selected) config.backgroundSelected.cornerRadius
    else config.backgroundDeselected.cornerRadius) - 2).coerceAtLeast(0.0).toFloat().dp

    // All blocks inside share the one brush. In the Row modifier, background and border are drawn
    // with the card shape before clipping, and padding comes last, so content sits 8 dp inside the
    // border.
    ShimmerAnimation(paletteColor { sbColorOutline }) { brush ->
        Row(
            modifier = modifier
                .sizeIn(maxWidth = 232.dp)
                .background(backgroundColor, cornerShape)
                .border(borderWidth, borderColor, cornerShape)
                .clip(cornerShape)
                .padding(itemPadding),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The spacer after the image is added only when some text follows, so an image-only
            // skeleton has no trailing gap.
            if (config.imageVisible) {
                PlaceholderObject(
                    modifier = Modifier.size(imageSize),
                    brush = brush,
                    cornerRadius = cornerRadiusInner
                )
                if (titleStyledText.visible || subtitleStyledText.visible) {
                    Spacer(modifier = Modifier.width(spacer))
                }
            }
            // Cap = 232 − 16 − imageSize − 24 − 8: 142 dp with the 42 dp image and 160 dp with the
            // 24 dp one. imageSize is subtracted even when the image is hidden, and the text
            // blocks fill up to this cap.
            Column(
                modifier = Modifier.sizeIn(maxWidth = 232.dp - itemPadding * 2 - imageSize - chevronSize - spacer)
            ) {
                if (titleStyledText.visible) {
                    PlaceholderObject(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(textPlaceholderHeight),
                        brush = brush
                    )
                }
                if (subtitleStyledText.visible) {
                    // The 4 dp gap appears only when both lines are present.
                    if (titleStyledText.visible) {
                        Spacer(modifier = Modifier.height(4.dp))
                    }
                    PlaceholderObject(
                        modifier = Modifier
                            .fillMaxWidth()
                            .height(textPlaceholderHeight),
                        brush = brush
                    )
                }
            }
            // The chevron block follows the same rule as the chevron icon in
            // ArTrackingBarcodeView: it is shown only when at least one text line is.
            if (titleStyledText.visible || subtitleStyledText.visible) {
                PlaceholderObject(modifier = Modifier.size(chevronSize), brush = brush)
            }
        }
    }
}

/**
 * Renders the live card. Its image comes from barcodeFormattedData, title and subtitle are each
 * held to one ellipsised line, and a chevron is tinted with the title colour. Visibility, colours,
 * stroke and radii come from the selected or deselected half of config.
 */
@Composable
fun ArTrackingBarcodeView(
    modifier: Modifier = Modifier,
    config: BarcodeItemConfiguration,
    barcodeFormattedData: BarcodeFormattedData,
    selected: Boolean,
) {
    val subtitleStyledText =
        if (selected) config.subtitleSelected else config.subtitleDeselected
    val titleStyledText = if (selected) config.titleSelected else config.titleDeselected
    // A smaller image is used when only one of the text lines is shown
    val imageSize = remember(subtitleStyledText.visible, titleStyledText.visible) {
        if (subtitleStyledText.visible xor titleStyledText.visible) imageSizeSmall else imageSizeBig
    }

    val backgroundColor = if (selected) config.backgroundSelected.fillColor.colorOrPalette()
    else config.backgroundDeselected.fillColor.colorOrPalette()

    val borderColor = if (selected) config.backgroundSelected.strokeColor.colorOrPalette()
    else config.backgroundDeselected.strokeColor.colorOrPalette()

    // The stroke width is kept as a Float and turned into dp where the border is applied.
    val borderWidthFloat = (if (selected) config.backgroundSelected.strokeWidth
    else config.backgroundDeselected.strokeWidth).toFloat()

    // Unlike the placeholder, the outer shape is rebuilt on every recomposition, so corner radius
    // changes apply immediately. The inner shape below is remembered per selection state.
    val cornerShape = RoundedCornerShape(
        (if (selected) config.backgroundSelected.cornerRadius
        else config.backgroundDeselected.cornerRadius).toFloat().dp
    )
    // The inner radius is the outer radius minus 2, floored at 0, and it clips the image and its
    // fallback box.
    val cornerShapeInner = remember(selected, config) {
        RoundedCornerShape(
            ((if (selected) config.backgroundSelected.cornerRadius
            else config.backgroundDeselected.cornerRadius) - 2).coerceAtLeast(0.0).toFloat().dp
        )
    }

    // The same 232 dp cap as the placeholder, reused in the text column's width budget below.
    val maxWidth = 232.dp

    // The shadow is applied first and uses the same rounded shape, so it follows the card outline.
    // sizeIn then caps the width at 232 dp, and wrapContentWidth lets narrower content keep its
    // own width.
    Row(
        modifier = modifier
            // Only fully opaque backgrounds cast a shadow
            .then(if (backgroundColor.alpha == 1f) Modifier.shadow(8.dp, cornerShape) else Modifier)
            .sizeIn(maxWidth = maxWidth)
            .wrapContentWidth()
            .background(backgroundColor, cornerShape)
            .border(borderWidthFloat.dp, borderColor, cornerShape)
            .clip(cornerShape)
            .padding(itemPadding),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The image slot is wrapped in its own Row together with its trailing spacer.
        if (config.imageVisible) {
            Row {
                if (config.imageVisible) {
                    val barcodeImage = barcodeFormattedData.barcodeImage
                    // The image source is chosen in order. Any non-empty barcodeImage other than
                    // the literal "BARCODE_IMAGE" is loaded by Coil. The literal with a bitmap
                    // present draws that bitmap. Null, empty, or the literal without a bitmap
                    // falls through to a plain box.
                    when {
                        !barcodeImage.isNullOrEmpty() && barcodeFormattedData.barcodeImage != "BARCODE_IMAGE" -> {
                            // While loading, Coil shows a ColorDrawable in the surface-low palette
                            // colour. Crop fills the square slot, which is then clipped to the
                            // inner shape.
                            AsyncImage(
                                model = ImageRequest.Builder(LocalContext.current)
                                    .data(barcodeFormattedData.barcodeImage)
                                    .placeholder(ColorDrawable(paletteColor { sbColorSurfaceLow }.toArgb()))
                                    .build(),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(cornerShapeInner),
                                contentScale = ContentScale.Crop
                            )
                        }

                        barcodeFormattedData.barcodeImage == "BARCODE_IMAGE"
                                && barcodeFormattedData.barcodeImageBitmap != null -> {
                            // asImageBitmap wraps the Android Bitmap for Compose, and it is
                            // cropped and clipped like the loaded image.
                            Image(
                                bitmap = barcodeFormattedData.barcodeImageBitmap.asImageBitmap(),
                                contentDescription = null,
                                modifier = Modifier
                                    .size(imageSize)
                                    .clip(cornerShapeInner),
                                contentScale = ContentScale.Crop
                            )
                        }

                        else -> {
                            // The fallback keeps the slot's full size and shape, so the text does
                            // not shift when no image is available.
                            val imageModifier = Modifier
                                .size(imageSize)
                                .clip(cornerShapeInner)
                            Box(
                                modifier = imageModifier.background(
                                    paletteColor { sbColorSurfaceLow },
                                    cornerShapeInner
                                )
                            )
                        }
                    }
                    // The gap is added only when text follows the image.
                    if (subtitleStyledText.visible || titleStyledText.visible) {
                        Spacer(modifier = Modifier.width(8.dp))
                    }
                }
            }
        }

        // Cap = 232 − 16 − imageSize − 24 − 8: 142 dp with the big image and 160 dp with the small
        // one. It is computed the same way as in the placeholder, even when the image is hidden.
        Column(
            modifier = Modifier.sizeIn(maxWidth = maxWidth - itemPadding * 2 - imageSize - chevronSize - spacer)
        ) {
            if (titleStyledText.visible) {
                // The title uses the theme's subtitle2 typography with withShadow driven by its
                // styled-text entry, and it is cut to one ellipsised line at the column cap.
                Text(
                    text = barcodeFormattedData.title,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(titleStyledText),
                    modifier = Modifier,
                    color = titleStyledText.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
            if (subtitleStyledText.visible) {
                // The 4 dp gap appears only between two lines.
                if (titleStyledText.visible) {
                    Spacer(modifier = Modifier.height(4.dp))
                }
                Text(
                    text = barcodeFormattedData.subtitle,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(subtitleStyledText),
                    color = subtitleStyledText.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
        // The chevron is tinted with the title colour even when only the subtitle is visible.
        if (titleStyledText.visible || subtitleStyledText.visible) {
            Icon(
                imageVector = Icons.AutoMirrored.Filled.KeyboardArrowRight,
                contentDescription = null,
                modifier = Modifier.size(chevronSize),
                tint = titleStyledText.color.colorOrPalette()
            )
        }
    }
}

/**
 * A single skeleton block: clip and background share one rounded shape with a 4 dp default radius,
 * and the caller's modifier supplies the size.
 */
@Composable
internal fun PlaceholderObject(
    modifier: Modifier = Modifier,
    brush: Brush,
    cornerRadius: Dp = 4.dp,
) {
    val shape = RoundedCornerShape(cornerRadius)
    Box(modifier = modifier.clip(shape).background(brush, shape))
}

/**
 * A 40 dp circular badge placed from the bounds of path. Clicking passes barcodeItem, not data, to
 * onBarcodeItemClicked. badge supplies the fill and border, while counterBadge and data go to
 * BadgeContent for the inner content.
 */
@Composable
fun ArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    overlayPosition: BarcodeItemInfoPosition,
    onBarcodeItemClicked: (BarcodeItem) -> Unit,
    barcodeItem: BarcodeItem,
    data: BarcodeFormattedData,
    counterBadge: BadgeStyle,
) {

    // A border is built only when the stroke width is positive and the stroke colour is not
    // transparent; null leaves the Surface without a border.
    val counterBorderStroke =
        if (badge.background.strokeWidth > 0.0 && !badge.background.strokeColor.isTransparent()) {
            BorderStroke(
                width = badge.background.strokeWidth.toFloat().dp,
                color = badge.background.strokeColor.colorOrPalette()
            )
        } else null

    Surface(
        modifier = Modifier
            .size(40.dp)
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                // The badge reports its measured size to the parent but places itself at an offset
                // computed from the path's bounding box.
                val bounds = path.getBounds()
                // Example: a bounds centre x of 300 px and a badge 110 px wide gives x = 300 − 55
                // = 245. placeable.width / 2 is integer division.
                val x = bounds.center.x - placeable.width / 2
                // Stacked badges sit above the barcode's center, others are centered on it
                val y = if (overlayPosition == BarcodeItemInfoPosition.STACKED) {
                    // Example: a centre y of 400, a height of 110 and 8 dp equal to 22 px give
                    // 268, so the badge's bottom edge is 22 px above the centre. Other positions
                    // give 400 − 55 = 345.
                    bounds.center.y - placeable.height - 8.dp.toPx()
                } else {
                    bounds.center.y - placeable.height / 2
                }
                layout(placeable.width, placeable.height) {
                    // toInt drops the fractional pixel toward zero.
                    placeable.place(x.toInt(), y.toInt())
                }
            }
            .clickable {
                onBarcodeItemClicked(barcodeItem)
            },
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = counterBorderStroke,
    ) {
        BadgeContent(data = data, kind = counterBadge)
    }
}

/**
 * A circular badge centred on path's bounds that shows found and remaining counts through
 * CounterBadgeContent. A single BadgeStyle drives the fill, the border and the content, and
 * onClick does nothing by default.
 */
@Composable
fun FindAndPickArOverlayCounterBadge(
    badge: BadgeStyle,
    path: Path,
    foundCount: Int,
    remainCount: Int,
    onClick: () -> Unit = {},
) {

    // A border is built whenever the width is positive; the stroke colour is not checked here.
    val counterBorderStroke = if (badge.background.strokeWidth > 0.0) {
        BorderStroke(
            width = badge.background.strokeWidth.toFloat().dp,
            color = badge.background.strokeColor.colorOrPalette()
        )
    } else null

    // Example: a stroke of 2.0 gives a 50 dp minimum. wrapContentSize lets the content grow past
    // it.
    val minSize = 48.dp + badge.background.strokeWidth.toFloat().dp
    // The clickable and the indication share one interaction source, so presses drive the ripple
    // declared by indication, while clickable's own indication is null.
    val interactionSource = remember { MutableInteractionSource() }
    // Remembered so the same GalleroColor instance is reused across recompositions.
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }

    Surface(
        modifier = Modifier
            .wrapContentSize()
            .sizeIn(minWidth = minSize, minHeight = minSize)
            // Centers the badge on the bounds of the overlay path
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                val bounds = path.getBounds()
                val x = bounds.center.x - placeable.width / 2
                // Example: a bounds centre of (150, 200) and a 132 px badge place it at (84, 134).
                val y = bounds.center.y - placeable.height / 2
                layout(placeable.width, placeable.height) {
                    placeable.place(x.toInt(), y.toInt())
                }
            }
            .indication(interactionSource, ripple(color = rippleColor.colorOrPalette()))
            .clickable(interactionSource = interactionSource, indication = null, enabled = true, onClick = onClick),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = counterBorderStroke,
    ) {
        CounterBadgeContent(foundCount = foundCount, remainCount = remainCount, kind = badge)
    }
}

/**
 * A fixed 48 dp circle centred on path's bounds that shows icon. Its click and ripple wiring
 * matches FindAndPickArOverlayCounterBadge, but its size does not grow with the stroke width.
 */
@Composable
fun FindAndPickArOverlayStateBadge(
    badge: BadgeStyle,
    path: Path,
    icon: Painter,
    onClick: () -> Unit = {},
) {
    val counterBorderStroke = if (badge.background.strokeWidth > 0.0) {
        BorderStroke(
            width = badge.background.strokeWidth.toFloat().dp,
            color = badge.background.strokeColor.colorOrPalette()
        )
    } else null

    // A shared source, as in the counter badge, lets the ripple follow the clickable's presses.
    val interactionSource = remember { MutableInteractionSource() }
    val rippleColor = remember { GalleroColor("?sbColorSurfaceLow") }

    Surface(
        modifier = Modifier
            .size(48.dp)
            // Centers the badge on the bounds of the overlay path
            .layout { measurable, constraints ->
                val placeable = measurable.measure(constraints)
                val bounds = path.getBounds()
                val x = bounds.center.x - placeable.width / 2
                val y = bounds.center.y - placeable.height / 2
                layout(placeable.width, placeable.height) {
                    placeable.place(x.toInt(), y.toInt())
                }
            }
            .indication(interactionSource, ripple(color = rippleColor.colorOrPalette()))
            .clickable(interactionSource = interactionSource, indication = null, enabled = true, onClick = onClick),
        shape = CircleShape,
        color = badge.background.fillColor.colorOrPalette(),
        border = counterBorderStroke,
    ) {
        // The icon has no content description.
        Icon(painter = icon, contentDescription = null)
    }
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPreviewNoImage() {
    // The item configuration is read from a SingleScanningMode's arOverlay, and the lines below
    // mutate it before rendering.
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration

    // The image slot is hidden, but the text column's cap still subtracts imageSize.
    configuration.imageVisible = false
    val barcodeItemData =  BarcodeFormattedData(
                uuid = "uid",
                title = "Title",
                subtitle = "Subtitle",
                barcodeImage = "https://images.example/uploads/app-mockup.jpg"
            )

    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = barcodeItemData,
        selected = false,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPreviewNoSubtitle() {
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
    configuration.subtitleSelected.visible = false
    val barcodeItemData =  BarcodeFormattedData(
                uuid = "uid",
                title = "Title",
                subtitle = "Subtitle",
                barcodeImage = "https://images.example/uploads/app-mockup.jpg"
            )

    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = barcodeItemData,
        selected = false,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPreviewImageNoText() {
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
    // With all four text flags off, xor gives false and the image is 42 dp; no spacer, text or
    // chevron is drawn, only the image inside the padded card.
    configuration.imageVisible = true
    // A radius of 0.0 gives a square card, and the inner radius 0 − 2 is coerced to 0 dp.
    configuration.backgroundDeselected.cornerRadius = 0.0
    configuration.titleDeselected.visible = false
    configuration.subtitleDeselected.visible = false
    configuration.titleSelected.visible = false
    configuration.subtitleSelected.visible = false
    val barcodeItemData =  BarcodeFormattedData(
                uuid = "uid",
                title = "Title",
                subtitle = "Subtitle",
                barcodeImage = "https://images.example/uploads/app-mockup.jpg"
            )

    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = barcodeItemData,
        selected = false,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPreviewFullSelected() {
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
    val barcodeItemData =  BarcodeFormattedData(
                uuid = "uid",
                title = "Title",
                subtitle = "Subtitle",
                barcodeImage = "https://images.example/uploads/app-mockup.jpg"
            )

    // selected = true makes the view read the *Selected variants of every style.
    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = barcodeItemData,
        selected = true,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPreviewFull() {
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
    val barcodeItemData =  BarcodeFormattedData(
                uuid = "uid",
                title = "Title",
                subtitle = "Subtitle",
                barcodeImage = "https://images.example/uploads/app-mockup.jpg"
            )
    ArTrackingBarcodeView(
        config = configuration,
        barcodeFormattedData = barcodeItemData,
        selected = false,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoImage() {
    val configuration = SingleScanningMode().arOverlay
        .barcodeItemConfiguration
    // Only the text blocks and the chevron block remain in the skeleton.
    configuration.imageVisible = false
    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        selected = false,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewNoSubtitle() {
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
    configuration.subtitleSelected.visible = false
    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        selected = false,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPlaceholderImageNoText() {
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
    // With every text line off, the skeleton is a single 42 dp image block with no spacer and no
    // chevron block.
    configuration.imageVisible = true
    configuration.titleDeselected.visible = false
    configuration.subtitleDeselected.visible = false
    configuration.titleSelected.visible = false
    configuration.subtitleSelected.visible = false
    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        selected = false,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFullSelected() {
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
    // Renders the skeleton in the selected state's colours and radius.
    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        selected = true,
    )
}

@Preview(showBackground = true)
@Composable
private fun ArTrackingBarcodeViewPlaceholderPreviewFull() {
    val configuration = SingleScanningMode()
        .arOverlay
        .barcodeItemConfiguration
    ArTrackingBarcodeViewPlaceholder(
        config = configuration,
        selected = false,
    )
}

@Preview(showBackground = true)
@Composable
private fun FindAndPickArOverlayCounterBadgePreview() {
    // Badge styles for the rejected, completed and partially scanned states come from
    // FindAndPickScanningMode's arOverlay.
    val arOverlay = FindAndPickScanningMode().arOverlay
    Column {
        // The path runs from the origin through (200, 0) to (200, 220), so its bounds centre is
        // (100, 110), and every badge below is offset to centre on that point.
        val fakeOverlayMaskPath = Path().apply {
            lineTo(200f, 0f)
            lineTo(200f, 220f)
            lineTo(200f, 0f)
        }
        // A rejected-state badge with a close icon.
        FindAndPickArOverlayStateBadge(
            arOverlay.badge.rejected,
            fakeOverlayMaskPath,
            painterResource(R.drawable.baseline_close_24)
        )
        // A completed-state badge with a retry icon.
        FindAndPickArOverlayStateBadge(
            arOverlay.badge.completed,
            fakeOverlayMaskPath,
            painterResource(R.drawable.ic_retry)
        )
        // A partially scanned badge showing 5 found and 10 remaining.
        FindAndPickArOverlayCounterBadge(
            arOverlay.badge.partiallyScanned,
            fakeOverlayMaskPath,
            foundCount = 5,
            remainCount = 10
        )
    }
}
