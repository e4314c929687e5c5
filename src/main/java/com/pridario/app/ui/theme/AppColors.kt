/*
 * The palette of ui/AppColors.java as Kotlin sees it: Compose colours and brushes under both spellings the
 * screens use. The values stay in the Java class; Kotlin files import this object by name.
 */
package com.pridario.app.ui.theme

import androidx.compose.ui.graphics.Brush
import i0.color
import com.pridario.app.ui.AppColors as Palette

object AppColors {
    private val p = Palette.INSTANCE

    val Accent = color(p.getAccent_0d7_KjU())
    val Header = color(p.getHeader_0d7_KjU())
    val Background = color(p.getBackground_0d7_KjU())
    val Surface = color(p.getSurface_0d7_KjU())
    val SurfaceAlt = color(p.getSurfaceAlt_0d7_KjU())
    val Divider = color(p.getDivider_0d7_KjU())
    val TextPrimary = color(p.getTextPrimary_0d7_KjU())
    val TextSecondary = color(p.getTextSecondary_0d7_KjU())
    val TextMuted = color(p.getTextMuted_0d7_KjU())
    val Danger = color(p.getDanger_0d7_KjU())
    val Online = color(p.getOnline_0d7_KjU())
    val BubbleMine = color(p.getBubbleMine_0d7_KjU())

    @get:JvmName("accent") val accent = Accent
    @get:JvmName("background") val background = Background
    @get:JvmName("surfaceAlt") val surfaceAlt = SurfaceAlt
    @get:JvmName("divider") val divider = Divider
    @get:JvmName("textPrimary") val textPrimary = TextPrimary
    @get:JvmName("textSecondary") val textSecondary = TextSecondary
    @get:JvmName("textMuted") val textMuted = TextMuted
    val accentGradient: Brush get() = p.accentGradient

    fun avatarBrush(name: String): Brush = p.avatarBrush(name)

    fun avatarColor(name: String) = color(p.avatarColor_vNxB06k(name))
}
