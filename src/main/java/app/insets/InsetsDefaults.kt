package app.insets

import fragment.FailureState

abstract class InsetsDefaults {
    companion object {
        /**
         * A const val is inlined, so reading it never runs the init block.
         */
        const val DEFAULT_INSETS = 0

        init {
            // Resolves the Kotlin class of FailureState when this class loads
            FailureState::class.simpleName
        }
    }
}
