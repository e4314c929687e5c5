/*
 * Sends crash and non-fatal error reports as a JSON POST. install stores the application context
 * and wraps the previous default uncaught-exception handler. note reads that stored context, so it
 * does nothing until install has run. Both paths go through send, which rate-limits using a
 * timestamp in SharedPreferences and builds the body by hand with escapeJson. send returns whether
 * the server answered with a 2xx status, and failures while reporting are swallowed.
 */
package com.pridario.app

import android.content.Context
import android.os.Build
import java.io.PrintWriter
import java.io.StringWriter
import java.net.HttpURLConnection
import java.net.URL

/**
 * Краш-репортер:
 *  • note()         — не-фатальные ошибки с контекстом
 *  • install()      — process-wide UncaughtExceptionHandler (последний шанс)
 * Отправка: POST {relay}/v1/crash.
 */
object CrashReporter {
    private const val PREFS = "pridario_crash"
    // не чаще одного отчёта за 3 минуты
    private const val MIN_INTERVAL_MS = 3 * 60 * 1000L
    private const val KEY_LAST = "last_report_at"
    // адрес relay для отчётов; не задан — уходят на reports.example
    private const val KEY_RELAY = "relay"
    // текущий экран, попадает в trace отчёта
    @Volatile var screen: String = ""

    private fun send(ctx: Context, where: String, e: Throwable, version: String): Boolean {
        val prefs = ctx.getSharedPreferences(PREFS, Context.MODE_PRIVATE)
        val now = System.currentTimeMillis()
        // With nothing stored, the last time is 0, so the first report passes. A report sent at
        // t=0 blocks all reports until t=180000 ms.
        if (now - prefs.getLong(KEY_LAST, 0L) < MIN_INTERVAL_MS) return false
        // The timestamp is saved before sending, so a failed POST still uses up the window.
        prefs.edit().putLong(KEY_LAST, now).apply()
        val stack = StringWriter().also { e.printStackTrace(PrintWriter(it)) }.toString()
        val trace = "where=$where screen=$screen\n" + stack
        val body = buildString {
            append("""{"version":"""").append(version.escapeJson()).append('"')
            append(""","model":"""").append(("${Build.MANUFACTURER} ${Build.MODEL}").escapeJson()).append('"')
            append(""","sdk":""").append(Build.VERSION.SDK_INT)
            append(""","where":"""").append(where.escapeJson()).append('"')
            // Truncation happens before escaping, so the escaped trace may be longer than 6000
            // characters.
            append(""","trace":"""").append(trace.take(6000).escapeJson()).append('"')
            append('}')
        }
        return try {
            val url = URL((prefs.getString(KEY_RELAY, null) ?: "https://reports.example").trimEnd('/') + "/v1/crash")
            (url.openConnection() as HttpURLConnection).run {
                try {
                    requestMethod = "POST"
                    connectTimeout = 4000
                    readTimeout = 4000
                    doOutput = true
                    setRequestProperty("Content-Type", "application/json")
                    outputStream.use { it.write(body.toByteArray()) }
                    val code = responseCode
                    // Only a 2xx status counts as delivered.
                    code in 200..299
                } finally {
                    disconnect()
                }
            }
        } catch (_: Throwable) {
            false
        }
    }

    @JvmStatic fun reportSoft(ctx: Context, where: String, e: Throwable) = send(ctx, "soft:$where", e, "0.9.14")
    @JvmStatic fun reportUncaught(ctx: Context, t: Thread, e: Throwable) = send(ctx, t.name, e, "0.9.14")

    /** Process-wide guard — ставится в PridarioApp.onCreate(). */
    fun install(ctx: Context) {
        val appCtx = ctx.applicationContext
        appRef = appCtx
        val prior = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { t, e ->
            // отчёт уходит из отдельного потока, ждём его не дольше 5 с
            val worker = Thread({
                try { send(appCtx, t.name, e, "0.9.14") } catch (_: Throwable) {}
            }, "app-crash").apply {
                // A non-daemon worker can keep the process alive while it sends. join waits at
                // most 5000 ms before the prior handler runs.
                isDaemon = false
                start()
            }
            try { worker.join(5000) } catch (_: Throwable) {}
            // Chaining keeps whatever the previously installed handler did. If there was none,
            // this handler just returns.
            prior?.uncaughtException(t, e)
        }
    }

    // контекст приложения для note(), сохраняется в install()
    @Volatile private var appRef: Context? = null
    // не чаще одного soft-репорта за 30 с
    @Volatile private var lastSoftAtMs = 0L
    private const val SOFT_INTERVAL_MS = 30_000L

    /** Не-фатальный отчёт; до вызова install() ничего не делает. */
    fun note(where: String, error: Throwable) {
        val ctx = appRef ?: return
        val nowMs = System.currentTimeMillis()
        // Notes have their own in-memory limit of 30000 ms, checked before send applies the shared
        // three-minute limit.
        if (nowMs - lastSoftAtMs < SOFT_INTERVAL_MS) return
        lastSoftAtMs = nowMs
        // отправка в фоновом потоке
        Thread({ runCatching { send(ctx, "soft:$where", error, "0.9.14") } }, "app-note").apply { isDaemon = true }.start()
    }
}

/** JSON-экранирование полей для /v1/crash: экранируем `"`/`\\` и перевод строки,
 *  `\r` выбрасываем, остальные control-символы заменяем пробелом,
 *  non-ASCII несём как есть. */
private fun String.escapeJson(): String = buildString {
    for (ch in this@escapeJson) when {
        ch == '"' -> append("\\\"")
        ch == '\\' -> append("\\\\")
        ch == '\n' -> append("\\n")
        ch == '\r' -> {}
        ch == '\t' -> append(' ')
        // Tab has its own branch but gets the same result as the other control characters: a
        // space.
        ch.code < 0x20 -> append(' ')       // остальные control-символы
        else -> append(ch)
    }
}
