/*
 * Chooses the SDK initializer by reflection: the full initializer if its class can be loaded,
 * otherwise the barcode-scanner one, returning that class's companion object.
 */
package io.gallero.sdk

import io.gallero.sdk.barcode_scanner.GalleroBarcodeScannerSDKInitializer

interface SdkInitializer {
    companion object {
        @JvmStatic
        fun getImplementation(): Initializable {
            var clazz: Class<*>
            try {
                clazz = Class.forName("io.gallero.sdk.GalleroSDKInitializer")
            } catch (e: ClassNotFoundException) {
                clazz = GalleroBarcodeScannerSDKInitializer::class.java
            }
            // Kotlin keeps a companion object in a static field named Companion, so get(null)
            // reads it; a class without one throws NoSuchFieldException.
            return clazz.getDeclaredField("Companion").get(null) as Initializable
        }
    }
}
