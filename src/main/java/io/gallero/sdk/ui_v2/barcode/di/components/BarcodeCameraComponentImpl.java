/*
 * Builds the object graph for the barcode camera screen with Dagger's runtime helpers. The
 * constructor creates one provider per dependency and combines them into three use-case view model
 * providers. Each of the three receives the same scanner configuration, native configuration,
 * scanner factory, dispatchers and context providers. inject then puts those providers in a
 * class-keyed map, lets ViewModelFactoryModule turn the map into a factory, and stores that
 * factory on the given ViewModelInjector.
 */
package io.gallero.sdk.ui_v2.barcode.di.components;

import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.MapBuilder;
import dagger.internal.Preconditions;
import dagger.internal.Provider;

import android.content.Context;

import androidx.lifecycle.ViewModel;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.ui_v2.barcode.common.FindAndPickUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.MultipleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.common.SingleScanningUseCaseViewModel;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.barcode.di.modules.DispatchersModule_ProvideBarcodeCameraViewModelFactory;
import io.gallero.sdk.ui_v2.barcode.di.modules.ViewModelFactoryModule;
import io.gallero.sdk.ui_v2.barcode.di.modules.ViewModelFactoryModule_BindViewModelFactoryFactory;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector;
import io.gallero.sdk.ui_v2.common.viewmodel.ViewModelInjector_MembersInjector;

/**
 * Component that wires BarcodeModule's factories together. The three use-case view models are
 * scoped to the component (DoubleCheck); inject hands a new factory over a map of them.
 */
public final class BarcodeCameraComponentImpl implements BarcodeCameraComponent {
    /**
     * Kept so that inject can hand it to bindViewModelFactory on each call.
     */
    public final ViewModelFactoryModule viewModelFactoryModule;
    /**
     * Like the two fields below, this is a DoubleCheck wrapper. Its first get builds the view
     * model through the module factory, and every later get, from any thread, returns that
     * instance.
     */
    public final Provider provideSingleScanningUseCaseViewModelProvider;
    public final Provider provideMultipleScanningUseCaseViewModelProvider;
    public final Provider provideFindAndPickUseCaseViewModelProvider;

    public BarcodeCameraComponentImpl(BarcodeModule barcodeModule, ViewModelFactoryModule viewModelFactoryModule, DispatchersModule dispatchersModule, BarcodeSDKUIComponent barcodeSDKUIComponent) {
        this.viewModelFactoryModule = viewModelFactoryModule;
        // The two configuration factories read from barcodeModule and are not wrapped in
        // DoubleCheck, so each view model build asks the module afresh.
        Factory configurationProvider = BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory.create(barcodeModule);
        Factory nativeConfigurationProvider = BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory.create(barcodeModule);
        // The nested classes below adapt dependencies taken from the parent component into Factory
        // objects, so the module factories can treat them like any other provider.
        Factory barcodeScannerFactoryProvider = new BarcodeScannerFactoryProvider(barcodeSDKUIComponent);
        Factory dispatchersProvider = DispatchersModule_ProvideBarcodeCameraViewModelFactory.create(dispatchersModule);
        Factory contextProvider = new ProvideContextProvider(barcodeSDKUIComponent);
        // All three view model factories get the same five providers; only the module method that
        // builds the view model differs.
        this.provideSingleScanningUseCaseViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideSingleScanningUseCaseViewModelFactory.create(barcodeModule, configurationProvider, nativeConfigurationProvider, barcodeScannerFactoryProvider, dispatchersProvider, contextProvider));
        this.provideMultipleScanningUseCaseViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideMultipleScanningUseCaseViewModelFactory.create(barcodeModule, configurationProvider, nativeConfigurationProvider, barcodeScannerFactoryProvider, dispatchersProvider, contextProvider));
        this.provideFindAndPickUseCaseViewModelProvider = DoubleCheck.provider(BarcodeModule_ProvideFindAndPickUseCaseViewModelFactory.create(barcodeModule, configurationProvider, nativeConfigurationProvider, barcodeScannerFactoryProvider, dispatchersProvider, contextProvider));
    }

    @Override
    public final void inject(ViewModelInjector viewModelInjector) {
        // Each call builds a fresh three-entry map and factory, but the entries are the scoped
        // providers, so two injectors share the same view model instances. A view model class
        // other than these three has no entry in the map.
        ViewModelInjector_MembersInjector.injectFactory(viewModelInjector, ViewModelFactoryModule_BindViewModelFactoryFactory.bindViewModelFactory(this.viewModelFactoryModule,
                MapBuilder.<Class<? extends ViewModel>, javax.inject.Provider<ViewModel>>newMapBuilder(3)
                        .put(SingleScanningUseCaseViewModel.class, this.provideSingleScanningUseCaseViewModelProvider)
                        .put(MultipleScanningUseCaseViewModel.class, this.provideMultipleScanningUseCaseViewModelProvider)
                        .put(FindAndPickUseCaseViewModel.class, this.provideFindAndPickUseCaseViewModelProvider)
                        .build()));
    }

    /** The SDK-UI component's scanner factory, asked again on every get. */
    private static final class BarcodeScannerFactoryProvider implements Factory {
        private final BarcodeSDKUIComponent barcodeSDKUIComponent;

        BarcodeScannerFactoryProvider(BarcodeSDKUIComponent barcodeSDKUIComponent) {
            this.barcodeSDKUIComponent = barcodeSDKUIComponent;
        }

        @Override
        public IBarcodeScannerFactory get() {
            // checkNotNullFromComponent throws a NullPointerException if the parent component
            // returns null, so the scanner factory handed on is never null.
            return Preconditions.checkNotNullFromComponent(this.barcodeSDKUIComponent.barcodeScannerFactory());
        }
    }

    /** The SDK-UI component's context, asked again on every get. */
    private static final class ProvideContextProvider implements Factory {
        private final BarcodeSDKUIComponent barcodeSDKUIComponent;

        ProvideContextProvider(BarcodeSDKUIComponent barcodeSDKUIComponent) {
            this.barcodeSDKUIComponent = barcodeSDKUIComponent;
        }

        @Override
        public Context get() {
            // A null context from the parent component fails here with a NullPointerException
            // rather than later inside a view model.
            return Preconditions.checkNotNullFromComponent(this.barcodeSDKUIComponent.provideContext());
        }
    }
}
