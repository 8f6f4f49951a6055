/*
 * Resumes a suspended coroutine when MediaPlayer playback finishes. onCompletion resumes the
 * stored CancellableContinuation with Unit in the continuation's own resume mode, attaching a
 * CancellationHandler built around SnapCancelCallback.INSTANCE.
 */
package io.gallero.sdk.util.snap;

import coroutine.CancellableContinuation;
import coroutine.CancellationHandler;

import android.media.MediaPlayer;

import lang.Unit;

public final class SnapPlaybackCompletionListener implements MediaPlayer.OnCompletionListener {
    public final CancellableContinuation owner;

    public SnapPlaybackCompletionListener(CancellableContinuation owner) {
        this.owner = owner;
    }

    @Override // android.media.MediaPlayer.OnCompletionListener
    public final void onCompletion(MediaPlayer mediaPlayer) {
        CancellableContinuation continuation = this.owner;
        SnapCancelCallback callback = SnapCancelCallback.INSTANCE;
        int resumeMode = continuation.resumeMode;
        CancellationHandler handler = callback != null ? new CancellationHandler(0, callback) : null;
        Unit unit = Unit.INSTANCE;
        // Only normal completion reaches this listener; it always resumes with Unit and never with
        // an exception.
        continuation.resumeImpl(unit, resumeMode, handler);
    }
}
