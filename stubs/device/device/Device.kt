// The phone: runs an activity of the app under Robolectric, draws its Compose scene to PNG and touches it
// (tap, hold or swipe a text, tap a point, type, flip a switch, back, home/open, wait, shot, the texts on screen); tests and Phone drive it.
package device

import android.app.Application
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.SystemClock
import androidx.activity.ComponentActivity
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getAllSemanticsNodes
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import androidx.compose.ui.unit.toSize
import org.jetbrains.skia.EncodedImageFormat
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.util.concurrent.TimeUnit

class Device(activityClass: Class<out ComponentActivity>) {
    init { RuntimeEnvironment.setQualifiers("w400dp-h780dp-hdpi") }
    private val controller = Robolectric.buildActivity(activityClass).setup()
    private val services = HashMap<String, ServiceController<*>>()
    private var stopped = false
    val activity: ComponentActivity get() = controller.get()

    init {
        // The phone is online: its active network reaches the Internet.
        val net = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        idle(500)
    }

    /** Lets the app run for [ms]: its main looper, the threads it waits on, services it starts, frames. */
    fun idle(ms: Long = 100) {
        var left = ms
        while (left > 0) {
            val step = minOf(left, 20)
            Thread.sleep(step)
            ShadowLooper.idleMainLooper(step, TimeUnit.MILLISECONDS)
            runServices()
            if (!stopped) activity.composeScene?.render(SystemClock.uptimeMillis() * 1_000_000)?.close()   // a frame, its pixels freed
            left -= step
        }
    }

    /** Lets running animations end (at most 1.5 s), as a user waits before touching what moves. */
    fun settle() {
        var left = 75
        while (left-- > 0 && activity.composeScene?.hasInvalidations() == true) idle(20)
    }

    /** Waits until [text] is on screen; false after [timeoutMs]. */
    fun await(text: String, timeoutMs: Long = 20_000): Boolean {
        val end = System.currentTimeMillis() + timeoutMs
        while (System.currentTimeMillis() < end) { if (find(text) != null) return true; idle(100) }
        return false
    }

    /** The texts on screen (labels, field contents, icon descriptions), top to bottom. */
    fun texts(): List<String> = nodes().sortedBy { bounds(it.second).top }.map { it.first }

    /** Taps [text] (the exact text, else one that holds it; the topmost), scrolling it into view first. */
    fun tap(text: String): Boolean {
        settle()
        var b = find(text)?.let(::bounds) ?: return false
        val height = activity.resources.displayMetrics.heightPixels
        if (b.center.y !in 0f..height.toFloat()) {
            allNodes().lastOrNull { SemanticsActions.ScrollBy in it.config }
                ?.config?.get(SemanticsActions.ScrollBy)?.action?.invoke(0f, b.center.y - height / 2f)
            idle(200)
            settle()
            b = find(text)?.let(::bounds) ?: return false
        }
        tapAt(b.center.x, b.center.y)
        return true
    }

    fun tapAt(x: Float, y: Float) {
        val scene = activity.composeScene!!
        scene.sendPointerEvent(PointerEventType.Press, Offset(x, y), type = PointerType.Touch)
        idle(50)
        scene.sendPointerEvent(PointerEventType.Release, Offset(x, y), type = PointerType.Touch)
        idle(300)
    }

    /** Holds a finger on [text] (a long press). */
    fun hold(text: String): Boolean = drag(text, 0f, 800)

    /** Drags a finger from [text] sideways by [dx] pixels (a swipe). */
    fun swipe(text: String, dx: Float = 300f): Boolean = drag(text, dx, 0)

    private fun drag(text: String, dx: Float, holdMs: Long): Boolean {
        settle()
        val at = find(text)?.let(::bounds)?.center ?: return false
        val scene = activity.composeScene!!
        scene.sendPointerEvent(PointerEventType.Press, at, type = PointerType.Touch)
        idle(50 + holdMs)
        for (i in 1..10) {
            scene.sendPointerEvent(PointerEventType.Move, at + Offset(dx * i / 10, 0f), type = PointerType.Touch)
            idle(20)
        }
        scene.sendPointerEvent(PointerEventType.Release, at + Offset(dx, 0f), type = PointerType.Touch)
        idle(300)
        return true
    }

    /** Types into the focused field (else the last field on screen, as a tap into it would), as a keyboard would. */
    fun type(text: String): Boolean {
        val fields = allNodes().filter { SemanticsActions.SetText in it.config }
        val field = fields.firstOrNull { it.config.getOrNull(SemanticsProperties.Focused) == true }
            ?: fields.lastOrNull()?.also { it.config.getOrNull(SemanticsActions.RequestFocus)?.action?.invoke(); idle(100) }
            ?: return false
        val insert = field.config.getOrNull(SemanticsActions.InsertTextAtCursor)?.action
        if (text.isEmpty()) field.config[SemanticsActions.SetText].action!!(AnnotatedString(""))
        else if (insert != null) insert(AnnotatedString(text))
        else field.config[SemanticsActions.SetText].action!!(
            AnnotatedString((field.config.getOrNull(SemanticsProperties.EditableText)?.text ?: "") + text))
        idle(300)
        return true
    }

    /** Taps the switch in the row of [text]. */
    fun toggle(text: String): Boolean {
        val row = find(text)?.let(::bounds) ?: return false
        val switch = allNodes().lastOrNull {
            SemanticsProperties.ToggleableState in it.config && bounds(it).center.y in row.top - 40..row.bottom + 40
        } ?: return false
        tapAt(bounds(switch).center.x, bounds(switch).center.y)
        return true
    }

    /** The back key: the screen's back handler, or else (as on Android 12+) the app goes to the background. */
    fun back() {
        @Suppress("DEPRECATION") activity.onBackPressed()
        if (activity.isFinishing) home() else idle(300)
    }

    /** The home key: the activity stops; [open] brings it back. */
    fun home() {
        if (stopped) return
        controller.pause().stop()
        stopped = true
        idle(300)
    }

    fun open() {
        if (!stopped) return
        controller.restart().start().resume()
        stopped = false
        idle(300)
    }

    fun shot(file: File) {
        idle(50)
        file.absoluteFile.parentFile.mkdirs()
        activity.composeScene!!.render(SystemClock.uptimeMillis() * 1_000_000).use {
            file.writeBytes(it.encodeToData(EncodedImageFormat.PNG)!!.bytes)
        }
    }

    fun close() {
        if (!stopped) controller.pause().stop()
        controller.destroy()
        services.values.forEach { it.destroy() }
    }

    /** Runs one command line; returns what it prints. */
    fun command(line: String): String {
        val words = line.trim().split(Regex("\\s+"), limit = 2)
        val arg = words.getOrElse(1) { "" }
        return when (words[0].lowercase()) {
            "", "#" -> ""
            "tap" -> if (tap(arg)) "" else "нет на экране: $arg"
            "hold" -> if (hold(arg)) "" else "нет на экране: $arg"
            "swipe" -> if (swipe(arg)) "" else "нет на экране: $arg"
            "point" -> arg.split(Regex("[\\s,]+")).let { tapAt(it[0].toFloat(), it[1].toFloat()); "" }
            "type" -> if (type(arg)) "" else "нет поля ввода"
            "clear" -> if (type("")) "" else "нет поля ввода"
            "switch" -> if (toggle(arg)) "" else "нет переключателя: $arg"
            "back" -> { back(); "" }
            "home" -> { home(); "" }
            "open" -> { open(); "" }
            "wait" -> { idle(arg.ifBlank { "1000" }.toLong()); "" }
            "await" -> if (await(arg)) "" else "не дождался: $arg"
            "shot" -> File(arg.ifBlank { "screen.png" }).let { shot(it); "снимок: $it" }
            "texts" -> texts().joinToString("\n")
            else -> if (words[0].startsWith("#")) "" else "команды: tap ТЕКСТ, hold ТЕКСТ, swipe ТЕКСТ, point X Y, type ТЕКСТ, clear, switch ТЕКСТ, back, home, open, wait МС, await ТЕКСТ, shot ФАЙЛ.png, texts, quit"
        }
    }

    /** The exact text, else one that holds it; one in view before one scrolled out; the topmost. */
    private fun find(text: String): SemanticsNode? {
        val all = nodes().sortedBy { !it.second.boundsInWindow.isEmpty }
        return (all.lastOrNull { it.first == text } ?: all.lastOrNull { it.first.contains(text, ignoreCase = true) })?.second
    }

    /** Where the node is in the window, also when it is scrolled out of view (where its clipped bounds are empty). */
    private fun bounds(node: SemanticsNode) = node.boundsInWindow.takeUnless { it.isEmpty } ?: Rect(node.positionInWindow, node.size.toSize())

    /** The nodes of every layer (the screen's, then a dialog's), so the last match is the topmost. */
    private fun allNodes(): List<SemanticsNode> =
        if (stopped) emptyList() else activity.composeScene?.semanticsOwners.orEmpty().flatMap { it.getAllSemanticsNodes(false) }

    private fun nodes(): List<Pair<String, SemanticsNode>> = allNodes().flatMap { n ->
        val c = n.config
        (c.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            listOfNotNull(c.getOrNull(SemanticsProperties.EditableText)?.text) +
            c.getOrNull(SemanticsProperties.ContentDescription).orEmpty())
            .filter { it.isNotBlank() }.map { it to n }
    }

    /** Services the app started or stopped, as Android would run them. */
    private fun runServices() {
        val app = shadowOf(RuntimeEnvironment.getApplication() as Application)
        while (true) {
            val intent = app.nextStartedService ?: break
            val name = intent.component?.className ?: continue
            @Suppress("UNCHECKED_CAST")
            val type = Class.forName(name) as Class<android.app.Service>
            services.getOrPut(name) { Robolectric.buildService(type, intent).create() }.withIntent(intent).startCommand(0, 0)
        }
        while (true) {
            val name = app.nextStoppedService?.component?.className ?: break
            services.remove(name)?.destroy()
        }
    }
}
