/*
 * Three button kinds that callers choose between; the enum holds no data.
 */
package io.gallero.sdk.ui_v2.common.components

enum class GalleroButtonType {
    Outlined,
    Shape,
    Text,
}
