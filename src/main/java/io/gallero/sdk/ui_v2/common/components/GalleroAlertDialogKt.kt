/*
 * Builds a Compose alert dialog from a GalleroAlertDialog configuration. GalleroAlert gives
 * DialogSkeleton two slots: a content slot filled by TopSection and a button slot filled by
 * ButtonsSection. DialogSkeleton clips a rounded column around them and adds the divider and
 * button zone only when the cancel or ok button is visible. ButtonsSection picks a vertical stack
 * of three buttons when the action button is visible, otherwise a side-by-side pair. Semantics
 * traversal indexes set the accessibility reading order: title at 0, subtitle at 0.1, then buttons
 * from 0.3 upward.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.focused
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.traversalIndex
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.Constants
import io.gallero.sdk.ui_v2.common.GalleroAlertDialog
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Text past this many lines is cut with an ellipsis, as is the title limit below.
 */
private const val dialogSubtitleMaxLines = 5

private const val dialogTitleMaxLines = 2

private val dialogPadding = 16.dp

/**
 * This is a minimum height, and the button zone's padding is inside it, so taller button layouts
 * grow the zone past this value.
 */
private val bottomZoneHeight = 72.dp

private val bottomZoneDividerHeight = 1.dp

private val titleSubtitleSpacer = 6.dp

private val buttonSpacer = 8.dp

private val buttonHeight = 48.dp

private val roundedCornersShape = RoundedCornerShape(Constants.Ui.defaultCornerRadius)

@Composable
private fun PreviewThreeButtonAlert() {
    GalleroAlert(
        config = dialogConfig,
        okClick = {},
        cancelClick = {}
    )
}

@Composable
private fun PreviewTwoButtonAlert() {
    // This writes to the shared dialogConfig object, so the hidden action button stays hidden for
    // anything that reads dialogConfig afterwards, including PreviewThreeButtonAlert.
    dialogConfig.actionButton.visible = false
    GalleroAlert(
        config = dialogConfig,
        okClick = {},
        cancelClick = {}
    )
}

@Composable
internal fun ButtonsSection(
    modifier: Modifier,
    dialog: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit,
    cancelClick: () -> Unit
) {
    // Only the action button's visibility decides the layout here, and the ok and cancel flags are
    // not consulted.
    if (dialog.actionButton.visible) {
        ThreeButtonsSection(modifier, dialog, okClick, actionClick, cancelClick)
    } else {
        TwoButtonsSection(modifier, dialog, okClick, cancelClick)
    }
}

@Composable
internal fun DialogSkeleton(
    modifier: Modifier = Modifier,
    cancelButton: ButtonConfiguration,
    okButton: ButtonConfiguration,
    content: @Composable (Modifier) -> Unit,
    buttons: @Composable (Modifier) -> Unit,
    dividerColor: GalleroColor
) {
    Column(
        modifier = modifier
            .clip(roundedCornersShape)
    ) {
        // The content slot gets 16dp padding on every side and full width, and the slot decides
        // how to lay itself out inside that modifier.
        val contentModifier = Modifier
            .fillMaxWidth()
            .padding(dialogPadding)
        content(contentModifier)

        // The divider and the button zone are only shown when at least one button is visible
        if (cancelButton.visible || okButton.visible) {
            // A full-width Spacer with a 1dp background acts as the divider between the content
            // and the buttons.
            Spacer(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(bottomZoneDividerHeight)
                    .background(dividerColor.colorOrPalette(), shape = RectangleShape)
            )

            // The padding comes after heightIn, so it sits inside the minimum. Two buttons give 48
            // + 16 + 16 = 80dp, which is above the 72dp minimum. Three buttons give 3×48 + 2×8 +
            // 32 = 192dp.
            val buttonModifier = Modifier
                .heightIn(min = bottomZoneHeight)
                .fillMaxWidth()
                .padding(dialogPadding)
            buttons.invoke(buttonModifier)
        }
    }
}

@Composable
fun GalleroAlert(
    modifier: Modifier = Modifier.fillMaxWidth(),
    config: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit = {},
    cancelClick: () -> Unit
) {
    // fillMaxWidth is applied again here, so the dialog still fills the width when a caller passes
    // a modifier without it.
    DialogSkeleton(
        modifier.fillMaxWidth(),
        config.cancelButton,
        config.okButton,
        {
            TopSection(it, config)
        },
        {
            // Here `it` is the padded, minimum-height button modifier built in DialogSkeleton.
            ButtonsSection(it, config, okClick, actionClick, cancelClick)
        },
        config.dividerColor
    )
}

@Composable
private fun ThreeButtonsSection(
    modifier: Modifier,
    dialog: GalleroAlertDialog,
    okClick: () -> Unit,
    actionClick: () -> Unit,
    cancelClick: () -> Unit
) {
    // The buttons are stacked top to bottom as ok, action and cancel, and their traversal indexes
    // 0.3, 0.4 and 0.5 follow the same order.
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics { traversalIndex = 0.3f },
            config = dialog.okButton,
            onClick = okClick
        )
        Spacer(modifier = Modifier.height(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics { traversalIndex = 0.4f },
            config = dialog.actionButton,
            onClick = actionClick
        )
        Spacer(modifier = Modifier.height(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .fillMaxWidth()
                .height(buttonHeight)
                .semantics { traversalIndex = 0.5f },
            config = dialog.cancelButton,
            onClick = cancelClick
        )
    }
}

@Composable
internal fun TopSection(modifier: Modifier, dialog: GalleroAlertDialog) {
    Column(
        modifier = modifier,
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (dialog.title.visible) {
            val titleText = dialog.title.textValue()
            // The semantics modifier is keyed on the title text, so it is rebuilt only when that
            // text changes between recompositions.
            val textModifier = remember(titleText) {
                Modifier.semantics {
                    traversalIndex = 0f
                    // The title is marked as focused, and it has the lowest traversal index, so
                    // accessibility services can start reading there.
                    focused = true
                    contentDescription = titleText
                }
            }
            Text(
                text = titleText,
                modifier = textModifier,
                color = dialog.title.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.subtitle2
                    .withShadow(dialog.title),
                textAlign = TextAlign.Center,
                maxLines = dialogTitleMaxLines,
                overflow = TextOverflow.Ellipsis
            )
        }

        // This gap is added even when the title or subtitle is hidden, so the content always keeps
        // at least 6dp of height.
        Spacer(modifier = Modifier.height(titleSubtitleSpacer))

        if (dialog.subtitle.visible) {
            val subtitleText = dialog.subtitle.textValue()
            // The subtitle uses traversal index 0.1, which places it after the title and before
            // every button.
            val textModifier = remember(subtitleText) {
                Modifier.semantics {
                    traversalIndex = 0.1f
                    contentDescription = subtitleText
                }
            }
            Text(
                text = subtitleText,
                modifier = textModifier,
                color = dialog.subtitle.color.colorOrPalette(),
                style = LocalGalleroTheme.current.typography.body2
                    .withShadow(dialog.subtitle),
                textAlign = TextAlign.Center,
                maxLines = dialogSubtitleMaxLines,
                overflow = TextOverflow.Ellipsis
            )
        }
    }
}

@Composable
private fun TwoButtonsSection(
    modifier: Modifier,
    dialog: GalleroAlertDialog,
    okClick: () -> Unit,
    cancelClick: () -> Unit
) {
    Row(
        modifier = modifier,
        horizontalArrangement = Arrangement.Center,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Each button has weight 1f, so the two split the row width left after the 8dp spacer
        // equally. Cancel sits on the left and is read first (0.3), and ok sits on the right
        // (0.4).
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(buttonHeight)
                .semantics { traversalIndex = 0.3f },
            config = dialog.cancelButton,
            onClick = cancelClick
        )
        Spacer(modifier = Modifier.width(buttonSpacer))
        GalleroButton(
            modifier = Modifier
                .weight(1f)
                .height(buttonHeight)
                .semantics { traversalIndex = 0.4f },
            config = dialog.okButton,
            onClick = okClick
        )
    }
}

// Sample configuration used by the previews
private val dialogConfig = GalleroAlertDialog.default().apply {
    title.text = "Alert title?"
    okButton.text = "Yes, alert title"
    // The action button is made visible so the sample renders the three-button layout unless a
    // preview hides it again.
    actionButton.visible = true
    actionButton.text = "Alert and rofl, lol"
    // The action and cancel foregrounds are set to black, while the ok button keeps the colours
    // from GalleroAlertDialog.default().
    actionButton.foreground.color = GalleroColor(Color.Black)
    cancelButton.text = "Cancel"
    cancelButton.visible = true
    cancelButton.foreground.color = GalleroColor(Color.Black)
}
