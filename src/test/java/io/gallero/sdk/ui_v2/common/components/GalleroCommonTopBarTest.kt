/*
 * Renders two top bars in one column and uses the Compose test rule to check that only the title
 * marked visible appears in the tree. One title keeps the default visibility and the other sets
 * visible to true, so the test also fixes that a default TopBarConfiguration hides its title text.
 */
package io.gallero.sdk.ui_v2.common.components

import android.app.Application
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Column
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import io.gallero.sdk.ui_v2.common.TopBarConfiguration
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class GalleroCommonTopBarTest {
    /**
     * An empty compose rule starts no activity of its own; the test builds one with Robolectric
     * and sets its content, and the rule still finds the nodes it composes.
     */
    @get:Rule
    val compose = createEmptyComposeRule()

    @Test
    fun theTitleShowsOnlyWhenVisible() {
        // title.visible keeps its default value here, and the test expects that default to keep
        // the text out of the tree.
        val hidden = TopBarConfiguration().apply { title.text = "Hidden title" }
        val shown = TopBarConfiguration().apply { title.text = "Shown title"; title.visible = true }
        Robolectric.buildActivity(ComponentActivity::class.java).setup().get().setContent {
            Column {
                GalleroCommonTopBar(config = hidden, goBack = {})
                GalleroCommonTopBar(config = shown, goBack = {})
            }
        }
        compose.onNodeWithText("Hidden title").assertDoesNotExist()
        compose.onNodeWithText("Shown title").assertExists()
    }
}
