/*
 * Renders the app theme around several content pieces in an off-screen 400×400 ImageComposeScene,
 * then walks every semantics tree to collect texts and content descriptions. The theme's
 * background color and titleLarge font size are captured inside composition and checked after
 * rendering, together with the collected strings.
 */
package com.pridario.app.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.TextButton
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.unit.sp
import com.pridario.app.OkButtonContent
import P.q_2
import X.java
import X.rowSlot
import X.slot
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// The decompiled theme and content classes, joined through stubs/r8, draw with real Compose.
// (Under Robolectric: Compose outside it would load android-all's Build and break the Robolectric tests after it.)
@RunWith(RobolectricTestRunner::class)
class ThemeBridgeTest {
    @Test
    fun javaThemeAndContentDrawTheirTexts() {
        // Captured inside composition, because MaterialTheme values can only be read there.
        var scheme: Color? = null
        var title: Any? = null
        val scene = ImageComposeScene(400, 400) {
            ThemeKt.PridarioTheme(true, java {
                scheme = MaterialTheme.colorScheme.background
                title = MaterialTheme.typography.titleLarge.fontSize
                Column {
                    TextButton(onClick = {}, content = rowSlot(OkButtonContent.INSTANCE))
                    TextButton(onClick = {}, content = rowSlot(SecuritySettingsContent.INSTANCE.cancelButton))
                    slot(SecuritySettingsContent.INSTANCE.settingsTitle)()
                    slot(ChatComposableSingletons.INSTANCE.`getLambda_34$app_release`())()
                }
            }, q_2(currentComposer), 0, 0)
        }
        scene.render()
        // Unmerged trees list the texts inside the buttons as separate nodes.
        val nodes = scene.semanticsOwners.flatMap { all(it.unmergedRootSemanticsNode) }
        val texts = nodes.flatMap { n -> n.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } }
        val icons = nodes.flatMap { it.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() }
        // The scene is closed before the assertions run, so a failing assertion does not leave it
        // open.
        scene.close()

        assertTrue(texts.toString(), texts.containsAll(listOf("Ок", "Отмена", "Настройки")))
        // Exactly one content description appears, the send icon's.
        assertEquals(listOf("Отправить"), icons)
        // The scheme's background must be the color built from the AppColors value.
        assertEquals(Color(AppColors.INSTANCE.background_0d7_KjU.toULong()), scheme)
        assertEquals(21.sp, title)
    }

    /**
     * Pre-order: the node comes first, then each child's subtree.
     */
    private fun all(node: SemanticsNode): List<SemanticsNode> = listOf(node) + node.children.flatMap(::all)
}
