/*
 * Forwards anchor-change notifications to one of two handlers, chosen by the constructor used. The
 * bottom-sheet constructor sets variant 0 and routes calls to
 * GalleroScaffoldKt.onBottomSheetAnchorsChanged. The swipeable constructor sets variant 1 and
 * routes calls to SwipeableV2Defaults.handleAnchorsChanged.
 */
package io.gallero.sdk.ui_v2.common.components;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

public final class AnchorChangeListener implements AnchorChangeHandler {
    public final int variant;
    public final Function1 callback;
    /**
     * Typed as Object so one field can serve both constructors; onAnchorsChanged casts it back
     * according to variant, and handler is likewise a Function1 for variant 0 and a Function2 for
     * variant 1.
     */
    public final Object state;
    public final Object handler;

    public AnchorChangeListener(BottomSheetState bottomSheetState, Function1 callback, Function1 handler) {
        this.variant = 0;
        this.state = bottomSheetState;
        this.callback = callback;
        this.handler = handler;
    }

    public AnchorChangeListener(SwipeableV2State swipeableV2State, Function2 handler, Function1 callback) {
        this.variant = 1;
        this.state = swipeableV2State;
        this.handler = handler;
        this.callback = callback;
    }

    @Override
    public final void onAnchorsChanged(Object targetValue, Map previousAnchors, Map newAnchors) {
        switch (this.variant) {
            case 0:
                // targetValue is cast to BottomSheetValue here, so a variant-0 listener given any
                // other value type throws ClassCastException.
                GalleroScaffoldKt.onBottomSheetAnchorsChanged((BottomSheetState) this.state, this.callback, (Function1) this.handler, (BottomSheetValue) targetValue, previousAnchors, newAnchors);
                return;
            default:
                SwipeableV2Defaults.handleAnchorsChanged((Function2) this.handler, (SwipeableV2State) this.state, this.callback, targetValue, previousAnchors, newAnchors);
                return;
        }
    }
}
