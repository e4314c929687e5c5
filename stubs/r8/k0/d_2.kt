// Shrunk name of compose-ui's DrawScope.
package k0

import androidx.compose.ui.graphics.drawscope.DrawScope

interface d_2 : DrawScope
