/*
 * Hands out the native barcode configuration that BarcodeModule supplies. get() and the static
 * method share one path: ask the module, reject a null result, then return the value.
 */
package io.gallero.sdk.ui_v2.barcode.di.modules;

import dagger.internal.Factory;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeNativeConfiguration;

public final class BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory implements Factory {
    /**
     * Set at construction and consulted on every get(); being final, it cannot be replaced
     * afterwards.
     */
    private final BarcodeModule module;

    public BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory(BarcodeModule module) {
        this.module = module;
    }

    @Override
    public BarcodeNativeConfiguration get() {
        // Delegates to the static method, so instance and static callers get the same null check.
        return provideNativeConfiguration$rtu_ui_v2_barcode_standalone_release(module);
    }

    public static BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory create(BarcodeModule module) {
        return new BarcodeModule_ProvideNativeConfiguration$rtu_ui_v2_barcode_standalone_releaseFactory(module);
    }

    public static BarcodeNativeConfiguration provideNativeConfiguration$rtu_ui_v2_barcode_standalone_release(BarcodeModule instance) {
        // The module's result is handed to Preconditions.checkNotNullFromProvides before it is returned.
        BarcodeNativeConfiguration configuration = instance.provideNativeConfiguration$rtu_ui_v2_barcode_standalone_release();
        // A null configuration causes a NullPointerException at this point, so get() never yields
        // null.
        Preconditions.checkNotNullFromProvides(configuration);
        return configuration;
    }
}
