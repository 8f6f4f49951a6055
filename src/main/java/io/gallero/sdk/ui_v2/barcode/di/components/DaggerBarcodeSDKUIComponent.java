/*
 * Builds a BarcodeSDKUIComponent from one required GalleroBarcodeScannerSDKComponent, using a
 * builder whose setter rejects null and whose build fails when the value was never set.
 */
package io.gallero.sdk.ui_v2.barcode.di.components;

import dagger.internal.Preconditions;

import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent;

import java.util.Objects;

public final class DaggerBarcodeSDKUIComponent {
    private DaggerBarcodeSDKUIComponent() {
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent;

        private Builder() {
        }

        public BarcodeSDKUIComponent build() {
            // Throws IllegalStateException if the setter was not called, before any implementation
            // is created.
            Preconditions.checkBuilderRequirement(this.galleroBarcodeScannerSDKComponent, GalleroBarcodeScannerSDKComponent.class);
            return new BarcodeSDKUIComponentImpl(this.galleroBarcodeScannerSDKComponent);
        }

        public Builder galleroBarcodeScannerSDKComponent(GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent) {
            this.galleroBarcodeScannerSDKComponent = Objects.requireNonNull(galleroBarcodeScannerSDKComponent);
            return this;
        }
    }
}
