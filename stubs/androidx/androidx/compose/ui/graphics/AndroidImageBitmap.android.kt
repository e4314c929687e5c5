// Stand-in for androidx.compose.ui.graphics.asImageBitmap (Android Compose only): the Android bitmap's pixels
// copied into a Skia bitmap that the headless scene draws.
@file:JvmName("AndroidImageBitmap_androidKt")

package androidx.compose.ui.graphics

import android.graphics.Bitmap
import org.jetbrains.skia.ColorAlphaType
import org.jetbrains.skia.ImageInfo
import java.nio.ByteBuffer
import java.nio.ByteOrder

fun Bitmap.asImageBitmap(): ImageBitmap {
    val argb = IntArray(width * height)
    getPixels(argb, 0, width, 0, 0, width, height)
    val bytes = ByteBuffer.allocate(argb.size * 4).order(ByteOrder.LITTLE_ENDIAN)
    argb.forEach { bytes.putInt(it) }
    val skia = org.jetbrains.skia.Bitmap()
    skia.installPixels(ImageInfo.makeN32(width, height, ColorAlphaType.UNPREMUL), bytes.array(), width * 4)
    return skia.asComposeImageBitmap()
}
