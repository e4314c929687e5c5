// Shrunk names of material3 components as the decompiled bodies call them: F1_2.b Text (R8 dropped
// two of its 17 parameters; the mask keeps the 17-parameter numbering), q0_2.a Icon, d1_2.d
// HorizontalDivider, X_2 DrawerState.
package M

import androidx.compose.material3.DividerDefaults
import androidx.compose.material3.DrawerState
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.LocalContentColor
import androidx.compose.material3.LocalTextStyle
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.TextUnit
import i0.color
import N1.b_2.unit
import P.q_2

object F1_2 {
    /** Text; only text, modifier, color, fontSize and style are ever given (the rest are defaulted). */
    @JvmStatic fun b(
        text: String, modifier: Any?, color: Long, fontSize: Long, fontStyle: Any?, fontWeight: Any?, fontFamily: Any?,
        letterSpacing: Long, textDecoration: Any?, lineHeight: Long, overflow: Int, softWrap: Boolean, maxLines: Int,
        minLines: Int, style: Any?, composer: P.m_2, changed: Int, changed1: Int, defaults: Int,
    ) = (composer as q_2).draw {
        Text(
            text,
            modifier = if (defaults and 2 == 0) modifier as Modifier else Modifier,
            color = if (defaults and 4 == 0) color(color) else Color.Unspecified,
            fontSize = if (defaults and 8 == 0) unit(fontSize) else TextUnit.Unspecified,
            style = if (defaults and 0x10000 == 0) style as TextStyle else LocalTextStyle.current,
        )
    }
}

object q0_2 {
    @JvmStatic fun a(icon: o0.e_2, contentDescription: String?, modifier: Any?, tint: Long, composer: P.m_2, changed: Int, defaults: Int) =
        (composer as q_2).draw {
            Icon(
                icon.v, contentDescription,
                if (defaults and 4 == 0) modifier as Modifier else Modifier,
                if (defaults and 8 == 0) color(tint) else LocalContentColor.current,
            )
        }
}

object d1_2 {
    @Composable fun d(modifier: Modifier = Modifier, thickness: Dp = DividerDefaults.Thickness, color: Color = DividerDefaults.color) =
        HorizontalDivider(modifier, thickness, color)
}

class X_2(@JvmField val a: DrawerState)
