// The phone: runs an activity of the app under Robolectric, draws its Compose scene to PNG and touches it
// (tap, hold or swipe a text, tap a point, type, flip a switch, back, home/open, wait, shot, the texts on screen), and has
// Android's parts the app goes through: the notification shade, pickers and camera, the permission dialog, a microphone
// (Mic) and speaker, an enrolled finger, reboot, the app's preferences; tests and Phone drive it.
package device

import android.app.Activity
import android.app.ActivityManager
import android.app.ActivityManager.RunningAppProcessInfo
import android.app.Application
import android.app.Notification
import android.app.NotificationManager
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.MatrixCursor
import android.hardware.biometrics.BiometricManager
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.os.SystemClock
import android.provider.MediaStore
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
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
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowBiometricManager
import org.robolectric.shadows.ShadowBiometricPrompt
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowNetworkCapabilities
import java.io.File
import java.io.FileOutputStream
import java.util.concurrent.TimeUnit

class Device(private val activityClass: Class<out ComponentActivity>) {
    init { RuntimeEnvironment.setQualifiers("w400dp-h780dp-hdpi") }
    private var controller = Robolectric.buildActivity(activityClass).setup()
    private val services = HashMap<String, ServiceController<*>>()
    private var stopped = false
    private var answered: ShadowActivity.PermissionsRequest? = null
    private val app get() = RuntimeEnvironment.getApplication()
    private val notifications get() = app.getSystemService(NotificationManager::class.java)!!
    val activity: ComponentActivity get() = controller.get()

    init {
        // The phone is online: its active network reaches the Internet.
        val net = activity.getSystemService(ConnectivityManager::class.java)!!
        shadowOf(net).setNetworkCapabilities(net.activeNetwork, ShadowNetworkCapabilities.newInstance().apply {
            shadowOf(this).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) })
        // A finger is enrolled; pickers hand out this machine's files; the speaker plays what the Mic recorded.
        Shadow.extract<ShadowBiometricManager>(activity.getSystemService(BiometricManager::class.java)).setCanAuthenticate(true)
        Robolectric.setupContentProvider(Files::class.java, FILES)
        ShadowMediaPlayer.setMediaInfoProvider { ShadowMediaPlayer.MediaInfo(Mic.MS, 0) }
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
        foreground(false)
        idle(300)
    }

    /** Turns the phone: as on Android, the activity is made anew for the other orientation. */
    fun rotate() {
        controller.configurationChange(Configuration(activity.resources.configuration).apply {
            orientation = if (orientation == Configuration.ORIENTATION_LANDSCAPE) Configuration.ORIENTATION_PORTRAIT
                else Configuration.ORIENTATION_LANDSCAPE
        })
        idle(300)
    }

    /** Brings the app back, or starts its activity afresh (with [intent]) when it has ended. */
    fun open(intent: Intent? = null) {
        if (!stopped) return
        if (activity.isDestroyed) controller = Robolectric.buildActivity(activityClass, intent).setup()
        else controller.restart().start().resume()
        stopped = false
        foreground(true)
        idle(300)
    }

    /** The app's process as ActivityManager reports it: in the foreground while its activity shows. */
    private fun foreground(shows: Boolean) = shadowOf(app.getSystemService(ActivityManager::class.java)).setProcesses(listOf(
        RunningAppProcessInfo(app.packageName, android.os.Process.myPid(), null).apply {
            importance = if (shows) RunningAppProcessInfo.IMPORTANCE_FOREGROUND else RunningAppProcessInfo.IMPORTANCE_CACHED }))

    /** The notification shade: each posted notification's title, text and [action labels]. */
    fun shade(): List<String> = notifications.activeNotifications.map { it.notification }.map { n ->
        listOfNotNull(n.extras.getCharSequence(Notification.EXTRA_TITLE), n.extras.getCharSequence(Notification.EXTRA_TEXT))
            .joinToString(" · ") + n.actions.orEmpty().joinToString("") { " [${it.title}]" }
    }

    /** Taps the notification, or its action, whose title, text or label holds [text]: its PendingIntent goes out as Android sends it. */
    fun shade(text: String): Boolean {
        for (posted in notifications.activeNotifications) {
            val n = posted.notification
            val action = n.actions.orEmpty().firstOrNull { it.title.contains(text, ignoreCase = true) }
            val sent = action?.actionIntent ?: n.contentIntent?.takeIf {
                listOf(Notification.EXTRA_TITLE, Notification.EXTRA_TEXT).any { n.extras.getCharSequence(it)?.contains(text, ignoreCase = true) == true }
            } ?: continue
            if (action == null && n.flags and Notification.FLAG_AUTO_CANCEL != 0) notifications.cancel(posted.tag, posted.id)
            sent.send()
            // An intent for the app's activity brings its task to the front, or starts the activity when it has ended.
            val started = shadowOf(app).peekNextStartedActivity()
            if (started?.component?.className == activityClass.name) open(shadowOf(app).nextStartedActivity)
            idle(300)
            return true
        }
        return false
    }

    /** Answers the open picker with [file] (a content Uri of it) or the open camera (it writes [file] to the request's EXTRA_OUTPUT). */
    fun pick(file: File): Boolean {
        val request = shadowOf(activity).nextStartedActivityForResult?.intent ?: return false
        val output = request.getParcelableExtra(MediaStore.EXTRA_OUTPUT, Uri::class.java)
        output?.let { app.contentResolver.openFileDescriptor(it, "wt")!!.use { fd -> FileOutputStream(fd.fileDescriptor).write(file.readBytes()) } }
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK,
            if (output != null) null else Intent().setData(Uri.Builder().scheme("content").authority(FILES).path(file.absolutePath).build()))
        idle(300)
        return true
    }

    /** Answers the open permission request as the system dialog does: the permission is granted or not, and the activity gets its result. */
    fun answer(grant: Boolean): Boolean {
        val request = shadowOf(activity).lastRequestedPermission?.takeIf { it !== answered } ?: return false
        answered = request
        val names = request.requestedPermissions
        if (grant) shadowOf(app).grantPermissions(*names) else shadowOf(app).denyPermissions(*names)
        val result = if (grant) PackageManager.PERMISSION_GRANTED else PackageManager.PERMISSION_DENIED
        activity.onRequestPermissionsResult(request.requestCode, names, IntArray(names.size) { result })
        idle(300)
        return true
    }

    /** Touches the fingerprint sensor with the enrolled finger (the open prompt succeeds) or another (the prompt reports a failure). */
    fun finger(enrolled: Boolean): Boolean {
        if (ShadowBiometricPrompt.getCurrentPrompt() == null) return false
        if (enrolled) ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully() else ShadowBiometricPrompt.failCurrentSessionOnce()
        idle(300)
        return true
    }

    /** Turns the phone off and on: the app's activity and services end, its files and preferences stay, the shade empties,
     *  and BOOT_COMPLETED goes to its receivers; [open] starts the activity afresh. */
    fun reboot() {
        close()
        notifications.cancelAll()
        app.sendBroadcast(Intent(Intent.ACTION_BOOT_COMPLETED))
        idle(500)
    }

    /** Writes a string into the app's SharedPreferences [name], as a shell on the phone would. */
    fun pref(name: String, key: String, value: String) =
        app.getSharedPreferences(name, Context.MODE_PRIVATE).edit().putString(key, value).commit()

    fun shot(file: File) {
        idle(50)
        file.absoluteFile.parentFile.mkdirs()
        activity.composeScene!!.render(SystemClock.uptimeMillis() * 1_000_000).use {
            file.writeBytes(it.encodeToData(EncodedImageFormat.PNG)!!.bytes)
        }
    }

    fun close() {
        home()
        if (!activity.isDestroyed) controller.destroy()
        services.values.forEach { it.destroy() }
        services.clear()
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
            "rotate" -> { rotate(); "" }
            "wait" -> { idle(arg.ifBlank { "1000" }.toLong()); "" }
            "await" -> if (await(arg)) "" else "не дождался: $arg"
            "shot" -> File(arg.ifBlank { "screen.png" }).let { shot(it); "снимок: $it" }
            "texts" -> texts().joinToString("\n")
            "shade" -> if (arg.isEmpty()) shade().joinToString("\n") else if (shade(arg)) "" else "нет в шторке: $arg"
            "pick" -> if (!File(arg).isFile) "нет файла: $arg" else if (pick(File(arg))) "" else "ничего не выбирают"
            "allow", "deny" -> if (answer(words[0] == "allow")) "" else "разрешений не спрашивают"
            "finger" -> if (finger(arg != "other")) "" else "отпечаток не спрашивают"
            "reboot" -> { reboot(); "" }
            "pref" -> arg.split(Regex("\\s+"), limit = 3).let { if (it.size == 3 && pref(it[0], it[1], it[2])) "" else "pref ИМЯ КЛЮЧ ЗНАЧЕНИЕ" }
            else -> if (words[0].startsWith("#")) "" else "команды: tap ТЕКСТ, hold ТЕКСТ, swipe ТЕКСТ, point X Y, type ТЕКСТ, clear, switch ТЕКСТ, back, home, open, rotate, wait МС, await ТЕКСТ, shot ФАЙЛ.png, texts, " +
                "shade [ТЕКСТ], pick ФАЙЛ, allow, deny, finger [other], reboot, pref ИМЯ КЛЮЧ ЗНАЧЕНИЕ, quit"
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

    /** Pickers' storage: content://device.files/PATH is the file at PATH on this machine. */
    class Files : ContentProvider() {
        override fun onCreate() = true
        override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor = ParcelFileDescriptor.open(File(uri.path!!), ParcelFileDescriptor.parseMode(mode))
        override fun getType(uri: Uri) = MimeTypeMap.getSingleton().getMimeTypeFromExtension(File(uri.path!!).extension.lowercase())
        override fun query(uri: Uri, projection: Array<String>?, selection: String?, args: Array<String>?, order: String?) =
            MatrixCursor(arrayOf(OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE)).apply { File(uri.path!!).let { addRow(arrayOf(it.name, it.length())) } }
        override fun insert(uri: Uri, values: ContentValues?): Uri? = null
        override fun update(uri: Uri, values: ContentValues?, selection: String?, args: Array<String>?) = 0
        override fun delete(uri: Uri, selection: String?, args: Array<String>?) = 0
    }

    companion object {
        const val FILES = "device.files"
    }
}
