package io.gallero.sdk.barcode_scanner.di

import android.content.Context
import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDK

/**
 * Exposes the inherited galleroBarcodeScannerSDKComponent through a public property, read anew on
 * each access.
 */
class SdkComponentProvider(context: Context) : GalleroBarcodeScannerSDK(context) {

    val sdkComponent: GalleroBarcodeScannerSDKComponent
        get() = galleroBarcodeScannerSDKComponent!!
}
