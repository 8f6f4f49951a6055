package fragment

import androidx.fragment.app.FragmentFactory

/**
 * The fragment factory MainActivity installs before its state is created.
 */
class FailureState : FragmentFactory()
