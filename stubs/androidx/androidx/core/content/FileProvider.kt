// Stand-in for androidx.core.content.FileProvider (its AAR can't be used here): content:// Uris for files under
// the roots its manifest paths XML names (cache-path, files-path), opened and described through the provider.
package androidx.core.content

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.pm.PackageManager
import android.database.Cursor
import android.database.MatrixCursor
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import org.xmlpull.v1.XmlPullParser
import java.io.File

open class FileProvider : ContentProvider() {
    override fun onCreate() = true

    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor =
        ParcelFileDescriptor.open(fileOf(context!!, uri), ParcelFileDescriptor.parseMode(mode))

    override fun getType(uri: Uri): String = MimeTypeMap.getSingleton()
        .getMimeTypeFromExtension(fileOf(context!!, uri).extension.lowercase()) ?: "application/octet-stream"

    override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?): Cursor {
        val f = fileOf(context!!, uri)
        // This always returns both columns, whatever the projection. Androidx's FileProvider
        // returns only the requested display name and size columns.
        return MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { addRow(arrayOf(f.name, f.length())) }
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? = throw UnsupportedOperationException("No external inserts")

    override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?): Int =
        throw UnsupportedOperationException("No external updates")

    override fun delete(uri: Uri, selection: String?, args: Array<String>?): Int = if (fileOf(context!!, uri).delete()) 1 else 0

    companion object {
        @JvmStatic
        fun getUriForFile(context: Context, authority: String, file: File): Uri {
            val path = file.canonicalPath
            // This takes the first configured root that contains the path, in the XML's order.
            // Androidx picks the most specific, longest matching root.
            val (name, root) = roots(context, authority).entries.firstOrNull { path.startsWith(it.value.path + "/") }
                ?.toPair() ?: throw IllegalArgumentException("Failed to find configured root that contains $path")
            return Uri.Builder().scheme("content").authority(authority)
                .encodedPath(Uri.encode(name) + "/" + Uri.encode(path.substring(root.path.length + 1), "/")).build()
        }

        private fun fileOf(context: Context, uri: Uri): File {
            val root = roots(context, uri.authority!!)[uri.pathSegments.first()] ?: throw IllegalArgumentException("Unknown root in $uri")
            val f = File(root, uri.pathSegments.drop(1).joinToString("/")).canonicalFile
            require(f.path.startsWith(root.path + "/")) { "Resolved path outside of root: $uri" }
            return f
        }

        private fun roots(context: Context, authority: String): Map<String, File> {
            val info = context.packageManager.resolveContentProvider(authority, PackageManager.GET_META_DATA)
                ?: throw IllegalArgumentException("Couldn't find meta-data for provider with authority $authority")
            val xml = info.loadXmlMetaData(context.packageManager, "android.support.FILE_PROVIDER_PATHS")
                ?: throw IllegalArgumentException("Missing android.support.FILE_PROVIDER_PATHS meta-data")
            val out = LinkedHashMap<String, File>()
            while (xml.next() != XmlPullParser.END_DOCUMENT) {
                if (xml.eventType != XmlPullParser.START_TAG) continue
                // Only cache-path and files-path are read here. Androidx also knows root-path and
                // the external-* tags, which this stub skips.
                val base = when (xml.name) { "cache-path" -> context.cacheDir; "files-path" -> context.filesDir; else -> continue }
                out[xml.getAttributeValue(null, "name")] = File(base, xml.getAttributeValue(null, "path") ?: ".").canonicalFile
            }
            return out
        }
    }
}
