// Stand-in for androidx.biometric.BiometricManager (its AAR can't be used here): answers from the device's own
// android.hardware.biometrics.BiometricManager.
package androidx.biometric

import android.content.Context

class BiometricManager private constructor(private val context: Context) {
    @Deprecated("as in androidx: use canAuthenticate(authenticators)")
    @Suppress("DEPRECATION")
    fun canAuthenticate(): Int =
        context.getSystemService(android.hardware.biometrics.BiometricManager::class.java)!!.canAuthenticate()

    companion object {
        const val BIOMETRIC_SUCCESS = 0

        @JvmStatic
        fun from(context: Context) = BiometricManager(context)
    }
}
