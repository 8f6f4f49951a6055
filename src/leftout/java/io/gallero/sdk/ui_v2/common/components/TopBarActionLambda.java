/*
 * One callback class serves three re-entry paths, and the constructor used decides which. Two top
 * bar constructors take the same inputs in different order and set kind 0 or 1, and the button
 * constructor sets kind 2. The shared fields mode, content, color and contentOrDescription hold
 * different types for each kind. invoke casts them back before calling invokeDynamicTopBar,
 * topBarContent or recomposeGalleroButton with the stored changed and defaults values, and returns
 * that call's result.
 */
package io.gallero.sdk.ui_v2.common.components;

import io.gallero.sdk.ui_v2.common.ButtonConfiguration;
import io.gallero.sdk.ui_v2.common.GalleroColor;
import io.gallero.sdk.ui_v2.common.StyledText;
import io.gallero.sdk.ui_v2.common.TopBarMode;

import kotlin.jvm.functions.Function2;

import r1.F_2;

/**
 * Shared recompose lambda for the top bar (kinds 0 and 1) and the Gallero button (kind 2).
 */
public final class TopBarActionLambda implements Function2 {
  public final int kind;
  public final J0.Modifier modifier;
  public final ButtonConfiguration button;
  public final V0.c_2 style;
  /**
   * The StyledText title for kinds 0 and 1; the W0.f_2 button content for kind 2.
   */
  public final Object content;
  public final boolean enabled;
  /**
   * The TopBarMode for kinds 0 and 1; the i0.Q_2 content padding for kind 2.
   */
  public final Object mode;
  public final Cc.a_2 onClick;
  /**
   * The GalleroColor background for kinds 0 and 1; the r1.F_2 text style for kind 2.
   */
  public final Object color;
  /**
   * The top bar content callback for kinds 0 and 1; the String content description for kind 2.
   */
  public final Object contentOrDescription;
  public final int changed;
  public final int defaults;

  /**
   * Button form: contentPadding is stored in mode and textStyle in color, and the default branch
   * of invoke casts them back to those types.
   */
  public TopBarActionLambda(J0.Modifier modifier, ButtonConfiguration button, V0.c_2 style, W0.f_2 content, boolean enabled, i0.Q_2 contentPadding, Cc.a_2 onClick, F_2 textStyle, String contentDescription, int changed, int defaults) {
    this.kind = 2;
    this.modifier = modifier;
    this.button = button;
    this.style = style;
    this.content = content;
    this.enabled = enabled;
    this.mode = contentPadding;
    this.onClick = onClick;
    this.color = textStyle;
    this.contentOrDescription = contentDescription;
    this.changed = changed;
    this.defaults = defaults;
  }

  /**
   * Kind 1 form: it takes the same inputs as the kind 0 constructor, and only the parameter order
   * tells the two apart.
   */
  public TopBarActionLambda(J0.Modifier modifier, TopBarMode mode, boolean enabled, ButtonConfiguration cancelButton, StyledText title, GalleroColor backgroundColor, Cc.a_2 onCancel, V0.c_2 style, Cc.d_2 topBarContent, int changed, int defaults) {
    this.kind = 1;
    this.modifier = modifier;
    this.mode = mode;
    this.enabled = enabled;
    this.button = cancelButton;
    this.content = title;
    this.color = backgroundColor;
    this.onClick = onCancel;
    this.style = style;
    this.contentOrDescription = topBarContent;
    this.changed = changed;
    this.defaults = defaults;
  }

  /**
   * Kind 0 form: title comes second and mode third here, the reverse of the kind 1 constructor.
   */
  public TopBarActionLambda(J0.Modifier modifier, StyledText title, TopBarMode mode, GalleroColor backgroundColor, boolean enabled, ButtonConfiguration cancelButton, Cc.a_2 onCancel, V0.c_2 style, Cc.d_2 topBarContent, int changed, int defaults) {
    this.kind = 0;
    this.modifier = modifier;
    this.content = title;
    this.mode = mode;
    this.color = backgroundColor;
    this.enabled = enabled;
    this.button = cancelButton;
    this.onClick = onCancel;
    this.style = style;
    this.contentOrDescription = topBarContent;
    this.changed = changed;
    this.defaults = defaults;
  }

  @Override
  public final Object invoke(Object p1, Object p2) {
    switch (this.kind) {
      case 0:
        {
          StyledText title = (StyledText) this.content;
          TopBarMode topBarMode = (TopBarMode) this.mode;
          GalleroColor backgroundColor = (GalleroColor) this.color;
          Cc.d_2 topBarContent = (Cc.d_2) this.contentOrDescription;
          x0.Composer composer = (x0.Composer) p1;
          // A null or non-Integer p2 fails at this unboxing cast, and the same applies in each
          // branch.
          int updateFlags = (Integer) p2;
          return GalleroCommonTopBarKt.invokeDynamicTopBar(this.modifier, title, topBarMode, backgroundColor, this.enabled, this.button, this.onClick, this.style, topBarContent, this.changed, this.defaults, composer, updateFlags);
        }
      case 1:
        {
          TopBarMode topBarMode = (TopBarMode) this.mode;
          StyledText title = (StyledText) this.content;
          GalleroColor backgroundColor = (GalleroColor) this.color;
          Cc.d_2 topBarContent = (Cc.d_2) this.contentOrDescription;
          x0.Composer composer = (x0.Composer) p1;
          int updateFlags = (Integer) p2;
          return GalleroCommonTopBarKt.topBarContent(this.modifier, title, topBarMode, backgroundColor, this.enabled, this.button, this.onClick, this.style, topBarContent, this.changed, this.defaults, composer, updateFlags);
        }
      // Reached for every kind other than 0 and 1, although only the button constructor sets such
      // a kind, and it always sets 2.
      default:
        {
          W0.f_2 buttonContent = (W0.f_2) this.content;
          i0.Q_2 contentPadding = (i0.Q_2) this.mode;
          F_2 textStyle = (F_2) this.color;
          String contentDescription = (String) this.contentOrDescription;
          x0.Composer composer = (x0.Composer) p1;
          int updateFlags = (Integer) p2;
          return GalleroButtonKt.recomposeGalleroButton(this.modifier, this.button, this.style, buttonContent, this.enabled, contentPadding, this.onClick, textStyle, contentDescription, this.changed, this.defaults, composer, updateFlags);
        }
    }
  }
}
