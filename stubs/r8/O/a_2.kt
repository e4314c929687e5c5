// Shrunk name of material3's ColorDarkTokens: the dark-scheme colours ThemeKt leaves at their defaults.
package O

import androidx.compose.material3.darkColorScheme

object a_2 {
    private val dark = darkColorScheme()
    @JvmField val a = dark.errorContainer.value.toLong()
    @JvmField val b = dark.inverseOnSurface.value.toLong()
    @JvmField val c = dark.inversePrimary.value.toLong()
    @JvmField val d = dark.inverseSurface.value.toLong()
    @JvmField val e = dark.onErrorContainer.value.toLong()
    @JvmField val f = dark.onSecondaryContainer.value.toLong()
    @JvmField val g = dark.onTertiary.value.toLong()
    @JvmField val h = dark.onTertiaryContainer.value.toLong()
    @JvmField val i = dark.outlineVariant.value.toLong()
    @JvmField val j = dark.scrim.value.toLong()
    @JvmField val k = dark.secondaryContainer.value.toLong()
    @JvmField val l = dark.surfaceBright.value.toLong()
    @JvmField val m = dark.surfaceContainer.value.toLong()
    @JvmField val n = dark.surfaceContainerHigh.value.toLong()
    @JvmField val o = dark.surfaceContainerHighest.value.toLong()
    @JvmField val p = dark.surfaceContainerLow.value.toLong()
    @JvmField val q = dark.surfaceContainerLowest.value.toLong()
    @JvmField val r = dark.surfaceDim.value.toLong()
    @JvmField val s = dark.tertiary.value.toLong()
    @JvmField val t = dark.tertiaryContainer.value.toLong()
}
