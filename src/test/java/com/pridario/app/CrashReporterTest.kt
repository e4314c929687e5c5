/*
 * Checks that CrashReporter sends only one report per rate window, for both uncaught exceptions
 * and noted errors. It points the reporter's relay at a StubServer and reads the where field of
 * each received report.
 */
package com.pridario.app

import com.pridario.server.StubServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class CrashReporterTest {
    private val server = StubServer().start()

    @Before fun pointAtServer() {
        // commit writes synchronously, so the relay is set before any test throws.
        RuntimeEnvironment.getApplication().getSharedPreferences("pridario_crash", 0).edit()
            .putString("relay", "http://127.0.0.1:${server.port}").commit()
    }

    @After fun stop() = server.stop()

    private fun wheres() = server.crashReports.map { Regex("\"where\":\"([^\"]*)\"").find(it)!!.groupValues[1] }

    @Test fun uncaughtExceptionReachesServerOnceWithinRateLimit() {
        // PridarioApp.onCreate installed the handler
        repeat(2) { Thread({ throw IllegalStateException("boom") }, "worker$it").apply { start(); join() } }
        assertEquals(listOf("worker0"), wheres())
    }

    @Test fun notedErrorReachesServerOnceWithinRateLimit() {
        // a fresh process has noted nothing yet
        CrashReporter::class.java.getDeclaredField("lastSoftAtMs").apply { isAccessible = true }.setLong(null, 0L)
        CrashReporter.note("purge", IllegalStateException("one"))
        CrashReporter.note("purge", IllegalStateException("two"))
        val until = System.currentTimeMillis() + 5_000
        // Waits up to 5 s for the first report, then 300 ms more so a second report would have
        // time to show up.
        while (server.crashReports.isEmpty() && System.currentTimeMillis() < until) Thread.sleep(50)
        Thread.sleep(300)
        assertEquals(listOf("soft:purge"), wheres())
    }
}
