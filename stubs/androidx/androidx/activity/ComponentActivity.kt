// Stand-in for androidx.activity.ComponentActivity (its AAR can't be used here): an Activity that hosts the
// headless Compose scene setContent makes and routes activity results to rememberLauncherForActivityResult;
// it owns the view models (viewModels(), kept across a configuration change) and sends the back key to the
// content's back handlers.
package androidx.activity

import android.app.Activity
import android.content.Intent
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.ui.ImageComposeScene
import androidx.lifecycle.ViewModelStore
import androidx.lifecycle.ViewModelStoreOwner
import androidx.navigationevent.DirectNavigationEventInput
import androidx.navigationevent.NavigationEventDispatcher
import androidx.navigationevent.NavigationEventDispatcherOwner

open class ComponentActivity : Activity(), ViewModelStoreOwner, NavigationEventDispatcherOwner {
    /** As in androidx, the view models outlive a configuration change: the new activity takes the old one's store. */
    override val viewModelStore by lazy { lastNonConfigurationInstance as? ViewModelStore ?: ViewModelStore() }
    override fun onRetainNonConfigurationInstance(): Any = viewModelStore
    override val navigationEventDispatcher = NavigationEventDispatcher { super.onBackPressed() }
    private val backInput = DirectNavigationEventInput().also { navigationEventDispatcher.addInput(it) }

    @Deprecated("as in androidx: the back key goes to the navigation event dispatcher")
    override fun onBackPressed() = backInput.backCompleted()

    /** The scene setContent hosts the content in; a device draws it to an image and sends it taps and keys. */
    var composeScene: ImageComposeScene? = null
        internal set

    private val resultCallbacks = HashMap<Int, (Int, Intent?) -> Unit>()
    private var lastRequestCode = 0

    internal fun registerForResult(onResult: (Int, Intent?) -> Unit): Int {
        resultCallbacks[++lastRequestCode] = onResult
        return lastRequestCode
    }

    internal fun unregisterForResult(requestCode: Int) {
        resultCallbacks.remove(requestCode)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        val callback = resultCallbacks[requestCode]
        if (callback != null) callback(resultCode, data) else super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        resultCallbacks[requestCode]?.invoke(RESULT_OK,
            Intent().putExtra(ActivityResultContracts.RequestPermission.EXTRA_PERMISSION_GRANT_RESULTS, grantResults))
    }

    override fun onDestroy() {
        composeScene?.close()
        composeScene = null
        if (!isChangingConfigurations) viewModelStore.clear()
        super.onDestroy()
    }
}
