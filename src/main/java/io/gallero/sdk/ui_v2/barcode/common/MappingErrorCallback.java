/*
 * Adapts BarcodeMappingErrorCallback to a waiting coroutine. onError resumes the stored
 * continuation with a failed Result holding an IllegalStateException with the message "Mapping
 * failed". The suspended caller then receives that exception at its suspension point.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import kotlin.Result;
import kotlin.ResultKt;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback;

import kotlinx.coroutines.CancellableContinuationImpl;

public final class MappingErrorCallback implements BarcodeMappingErrorCallback {

   public final CancellableContinuationImpl continuation;

   public MappingErrorCallback(CancellableContinuationImpl continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onError() {
      Result.Failure failure = (Result.Failure) ResultKt.createFailure(new IllegalStateException("Mapping failed"));
      this.continuation.resumeWith(failure);
   }
}
