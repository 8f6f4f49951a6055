/*
 * Scoped by PerComposable, this interface's single method injects into a given ViewModelInjector.
 */
package io.gallero.sdk.ui_v2.barcode.di.components

import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector

@PerComposable
interface BarcodeCameraComponent {
    fun inject(viewModelInjector: ViewModelInjector)
}
