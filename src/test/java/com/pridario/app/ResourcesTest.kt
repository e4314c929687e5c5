/*
 * Checks that ids held in StringIds and DrawableIds resolve to the app's resources: two strings
 * are matched by their exact text, and the status icon must load as a non-null drawable.
 */
package com.pridario.app

import org.robolectric.RuntimeEnvironment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ResourcesTest {
    @Test
    fun heldIdsResolveToTheirResources() {
        val app = RuntimeEnvironment.getApplication() as PridarioApp
        assertEquals("Pridario", app.getString(StringIds.app_name))
        assertEquals("Сеанс истёк — войдите заново", app.getString(StringIds.session_expired))
        assertTrue(app.getDrawable(DrawableIds.ic_stat_pridario) != null)
    }
}
