package io.gallero.sdk.ui_v2.barcode.components;

// Toggle button action; `kind` 0 forwards to the toggle helper, otherwise runs `action` directly.
public final class ToggleButtonThunk implements Cc.a_2 {

    public final int kind;
    public final Cc.a_2 action;

    /**
     * kind comes last here, unlike DelegatingThunk where it is the only argument.
     */
    public ToggleButtonThunk(Cc.a_2 action, int kind) {
        this.kind = kind;
        this.action = action;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0: return BottomSheetToggleButtonKt.invokeOnClickAction(action);
            // Any non-zero kind runs `action` itself and discards its return value.
            default: {
                action.invoke();
                return oc.p_2.a;
            }
        }
    }
}
