// The phone as a program (the README's start command): starts the app (PridarioApp, then MainActivity) under
// Robolectric and runs Device commands from a script file (the first argument) or standard input.
package device

import com.pridario.app.MainActivity
import org.junit.Test
import org.junit.runner.JUnitCore
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.util.concurrent.LinkedBlockingQueue
import kotlin.concurrent.thread
import kotlin.system.exitProcess

object Phone {
    @JvmStatic
    fun main(args: Array<String>) {
        System.setProperty("robolectric.usePreinstrumentedJars", "false")
        args.firstOrNull()?.let { System.setProperty("device.script", it) }
        val result = JUnitCore().run(Session::class.java)
        result.failures.forEach { System.err.println(it.trace) }
        exitProcess(if (result.wasSuccessful()) 0 else 1)
    }

    /** Robolectric's runner sets up the Android sandbox; its one "test" is the session with the user. */
    @RunWith(RobolectricTestRunner::class)
    class Session {
        @Test
        fun run() {
            val device = Device(MainActivity::class.java)
            val script = System.getProperty("device.script")
            val input = if (script != null) File(script).bufferedReader() else System.`in`.bufferedReader()
            if (script == null) println(device.command("help"))
            // While no command waits, the app runs on (its main thread, services, frames), as a phone does between touches.
            val lines = LinkedBlockingQueue<String>()
            thread(isDaemon = true) { input.lineSequence().forEach(lines::put); lines.put("quit") }
            try {
                while (true) {
                    val line = lines.poll() ?: run { device.idle(100); opened().forEach(::println); null } ?: continue
                    if (line.trim() == "quit") break
                    if (script != null) println("> $line")
                    val out = device.command(line)
                    if (out.isNotEmpty()) println(out)
                    opened().forEach(::println)
                }
            } catch (e: Throwable) {
                // As on Android: what escapes the app's main thread goes to the default handler (the app's own), and the process ends.
                println("приложение упало: $e")
                Thread.getDefaultUncaughtExceptionHandler()?.uncaughtException(Thread.currentThread(), e)
                exitProcess(1)
            }
            device.close()
        }

        /** What the app started for another app since the last look, in order: action, Uri, type and the bytes that Uri serves (what a viewer reads). */
        private fun opened(): List<String> {
            val app = RuntimeEnvironment.getApplication()
            return generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed().filter { it.component?.packageName != app.packageName }.map { i ->
                val size = i.data?.let { u -> runCatching { app.contentResolver.openInputStream(u)!!.use { it.readBytes().size } }.getOrNull() }
                "открыто в другом приложении: ${listOfNotNull(i.action, i.data, i.type, size?.let { "$it байт" }).joinToString(" ")}"
            }
        }
    }
}
