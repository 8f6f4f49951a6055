/*
 * Supplies executor threads by delegating each newThread call to
 * PreviewFrameDispatcher.createFrameThread.
 */
package io.gallero.sdk.camera;

import java.util.concurrent.ThreadFactory;

public final class CameraThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
        return PreviewFrameDispatcher.createFrameThread(runnable);
    }
}
