/*
 * Renders the top bar in two stages chosen by kind. Any non-zero kind builds a GalleroSystemBar
 * whose two status flags come from the configuration's status bar mode. As that bar's content it
 * passes a new instance of this class with kind 0. Kind 0 then draws TopBarContent from the
 * configuration's mode, cancel button, title and background colour, or a zero-height spacer when
 * the mode is HIDDEN.
 */
package io.gallero.sdk.ui_v2.common.components;

import J0.m_2;

import io.gallero.sdk.ui_v2.common.ButtonConfiguration;
import io.gallero.sdk.ui_v2.common.GalleroColor;
import io.gallero.sdk.ui_v2.common.StatusBarMode;
import io.gallero.sdk.ui_v2.common.StyledText;
import io.gallero.sdk.ui_v2.common.TopBarConfiguration;
import io.gallero.sdk.ui_v2.common.TopBarMode;

import kotlin.jvm.functions.Function2;

public final class TopBarSystemBarLambda implements Function2 {
  /**
   * 0 draws the bar body; any other value wraps that body in the system bar.
   */
  public final int kind;
  public final TopBarConfiguration configuration;
  public final J0.Modifier modifier;
  public final boolean enabled;
  public final Cc.a_2 onCancel;
  public final V0.c_2 style;
  public final Cc.d_2 content;

  public TopBarSystemBarLambda(TopBarConfiguration topBarConfiguration, J0.Modifier modifier, boolean enabled, Cc.a_2 onCancel, V0.c_2 contentStyle, Cc.d_2 content, int kind) {
    this.kind = kind;
    this.configuration = topBarConfiguration;
    this.modifier = modifier;
    this.enabled = enabled;
    this.onCancel = onCancel;
    this.style = contentStyle;
    this.content = content;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (this.kind) {
      case 0:
        {
          x0.Composer composer = (x0.Composer) p1;
          x0.ComposerImpl composerImpl;
          if ((((Number) p2).intValue() & 3) == 2 && (composerImpl = (x0.ComposerImpl) composer).y()) {
            composerImpl.M();
          } else {
            TopBarConfiguration topBarConfiguration = this.configuration;
            // Mode, cancel button, title and colour are read from the configuration on each call
            // rather than captured when the object is built.
            if (topBarConfiguration.getMode() != TopBarMode.HIDDEN) {
              x0.ComposerImpl groupComposer = (x0.ComposerImpl) composer;
              groupComposer.R(-2036731853);
              TopBarMode mode = topBarConfiguration.getMode();
              ButtonConfiguration cancelButton = topBarConfiguration.getCancelButton();
              StyledText title = topBarConfiguration.getTitle();
              GalleroColor backgroundColor = topBarConfiguration.getBackgroundColor();
              GalleroCommonTopBarKt.TopBarContent(this.modifier, mode, this.enabled, cancelButton, title, backgroundColor, this.onCancel, this.style,
                  this.content, groupComposer, 0, 0);
              groupComposer.p(false);
            } else {
              // Hidden top bar: keep an empty zero-height spacer
              x0.ComposerImpl groupComposer = (x0.ComposerImpl) composer;
              groupComposer.R(-2036365309);
              i0.o_2.a(androidx.compose.foundation.layout.c_2.c(m_2.a, 0), groupComposer, 6);
              groupComposer.p(false);
            }
          }
          return oc.Unit.a;
        }
      default:
        {
          x0.Composer composer = (x0.Composer) p1;
          x0.ComposerImpl composerImpl;
          if ((((Number) p2).intValue() & 3) == 2 && (composerImpl = (x0.ComposerImpl) composer).y()) {
            composerImpl.M();
          } else {
            long statusBarColorValue = Q0.u_2.j_2;
            Q0.u_2 statusBarColor = new Q0.u_2(statusBarColorValue);
            TopBarConfiguration topBarConfiguration2 = this.configuration;
            // Only DARK gives true here; every other status bar mode gives false.
            Boolean valueOf = topBarConfiguration2.getStatusBarMode() == StatusBarMode.DARK;
            // Only HIDDEN makes z false. For example, DARK gives valueOf true and z true, while
            // HIDDEN gives false for both.
            boolean z = topBarConfiguration2.getStatusBarMode() != StatusBarMode.HIDDEN;
            Cc.d_2 content = this.content;
            // The inner lambda is built with kind 0, so it draws the bar body itself and never
            // nests a second system bar.
            GalleroSystemBarKt.GalleroSystemBar_BzGqMic(0L, statusBarColor, false, valueOf, null, false, z,
                F0.j.b(-546905030, new TopBarSystemBarLambda(topBarConfiguration2, this.modifier, this.enabled, this.onCancel, this.style, content, 0), composer), composer, 12582960, 53);
          }
          return oc.Unit.a;
        }
    }
  }
}
