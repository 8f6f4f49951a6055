/*
 * Exposes the application, scanner factory, image and file IO processors, barcode file storage and
 * context of GalleroBarcodeScannerSDKComponent as a BarcodeSDKUIComponent, holding none of them
 * itself. Each method passes the result through Dagger's null check, so a null from the SDK
 * component throws a NullPointerException at the call instead of spreading.
 */
package io.gallero.sdk.ui_v2.barcode.di.components;

import dagger.internal.Preconditions;

import android.app.Application;
import android.content.Context;

import io.gallero.sdk.barcode.IBarcodeScannerFactory;
import io.gallero.sdk.barcode_scanner.di.GalleroBarcodeScannerSDKComponent;
import io.gallero.sdk.persistence.BarcodeFileStorage;
import io.gallero.sdk.persistence.fileio.FileIOProcessor;
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor;

/**
 * Component over the SDK component it depends on: every method asks that component again.
 */
public final class BarcodeSDKUIComponentImpl implements BarcodeSDKUIComponent {
    /**
     * The only state: set once in the constructor and read by every method.
     */
    public final GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent;

    public BarcodeSDKUIComponentImpl(GalleroBarcodeScannerSDKComponent galleroBarcodeScannerSDKComponent) {
        this.galleroBarcodeScannerSDKComponent = galleroBarcodeScannerSDKComponent;
    }

    @Override
    public final Application provideApplication() {
        return Preconditions.checkNotNullFromComponent(this.galleroBarcodeScannerSDKComponent.provideApplication());
    }

    @Override
    public final IBarcodeScannerFactory barcodeScannerFactory() {
        return Preconditions.checkNotNullFromComponent(this.galleroBarcodeScannerSDKComponent.barcodeScannerFactory());
    }

    @Override
    public final ImageFileIOProcessor imageFileIOProcessor() {
        // Method names differ between the two interfaces; for example, imageFileIOProcessor here
        // forwards to provideImageFileIOProcessor.
        return Preconditions.checkNotNullFromComponent(this.galleroBarcodeScannerSDKComponent.provideImageFileIOProcessor());
    }

    @Override
    public final FileIOProcessor fileIOProcessor() {
        return Preconditions.checkNotNullFromComponent(this.galleroBarcodeScannerSDKComponent.provideFileIOProcessor());
    }

    @Override
    public final BarcodeFileStorage barcodeFileStorage() {
        return Preconditions.checkNotNullFromComponent(this.galleroBarcodeScannerSDKComponent.provideBarcodeFileStorage());
    }

    @Override
    public final Context provideContext() {
        // BarcodeCameraComponentImpl's context provider reaches the SDK component's context
        // through this method.
        return Preconditions.checkNotNullFromComponent(this.galleroBarcodeScannerSDKComponent.provideContext());
    }
}
