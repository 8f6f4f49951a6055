/*
 * Carries two padding flags, both false unless explicitly set.
 */
package io.gallero.sdk.ui_v2.common.components

data class GalleroTopBarConfiguration(
    val addStatusBarPadding: Boolean = false,
    val addNavigationBarPadding: Boolean = false
)
