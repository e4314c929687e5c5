// Stand-in for androidx.activity.compose's result launchers: launch goes through the activity's own
// startActivityForResult (or requestPermissions) and the result comes back through its onActivityResult.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContract
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

@Composable
fun <I, O> rememberLauncherForActivityResult(
    contract: ActivityResultContract<I, O>,
    onResult: (O) -> Unit
): ManagedActivityResultLauncher<I, O> {
    val activity = LocalContext.current as ComponentActivity
    val currentContract = rememberUpdatedState(contract)
    val currentOnResult = rememberUpdatedState(onResult)
    val launcher = remember(activity) { ManagedActivityResultLauncher(activity, currentContract, currentOnResult) }
    DisposableEffect(launcher) { onDispose { activity.unregisterForResult(launcher.requestCode) } }
    return launcher
}

class ManagedActivityResultLauncher<I, O> internal constructor(
    private val activity: ComponentActivity,
    private val contract: State<ActivityResultContract<I, O>>,
    private val onResult: State<(O) -> Unit>
) {
    internal val requestCode = activity.registerForResult { resultCode, data ->
        onResult.value(contract.value.parseResult(resultCode, data))
    }

    fun launch(input: I) {
        val synchronous = contract.value.getSynchronousResult(activity, input)
        // The synchronous result reaches onResult at once, inside launch. Androidx instead posts
        // it to the main looper, so there it arrives after launch returns.
        if (synchronous != null) return onResult.value(synchronous.value)
        val intent = contract.value.createIntent(activity, input)
        if (intent.action == ActivityResultContracts.RequestPermission.ACTION_REQUEST_PERMISSIONS) {
            activity.requestPermissions(
                intent.getStringArrayExtra(ActivityResultContracts.RequestPermission.EXTRA_PERMISSIONS)!!, requestCode)
        } else {
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
