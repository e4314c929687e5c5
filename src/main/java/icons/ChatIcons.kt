/*
 * Icons the menus take by name: deleting (the contact menu).
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.graphics.vector.ImageVector

object ChatIcons {
    fun delete(): ImageVector = Icons.Filled.Delete
}
