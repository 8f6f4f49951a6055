/*
 * Provides a shared no-argument function whose invoke returns null every time, reached through
 * INSTANCE.
 */
package io.gallero.sdk.ui_v2.common.camera;

public final class NullCameraProvider implements Cc.a_2 {

    public static final NullCameraProvider INSTANCE = new NullCameraProvider();

    @Override
    public final Object invoke() { return null; }
}
