/*
 * Exposes accessors for the application and its context, a barcode scanner factory, two file IO
 * processors and barcode file storage, all under the SDKUISingleton scope. Code holding this
 * interface can obtain each shared object without constructing it.
 */
package io.gallero.sdk.ui_v2.barcode.di.components

import android.app.Application
import android.content.Context

import io.gallero.sdk.barcode.IBarcodeScannerFactory
import io.gallero.sdk.persistence.BarcodeFileStorage
import io.gallero.sdk.persistence.fileio.FileIOProcessor
import io.gallero.sdk.persistence.fileio.ImageFileIOProcessor
import io.gallero.sdk.ui_v2.common.di.SDKUISingleton

@SDKUISingleton
interface BarcodeSDKUIComponent {
    fun provideApplication(): Application
    fun barcodeScannerFactory(): IBarcodeScannerFactory
    fun imageFileIOProcessor(): ImageFileIOProcessor
    fun fileIOProcessor(): FileIOProcessor
    fun barcodeFileStorage(): BarcodeFileStorage
    fun provideContext(): Context
}
