/*
 * Encrypts outgoing files, images, videos and voice notes as attachments, and decrypts incoming
 * ones into a media cache. Each prepare method reads the bytes, seals them under a fresh key and
 * nonce with the shared AAD, and builds a payload whose reference is the "@pending" placeholder.
 * upload then sends the ciphertext and puts the server's reference in place of the placeholder, so
 * a prepare call must come before upload. Only images have their EXIF cleaned and their
 * orientation read. download reverses the flow, using the id and key from the message metadata.
 */
package com.pridario.app.data

import android.content.Context
import android.net.Uri
import androidx.exifinterface.media.ExifInterface
import com.pridario.crypto.AesGcm
import com.pridario.crypto.Bytes
import com.pridario.wire.Payload
import com.pridario.wire.PridarioClient
import java.io.ByteArrayOutputStream
import java.io.File

class AttachmentCodec(private val context: Context) {

    /**
     * The directory is recreated on each call, so it exists even after the system has cleared the
     * cache.
     */
    private fun cacheDir(): File = File(context.cacheDir, "media").apply { mkdirs() }

    private fun cacheFile(name: String): File {
        val dir = cacheDir()
        val f = File(dir, name)
        // Rejects any name whose resolved path leaves the media directory. For example, "../x"
        // resolves to the parent cache directory and fails the prefix check. The added separator
        // stops "../media2/x" from passing as a prefix match.
        if (!f.canonicalPath.startsWith(dir.canonicalPath + File.separator)) {
            error("недопустимый идентификатор вложения")
        }
        return f
    }

    private fun readAll(uri: Uri): ByteArray =
        context.contentResolver.openInputStream(uri)?.use { s ->
            val out = ByteArrayOutputStream(maxOf(8192, s.available()))
            s.copyTo(out)
            out.toByteArray()
        } ?: error("cannot read $uri")

    /**
     * Удаляет из EXIF GPS-теги и сведения об устройстве.
     * Работает через временный файл в кэше.
     */
    private fun stripExif(bs: ByteArray): ByteArray = try {
        val tmp = File.createTempFile("exif", ".jpg", context.cacheDir)
        try {
            tmp.writeBytes(bs)
            val exif = ExifInterface(tmp)
            // Удаляем GPS
            if (exif.latLong != null) {
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE, null)
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE, null)
                exif.setAttribute(ExifInterface.TAG_GPS_LATITUDE_REF, null)
                exif.setAttribute(ExifInterface.TAG_GPS_LONGITUDE_REF, null)
                exif.setAttribute(ExifInterface.TAG_GPS_TIMESTAMP, null)
                exif.setAttribute(ExifInterface.TAG_GPS_DATESTAMP, null)
            }
            // Удаляем вендор-теги
            exif.setAttribute(ExifInterface.TAG_MAKE, null)
            exif.setAttribute(ExifInterface.TAG_MODEL, null)
            exif.setAttribute(ExifInterface.TAG_SOFTWARE, null)
            // saveAttributes rewrites the temp file in place, which is why its bytes are read back
            // afterwards.
            exif.saveAttributes()
            tmp.readBytes()
        } finally {
            // и при ошибке EXIF временная копия не остаётся в кэше
            tmp.delete()
        }
    } catch (_: Exception) {
        // Если EXIF повреждён или файл не jpeg — отдаём как есть
        bs
    }

    fun copyToCache(uri: Uri, suffix: String): File {
        val f = File.createTempFile("media", suffix, context.cacheDir)
        context.contentResolver.openInputStream(uri)?.use { input ->
            f.outputStream().use { output -> input.copyTo(output) }
        } ?: error("не удалось открыть файл")
        return f
    }

    data class Prepared(val payload: ByteArray, val ciphertext: ByteArray,
                        val originalSize: Long)

    // ── скачать/расшифровать входящее вложение ──────────────────────────────
    fun download(api: PridarioClient, meta: Map<String, Any?>): File {
        /**
         * The id also serves as the cache file name, so it goes through cacheFile's path check.
         */
        val attId = meta["id"] as? String ?: error("вложение без идентификатора")
        val key = meta["k"] as? String ?: error("вложение без ключа")
        val keyBytes = Bytes.fromB64(key)
        val out = cacheFile(attId)
        /**
         * A non-empty cached copy is returned without contacting the server.
         */
        if (out.exists() && out.length() > 0) return out
        val ct = api.downloadAttachment(attId)
        val plain = AesGcm.open(keyBytes, ct, AAD)
        /**
         * Plaintext is written to a .part file and moved into place only after the full write, so
         * the early return above never sees a half-written file. Decryption runs before any write,
         * so a failing open leaves no file behind.
         */
        val tmp = cacheFile("$attId.part")
        try {
            tmp.writeBytes(plain)
            if (!tmp.renameTo(out)) tmp.copyTo(out, overwrite = true).also { tmp.delete() }
        } catch (e: Exception) {
            tmp.delete()
            throw e
        }
        return out
    }

    fun prepareFile(file: File, mime: String): Prepared {
        val bs = file.readBytes()
        // Every attachment gets a new 32-byte key and 12-byte nonce, and both are stored in the
        // payload for the receiver.
        val key = Bytes.random(32)
        val nonce = Bytes.random(12)
        val ct = AesGcm.seal(key, bs, AAD, nonce)
        val payload = Payload.media("file", "@pending", key, nonce, file.name, mime, bs.size.toLong())
        return Prepared(payload, ct, bs.size.toLong())
    }

    fun prepareImage(uri: Uri, mime: String): Prepared {
        val raw = readAll(uri)
        // Orientation is read from the unmodified bytes and carried in the payload.
        val orientation = readOrientation(raw)
        val clean = stripExif(raw)
        val key = Bytes.random(32)
        val nonce = Bytes.random(12)
        val ct = AesGcm.seal(key, clean, AAD, nonce)
        // The size in the payload is that of the stripped bytes that are actually encrypted.
        val payload = Payload.media(
            "image", "@pending", key, nonce,
            "img_${System.currentTimeMillis()}.jpg", mime, clean.size.toLong(),
            orientation = orientation
        )
        // originalSize — размер исходного файла до удаления EXIF
        return Prepared(payload, ct, raw.size.toLong())
    }

    fun prepareVideo(uri: Uri, mime: String, durationMs: Long): Prepared {
        val bs = readAll(uri)
        val key = Bytes.random(32)
        val nonce = Bytes.random(12)
        val ct = AesGcm.seal(key, bs, AAD, nonce)
        val payload = Payload.media(
            "video", "@pending", key, nonce,
            "vid_${System.currentTimeMillis()}.mp4", mime, bs.size.toLong(),
            durationMs = durationMs
        )
        return Prepared(payload, ct, bs.size.toLong())
    }

    fun prepareVoice(file: File, durationMs: Long): Prepared {
        val bs = file.readBytes()
        val key = Bytes.random(32)
        val nonce = Bytes.random(12)
        val ct = AesGcm.seal(key, bs, AAD, nonce)
        // The MIME type is always audio/mp4.
        val payload = Payload.media(
            "voice", "@pending", key, nonce,
            file.name, "audio/mp4", bs.size.toLong(),
            durationMs = durationMs
        )
        return Prepared(payload, ct, bs.size.toLong())
    }

    fun readOrientation(raw: ByteArray): Int = try {
        val tmp = File.createTempFile("ori", ".jpg", context.cacheDir)
        tmp.writeBytes(raw)
        val exif = ExifInterface(tmp)
        val orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)
        tmp.delete()
        orientation
    } catch (_: Exception) {
        ExifInterface.ORIENTATION_NORMAL
    }

    /** Загружает шифртекст и подставляет полученный идентификатор вместо "@pending". */
    fun upload(api: PridarioClient, convId: String, prepared: Prepared): ByteArray {
        val ref = api.uploadAttachment(convId, prepared.ciphertext)
        // Every quoted "@pending" in the UTF-8 payload text becomes the quoted reference returned
        // by uploadAttachment.
        return String(prepared.payload, Charsets.UTF_8)
            .replace("\"@pending\"", "\"$ref\"")
            .toByteArray(Charsets.UTF_8)
    }

    companion object {
        /**
         * The same AAD is used to seal and to open, so changing it makes attachments sealed
         * earlier fail authentication.
         */
        val AAD = "attachment-v1".toByteArray()
    }
}
