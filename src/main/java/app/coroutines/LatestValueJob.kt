/*
 * Runs action on a freshly built value while keeping only the newest session active. The new
 * session is published in the shared latest reference, and the session it displaced is cancelled
 * and joined before action starts. Afterwards the session clears latest only if it still holds it.
 */
package app.coroutines

import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.job

/**
 * Запускает action для нового значения, предварительно отменив предыдущую
 * сессию и дождавшись её завершения; по окончании снимает свою сессию из latest.
 */
internal class LatestValueJob<T, R>(
    private val transform: (CoroutineScope) -> T,
    private val latest: AtomicReference<Session<T>?>,
    private val action: suspend (T) -> R
) {
    public final suspend fun invoke(scope: CoroutineScope): R {
        var result: R
        val session = Session(scope.coroutineContext.job, this.transform.invoke(scope))
        // getAndSet publishes the new session and takes the old one in one atomic step, so each
        // predecessor is handed to exactly one caller.
        val previous = latest.getAndSet(session)
        if (previous != null) {
            previous.job.cancel(null)
            previous.job.join()
        }
        try {
            result = this.action.invoke(session.value)
        } catch (err: Throwable) {
            do {
                // This compares by identity. If a newer session has replaced this one, the loop
                // ends without clearing it.
                if (latest.compareAndSet(session, null)) {
                    throw err
                }
            } while (latest.get() === session)
            throw err
        }
        do {
            if (latest.compareAndSet(session, null)) {
                return result
            }
        } while (latest.get() === session)
        return result
    }
}
