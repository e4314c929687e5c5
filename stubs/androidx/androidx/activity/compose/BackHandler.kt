// Stand-in for androidx.activity.compose.BackHandler: the back key (ComponentActivity.onBackPressed, through the
// activity's navigation event dispatcher) goes to the innermost enabled handler; compose-ui's handler does that.
package androidx.activity.compose

import androidx.compose.runtime.Composable
import androidx.compose.ui.ExperimentalComposeUiApi

@OptIn(ExperimentalComposeUiApi::class)
@Composable
fun BackHandler(enabled: Boolean = true, onBack: () -> Unit) = androidx.compose.ui.backhandler.BackHandler(enabled, onBack)
