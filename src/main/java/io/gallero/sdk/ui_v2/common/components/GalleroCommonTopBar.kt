/*
 * Renders the SDK's top app bar. GalleroCommonTopBar reads every setting from one
 * TopBarConfiguration, while GalleroDynamicTopBar takes each setting as its own parameter with
 * defaults. Both set full content alpha and hand off to TopBarContent. TopBarContent turns the bar
 * mode into a bar color and an optional gradient background, then draws a Material TopAppBar whose
 * content comes from topAppBarContent. The private previews each change one field of the shared
 * sample configuration.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.heightIn
import androidx.compose.material.LocalContentAlpha
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.common.BackgroundStyle
import io.gallero.sdk.ui_v2.common.ButtonConfiguration
import io.gallero.sdk.ui_v2.common.ForegroundStyle
import io.gallero.sdk.ui_v2.common.R
import io.gallero.sdk.ui_v2.common.GalleroColor
import io.gallero.sdk.ui_v2.common.StatusBarMode
import io.gallero.sdk.ui_v2.common.StyledText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import io.gallero.sdk.ui_v2.common.TopBarMode

@Composable
private fun TopBarPreview() {
  val configuration = tobBarDefaultConfig
  configuration.cancelButton.foreground.color = GalleroColor(Color.Red)
  GalleroCommonTopBar(config = configuration, goBack = { }, enabled = false, actions = { })
}

@Composable
private fun TopBarPreviewNoCloseButton() {
  val configuration = tobBarDefaultConfig
  configuration.cancelButton.visible = false
  GalleroCommonTopBar(config = configuration, goBack = { })
}

@Composable
private fun TopBarPreviewNoIcon() {
  val configuration = tobBarDefaultConfig
  configuration.cancelButton.foreground.iconVisible = false
  GalleroCommonTopBar(config = configuration, goBack = { }, enabled = false)
}

@Composable
private fun TopBarPreviewNoIconNoTitle() {
  val configuration = tobBarDefaultConfig
  configuration.cancelButton.foreground.iconVisible = false
  configuration.title.text = ""
  GalleroCommonTopBar(config = configuration, goBack = { }, enabled = false)
}

/**
 * Sample configuration for the previews: a white "Scan Item" title on solid black, a dark status
 * bar, and a cancel button with a transparent fill and no stroke.
 */
private val tobBarDefaultConfig = TopBarConfiguration(
  StyledText(true, "Scan Item", GalleroColor(Color.White), false),
  TopBarMode.SOLID,
  StatusBarMode.DARK,
  GalleroColor(Color.Black),
  ButtonConfiguration(
    true,
    "Abbrechen",
    background = BackgroundStyle().apply {
      strokeWidth = 0.0
      fillColor = GalleroColor(Color.Transparent)
    },
    foreground = ForegroundStyle(true, GalleroColor(Color.White), false),
  )
)

/**
 * Passes the mode, cancel button, title and background color from config to TopBarContent. The
 * close icon and full-alpha content match GalleroDynamicTopBar.
 */
@Composable
fun GalleroCommonTopBar(
  modifier: Modifier = Modifier,
  config: TopBarConfiguration,
  goBack: () -> Unit,
  navBackIcon: Painter = painterResource(id = R.drawable.close_24px),
  enabled: Boolean = true,
  actions: @Composable RowScope.() -> Unit = { }
) {
  // Content inside the bar gets full alpha, so the alpha an enclosing scope provides does not dim
  // the title or buttons.
  CompositionLocalProvider(LocalContentAlpha provides 1f) {
    TopBarContent(
      modifier,
      topBarMode = config.mode,
      enabled = enabled,
      configuration = config.cancelButton,
      title = config.title,
      backgroundColor = config.backgroundColor,
      goBack = goBack,
      navBackIcon = navBackIcon,
      actions = actions,
    )
  }
}

/**
 * The defaults give a "Scan Item" title and a solid bar colored by theme attribute references. The
 * cancel button has fill and stroke colors of "#00000000" with a 0.0 stroke width, so only its
 * foreground shows.
 */
@Composable
fun GalleroDynamicTopBar(
  modifier: Modifier = Modifier,
  title: StyledText = StyledText(false, "Scan Item", GalleroColor("?sbColorOnPrimary", false)),
  topBarMode: TopBarMode = TopBarMode.SOLID,
  backgroundColor: GalleroColor = GalleroColor("?sbColorPrimary", false),
  enabled: Boolean = true,
  configuration: ButtonConfiguration = ButtonConfiguration(
    text = "Cancel",
    background = BackgroundStyle(
      GalleroColor("#00000000", false),
      GalleroColor("#00000000", false),
      0.0
    ),
    foreground = ForegroundStyle(true, GalleroColor("?sbColorOnPrimary", false)),
  ),
  goBack: () -> Unit,
  navBackIcon: Painter = painterResource(id = R.drawable.close_24px),
  actions: @Composable RowScope.() -> Unit = { }
) {
  CompositionLocalProvider(LocalContentAlpha provides 1f) {
    TopBarContent(
      modifier,
      topBarMode = topBarMode,
      enabled = enabled,
      configuration = configuration,
      title = title,
      backgroundColor = backgroundColor,
      goBack = goBack,
      navBackIcon = navBackIcon,
      actions = actions,
    )
  }
}

/**
 * configuration may be null and is passed unchanged to topAppBarContent, which builds the title,
 * cancel button and action row.
 */
@Composable
fun TopBarContent(
  modifier: Modifier,
  topBarMode: TopBarMode,
  enabled: Boolean = true,
  configuration: ButtonConfiguration?,
  title: StyledText,
  backgroundColor: GalleroColor,
  goBack: () -> Unit,
  navBackIcon: Painter,
  actions: @Composable RowScope.() -> Unit
) {
  // Resolves once, because the gradient brush below also needs this color.
  val backgroundColorInternal = backgroundColor.colorOrPalette()
  var barColor = backgroundColorInternal

  val backgroundModifier = when (topBarMode) {
    TopBarMode.SOLID -> Modifier
    TopBarMode.GRADIENT -> {
      // The gradient is drawn behind the bar, so the bar itself takes the gradient's end color
      barColor = Color.Transparent
      Modifier.background(
        brush = Brush.linearGradient(
          colors = listOf(
            backgroundColorInternal,
            Color.Transparent
          ),
          start = Offset(0f, 0f),
          end = Offset(0f, Float.POSITIVE_INFINITY)
        )
      )
    }

    // HIDDEN adds no modifier here, so at this level the bar is drawn the same as SOLID.
    TopBarMode.HIDDEN -> Modifier
  }
  // The gradient modifier is applied after the caller's modifier. The 56 dp minimum height still
  // lets the bar grow when safe-area padding is added.
  TopAppBar(
    modifier = modifier
      .then(backgroundModifier)
      .heightIn(min = 56.dp),
    backgroundColor = barColor,
    contentColor = Color(0x00000000),
    elevation = 0.dp,
    contentPadding = getSaveAreaPadding(addNavigationBarPadding = false),
    content = topAppBarContent(configuration, actions, title, enabled, goBack, navBackIcon),
  )
}

/**
 * Fixed widths of 64 dp and 120 dp, shared within the module.
 */
internal val closeButtonIconTotalWidth = 64.dp
internal val closeButtonTextTotalWidth = 120.dp

/**
 * Without a provider, readers get a default GalleroTopBarConfiguration. Because the local is
 * static, providing a new value recomposes the whole subtree below it.
 */
val LocalGalleroTopBarConfiguration =
  staticCompositionLocalOf {
    GalleroTopBarConfiguration()
  }
