// Stand-in for androidx.activity's viewModels(): the activity's view model, kept in its ViewModelStore and made
// as Android's default factory makes it (an AndroidViewModel gets the Application, any other the no-argument one).
package androidx.activity

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewmodel.CreationExtras
import java.lang.reflect.InvocationTargetException
import kotlin.reflect.KClass

inline fun <reified VM : ViewModel> ComponentActivity.viewModels(): Lazy<VM> =
    lazy { ViewModelProvider.create(this, DefaultFactory(application))[VM::class] }

class DefaultFactory(private val application: Application) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: KClass<T>, extras: CreationExtras): T = try {
        if (AndroidViewModel::class.java.isAssignableFrom(modelClass.java))
            modelClass.java.getConstructor(Application::class.java).newInstance(application)
        else modelClass.java.getConstructor().newInstance()
    } catch (e: InvocationTargetException) {
        // What the view model's constructor threw, first in a crash report's trace.
        throw e.targetException
    }
}
