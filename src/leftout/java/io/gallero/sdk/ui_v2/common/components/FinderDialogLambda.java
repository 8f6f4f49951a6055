/*
 * Re-entry callback that takes a composer and update flags and calls one of two composables with
 * the stored modifier, argument, changed and defaults values. Kind 0 re-enters the finder overlay,
 * and any other kind re-enters the modal dialog wrapper. The value returned by that call is passed
 * back unchanged.
 */
package io.gallero.sdk.ui_v2.common.components;

import kotlin.jvm.functions.Function2;

/**
 * The type of argument must match kind. Kind 0 casts it to IFinderConfiguration, and every other
 * kind casts it to GalleroDialogHandler.
 */
public final class FinderDialogLambda implements Function2 {
  public final int kind;
  public final J0.Modifier modifier;
  public final Object argument;
  public final int changed;
  public final int defaults;

  /**
   * kind is the last parameter, and a mismatch between it and the argument type only surfaces at
   * invoke time, when the cast runs.
   */
  public FinderDialogLambda(J0.Modifier modifier, Object argument, int changed, int defaults, int kind) {
    this.kind = kind;
    this.modifier = modifier;
    this.argument = argument;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (this.kind) {
      case 0:
        {
          IFinderConfiguration finderConfiguration = (IFinderConfiguration) this.argument;
          x0.Composer composer = (x0.Composer) p1;
          // p2 is unboxed with a plain cast, so a non-Integer throws ClassCastException and null
          // throws NullPointerException.
          int updateFlags = (Integer) p2;
          return GalleroFinderOverlayKt.invokeGalleroFinderOverlay(this.modifier, finderConfiguration, this.changed, this.defaults, composer, updateFlags);
        }
      default:
        {
          GalleroDialogHandler dialogHandler = (GalleroDialogHandler) this.argument;
          x0.Composer composer = (x0.Composer) p1;
          int updateFlags = (Integer) p2;
          return GalleroModalDialogKt.wrapGalleroDialog(this.modifier, dialogHandler, this.changed, this.defaults, composer, updateFlags);
        }
    }
  }
}
