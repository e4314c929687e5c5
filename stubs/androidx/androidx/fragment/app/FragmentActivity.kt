// Stand-in for androidx.fragment.app.FragmentActivity (its AAR can't be used here): the activity BiometricPrompt needs.
package androidx.fragment.app

import androidx.activity.ComponentActivity

open class FragmentActivity : ComponentActivity()
