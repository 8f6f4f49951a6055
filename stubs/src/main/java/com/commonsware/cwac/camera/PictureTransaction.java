// Stand-in for the picture request of a modified CWAC-Camera library (not served).
package com.commonsware.cwac.camera;

public class PictureTransaction {
    public final CameraHost host;
    /** Whether the host wants a decoded bitmap of the picture (unused: only bytes are handed on). */
    public boolean needBitmap = false;
    /** Whether the host wants the picture's JPEG bytes. */
    public boolean needByteArray = true;
    /** Whether the preview starts again once the picture is taken. */
    public boolean restartPreview = true;

    public PictureTransaction(CameraHost host) {
        this.host = host;
    }
}
