/*
 * Supplies the barcode scanner screen configuration that BarcodeModule produces. get() and the
 * static method follow one path: call the module, reject a null result, then return the value.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeScannerScreenConfiguration;

public final class BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory implements Factory {
    /**
     * The module whose method produces the configuration; it is set once at construction and used
     * for every get().
     */
    private final BarcodeModule module;

    public BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory(BarcodeModule module) {
        this.module = module;
    }

    @Override
    public BarcodeScannerScreenConfiguration get() {
        return provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_release(module);
    }

    public static BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory create(BarcodeModule module) {
        return new BarcodeModule_ProvideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory(module);
    }

    public static BarcodeScannerScreenConfiguration provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_release(BarcodeModule instance) {
        // The value passes through Preconditions.checkNotNullFromProvides before it is returned to the caller.
        BarcodeScannerScreenConfiguration configuration = instance.provideBarcodeScannerConfiguration$rtu_ui_v2_barcode_standalone_release();
        // If the module returns null, this throws a NullPointerException, so the caller never
        // receives a null configuration.
        Preconditions.checkNotNullFromProvides(configuration);
        return configuration;
    }
}
