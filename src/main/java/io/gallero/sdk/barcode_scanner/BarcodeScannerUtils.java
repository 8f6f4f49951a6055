/*
 * Has no members, and its private constructor prevents instantiation from outside the class.
 */
package io.gallero.sdk.barcode_scanner;

public final class BarcodeScannerUtils {
    private BarcodeScannerUtils() {
    }
}
