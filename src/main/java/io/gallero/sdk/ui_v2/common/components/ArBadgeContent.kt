package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import io.gallero.sdk.ui_v2.barcode.common.model.BarcodeFormattedData
import io.gallero.sdk.ui_v2.common.BadgeStyle
import io.gallero.sdk.ui_v2.common.theme.LocalGalleroTheme

/** The counter badge's content: the barcode's count in the badge's foreground colour. */
@Composable
internal fun BadgeContent(data: BarcodeFormattedData, kind: BadgeStyle) {
    Box(modifier = Modifier.padding(2.dp), contentAlignment = Alignment.Center) {
        Text(
            text = "${data.count}",
            color = kind.foregroundColor.colorOrPalette(),
            maxLines = 1,
            style = LocalGalleroTheme.current.typography.subtitle2,
        )
    }
}

/** Found and expected counts as "found/remain", as badgeContent's count kind shows them. */
@Composable
internal fun CounterBadgeContent(foundCount: Int, remainCount: Int, kind: BadgeStyle) =
    badgeContent(kind, foundCount, remainCount, 2)()
