package io.gallero.sdk.camera;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Gives the mock camera its image files: the one shown and handed on as preview frames, and the one
 * handed on as the captured picture (none when null).
 */
public interface MockCameraResourceProvider {
    @NonNull
    String getFrameImagePath();

    @Nullable
    String getCapturedImagePath();
}
