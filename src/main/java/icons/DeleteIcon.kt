/*
 * The delete icon of the call and contact menus.
 */
package icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Delete
import androidx.compose.ui.graphics.vector.ImageVector

fun deleteIcon(): ImageVector = Icons.Filled.Delete
