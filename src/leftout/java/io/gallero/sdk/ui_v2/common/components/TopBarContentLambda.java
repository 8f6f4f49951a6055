/*
 * Draws the top bar content unless the mode is HIDDEN; in that case it emits a zero-height spacer
 * instead. When the bar is visible, all stored values pass unchanged to
 * GalleroCommonTopBarKt.TopBarContent.
 */
package io.gallero.sdk.ui_v2.common.components;

import J0.m_2;

import io.gallero.sdk.ui_v2.common.ButtonConfiguration;
import io.gallero.sdk.ui_v2.common.GalleroColor;
import io.gallero.sdk.ui_v2.common.StyledText;
import io.gallero.sdk.ui_v2.common.TopBarMode;

import kotlin.jvm.functions.Function2;

public final class TopBarContentLambda implements Function2 {
  public final TopBarMode mode;
  public final J0.Modifier modifier;
  public final boolean enabled;
  public final ButtonConfiguration cancelButton;
  public final StyledText title;
  public final GalleroColor backgroundColor;
  public final Cc.a_2 onCancel;
  public final V0.c_2 style;
  public final Cc.d_2 content;

  public TopBarContentLambda(TopBarMode mode, J0.Modifier modifier, boolean enabled, ButtonConfiguration cancelButton, StyledText title, GalleroColor backgroundColor, Cc.a_2 onCancel, V0.c_2 style, Cc.d_2 content) {
    this.mode = mode;
    this.modifier = modifier;
    this.enabled = enabled;
    this.cancelButton = cancelButton;
    this.title = title;
    this.backgroundColor = backgroundColor;
    this.onCancel = onCancel;
    this.style = style;
    this.content = content;
  }

  @Override
  public final Object invoke(
      Object arg0, Object arg1) {
    x0.Composer composer = (x0.Composer) arg0;
    x0.ComposerImpl composerImpl;
    // With bits 0 and 1 of the flags equal to 2 and y() true, neither the bar nor the spacer is
    // emitted; only M() runs.
    if ((((Number) arg1).intValue() & 3) == 2 && (composerImpl = (x0.ComposerImpl) composer).y()) {
      composerImpl.M();
    } else if (this.mode != TopBarMode.HIDDEN) {
      x0.ComposerImpl groupComposer = (x0.ComposerImpl) composer;
      groupComposer.R(-632422282);
      // The trailing 0, 0 values are passed whatever flags this callback itself received.
      GalleroCommonTopBarKt.TopBarContent(this.modifier, this.mode, this.enabled, this.cancelButton, this.title, this.backgroundColor, this.onCancel, this.style, this.content, groupComposer, 0, 0);
      groupComposer.p(false);
    } else {
      x0.ComposerImpl groupComposer = (x0.ComposerImpl) composer;
      groupComposer.R(-632126139);
      // A hidden bar still emits something: a spacer built from c(m_2.a, 0).
      i0.o_2.a(androidx.compose.foundation.layout.c_2.c(m_2.a, 0), groupComposer, 6);
      groupComposer.p(false);
    }
    return oc.Unit.a;
  }
}
