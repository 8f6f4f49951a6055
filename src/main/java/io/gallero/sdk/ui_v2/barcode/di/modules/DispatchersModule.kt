/*
 * Binds IDispatchersProvider to a new DispatchersProvider; the method is unscoped, so each
 * injection receives its own instance.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules

import dagger.Module
import dagger.Provides

import io.gallero.sdk.ui_v2.common.coroutines.DispatchersProvider
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider

@Module
class DispatchersModule {
    @Provides
    fun provideBarcodeCameraViewModel(): IDispatchersProvider =
        DispatchersProvider()
}
