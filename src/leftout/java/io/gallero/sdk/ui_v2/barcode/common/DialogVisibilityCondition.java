/*
 * Combines four values into one boolean that is true only when the first flag is set, the loading
 * and error flags are clear and no ManualEditDialogData is present. The five-argument method a
 * copies its inputs into a new instance built with arity 5 and the given completion. That
 * instance's invokeSuspend then computes the result from its fields.
 */
package io.gallero.sdk.ui_v2.barcode.common;

import android.support.v4.media.session.e_2;

import io.gallero.sdk.ui_v2.barcode.common.model.ManualEditDialogData;

import java.io.Serializable;

import tc.a_2;

public final class DialogVisibilityCondition extends uc.i_2 implements Cc.f_2 {
  public boolean enabled;
  public boolean loading;
  public ManualEditDialogData editData;
  public boolean hasError;

  public DialogVisibilityCondition(int arity, sc.d_2 continuation) {
    super(arity, continuation);
  }

  @Override
  public final Object a(Object enabledFlag, Object loadingFlag, Object dialogData, Object errorFlag, Serializable completion) {
    boolean enabled = (Boolean) enabledFlag;
    boolean loading = (Boolean) loadingFlag;
    ManualEditDialogData editData = (ManualEditDialogData) dialogData;
    boolean hasError = (Boolean) errorFlag;
    sc.d_2 continuation = (sc.d_2) completion;
    DialogVisibilityCondition condition = new DialogVisibilityCondition(5, continuation);
    condition.enabled = enabled;
    condition.loading = loading;
    condition.editData = editData;
    condition.hasError = hasError;
    return condition.invokeSuspend(oc.p_2.a);
}

  @Override
  public final Object invokeSuspend(Object $result) {
    a_2 suspended = a_2.COROUTINE_SUSPENDED;
    e_2.l($result);
    boolean enabled = this.enabled;
    boolean loading = this.loading;
    ManualEditDialogData editData = this.editData;
    boolean hasError = this.hasError;
    // Example: enabled true, loading false, editData null and hasError false give true; any
    // non-null editData alone turns it false.
    return enabled && !hasError && !loading && editData == null;
   }
}
