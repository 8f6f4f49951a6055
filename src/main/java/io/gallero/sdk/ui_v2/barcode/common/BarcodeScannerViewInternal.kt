/*
 * Wraps the barcode scanner content in a theme built from the view model's configuration. The
 * theme takes the configured palette and a string map that reflection collects from the
 * localization object. The previews build configurations that vary the multiple-scanning sheet
 * height, the finder style, the finder aspect ratio and the device size, and each passes one to a
 * ConfiguredBarcodeViewModel.
 */
package io.gallero.sdk.ui_v2.barcode.common

import android.annotation.SuppressLint
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.tooling.preview.Preview
import io.gallero.common.Result
import io.gallero.sdk.geometry.AspectRatio
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeTextLocalization
import io.gallero.sdk.ui_v2.barcode.configuration.CollapsedVisibleHeight
import io.gallero.sdk.ui_v2.barcode.configuration.MultipleScanningMode
import io.gallero.sdk.ui_v2.common.FinderStyle
import io.gallero.sdk.ui_v2.common.theme.Localization
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme
import io.gallero.sdk.ui_v2.common.theme.GalleroTheme

/**
 * Themes the barcode scanner content from the model's configuration: its palette and localized
 * strings are provided through LocalGalleroTheme.
 */
@Composable
internal fun BarcodeScannerViewInternal(
    modifier: Modifier = Modifier,
    showDetails: Boolean = true,
    onCameraError: (Result.Failure) -> Unit = remember { {} },
    model: BaseBarcodeViewModel,
) {
    // remember has no keys, so the configuration is read once when this call site first composes;
    // passing a different model later keeps the first configuration.
    val config = remember { model.configuration }
    // The reflection pass runs once per composition lifetime rather than on every recomposition.
    val strings = remember { mappedStrings(config.localization) }

    // A new GalleroTheme is built on every recomposition, and toMutableMap hands it a fresh copy,
    // so changes made through the theme never reach the remembered map.
    CompositionLocalProvider(
        LocalGalleroTheme provides GalleroTheme(
            palette = config.palette,
            localization = Localization(strings.toMutableMap())
        )
    ) {
        // The content receives the same config the theme was built from, so palette, strings and
        // screen settings all come from one object.
        BarcodeScannerContent(
            modifier = modifier,
            model = model,
            showDetails = showDetails,
            onCameraError = onCameraError,
            config = config
        )
    }
}


// Collects every String field of the localization, keyed by the field name.
private fun mappedStrings(localization: BarcodeTextLocalization): Map<String, String> {
    val map = mutableMapOf<String, String>()
    // declaredFields lists only fields declared directly on BarcodeTextLocalization, not inherited
    // ones, and the map keys come from field names, not getter names.
    BarcodeTextLocalization::class.java.declaredFields.forEach {
        // Accessibility is switched on just for the read and switched off again after it.
        it.isAccessible = true
        if (it.type == String::class.java) {
            // Only fields whose declared type is String are copied; a field holding null fails the
            // cast.
            map[it.name] = it.get(localization) as String
        }
        it.isAccessible = false
    }
    return map
}

/**
 * Multiple-scanning mode with a large collapsed sheet and a square finder.
 */
@Preview(name = "Multiple Mode large sheet", showBackground = true)
@Composable
private fun PreviewMultipleModeLargeSheet() {

    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE
            }
            // The style is built but not applied to the view finder.
            FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }

    // No onCameraError is passed, so the default no-op lambda handles camera failures.
    BarcodeScannerViewInternal(model = ConfiguredBarcodeViewModel(config))
}

@Preview(name = "Multiple Mode Small sheet", showBackground = true)
@Composable
private fun PreviewMultipleModeSmallSheet() {

    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL
            }
            // This preview assigns the cornered style to the view finder, unlike the others that
            // only build one.
            viewFinder.style = FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }

    BarcodeScannerViewInternal(model = ConfiguredBarcodeViewModel(config))
}

/**
 * The device spec fixes a 673 by 841 dp canvas for the wide-screen previews.
 */
@SuppressLint("ConfigurationScreenWidthHeight")
@Preview(name = "Samsung fold - multiple", showBackground = true, device = "spec:width=673dp,height=841dp")
@Composable
private fun PreviewSamsungFoldMultiple() {

    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheet.collapsedVisibleHeight = CollapsedVisibleHeight.LARGE
            }
            // The style is built but not applied to the view finder.
            FinderStyle.finderStrokedStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }

    BarcodeScannerViewInternal(model = ConfiguredBarcodeViewModel(config))
}

@SuppressLint("ConfigurationScreenWidthHeight")
@Preview(name = "Samsung fold - multiple (small sheet)", showBackground = true, device = "spec:width=673dp,height=841dp")
@Composable
private fun PreviewSamsungFoldMultipleSmallSheet() {

    val config = remember {
        BarcodeScannerScreenConfiguration().apply {
            useCase = MultipleScanningMode().apply {
                sheet.collapsedVisibleHeight = CollapsedVisibleHeight.SMALL
            }
            // The style is built but not applied to the view finder.
            FinderStyle.finderCorneredStyle().apply {
                cornerRadius = 4.0
                strokeWidth = 5.0
            }
            viewFinder.aspectRatio = AspectRatio(1.0, 1.0)
        }
    }

    BarcodeScannerViewInternal(model = ConfiguredBarcodeViewModel(config))
}

@SuppressLint("ConfigurationScreenWidthHeight")
@Preview(name = "Samsung fold - single", showBackground = true, device = "spec:width=673dp,height=841dp")
@Composable
private fun PreviewSamsungFoldSingle() {

    // Uses the configuration defaults unchanged.
    BarcodeScannerViewInternal(model = ConfiguredBarcodeViewModel(BarcodeScannerScreenConfiguration()))
}


@Preview(name = "Single Mode", showBackground = true, device = "spec:width=673dp,height=841dp")
@Composable
private fun PreviewSingleMode() {

    // This configuration is not remembered, so every recomposition of the preview builds a new
    // configuration and a new view model.
    val config = BarcodeScannerScreenConfiguration().apply {
        // A non-square ratio, unlike the 1.0 by 1.0 ratio used by the multiple-mode previews.
        viewFinder.aspectRatio = AspectRatio(1.0, 2.0)
    }

    BarcodeScannerViewInternal(model = ConfiguredBarcodeViewModel(config))
}
