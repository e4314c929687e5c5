/*
 * Drives onboarding, login, contact search, PIN lock and logout through taps and typing on a
 * Device running MainActivity, and reads ChatViewModel state to confirm the screens. The
 * StubServer is started once per class with 30 invites. account() registers users straight over
 * HTTP, so login tests use accounts not made through the UI. Shared counters give each test unused
 * logins and invites.
 */
package com.pridario.app

import androidx.lifecycle.ViewModelProvider
import androidx.activity.DefaultFactory
import com.pridario.app.ui.ChatViewModel
import com.pridario.app.ui.Screen
import com.pridario.server.StubServer
import device.Device
import org.junit.After
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import java.net.HttpURLConnection
import java.net.URL

// The app as a user meets it: MainActivity on the device, against the replacement server.
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val phone = Device(MainActivity::class.java)
    private val vm get() = ViewModelProvider.create(phone.activity, DefaultFactory(phone.activity.application))[ChatViewModel::class]

    @After
    fun close() = phone.close()

    @Test
    fun registeringRefusesAShortPasswordWithItsMessageThenGoesThrough() {
        fill("Адрес сервера", address)
        fill("Логин", "ann")
        fill("Пароль", "short")
        fill("Код приглашения", invite())
        phone.tap("Зарегистрироваться")
        // The first attempt must be refused and stay on onboarding. The other fields stay filled,
        // so only the password is entered again.
        assertTrue(phone.await("Пароль — не короче 10 символов"))
        assertEquals(Screen.Onboarding, vm.screen.value)

        // With clear set, an empty string is typed first to wipe the short password.
        fill("Пароль", PASSWORD, clear = true)
        phone.tap("Зарегистрироваться")
        assertTrue(phone.await("Пока нет контактов"))
    }

    @Test
    fun logsIn() {
        logIn(account())
        assertEquals(Screen.Chats, vm.screen.value)
    }

    @Test
    fun findsAUserByLoginAndOpensTheChatFromTheList() {
        val peer = account()
        logIn(account())
        phone.tap("Добавить контакт")
        phone.type(peer)
        phone.tap("Открыть")
        assertTrue(phone.awaitScreen { it is Screen.ChatScreen })
        // Going back from the chat must return to the list, where the contact now shows.
        phone.back()
        assertTrue(phone.await(peer))
        phone.tap(peer)
        assertTrue(phone.awaitScreen { it is Screen.ChatScreen && it.title == peer })
    }

    @Test
    fun setsAPinInSettings() {
        logIn(account())
        openSettings()
        phone.toggle("Пин-код")
        // The PIN is typed twice, and the second entry confirms the first.
        phone.type(PIN)
        phone.tap("Далее")
        phone.type(PIN)
        assertTrue(phone.await("Изменить пин-код"))
        assertTrue(vm.pinEnabled.value)
    }

    @Test
    fun locksInTheBackground() {
        logIn(account())
        vm.setPin(PIN)
        assertFalse(vm.lockScreen.value)
        // Sending the app home and opening it again must bring up the lock.
        phone.home()
        phone.open()
        assertTrue(phone.await("Введите пин-код"))
    }

    @Test
    fun refusesAWrongPin() {
        lockedWithPin()
        phone.type("1111")
        // One wrong PIN leaves 4 attempts. After the rotation, a second wrong PIN must leave 3, so
        // the count survives the activity being recreated.
        assertTrue(phone.await("Неверный код · осталось попыток: 4"))
        phone.rotate()   // a turned phone keeps the count
        phone.type("1111")
        assertTrue(phone.await("Неверный код · осталось попыток: 3"))
        assertTrue(vm.lockScreen.value)
    }

    @Test
    fun letsInWithTheRightPin() {
        lockedWithPin()
        phone.type(PIN)
        assertTrue(phone.await("Контакты"))
    }

    @Test
    fun logsOut() {
        logIn(account())
        openSettings()
        phone.tap("Выйти")
        phone.tap("Выйти")
        assertTrue(phone.await("Зарегистрироваться"))
        assertEquals(Screen.Onboarding, vm.screen.value)
    }

    private fun fill(label: String, text: String, clear: Boolean = false) {
        // tap reports whether the label was found; the label doubles as the assertion message.
        assertTrue(label, phone.tap(label))
        if (clear) phone.type("")
        phone.type(text)
    }

    private fun logIn(login: String) {
        phone.tap("Вход")
        fill("Адрес сервера", address)
        fill("Логин", login)
        fill("Пароль", PASSWORD)
        phone.tap("Войти")
        assertTrue(phone.await("Контакты"))
    }

    private fun lockedWithPin() {
        logIn(account())
        vm.setPin(PIN)
        phone.home()
        phone.open()
        assertTrue(phone.await("Введите пин-код"))
    }

    private fun openSettings() {
        phone.tap("Меню")
        phone.tap("Настройки")
        assertTrue(phone.await("Безопасность"))
    }

    private fun Device.awaitScreen(test: (Screen) -> Boolean): Boolean {
        // Checks up to 100 times, idling 100 ms between checks.
        repeat(100) { if (test(vm.screen.value)) return true; idle(100) }
        return false
    }

    /** A user made on the server directly, as another phone would have registered it. */
    private fun account(): String {
        val login = "user${++users}"
        // POSTs the registration JSON with the next invite and device id 1; anything but a 200
        // response fails the test.
        val http = URL("$address/v1/auth/register").openConnection() as HttpURLConnection
        http.requestMethod = "POST"
        http.doOutput = true
        http.setRequestProperty("Content-Type", "application/json")
        http.setRequestProperty("X-Device-Id", "1")
        http.outputStream.use {
            it.write("""{"login":"$login","password":"$PASSWORD","invite_code":"${invite()}","display_name":"","device_name":"test","device_id":1}""".toByteArray())
        }
        assertEquals(200, http.responseCode)
        return login
    }

    companion object {
        private const val PASSWORD = "correct-horse-7"
        private const val PIN = "4823"
        private val invites = (1..30).map { "inv$it" }
        private var used = 0
        private var users = 0
        private lateinit var server: StubServer
        private val address get() = "http://127.0.0.1:${server.port}"

        private fun invite() = invites[used++]

        @JvmStatic @BeforeClass
        fun start() { server = StubServer(0, invites).start() }

        @JvmStatic @AfterClass
        fun stop() = server.stop()
    }
}
