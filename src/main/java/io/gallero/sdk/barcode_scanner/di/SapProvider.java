/*
 * Provider of SapManager whose get returns SapSingleton.getInstance(), so every SapProvider hands
 * out whatever that accessor returns.
 */
package io.gallero.sdk.barcode_scanner.di;

import android.app.Application;

import io.gallero.sap.SapManager;
import io.gallero.sdk.security.SapSingleton;

import javax.inject.Provider;

public class SapProvider implements Provider<SapManager> {
    private final Application context;

    public SapProvider(final Application context) {
        this.context = context;
    }

    @Override
    public SapManager get() {
        return SapSingleton.getInstance();
    }
}
