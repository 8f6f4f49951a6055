package io.gallero.sdk.ui_v2.barcode.common;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui_v2.barcode.configuration.BarcodeMappingErrorCallback;

/**
 * Turns the mapping error callback into a failed resumption of the waiting continuation.
 */
public final class MappingErrorCallback implements BarcodeMappingErrorCallback {

   public final Nc.l_2 continuation;

   public MappingErrorCallback(Nc.l_2 continuation) {
      this.continuation = continuation;
   }

   @Override
   public final void onError() {
      oc.j failure = e_2.g(new IllegalStateException("Mapping failed"));
      // The waiting side gets an IllegalStateException with no detail beyond its message.
      this.continuation.resumeWith(failure);
   }
}
