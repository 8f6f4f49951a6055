/*
 * Places sheet content in a column that hugs its height, aligns children to the top start, and
 * reserves bottomPadding beneath them.
 */
package io.gallero.sdk.ui_v2.common.components

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.wrapContentHeight
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp

internal class ModalBottomSheetContent(
    private val bottomPadding: Dp,
    private val content: @Composable () -> Unit,
) {
    @Composable
    operator fun invoke(scope: ColumnScope) {
        // wrapContentHeight sizes the column to its content, and the padding is added below it.
        // The column's total height is the content height plus bottomPadding.
        Column(
            modifier = Modifier
                .wrapContentHeight()
                .padding(bottom = bottomPadding),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            content()
        }
    }
}
