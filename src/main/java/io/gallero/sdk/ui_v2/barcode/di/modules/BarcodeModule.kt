/*
 * Supplies a Dagger graph with the two screen configurations passed to its constructor and with
 * three barcode use-case view models. Each view model is added to a map keyed by its class through
 * IntoMap and ViewModelKey. Every view model provider gets the same inputs: both configurations, a
 * scanner from barcodeScannerFactory built with the configuration's scannerConfiguration, the
 * background dispatcher, whether the device has a camera flash, and a new SoundControllerImpl as
 * the beeper. The class-to-provider map these entries fill is what ViewModelFactoryModule turns
 * into a ViewModelProvider.Factory.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules

import android.content.Context
import android.content.pm.PackageManager

import androidx.lifecycle.ViewModel

import dagger.Module
import dagger.Provides
import dagger.multibindings.IntoMap

import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration
import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration
import io.gallero.sdk.ui_v2.common.coroutines.IDispatchersProvider
import io.gallero.sdk.ui_v2.common.di.PerComposable
import io.gallero.sdk.ui_v2.common.di.ViewModelKey
import io.gallero.sdk.util.snap.SoundControllerImpl

/**
 * Both configurations are fixed when the module is constructed, so every view model built from one
 * module instance sees the same screen and native settings.
 */
@Module
class BarcodeModule(
    private val configuration: BarcodeScannerScreenConfiguration,
    private val nativeConfiguration: BarcodeNativeConfiguration,
) {
    /**
     * Hands the constructor argument back under PerComposable so the view model providers below
     * can receive it as a parameter.
     */
    @Provides
    @PerComposable
    @JvmName("provideNativeConfiguration\$rtu_ui_v2_barcode_standalone_release")
    internal fun provideNativeConfiguration(): BarcodeNativeConfiguration = nativeConfiguration

    /**
     * Same role as the native configuration provider. The scannerConfiguration field of this
     * object is what each view model's scanner is created from.
     */
    @Provides
    @PerComposable
    @JvmName("provideBarcodeScannerConfiguration\$rtu_ui_v2_barcode_standalone_release")
    internal fun provideBarcodeScannerConfiguration(): BarcodeScannerScreenConfiguration = configuration

    /**
     * Registers SingleScanningUseCaseViewModel under its own class key. flashAvailable comes from
     * PackageManager's FEATURE_CAMERA_FLASH check at construction, so it describes the device
     * hardware rather than whether the torch is on.
     */
    @PerComposable
    @IntoMap
    @Provides
    @ViewModelKey(SingleScanningUseCaseViewModel::class)
    fun provideSingleScanningUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScannerFactory: IBarcodeScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context,
    ): ViewModel = SingleScanningUseCaseViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        scannerWrapper = barcodeScannerFactory.create(configuration.scannerConfiguration),
        dispatcher = dispatchersProvider.background,
        flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
        beeper = SoundControllerImpl(context = context),
    )

    /**
     * Builds MultipleScanningUseCaseViewModel from exactly the same inputs as the single-scanning
     * provider; only the class and map key differ.
     */
    @PerComposable
    @IntoMap
    @Provides
    @ViewModelKey(MultipleScanningUseCaseViewModel::class)
    fun provideMultipleScanningUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScannerFactory: IBarcodeScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context,
    ): ViewModel =MultipleScanningUseCaseViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        scannerWrapper = barcodeScannerFactory.create(configuration.scannerConfiguration),
        dispatcher = dispatchersProvider.background,
        flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
        beeper = SoundControllerImpl(context = context),
    )

    /**
     * Third entry in the view model map, again wired identically to the other two providers but
     * keyed by FindAndPickUseCaseViewModel.
     */
    @PerComposable
    @IntoMap
    @Provides
    @ViewModelKey(FindAndPickUseCaseViewModel::class)
    fun provideFindAndPickUseCaseViewModel(
        configuration: BarcodeScannerScreenConfiguration,
        nativeConfiguration: BarcodeNativeConfiguration,
        barcodeScannerFactory: IBarcodeScannerFactory,
        dispatchersProvider: IDispatchersProvider,
        context: Context,
    ): ViewModel = FindAndPickUseCaseViewModel(
        configuration = configuration,
        nativeConfiguration = nativeConfiguration,
        scannerWrapper = barcodeScannerFactory.create(configuration.scannerConfiguration),
        dispatcher = dispatchersProvider.background,
        flashAvailable = context.packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH),
        beeper = SoundControllerImpl(context = context),
    )
}
