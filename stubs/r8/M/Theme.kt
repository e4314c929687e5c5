// Shrunk names of material3's theme: E_2 ColorScheme (36 colours, 1.3 order), G_2 ColorSchemeKt (e =
// lightColorScheme of the ten colours given; a = a LocalColorScheme with its default, the library's own
// being internal), M1_2 Typography (R8's six-style form; g titleLarge, j bodyLarge), N1_2.a
// LocalTypography (provided by s0_2.a), s0_2.a MaterialTheme.
package M

import androidx.compose.material3.ColorScheme
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Shapes
import androidx.compose.material3.Typography
import androidx.compose.material3.lightColorScheme
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.staticCompositionLocalOf
import i0.color
import P.q_2
import X.slot

class E_2(@JvmField val a: ColorScheme) {
    constructor(vararg c: Long) : this(c.map(::color).let {
        ColorScheme(it[0], it[1], it[2], it[3], it[4], it[5], it[6], it[7], it[8], it[9], it[10], it[11], it[12],
            it[13], it[14], it[15], it[16], it[17], it[18], it[19], it[20], it[21], it[22], it[23], it[24], it[25],
            it[26], it[27], it[28], it[29], it[30], it[31], it[32], it[33], it[34], it[35])
    })
}

object G_2 {
    /**
     * MaterialTheme never provides this local, so reading it always yields the default light
     * scheme rather than the one passed to s0_2.a.
     */
    @JvmField val a = P.V0_2(staticCompositionLocalOf { lightColorScheme() })

    /**
     * The defaults mask is ignored: all ten colours are used as given, even where a set bit would
     * mean the library's default.
     */
    @JvmStatic fun e(
        primary: Long, onPrimary: Long, background: Long, onBackground: Long, surface: Long, onSurface: Long,
        surfaceVariant: Long, onSurfaceVariant: Long, error: Long, outline: Long, defaults: Int,
    ) = E_2(lightColorScheme(
        primary = color(primary), onPrimary = color(onPrimary), background = color(background),
        onBackground = color(onBackground), surface = color(surface), onSurface = color(onSurface),
        surfaceVariant = color(surfaceVariant), onSurfaceVariant = color(onSurfaceVariant),
        error = color(error), outline = color(outline),
    ))
}

class M1_2(@JvmField val a: Typography) {
    @JvmField val g = a.titleLarge
    @JvmField val j = a.bodyLarge

    constructor(
        headlineMedium: I0.J, titleLarge: I0.J, titleMedium: I0.J, bodyLarge: I0.J, bodyMedium: I0.J,
        labelSmall: I0.J, defaults: Int,
    ) : this(Typography(
        headlineMedium = headlineMedium.a, titleLarge = titleLarge.a, titleMedium = titleMedium.a,
        bodyLarge = bodyLarge.a, bodyMedium = bodyMedium.a, labelSmall = labelSmall.a,
    ))
}

object N1_2 {
    @JvmField val a = staticCompositionLocalOf { M1_2(Typography()) }
}

object s0_2 {
    @JvmStatic fun a(colorScheme: E_2, shapes: Any?, typography: M1_2, content: X1.e_2, composer: P.m_2, changed: Int) =
        (composer as q_2).draw {
            CompositionLocalProvider(N1_2.a provides typography) {
                MaterialTheme(colorScheme.a, shapes as Shapes? ?: MaterialTheme.shapes, typography.a, slot(content))
            }
        }
}
