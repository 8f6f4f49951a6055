/*
 * Runs as a coroutine body that does all of its work without suspending. It looks up the camera
 * view for the given view through GalleroFinderOverlayKt.getCameraView. If a view is found, it
 * receives the stored FinderCoreMath when it is a GalleroCameraXView or a GalleroMockCameraView.
 * Any other view type, or no view at all, is left untouched.
 */
package io.gallero.sdk.ui_v2.common.components;

import android.view.View;

import io.gallero.sdk.ui.camera.FinderCoreMath;
import io.gallero.sdk.ui.camera.GalleroCameraXView;
import io.gallero.sdk.ui.camera.mock.GalleroMockCameraView;

import kotlin.jvm.functions.Function2;

/**
 * Hands the finder geometry to the camera view found behind the overlay.
 */
public final class CameraFinderBinder extends uc.i_2 implements Function2 {
  public final View view;
  public final FinderCoreMath finderCoreMath;

  public CameraFinderBinder(View view, FinderCoreMath finderCoreMath, sc.Continuation continuation) {
    super(2, continuation);
    this.view = view;
    this.finderCoreMath = finderCoreMath;
  }

  @Override
  public final sc.Continuation create(Object object, sc.Continuation continuation) {
    // Each continuation gets a fresh binder holding the same view and math.
    return new CameraFinderBinder(this.view, this.finderCoreMath, continuation);
  }

  @Override
  public final Object invoke(Object coroutineScope, Object continuation) {
    // invoke builds a new binder and runs its body at once; it discards the result of
    // invokeSuspend and always returns Unit.
    CameraFinderBinder binder = (CameraFinderBinder) create((Nc.CoroutineScope) coroutineScope, (sc.Continuation) continuation);
    oc.Unit unit = oc.Unit.a;
    binder.invokeSuspend(unit);
    return unit;
  }

  @Override
  public final Object invokeSuspend(Object object) {
    tc.CoroutineSingletons coroutineSingletons = tc.CoroutineSingletons.COROUTINE_SUSPENDED;
    android.support.v4.media.session.e_2.l(object);
    View cameraView = GalleroFinderOverlayKt.getCameraView(this.view);
    if (cameraView != null) {
      boolean instanceOf = cameraView instanceof GalleroCameraXView;
      FinderCoreMath finderCoreMath = this.finderCoreMath;
      if (instanceOf) {
        ((GalleroCameraXView) cameraView).setFinderCoreMath(finderCoreMath);
      }
      // This is a separate check rather than an else branch, so both types are tested
      // independently against the same view.
      if (cameraView instanceof GalleroMockCameraView) {
        ((GalleroMockCameraView) cameraView).setFinderCoreMath(finderCoreMath);
      }
    }
    return oc.Unit.a;
  }
}
