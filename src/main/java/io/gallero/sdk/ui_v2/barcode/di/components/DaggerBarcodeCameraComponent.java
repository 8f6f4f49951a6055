/*
 * Assembles a BarcodeCameraComponent through a fluent builder. barcodeModule and
 * barcodeSDKUIComponent must be set before build, while ViewModelFactoryModule and
 * DispatchersModule get default instances when they are not supplied. Every setter rejects null at
 * once, so a missing required part is reported only by build. build then passes all four parts to
 * BarcodeCameraComponentImpl.
 */
package io.gallero.sdk.ui_v2.barcode.di.components;

import dagger.internal.Preconditions;

import io.gallero.sdk.ui_v2.barcode.di.modules.BarcodeModule;
import io.gallero.sdk.ui_v2.barcode.di.modules.DispatchersModule;
import io.gallero.sdk.ui_v2.barcode.di.modules.ViewModelFactoryModule;

import java.util.Objects;

public final class DaggerBarcodeCameraComponent {
    private DaggerBarcodeCameraComponent() {
    }

    /**
     * Each call returns a new empty builder, so builders never share state.
     */
    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private BarcodeModule barcodeModule;
        private BarcodeSDKUIComponent barcodeSDKUIComponent;
        private DispatchersModule dispatchersModule;
        private ViewModelFactoryModule viewModelFactoryModule;

        private Builder() {
        }

        public Builder barcodeModule(BarcodeModule barcodeModule) {
            this.barcodeModule = Objects.requireNonNull(barcodeModule);
            return this;
        }

        public Builder barcodeSDKUIComponent(BarcodeSDKUIComponent barcodeSDKUIComponent) {
            this.barcodeSDKUIComponent = Objects.requireNonNull(barcodeSDKUIComponent);
            return this;
        }

        public BarcodeCameraComponent build() {
            // checkBuilderRequirement throws IllegalStateException naming the class when the value
            // is still null.
            Preconditions.checkBuilderRequirement(this.barcodeModule, BarcodeModule.class);
            // Defaults are made only here, so a setter called at any point before build replaces
            // them.
            if (this.viewModelFactoryModule == null) {
                this.viewModelFactoryModule = new ViewModelFactoryModule();
            }
            if (this.dispatchersModule == null) {
                this.dispatchersModule = new DispatchersModule();
            }
            Preconditions.checkBuilderRequirement(this.barcodeSDKUIComponent, BarcodeSDKUIComponent.class);
            // Argument order is module, view-model factory, dispatchers, SDK UI component, which
            // differs from the order the builder checks them in.
            return new BarcodeCameraComponentImpl(this.barcodeModule, this.viewModelFactoryModule, this.dispatchersModule, this.barcodeSDKUIComponent);
        }

        public Builder dispatchersModule(DispatchersModule dispatchersModule) {
            this.dispatchersModule = Objects.requireNonNull(dispatchersModule);
            return this;
        }

        public Builder viewModelFactoryModule(ViewModelFactoryModule viewModelFactoryModule) {
            this.viewModelFactoryModule = Objects.requireNonNull(viewModelFactoryModule);
            return this;
        }
    }
}
