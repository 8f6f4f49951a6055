/*
 * Renders configurable Material buttons: two public composables map a configuration object onto
 * one shared private appearance, which picks the Material button style and hosts content supplied
 * by the caller. GalleroButtonAppearance reads the background fill, stroke color and stroke width
 * and chooses between a text button, an outlined button and a filled shape. From that choice it
 * sets colors, elevation, border, corner shape, and test and accessibility semantics.
 * GalleroBarButton stacks an icon above a title and can replace either with a progress spinner
 * while loading; GalleroButton places text and a trailing icon in a row. Visibility, enabled state
 * and loading all pass through the appearance, which composes nothing when the config is not
 * visible.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Button
import androidx.compose.material.ButtonDefaults
import androidx.compose.material.CircularProgressIndicator
import androidx.compose.material.ContentAlpha
import androidx.compose.material.Icon
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.Text
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.graphics.vector.rememberVectorPainter
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.semantics.testTag
import androidx.compose.ui.semantics.testTagsAsResourceId
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.tooling.preview.Preview
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.BarButtonConfiguration
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.withShadow
import io.gallero.sdk.ui_v2.common.utils.textValue

/**
 * Bar-style button whose content is a vertical icon-over-title stack. The content color handed to
 * the appearance is fixed to white, but the icon, the spinner and the title below all set explicit
 * colors from config, so white mainly drives the Material content alpha. Default padding is 8dp on
 * every side, smaller than the Material default that GalleroButton uses.
 */
@Composable
fun GalleroBarButton(
    modifier: Modifier = Modifier,
    config: BarButtonConfiguration,
    painter: Painter? = null,
    imageVector: ImageVector? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = PaddingValues(8.dp),
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.caption2,
    loading: Boolean = false,
    tag: String = "BUTTON"
) {
    // The bar button passes loading through. GalleroButton never does, so only bar buttons can
    // show a spinner.
    GalleroButtonAppearance(
        modifier = modifier,
        style = config.background,
        contentDescription = config.accessibilityDescription.textValue(),
        tag = tag,
        color = GalleroColor(Color.White),
        visible = config.visible,
        onClick = onClick,
        enabled = enabled,
        loading = loading,
        contentPadding = contentPadding
    ) {
        // The lambda runs inside the Material Button's content slot, so it is composed only when
        // the appearance has found the config visible.
        BarButtonContent(config, textStyle, painter, imageVector, enabled, loading)
    }
}

/**
 * Lays out an optional icon or spinner above an optional single-line title, based on showIcon,
 * showTitle and loading. With an icon, loading swaps the icon for a 24dp spinner and leaves the
 * title as it is. Without an icon, loading keeps the title's space but paints the title
 * transparent under a spinner. With neither an icon nor a title, nothing is drawn, loading or not.
 */
@Composable
private fun BarButtonContent(
    config: BarButtonConfiguration,
    textStyle: TextStyle,
    painter: Painter?,
    imageVector: ImageVector?,
    enabled: Boolean,
    loading: Boolean = false
) {
    // The 6dp spacing appears only when both icon and title are composed; a single child is
    // centered vertically on its own.
    Column(
        modifier = Modifier.graphicsLayer(clip = false),
        verticalArrangement = Arrangement.spacedBy(6.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // An icon needs an image source and config.icon.visible; painter wins when both painter
        // and imageVector are given. Because showIcon is true only when at least one source is
        // non-null, the imageVector!! below is reached only with a non-null vector.
        val showIcon = (painter != null || imageVector != null) && config.icon.visible
        // A title of only whitespace counts as absent, e.g. "  " gives showTitle false even when
        // title.visible is true.
        val showTitle = config.title.visible && config.title.text.isNotBlank()

        if (showIcon) {
            // The spinner takes the icon's slot at the same 24dp size, so the stack's height stays
            // the same when loading toggles. When the button is not enabled, the icon tint keeps
            // its hue and has its alpha replaced by ContentAlpha.disabled.
            if (loading)
                CircularProgressIndicator(
                    modifier = Modifier.size(24.dp),
                    color = config.icon.color.colorOrPalette(),
                    strokeWidth = 2.dp
                )
            else
                Icon(
                    painter = painter ?: rememberVectorPainter(imageVector!!),
                    contentDescription = null,
                    modifier = Modifier.size(24.dp),
                    tint = if (enabled) config.icon.color.colorOrPalette() else config.icon.color.colorOrPalette()
                        .copy(alpha = ContentAlpha.disabled)
                )
        }

        // A visible title is faded by LocalContentAlpha, which the Material Button derives from
        // the white content color: full alpha while the Material button is enabled,
        // ContentAlpha.disabled otherwise.
        if (showTitle) {
            // This branch covers only the title-only loading case. When an icon is shown, its slot
            // already holds the spinner and the title renders normally below it.
            if (!showIcon && loading)
                Box(
                    modifier = Modifier.graphicsLayer(clip = false),
                    contentAlignment = Alignment.Center
                ) {
                    // The transparent title keeps the button's size while the progress indicator is shown
                    Text(
                        text = config.title.textValue(),
                        modifier = Modifier.graphicsLayer(clip = false),
                        color = GalleroColor(Color.Transparent).colorOrPalette(),
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 1,
                        style = textStyle.withShadow(config.title)
                    )
                    // Drawn after the text, so the Box centers it on top of the invisible title.
                    // Its color comes from config.icon.color even though no icon is shown.
                    CircularProgressIndicator(
                        modifier = Modifier.size(24.dp),
                        color = config.icon.color.colorOrPalette(),
                        strokeWidth = 2.dp
                    )
                }
            else
                Text(
                    text = config.title.textValue(),
                    modifier = Modifier.alpha(LocalContentAlpha.current).graphicsLayer(clip = false),
                    color = config.title.color.colorOrPalette(),
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1,
                    style = textStyle.withShadow(config.title)
                )
        }
    }
}

/**
 * General button that lays out text followed by an optional icon in one row, with its content
 * color taken from config.foreground.color. A null tag falls back to "BUTTON" in the appearance,
 * so passing null gives the same result as the default.
 */
@Composable
fun GalleroButton(
    modifier: Modifier = Modifier,
    config: ButtonConfiguration,
    painter: Painter? = null,
    imageVector: ImageVector? = null,
    enabled: Boolean = true,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    onClick: () -> Unit,
    textStyle: TextStyle = LocalGalleroTheme.current.typography.body1,
    tag: String? = "BUTTON"
) {
    // foreground.color becomes the Material content color, which the uncolored Text below inherits
    // unless textStyle carries a color of its own.
    GalleroButtonAppearance(
        modifier = modifier,
        style = config.background,
        contentDescription = config.accessibilityDescription.textValue(),
        tag = tag,
        color = config.foreground.color,
        visible = config.visible,
        onClick = onClick,
        enabled = enabled,
        contentPadding = contentPadding
    ) {
        DefaultButtonContent(config, textStyle, painter, imageVector, enabled)
    }
}

/**
 * Row of a single-line title and a 20dp trailing icon, either of which may be absent. The title is
 * dropped when config.textValue() is blank. The icon is dropped when no image source is given or
 * foreground.iconVisible is false. When both are dropped, the row is empty.
 */
@Composable
private fun DefaultButtonContent(
    config: ButtonConfiguration,
    textStyle: TextStyle,
    painter: Painter?,
    imageVector: ImageVector?,
    enabled: Boolean
) {
    Row(verticalAlignment = Alignment.CenterVertically) {
        // The Text gets no explicit color, so it follows the style or the button's content color,
        // which switches to the disabled alpha when the Material button is disabled.
        if (config.textValue().isNotBlank())
            Text(
                text = config.textValue(),
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
                style = textStyle.withShadow(config.foreground)
            )

        if ((painter != null || imageVector != null) && config.foreground.iconVisible) {
            // The 6dp gap is added only between two present children, so an icon-only button has
            // no leading space.
            if (config.textValue().isNotBlank())
                Spacer(modifier = Modifier.width(6.dp))

            // Same painter-first choice as in the bar button; the !! holds because the enclosing
            // check guarantees a non-null vector whenever painter is null. The tint is the
            // foreground color, with its alpha replaced by ContentAlpha.disabled when not enabled.
            Icon(
                painter = painter ?: rememberVectorPainter(imageVector!!),
                contentDescription = null,
                modifier = Modifier.size(20.dp),
                tint = if (enabled) config.foreground.color.colorOrPalette() else config.foreground.color.colorOrPalette()
                    .copy(alpha = ContentAlpha.disabled)
            )
        }
    }
}

/**
 * Shared shell for both public buttons. It returns before composing anything when not visible and
 * classifies the background into a button type. From that type it derives the Material colors,
 * elevation, border and semantics, then hosts content inside a Material Button that ignores clicks
 * while loading.
 */
@OptIn(ExperimentalComposeUiApi::class)
@Composable
private fun GalleroButtonAppearance(
    modifier: Modifier,
    style: BackgroundStyle,
    contentDescription: String?,
    tag: String?,
    color: GalleroColor,
    visible: Boolean,
    onClick: () -> Unit,
    enabled: Boolean,
    loading: Boolean = false,
    contentPadding: PaddingValues = ButtonDefaults.ContentPadding,
    content: @Composable () -> Unit
) {
    // Returning early composes no Button at all, so an invisible button takes no space in the
    // parent layout.
    if (!visible) return

    val isTransparentFill = style.fillColor.isTransparent()
    val isTransparentStroke = style.strokeColor.isTransparent()

    // Recomputed whenever the fill, stroke color or stroke width changes.
    val buttonType = remember(isTransparentFill, isTransparentStroke, style.strokeWidth) {
        when {
            // The Text type needs a transparent fill and no visible outline, meaning a transparent
            // stroke or a zero width. Example: a transparent fill with a gray stroke of width 0
            // gives Text; the same with width 1.5 falls through to Outlined.
            isTransparentFill && (isTransparentStroke || style.strokeWidth == 0.0) -> GalleroButtonType.Text
            // Any positive width gives Outlined, even with a transparent stroke; the border step
            // below then draws nothing and only the fill shows. Zero or negative widths that fail
            // the Text test end up as Shape.
            style.strokeWidth > 0.0 -> GalleroButtonType.Outlined
            else -> GalleroButtonType.Shape
        }
    }

    val colors = when (buttonType) {
        // Outlined and Shape share filled colors. A disabled fill keeps its hue and takes
        // ContentAlpha.disabled as its alpha, e.g. a red fill becomes translucent red.
        GalleroButtonType.Outlined, GalleroButtonType.Shape -> ButtonDefaults.buttonColors(
            contentColor = color.colorOrPalette(),
            backgroundColor = style.fillColor.colorOrPalette(),
            disabledBackgroundColor = style.fillColor.colorOrPalette().copy(alpha = ContentAlpha.disabled),
            disabledContentColor = color.colorOrPalette().copy(alpha = ContentAlpha.disabled)
        )
        // Text buttons use Material's text-button colors, whose background is transparent, so the
        // style's fill color is not applied here.
        GalleroButtonType.Text -> ButtonDefaults.textButtonColors(
            contentColor = color.colorOrPalette(),
            disabledContentColor = color.colorOrPalette().copy(alpha = ContentAlpha.disabled)
        )
    }

    val semanticsModifier = modifier.semantics {
        // Role.Button is set only together with a non-null description; without one, neither
        // property is added.
        contentDescription?.let {
            this.contentDescription = it
            this.role = Role.Button
        }
        // A null tag still yields "BUTTON", so every button carries a test tag.
        // testTagsAsResourceId exposes tags as view resource ids for UI Automator.
        testTag = tag ?: "BUTTON"
        testTagsAsResourceId = true
    }

    // A loading button stays enabled so it keeps its colors, but ignores clicks
    val buttonEnabled = enabled || loading

    // Only Shape buttons lift when pressed, from 0dp to 2dp, while hover and focus keep Material's
    // defaults. Outlined and Text buttons stay at 0dp in every listed state.
    val elevation = if (buttonType == GalleroButtonType.Shape)
        ButtonDefaults.elevation(defaultElevation = 0.dp, pressedElevation = 2.dp)
    else
        ButtonDefaults.elevation(
            defaultElevation = 0.dp,
            pressedElevation = 0.dp,
            hoveredElevation = 0.dp,
            focusedElevation = 0.dp
        )

    // The Int overload is a percentage, so each corner is 8% of the shorter side. For example, a
    // 40dp-high button gets a radius of about 3.2dp.
    val shape = RoundedCornerShape(8)

    // A border exists only for Outlined buttons with a visible stroke. strokeWidth is a Double
    // read as dp, e.g. 1.5 gives a 1.5dp border.
    val border = if (buttonType == GalleroButtonType.Outlined && !isTransparentStroke) {
        val strokeWidth = style.strokeWidth.toFloat()
        var strokeColor = style.strokeColor.colorOrPalette()
        // The border fades based on the raw enabled flag rather than buttonEnabled. A button that
        // is disabled but loading therefore gets a faded border while its fill and content keep
        // their enabled colors.
        if (!enabled)
            strokeColor = strokeColor.copy(alpha = ContentAlpha.disabled)
        BorderStroke(strokeWidth.dp, strokeColor)
    } else null

    // loading is read when the click happens, so a click during loading does nothing. With loading
    // false, the Material button's own enabled state decides whether onClick runs.
    Button(
        onClick = { if (!loading) onClick() },
        modifier = semanticsModifier,
        enabled = buttonEnabled,
        elevation = elevation,
        shape = shape,
        border = border,
        colors = colors,
        contentPadding = contentPadding
    ) {
        content()
    }
}

/**
 * Shows GalleroButton in three looks, first enabled, then disabled. The Outline samples set a gray
 * stroke of width 1.5, which makes them Outlined. The Text samples set a transparent fill; the
 * stroke defaults of ButtonConfiguration decide the rest where they are not set.
 */
@Preview
@Composable
private fun ButtonPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Shape enabled"
                visible = true
                foreground.color = GalleroColor(Color.White)
                background.fillColor = GalleroColor(Color.Red)
            },
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Outline enabled"
                visible = true
                foreground.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Green)
                background.strokeColor = GalleroColor(Color.Gray)
                background.strokeWidth = 1.5
            },
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Text enabled"
                visible = true
                foreground.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Transparent)
                background.strokeColor = GalleroColor(Color.Transparent)
            },
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        /**
         * Disabled Buttons
         */

        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Shape disabled"
                visible = true
                foreground.color = GalleroColor(Color.White)
                background.fillColor = GalleroColor(Color.Red)
            },
            onClick = {},
            enabled = false
        )

        Spacer(Modifier.height(8.dp))

        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Outline disabled"
                visible = true
                foreground.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Green)
                background.strokeColor = GalleroColor(Color.Gray)
                background.strokeWidth = 1.5
            },
            onClick = {},
            enabled = false
        )

        Spacer(Modifier.height(8.dp))

        GalleroButton(
            config = ButtonConfiguration().apply {
                text = "Text disabled"
                visible = true
                foreground.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Transparent)
            },
            onClick = {},
            enabled = false
        )

        Spacer(Modifier.height(8.dp))
    }
}

/**
 * Shows GalleroBarButton in title-only, icon-only and icon-with-title layouts, some while loading,
 * followed by disabled variants.
 */
@Preview
@Composable
private fun BarButtonPreview() {
    Column(
        modifier = Modifier.padding(16.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // No painter or imageVector is passed, so showIcon is false and only the title renders.
        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                title.text = "Shape enabled"
                visible = true
                icon.color = GalleroColor(Color.White)
                background.fillColor = GalleroColor(Color.Red)
            },
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        // Title only and loading: the title keeps its space but is transparent, with a spinner
        // drawn over it.
        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                title.text = "Shape enabled"
                visible = true
                icon.color = GalleroColor(Color.White)
                background.fillColor = GalleroColor(Color.Red)
            },
            onClick = {},
            loading = true
        )

        Spacer(Modifier.height(8.dp))

        // With the title hidden, loading puts the spinner in the icon slot and shows nothing else,
        // provided icon.visible holds.
        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                title.text = "Shape disabled"
                title.visible = false
                visible = true
                icon.color = GalleroColor(Color.White)
                background.fillColor = GalleroColor(Color.Red)
            },
            imageVector = Icons.Default.Add,
            onClick = {},
            loading = true
        )

        Spacer(Modifier.height(8.dp))

        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                title.text = "Outline enabled"
                visible = true
                icon.color = GalleroColor(Color.Red)
                title.color = GalleroColor(Color.Blue)
                background.fillColor = GalleroColor(Color.Green)
                background.strokeColor = GalleroColor(Color.Gray)
                background.strokeWidth = 1.5
            },
            imageVector = Icons.Default.Add,
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        // Icon and title while loading: the spinner replaces the icon and the title stays readable
        // beneath it.
        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                title.text = "Outline enabled"
                visible = true
                icon.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Green)
                background.strokeColor = GalleroColor(Color.Gray)
                background.strokeWidth = 1.5
            },
            imageVector = Icons.Default.Add,
            onClick = {},
            loading = true
        )

        Spacer(Modifier.height(8.dp))

        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                title.text = "Text enabled"
                visible = true
                icon.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Transparent)
                background.strokeColor = GalleroColor(Color.Transparent)
            },
            imageVector = Icons.Default.Add,
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                title.text = "Text enabled"
                visible = true
                icon.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Transparent)
                background.strokeColor = GalleroColor(Color.Transparent)
            },
            imageVector = Icons.Default.Add,
            onClick = {},
            loading = true
        )

        Spacer(Modifier.height(8.dp))

        /**
         * Disabled Buttons
         */
        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                // Disabled with the title hidden: only the icon can show, tinted with its color at
                // ContentAlpha.disabled.
                title.text = "Shape disabled"
                title.visible = false
                visible = true
                icon.color = GalleroColor(Color.White)
                background.fillColor = GalleroColor(Color.Red)
            },
            imageVector = Icons.Default.Add,
            enabled = false,
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                title.text = "Outline disabled"
                visible = true
                icon.color = GalleroColor(Color.Red)
                title.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Green)
                background.strokeColor = GalleroColor(Color.Gray)
                background.strokeWidth = 1.5
            },
            imageVector = Icons.Default.Add,
            enabled = false,
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                // Only the fill is set to transparent here, so this is a Text button only if the
                // default stroke is transparent or has zero width.
                title.text = "Text disabled"
                title.color = GalleroColor(Color.Blue)
                visible = true
                icon.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Transparent)
            },
            imageVector = Icons.Default.Add,
            enabled = false,
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))

        GalleroBarButton(
            config = BarButtonConfiguration().apply {
                // An empty title makes showTitle false, so this disabled button shows only the
                // faded icon.
                title.text = ""
                title.color = GalleroColor(Color.Blue)
                visible = true
                icon.color = GalleroColor(Color.Red)
                background.fillColor = GalleroColor(Color.Transparent)
            },
            imageVector = Icons.Default.Add,
            enabled = false,
            onClick = {},
        )

        Spacer(Modifier.height(8.dp))
    }
}
