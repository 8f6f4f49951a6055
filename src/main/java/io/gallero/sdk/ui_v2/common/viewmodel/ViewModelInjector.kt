/*
 * Holds a ViewModel factory; reading it before assignment throws.
 */
package io.gallero.sdk.ui_v2.common.viewmodel

import androidx.lifecycle.ViewModelProvider

class ViewModelInjector {
    lateinit var factory: ViewModelProvider.Factory
}
