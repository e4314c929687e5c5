package common

import android.util.Log
import com.pridario.app.CrashReporter

/** Пишет в лог ошибку, которую приёмник проглатывает, и отправляет её не-фатальным отчётом. */
object ReceiverErrors {
    fun log(t: Throwable) {
        Log.w("Pridario", "receiver error: ${t.message}", t)
        CrashReporter.note("receiver", t)
    }
}
