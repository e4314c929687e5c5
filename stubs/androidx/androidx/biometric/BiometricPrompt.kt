// Stand-in for androidx.biometric.BiometricPrompt (its AAR can't be used here): shows Android's own
// android.hardware.biometrics.BiometricPrompt and reports its success, failure or error (the negative button
// is an error, as in androidx) to the callback on the given executor.
package androidx.biometric

import android.os.CancellationSignal
import androidx.fragment.app.FragmentActivity
import java.util.concurrent.Executor
import android.hardware.biometrics.BiometricPrompt as FrameworkPrompt

class BiometricPrompt(
    private val activity: FragmentActivity,
    private val executor: Executor,
    private val callback: AuthenticationCallback
) {
    abstract class AuthenticationCallback {
        open fun onAuthenticationError(errorCode: Int, errString: CharSequence) {}
        open fun onAuthenticationSucceeded(result: AuthenticationResult) {}
        open fun onAuthenticationFailed() {}
    }

    class AuthenticationResult internal constructor()

    class PromptInfo internal constructor(internal val title: CharSequence, internal val negativeButtonText: CharSequence) {
        class Builder {
            private lateinit var title: CharSequence
            private lateinit var negativeButtonText: CharSequence

            fun setTitle(title: CharSequence) = apply { this.title = title }
            fun setNegativeButtonText(text: CharSequence) = apply { negativeButtonText = text }
            /**
             * Without a title or negative text, this throws UninitializedPropertyAccessException.
             * Androidx's build throws IllegalArgumentException instead and also rejects empty
             * ones.
             */
            fun build() = PromptInfo(title, negativeButtonText)
        }
    }

    fun authenticate(info: PromptInfo) {
        val negative = info.negativeButtonText
        FrameworkPrompt.Builder(activity)
            .setTitle(info.title)
            .setNegativeButton(negative, executor) { _, _ -> callback.onAuthenticationError(ERROR_NEGATIVE_BUTTON, negative) }
            .build()
            .authenticate(CancellationSignal(), executor, object : FrameworkPrompt.AuthenticationCallback() {
                override fun onAuthenticationSucceeded(result: FrameworkPrompt.AuthenticationResult) =
                    callback.onAuthenticationSucceeded(AuthenticationResult())

                override fun onAuthenticationFailed() = callback.onAuthenticationFailed()

                override fun onAuthenticationError(errorCode: Int, errString: CharSequence) =
                    callback.onAuthenticationError(errorCode, errString)
            })
    }

    companion object {
        const val ERROR_NEGATIVE_BUTTON = 13
    }
}
