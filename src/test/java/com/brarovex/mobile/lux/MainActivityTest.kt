package com.brarovex.mobile.lux

import android.view.ViewGroup
import com.facebook.react.ReactRootView
import fragment.FailureState
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
  @Test
  fun startsWithFailureState() {
    val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    assertTrue(activity.supportFragmentManager.fragmentFactory is FailureState)
    assertTrue(activity.findViewById<ViewGroup>(android.R.id.content)!!.getChildAt(0) is ReactRootView)
  }
}
