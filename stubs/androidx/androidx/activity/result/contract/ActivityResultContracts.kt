// Stand-in for androidx.activity.result.contract.ActivityResultContracts: the contracts the screens use
// (pick visual media, open document, get content, capture video, request permission), as Android's intents.
package androidx.activity.result.contract

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.provider.MediaStore
import androidx.activity.result.PickVisualMediaRequest

class ActivityResultContracts private constructor() {
    open class PickVisualMedia : ActivityResultContract<PickVisualMediaRequest, Uri?>() {
        sealed interface VisualMediaType
        object ImageOnly : VisualMediaType
        object VideoOnly : VisualMediaType

        /**
         * This always uses the system photo picker's ACTION_PICK_IMAGES. Androidx falls back to
         * another picker intent when that picker is unavailable.
         */
        override fun createIntent(context: Context, input: PickVisualMediaRequest) =
            Intent(MediaStore.ACTION_PICK_IMAGES).setType(if (input.mediaType == ImageOnly) "image/*" else "video/*")

        /**
         * This reads only the result's data Uri. When that is missing, androidx takes the first
         * Uri of the intent's clip data.
         */
        override fun parseResult(resultCode: Int, intent: Intent?) = uriOf(resultCode, intent)
    }

    open class OpenDocument : ActivityResultContract<Array<String>, Uri?>() {
        override fun createIntent(context: Context, input: Array<String>) =
            Intent(Intent.ACTION_OPEN_DOCUMENT).putExtra(Intent.EXTRA_MIME_TYPES, input).setType("*/*")

        override fun parseResult(resultCode: Int, intent: Intent?) = uriOf(resultCode, intent)
    }

    open class GetContent : ActivityResultContract<String, Uri?>() {
        override fun createIntent(context: Context, input: String) =
            Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(input)

        override fun parseResult(resultCode: Int, intent: Intent?) = uriOf(resultCode, intent)
    }

    open class CaptureVideo : ActivityResultContract<Uri, Boolean>() {
        override fun createIntent(context: Context, input: Uri) =
            Intent(MediaStore.ACTION_VIDEO_CAPTURE).putExtra(MediaStore.EXTRA_OUTPUT, input)

        override fun parseResult(resultCode: Int, intent: Intent?) = resultCode == Activity.RESULT_OK
    }

    class RequestPermission : ActivityResultContract<String, Boolean>() {
        override fun createIntent(context: Context, input: String) =
            Intent(ACTION_REQUEST_PERMISSIONS).putExtra(EXTRA_PERMISSIONS, arrayOf(input))

        override fun parseResult(resultCode: Int, intent: Intent?) = resultCode == Activity.RESULT_OK &&
            intent?.getIntArrayExtra(EXTRA_PERMISSION_GRANT_RESULTS)?.any { it == PackageManager.PERMISSION_GRANTED } == true

        override fun getSynchronousResult(context: Context, input: String) =
            if (context.checkSelfPermission(input) == PackageManager.PERMISSION_GRANTED) SynchronousResult(true) else null

        companion object {
            const val ACTION_REQUEST_PERMISSIONS = "androidx.activity.result.contract.action.REQUEST_PERMISSIONS"
            const val EXTRA_PERMISSIONS = "androidx.activity.result.contract.extra.PERMISSIONS"
            const val EXTRA_PERMISSION_GRANT_RESULTS = "androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS"
        }
    }
}

private fun uriOf(resultCode: Int, intent: Intent?): Uri? = if (resultCode == Activity.RESULT_OK) intent?.data else null
