/*
 * Draws the card shown for a barcode in single-scan mode in three states: the scanned result, a
 * loading placeholder and an error with discard and retry. Each public entry point fills the
 * private BarcodeInfoDialogSkeleton with a top slot and a bottom slot, and the skeleton decides
 * whether the bottom zone appears. Top slots show the barcode image with title and subtitle,
 * shimmering placeholder bars, or centred error texts. Bottom slots show either two equal-width
 * buttons wired straight to the caller's click lambdas, or a progress indicator with an optional
 * message. Visibility, colours and texts come from the configuration objects, and the module-level
 * sizes below are shared by all three states.
 */
package io.gallero.sdk.ui_v2.barcode.components

import android.graphics.drawable.ColorDrawable
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import coil.compose.AsyncImage
import coil.request.ImageRequest
import io.gallero.sdk.ui_v2.barcode.common.R
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeInfoMapping
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeItemErrorState
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.SingleScanningMode
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.animation.ShimmerAnimation
import io.gallero.sdk.ui_v2.common.components.GalleroButton
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.paletteColor
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Line limits for every title-like text (barcode title, loading message, error title) and every
 * subtitle-like text; longer text is ellipsized rather than growing the card.
 */
private const val dialogSubtitleMaxLines = 5
private const val dialogTitleMaxLines = 2

/**
 * Several sizes below are derived from this one, so changing it also moves the gap beside the
 * image and the height of the second placeholder bar.
 */
private val dialogPadding = 16.dp
internal val imageSize = 70.dp
internal val imageMargin = dialogPadding
/**
 * Fixed height of the whole bottom zone, including the 16 dp dialog padding on each side, so the
 * buttons or progress row get about 40 dp inside it.
 */
private val bottomZoneHeight = 72.dp
private val bottomZoneDividerHeight = 1.dp
internal val placeholderHeaderTextHeight = 22.dp
internal val placeholderHeaderTextSpacer = 4.dp
internal val placeholderTextHeight = imageMargin
internal val titleSubtitleSpacer = 6.dp
private val progressSize = 21.dp
private val progressPadding = titleSubtitleSpacer
private val buttonSpacer = 8.dp
/**
 * One shape reused to clip the card, the images and the placeholder bars, so they all share the
 * configured corner radius.
 */
internal val roundedCornersShape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)

/**
 * Shows the barcode result; displayButtons is true here, so the divider and button row disappear
 * only when the mode hides both its cancel and submit buttons.
 */
@Composable
fun BarcodeInfoDialog(
    modifier: Modifier = Modifier.fillMaxWidth(),
    useCase: SingleScanningMode,
    data: BarcodeFormattedData,
    closeClick: () -> Unit,
    submitClick: () -> Unit,
) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = useCase.cancelButton,
        submitButton = useCase.submitButton,
        contentTop = { TopBarcodeInfo(it, useCase = useCase, data = data) },
        contentBottom = { BottomBarcodeInfo(it, useCase, closeClick, submitClick) },
        dividerColor = useCase.dividerColor,
        displayButtons = true
    )
}

/**
 * The error-state buttons are passed only to satisfy the skeleton's signature; with displayButtons
 * false the bottom zone is always drawn, whatever their visibility. The divider colour comes from
 * useCase while the loading message comes from config, so the two mappings can differ.
 */
@Composable
fun BarcodeInfoDialogLoading(modifier: Modifier = Modifier.fillMaxWidth(), config: BarcodeInfoMapping, useCase: SingleScanningMode) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = useCase.barcodeInfoMapping.errorState.cancelButton,
        submitButton = useCase.barcodeInfoMapping.errorState.retryButton,
        contentTop = { ProgressTop(it) },
        contentBottom = { ProgressBottom(it, mapping = config) },
        dividerColor = useCase.barcodeInfoMapping.dividerColor,
        displayButtons = false
    )
}

/**
 * Uses the same error-state buttons both for the skeleton's visibility check and for the row
 * itself, so hiding both of them removes the whole bottom zone.
 */
@Composable
fun BarcodeInfoDialogError(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: BarcodeInfoMapping,
    discardClick: () -> Unit,
    retryClick: () -> Unit,
) {
    BarcodeInfoDialogSkeleton(
        modifier = modifier,
        cancelButton = config.errorState.cancelButton,
        submitButton = config.errorState.retryButton,
        contentTop = { ErrorTop(it, mapping = config) },
        contentBottom = { ErrorBottom(it, state = config.errorState, discardClick = discardClick, retryClick = retryClick) },
        dividerColor = config.dividerColor,
        displayButtons = true
    )
}

/**
 * Both slots receive a fresh modifier, so the caller's modifier only affects the outer column and
 * its rounded clip.
 */
@Composable
private fun BarcodeInfoDialogSkeleton(
    modifier: Modifier = Modifier.fillMaxWidth(),
    cancelButton: ButtonConfiguration,
    submitButton: ButtonConfiguration,
    contentTop: @Composable (Modifier) -> Unit,
    contentBottom: @Composable (Modifier) -> Unit,
    dividerColor: GalleroColor,
    displayButtons: Boolean = false,
) {
    // Clipping the column keeps the divider and bottom backgrounds inside the rounded corners.
    Column(modifier.clip(roundedCornersShape)) {
        contentTop(
            Modifier
                .fillMaxWidth()
                .padding(dialogPadding)
        )
        // The bottom zone is left out only when buttons are expected but none of them is visible
        if (!displayButtons || cancelButton.visible || submitButton.visible) {
            // A one-pixel-high strip drawn as a Spacer with a background acts as the divider; it
            // is drawn and left out together with the bottom slot.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomZoneDividerHeight)
                    .background(color = dividerColor.colorOrPalette())
            )
            contentBottom(
                Modifier
                    .height(bottomZoneHeight)
                    .fillMaxWidth()
                    .padding(dialogPadding)
            )
        }
    }
}

/**
 * Image and text sit in a row; the text column takes all width left after the optional image and
 * the fixed gaps.
 */
@Composable
internal fun TopBarcodeInfo(modifier: Modifier, useCase: SingleScanningMode, data: BarcodeFormattedData) {
    Row(modifier = modifier) {
        // Three outcomes when the image is enabled: a non-empty source other than the marker is
        // loaded asynchronously, the marker with a bitmap is drawn directly, and anything else
        // (null, empty, or the marker without a bitmap) becomes an empty rounded box of the same
        // size.
        if (useCase.barcodeImageVisible) {
            // "BARCODE_IMAGE" means the image is given as a bitmap instead of a loadable source
            if (!data.barcodeImage.isNullOrEmpty() && data.barcodeImage != "BARCODE_IMAGE") {
                val context = LocalContext.current
                // A translucent outline-coloured drawable stands in while the request loads, so
                // the 70 dp square keeps its place in the layout.
                val request = ImageRequest.Builder(context)
                    .data(data.barcodeImage)
                    .placeholder(ColorDrawable(paletteColor { sbColorOutline }.copy(alpha = 0.9F).toArgb()))
                    .build()
                AsyncImage(
                    model = request,
                    contentDescription = null,
                    modifier = Modifier
                        .size(imageSize)
                        .clip(roundedCornersShape)
                )
            } else {
                if (data.barcodeImage == "BARCODE_IMAGE" && data.barcodeImageBitmap != null) {
                    // Reading barcodeImageBitmap twice relies on it being a stable property for
                    // the null check to allow the direct call.
                    Image(
                        bitmap = data.barcodeImageBitmap.asImageBitmap(),
                        contentDescription = null,
                        modifier = Modifier
                            .size(imageSize)
                            .clip(roundedCornersShape)
                    )
                } else {
                    Box(
                        modifier = Modifier
                            .size(imageSize)
                            .clip(roundedCornersShape)
                            .background(paletteColor { sbColorSurfaceLow }, roundedCornersShape)
                    )
                }
            }
            // With the image shown the gap is this 16 dp plus imageMargin, 32 dp in total; without
            // the image only imageMargin remains, added to the 16 dp dialog padding.
            Spacer(modifier = Modifier.width(16.dp))
        }
        Spacer(modifier = Modifier.width(imageMargin))
        // Subtitle spacing is added only together with the subtitle, so a hidden subtitle leaves
        // no trailing gap under the title.
        Column(modifier = Modifier.weight(1f)) {
            if (useCase.barcodeTitle.visible) {
                Text(
                    text = data.title,
                    color = useCase.barcodeTitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = dialogTitleMaxLines,
                    style = LocalGalleroTheme.current.typography.subtitle2.withShadow(useCase.barcodeTitle)
                )
            }
            if (useCase.barcodeSubtitle.visible) {
                Spacer(modifier = Modifier.height(titleSubtitleSpacer))
                Text(
                    text = data.subtitle,
                    color = useCase.barcodeSubtitle.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = dialogSubtitleMaxLines,
                    style = LocalGalleroTheme.current.typography.body2.withShadow(useCase.barcodeSubtitle)
                )
            }
        }
    }
}

/**
 * Placeholder shown while data loads. Each bar reuses the modifier it receives, so the skeleton's
 * padding and width rules apply to every bar on its own rather than to the group.
 */
@Composable
private fun ProgressTop(modifier: Modifier) {
    val color = paletteColor { sbColorOutline }
    // All bars use the same surface colour, so the shimmer tint in outline colour supplies the
    // visible motion.
    ShimmerAnimation(color = color) {
        Box(
            modifier
                .fillMaxWidth()
                .heightIn(placeholderHeaderTextHeight)
                .background(paletteColor { sbColorOnSurface }, shape = roundedCornersShape)
        )
        Spacer(modifier = Modifier.height(placeholderHeaderTextSpacer))
        Box(
            modifier
                .fillMaxWidth(fraction = 0.7f)
                .heightIn(placeholderHeaderTextHeight)
                .background(paletteColor { sbColorOnSurface }, shape = roundedCornersShape)
        )
        // This larger gap separates the two header-sized bars from the two body bars.
        Spacer(modifier = Modifier.height(imageMargin))

        Box(
            modifier
                .fillMaxWidth()
                .heightIn(placeholderTextHeight)
                .background(paletteColor { sbColorOnSurface }, shape = roundedCornersShape)
        )
        Spacer(modifier = Modifier.height(placeholderHeaderTextSpacer))
        Box(
            modifier
                .fillMaxWidth(fraction = 0.7f)
                .heightIn(placeholderHeaderTextHeight)
                .background(paletteColor { sbColorOnSurface }, shape = roundedCornersShape)
        )
    }
}

/**
 * The row is centred both ways, so the indicator alone sits in the middle when the message is
 * hidden.
 */
@Composable
private fun ProgressBottom(modifier: Modifier, mapping: BarcodeInfoMapping) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The indicator is always shown and takes the message colour even when the message text is
        // hidden.
        CircularProgressIndicator(
            modifier = Modifier.size(progressSize),
            color = mapping.loadingMessage.color.colorOrPalette()
        )
        if (mapping.loadingMessage.visible) {
            Spacer(modifier = Modifier.width(progressPadding))
            Text(
                text = mapping.loadingMessage.textValue(),
                color = mapping.loadingMessage.color.colorOrPalette(),
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogTitleMaxLines,
                style = LocalGalleroTheme.current.typography.body1.withShadow(mapping.loadingMessage)
            )
        }
    }
}

/**
 * The texts are centred both horizontally and as a group vertically within the padded top area.
 */
@Composable
private fun ErrorTop(modifier: Modifier, mapping: BarcodeInfoMapping) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (mapping.errorState.title.visible) {
            Text(
                text = mapping.errorState.title.textValue(),
                color = mapping.errorState.title.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogTitleMaxLines,
                style = LocalGalleroTheme.current.typography.subtitle2.withShadow(mapping.errorState.title)
            )
        }
        // This spacer is outside both visibility checks, so the 6 dp gap stays even when the title
        // or subtitle is hidden.
        Spacer(modifier = Modifier.height(titleSubtitleSpacer))
        if (mapping.errorState.subtitle.visible) {
            Text(
                text = mapping.errorState.subtitle.textValue(),
                color = mapping.errorState.subtitle.color.colorOrPalette(),
                textAlign = TextAlign.Center,
                overflow = TextOverflow.Ellipsis,
                maxLines = dialogSubtitleMaxLines,
                style = LocalGalleroTheme.current.typography.body2.withShadow(mapping.errorState.subtitle)
            )
        }
    }
}

/**
 * The two buttons share the width equally through equal weights and keep an 8 dp gap between them;
 * only the retry button carries an icon.
 */
@Composable
private fun ErrorBottom(modifier: Modifier, state: BarcodeItemErrorState, discardClick: () -> Unit, retryClick: () -> Unit) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = state.cancelButton,
            onClick = discardClick
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = state.retryButton,
            onClick = retryClick,
            painter = painterResource(R.drawable.ic_retry)
        )
    }
}

/**
 * Same layout as ErrorBottom but without an icon; the button configurations come from the scanning
 * mode rather than its error state.
 */
@Composable
private fun BottomBarcodeInfo(modifier: Modifier, mode: SingleScanningMode, closeClick: () -> Unit, submitClick: () -> Unit) {
    Row(
        modifier = modifier,
        verticalAlignment = Alignment.CenterVertically
    ) {
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = mode.cancelButton,
            onClick = closeClick
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(48.dp),
            config = mode.submitButton,
            onClick = submitClick
        )
    }
}

/**
 * The red backdrop makes the card's rounded clip and its own background, or lack of one, easy to
 * see in the preview.
 */
@Composable
@Preview(showBackground = true)
private fun BarcodeInfoDialogPreview() {
    Box(Modifier.background(color = Color.Red)) {
        val mode = SingleScanningMode()
        // The trailing lambda fills the submitClick parameter.
        BarcodeInfoDialog(useCase = mode, data = barcodeFormattedData, closeClick = {}) {}
    }
}

@Composable
@Preview(showBackground = true)
private fun BarcodeInfoDialogPreviewOneButton() {
    Box(Modifier.background(color = Color.Red)) {
        val mode = SingleScanningMode()
        // Flipping visibility on the mode's button configurations changes what the skeleton's
        // check sees; one visible button keeps the bottom zone.
        mode.submitButton.visible = true
        mode.cancelButton.visible = false
        BarcodeInfoDialog(useCase = mode, data = barcodeFormattedData, closeClick = {}) {}
    }
}

@Composable
@Preview(showBackground = true)
private fun BarcodeInfoDialogPreviewNoButtons() {
    Box(Modifier.background(color = Color.Red)) {
        val mode = SingleScanningMode()
        // With both buttons hidden and displayButtons true, the skeleton leaves out the divider
        // and the whole bottom zone.
        mode.submitButton.visible = false
        mode.cancelButton.visible = false
        BarcodeInfoDialog(useCase = mode, data = barcodeFormattedData, closeClick = {}) {}
    }
}


@Composable
@Preview(showBackground = true)
private fun BarcodeInfoDialogLoadingPreview() {
    Box(Modifier.background(color = Color.Red)) {
        val configuration = BarcodeScannerScreenConfiguration()
        // The loading message comes from the screen configuration's default mode, while the
        // divider colour comes from a separately created default mode.
        val mode = configuration.useCase as SingleScanningMode
        BarcodeInfoDialogLoading(config = mode.barcodeInfoMapping, useCase = SingleScanningMode())
    }
}

@Composable
@Preview(showBackground = true)
private fun BarcodeInfoDialogErrorPreview() {
    val configuration = BarcodeScannerScreenConfiguration()

    Box(Modifier.background(color = Color.Red)) {
        val mode = configuration.useCase as SingleScanningMode
        // The trailing lambda fills retryClick; both actions do nothing in the preview.
        BarcodeInfoDialogError(config = mode.barcodeInfoMapping, discardClick = {}) {}
    }
}

/**
 * The arguments are passed by position; the image source is a remote address rather than the
 * bitmap marker, so the dialog takes the async loading branch, and the bitmap argument is null.
 */
private val barcodeFormattedData = BarcodeFormattedData(
    "uid",
    "Very important barcode",
    "Some not very long barcode text",
    "https://www.google.com/images/branding/googlelogo/1x/googlelogo_color_272x92dp.png",
    null
)
