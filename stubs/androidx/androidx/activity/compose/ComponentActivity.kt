// Stand-in for androidx.activity.compose.setContent: hosts the content in a headless Compose scene (ui-desktop's
// ImageComposeScene) of the activity's display size, run on the main thread, with LocalContext = the activity
// and its back dispatcher.
package androidx.activity.compose

import androidx.activity.ComponentActivity
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.unit.Density
import androidx.navigationevent.compose.LocalNavigationEventDispatcherOwner
import kotlinx.coroutines.Dispatchers

fun ComponentActivity.setContent(content: @Composable () -> Unit) {
    val metrics = resources.displayMetrics
    val scene = composeScene
        ?: ImageComposeScene(metrics.widthPixels, metrics.heightPixels, Density(metrics.density), Dispatchers.Main)
            .also { composeScene = it }
    scene.setContent { CompositionLocalProvider(LocalContext provides this, LocalNavigationEventDispatcherOwner provides this) { content() } }
}
