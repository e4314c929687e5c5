/*
 * Compose UI for the chat list. ChatsScreen collects the view model's chats, profile name, busy
 * flag and error as state. It hides chats whose conv or title is blank, filters the rest by the
 * search query and shows them as ContactRow items inside a navigation drawer and scaffold. Flags
 * remembered locally decide which overlay is open: settings replace the whole screen, a long press
 * opens a delete dialog, and the add-contact dialog hands a trimmed login to vm.startChat and then
 * vm.openChat. Avatar, the side menu and the empty state are shared pieces. dayMonth and
 * dayMonthLong turn epoch milliseconds into short dates in the device's default time zone.
 */
@file:JvmName("ChatComponentsKt")

package com.pridario.app.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.spring
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.combinedClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Add
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Forum
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.PersonAdd
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.DrawerValue
import androidx.compose.material3.FloatingActionButton
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.ModalNavigationDrawer
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.material3.rememberDrawerState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.shadow
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridario.app.ActionDispatcher
import com.pridario.app.data.LocalChat
import kotlinx.coroutines.launch
import java.util.Calendar
import com.pridario.app.ui.theme.AppColors
import X.rowSlot
import X.slot
import P.q_2
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.CoroutineScope

/**
 * Draws a round badge showing the name's first letter, with its shadow colour and gradient fill
 * taken from AppColors by name. A blank name uses the neutral surface colour for the shadow and
 * the "?" gradient for the fill.
 */
@Composable
fun Avatar(
    name: String,
    size: Dp
) {
    val base = if (name.isBlank()) AppColors.surfaceAlt else AppColors.avatarColor(name)
    // Trims before taking the first character, so "  bob" gives "B". If nothing remains, the
    // letter falls back to "?", which is also what SideMenuSheet passes when no user name is
    // known.
    val initial = name.trim().take(1).uppercase().ifBlank { "?" }
    Box(
        modifier = Modifier
            .size(size)
            .shadow(
                7.dp,
                CircleShape,
                ambientColor = base.copy(alpha = 0.45f),
                spotColor = base.copy(alpha = 0.55f)
            )
            .clip(CircleShape)
            .background(if (name.isBlank()) AppColors.avatarBrush("?") else AppColors.avatarBrush(name)),
        contentAlignment = Alignment.Center
    ) {
        // The letter scales with the badge at 0.42 of its diameter, so the 52 dp row avatar gets
        // about 21.8 sp text and the 76 dp menu avatar about 31.9 sp.
        Text(
            initial,
            color = Color.White,
            fontSize = (size.value * 0.42).sp,
            fontWeight = FontWeight.SemiBold
        )
    }
}

/** Prepared contents of the add-contact dialog and the error dialog, as the slots take them. */
internal val PeerFieldLabel = slot(ComposeLambdas.INSTANCE.`getLambda_7$app_release`())
internal val PeerFieldPlaceholder = slot(ComposeLambdas.INSTANCE.`getLambda_8$app_release`())
internal val StartChatLabel = rowSlot(ComposeLambdas.INSTANCE.`getLambda_5$app_release`())
internal val ErrorDialogContent = rowSlot(com.pridario.app.ComposeLambdas.INSTANCE.`getLambda_1$app_release`())

/** Поле ввода без рамок Material (BasicTextField). */
@Composable
internal fun BasicTextFieldInBar(
    value: String,
    onValueChange: (String) -> Unit,
    placeholder: String
) {
    BasicTextField(
        value = value,
        onValueChange = onValueChange,
        textStyle = MaterialTheme.typography.titleLarge.copy(color = AppColors.textPrimary),
        cursorBrush = SolidColor(AppColors.accent),
        singleLine = true,
        modifier = Modifier
            .fillMaxWidth(),
        decorationBox = { inner ->
            if (value.isEmpty()) {
                // The placeholder is drawn only while the value is empty. inner() below must still
                // run every time, or the typed text and cursor would not render. singleLine stops
                // Enter from inserting line breaks.
                Text(placeholder, color = AppColors.textMuted, style = MaterialTheme.typography.titleLarge)
            }
            inner()
        }
    )
}

/**
 * Top-level chat list. Every overlay flag lives in remembered state here, so it survives
 * recomposition but resets when this screen leaves composition.
 */
@Composable
fun ChatsScreen(vm: ChatViewModel, onOpen: (LocalChat) -> Unit) {
    val chats by vm.chats.collectAsState()
    val me = vm.me.collectAsState()
    val busy by vm.busy.collectAsState()
    val error by vm.error.collectAsState()
    val drawerState = rememberDrawerState(DrawerValue.Closed)
    val scope = rememberCoroutineScope()

    val showNewChat = remember { chatsFlagState() }
    var peer by remember { mutableStateOf("") }
    // q holds the search query. Leaving search mode clears it as well, so the full list comes back
    // instead of staying filtered by hidden text.
    val q = remember { mutableStateOf("") }
    val searching = remember { chatsFlagState() }
    val showSettings = remember { chatsFlagState() }
    val showAddContact = remember { chatsFlagState() }
    // Non-null only while the long-press contact menu is open for that chat.
    val openedChat = remember { mutableStateOf<LocalChat?>(null) }

    // Chats with a blank conv or title are never listed. conv is also the LazyColumn key below, so
    // shown rows need distinct conv values, because LazyColumn rejects duplicate keys.
    val visible = remember(chats) { chats.filter { c -> c.conv.isNotBlank() && c.title.isNotBlank() } }
    // Recomputed only when the visible list or q changes. A chat matches on a case-insensitive
    // substring of its title or last message, so q "ann" keeps a chat titled "Anna".
    val filtered = remember(visible, q.value) {
        if (q.value.isBlank()) visible else visible.filter { c -> c.title.contains(q.value, ignoreCase = true) || c.lastText.contains(q.value, ignoreCase = true) }
    }

    // Settings replace the screen entirely. Returning here skips the drawer, the list and every
    // dialog below. Closing settings calls vm.closeSettings before clearing the flag.
    if (showSettings.value) {
        SettingsScreen(vm, SwitchAction({ showSettings.value = false }, vm, 0)::invoke)
        return
    }

    // The drawer's actions and the list's flags are the pieces' own (ChatsDrawerContent,
    // ChatsScaffoldContent); both "add contact" entry points lead to the same dialog further down.
    ModalNavigationDrawer(
        drawerContent = { ChatsDrawerContent(vm, drawerState, scope, me, showAddContact, showNewChat, showSettings) },
        drawerState = drawerState
    ) {
        ChatsScaffoldContent(searching, q, scope, drawerState, showAddContact, filtered, onOpen, openedChat)()
    }

    // A long press opens the contact menu (card, delete). The "close" button only dismisses.
    openedChat.value?.let { chat ->
        AlertDialog(
            onDismissRequest = { onDismiss(openedChat) },
            confirmButton = {
                TextButton(onClick = { onDismiss(openedChat) }) {
                    Text("Закрыть", color = AppColors.accent)
                }
            },
            title = { Text(chat.title, color = AppColors.textPrimary) },
            text = { ContactMenuContent2(vm, chat, openedChat) },
            containerColor = AppColors.surfaceAlt
        )
    }

    // The card dialog appears whenever vm.peerCard holds a value. Closing it asks the view model
    // to clear that value.
    val peerCard by vm.peerCard.collectAsState()
    peerCard?.let { card ->
        PeerCardDialog(card, ActionDispatcher(vm, 12)::invoke)
    }

    // One dialog serves both showNewChat and showAddContact. Dismissing and starting both reset
    // both flags and empty the login field. Dismissing also calls vm.clearError so an old error is
    // not shown the next time the dialog opens.
    if (showNewChat.value || showAddContact.value) {
        NewChatDialog(vm,
            peer,
            onPeerChange = { peer = it },
            busy = busy,
            error = error,
            title = "Добавить контакт",
            onDismiss = {
                showNewChat.value = false
                showAddContact.value = false
                peer = ""
                vm.clearError()
            },
            onStart = { conv, title, uid ->
                showNewChat.value = false
                showAddContact.value = false
                peer = ""
                vm.openChat(conv, title, uid)
            })
    }
}

/**
 * Uses its own interaction source with the ripple turned off (indication = null). The pressed
 * state from that source drives a slight shrink and a background tint instead, and the same source
 * feeds combinedClickable so both react to one touch.
 */
@Composable
internal fun ContactRow(c: LocalChat, onClick: () -> Unit, onLongClick: () -> Unit = {}) {
    val interaction = remember { MutableInteractionSource() }
    val pressed by interaction.collectIsPressedAsState()
    // Scaling to 0.985 shrinks a 400 dp wide row by about 6 dp. A damping ratio of 0.5 lets the
    // row overshoot a little on release, while the colour fades over 120 ms with no bounce.
    val scale by animateFloatAsState(
        if (pressed) 0.985f else 1f,
        spring(dampingRatio = 0.5f),
        label = "rowScale"
    )
    val bg by animateColorAsState(
        if (pressed) AppColors.surfaceAlt else AppColors.background,
        tween(120)
    )
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .graphicsLayer(scaleX = scale, scaleY = scale)
            .background(bg)
            .combinedClickable(
                interactionSource = interaction,
                indication = null,
                onLongClick = { onLongClick() },
                onClick = { onClick() }
            )
            .padding(horizontal = 16.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Avatar(c.title, 52.dp)
        Spacer(Modifier.width(14.dp))
        // The title turns semibold and the preview turns brighter only when unread is above zero.
        Column(Modifier.weight(1f)) {
            Text(
                c.title,
                color = AppColors.textPrimary,
                fontWeight = if (c.unread > 0) FontWeight.SemiBold else FontWeight.Normal,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
                style = MaterialTheme.typography.titleMedium
            )
            // A blank preview is left out together with its spacer, so the title sits alone beside
            // the avatar.
            if (c.lastText.isNotBlank()) {
                Spacer(Modifier.height(3.dp))
                Text(
                    c.lastText,
                    color = if (c.unread > 0) AppColors.textSecondary else AppColors.textMuted,
                    maxLines = 1,
                    overflow = TextOverflow.Ellipsis,
                    style = MaterialTheme.typography.bodyMedium
                )
            }
        }
        Spacer(Modifier.width(8.dp))
        Column(horizontalAlignment = Alignment.End) {
            // An updatedAt of zero or less counts as unknown, and no date is shown.
            if (c.updatedAt > 0) Text(
                dayMonth(c.updatedAt),
                color = AppColors.textMuted,
                fontSize = 12.sp
            )
            if (c.unread > 0) {
                Spacer(Modifier.height(5.dp))
                // A fixed height of 20 dp with a minimum width of 20 dp makes a single-digit count
                // a circle. A count like "128" stretches the badge into a pill with 6 dp side
                // padding.
                Box(
                    Modifier
                        .height(20.dp)
                        .widthIn(min = 20.dp)
                        .clip(CircleShape)
                        .background(AppColors.accentGradient)
                        .padding(horizontal = 6.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        c.unread.toString(),
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }
    }
}

/**
 * kind is true when the list is empty because of a non-blank search query. Only the other branch
 * offers the add-contact action.
 */
@Composable
internal fun EmptyState(padding: PaddingValues, kind: Boolean, onAction: () -> Unit) {
    Column(
        Modifier
            .fillMaxSize()
            .padding(padding)
            .padding(32.dp),
        verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        if (kind) {
            Icon(
                Icons.Filled.Search,
                contentDescription = null,
                modifier = Modifier.size(44.dp),
                tint = AppColors.textMuted
            )
            Spacer(Modifier.height(14.dp))
            Text(
                "Ничего не найдено",
                color = AppColors.textSecondary
            )
        } else {
            Box(
                Modifier
                    .size(88.dp)
                    .clip(CircleShape)
                    .background(
                        Brush.linearGradient(
                            listOf(
                                AppColors.accent.copy(alpha = 0.22f),
                                AppColors.accent.copy(alpha = 0.1f)
                            )
                        )
                    ),
                contentAlignment = Alignment.Center
            ) {
                Icon(
                    Icons.Filled.Forum,
                    contentDescription = null,
                    modifier = Modifier.size(40.dp),
                    tint = AppColors.accent
                )
            }
            Spacer(Modifier.height(16.dp))
            Text(
                "Пока нет контактов",
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleMedium
            )
            Spacer(Modifier.height(6.dp))
            Text(
                "Нажмите оранжевую кнопку и введите логин собеседника. Он должен быть зарегистрирован на вашем сервере.",
                color = AppColors.textSecondary,
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.bodyMedium
            )
            Spacer(Modifier.height(18.dp))
            TextButton(onClick = { onAction() }) {
                Text("Добавить контакт", color = AppColors.accent)
            }
        }
    }
}

@Composable
internal fun SideMenuSheet(
    vm: ChatViewModel,
    me: String?,
    onClose: () -> Unit,
    onMyCard: () -> Unit = onClose,
    onNewChat: () -> Unit = {},
    onAddContact: () -> Unit,
    onSettings: () -> Unit
) {
    Column(
        Modifier
            .fillMaxHeight()
            .width(300.dp)
            .background(AppColors.background)
    ) {
        // Tapping the profile header first closes the drawer through onMyCard, then asks the view
        // model to open the user's own card. A null name shows a "?" avatar and a dash.
        Column(Modifier.fillMaxWidth().clickable { onMyCard(); vm.openMyCard() }.padding(20.dp)) {
            Avatar(me ?: "?", 76.dp)
            Spacer(Modifier.height(14.dp))
            Text(
                me ?: "—",
                color = AppColors.textPrimary,
                style = MaterialTheme.typography.titleLarge
            )
            Spacer(Modifier.height(4.dp))
            Text("Мой профиль", color = AppColors.textMuted, fontSize = 12.sp)
        }
        HorizontalDivider(color = AppColors.divider)
        MenuRow(Icons.Filled.PersonAdd, "Добавить контакт", onAddContact)
        HorizontalDivider(color = AppColors.divider)
        MenuRow(Icons.Filled.Settings, "Настройки", onSettings)
        // The weighted spacer takes all leftover height, which pins the footer text to the bottom
        // of the drawer.
        Spacer(Modifier.weight(1f))
        Text(
            "Версия: 0.9.14",
            modifier = Modifier.fillMaxWidth().padding(20.dp),
            color = AppColors.textMuted,
            fontSize = 12.sp,
            textAlign = TextAlign.Start
        )
    }
}

@Composable
private fun MenuRow(icon: ImageVector, label: String, onClick: () -> Unit) {
    Row(
        Modifier
            .fillMaxWidth()
            .clickable { onClick() }
            .padding(horizontal = 20.dp, vertical = 18.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            icon,
            contentDescription = null,
            tint = AppColors.textPrimary,
            modifier = Modifier.size(22.dp)
        )
        Spacer(Modifier.width(20.dp))
        Text(
            label,
            color = AppColors.textPrimary,
            style = MaterialTheme.typography.titleMedium)
    }
}

/**
 * Keeps no state of its own: the login text, busy flag and error all come from ChatsScreen. OK is
 * enabled only when not busy and the login is not blank. It passes the trimmed login and onStart
 * to vm.startChat, so whether and when onStart runs is up to the view model.
 */
@Composable
private fun NewChatDialog(
    vm: ChatViewModel,
    peer: String,
    onPeerChange: (String) -> Unit,
    busy: Boolean,
    error: String?,
    title: String,
    onDismiss: () -> Unit,
    onStart: (conv: String, title: String, peerUid: String) -> Unit
) {
    AlertDialog(
        onDismissRequest = onDismiss,
        confirmButton = { StartChatButton(busy, peer.trim(), vm, onStart) },
        dismissButton = {
            TextButton(onClick = onDismiss) {
                Text("Отмена", color = AppColors.textMuted)
            }
        },
        title = { Text(title, color = AppColors.textPrimary) },
        // The view model's error appears under the field and stays until ChatsScreen clears it on
        // dismiss.
        text = { PeerInputField(peer, onPeerChange, error) },
        containerColor = AppColors.surfaceAlt
    )
}

/**
 * Calendar.MONTH is zero-based, hence the +1. A timestamp on 5 March in the default time zone
 * gives "05.03", with no year.
 */
fun dayMonth(ts: Long): String {
    val cal = Calendar.getInstance().apply { timeInMillis = ts }
    return "%02d.%02d".format(cal.get(Calendar.DAY_OF_MONTH), cal.get(Calendar.MONTH) + 1)
}

/**
 * Russian month names in genitive case, indexed by the zero-based Calendar.MONTH. The day is not
 * zero-padded, so 5 March gives "5 марта".
 */
fun dayMonthLong(ts: Long): String {
    val m = listOf(
        "января",
        "февраля",
        "марта",
        "апреля",
        "мая",
        "июня",
        "июля",
        "августа",
        "сентября",
        "октября",
        "ноября",
        "декабря"
    )
    val c = Calendar.getInstance().apply { timeInMillis = ts }
    return "${c.get(Calendar.DAY_OF_MONTH)} ${m[c.get(Calendar.MONTH)]}"
}

// ---- Под именами, которыми их зовут Java-обработчики (SwitchedOwnerTwoArgFunction, FlowAction, ScopedAction, StateAction) ----

/** The chats screen as the compiled call draws it. */
fun chatsScreen(vm: ChatViewModel, onOpen: (Any?) -> Any?, changed: Int, composer: P.m_2, force: Int): Any =
    q_2(q_2.real(composer)).draw { ChatsScreen(vm) { onOpen(it) } }

/** The add-contact sheet on its own: a found login opens its chat through onOpen. */
fun contactSheetContent(vm: ChatViewModel, onOpen: (Any?) -> Any?, changed: Int, composer: P.m_2, force: Int): Any =
    q_2(q_2.real(composer)).draw {
        var peer by remember { mutableStateOf("") }
        NewChatDialog(vm, peer, { peer = it }, vm.busy.collectAsState().value, vm.error.collectAsState().value,
            "Добавить контакт", onDismiss = { vm.clearError() },
            onStart = { conv, title, uid -> onOpen(LocalChat(conv, title, uid, "", 0, 0)) })
    }

/** A long press on a chat: handled, its menu open, the details closed. */
@Suppress("UNCHECKED_CAST")
fun onChatLongPress(vm: ChatViewModel, handled: MutableState<*>, menu: MutableState<*>, details: MutableState<*>): Any {
    (handled as MutableState<Any?>).value = true
    (menu as MutableState<Any?>).value = true
    (details as MutableState<Any?>).value = false
    return Unit
}

/** The empty list's content in the caller's column: "nothing found" for a search, else the add-contact invitation. */
fun actionItem(scope: ColumnScope, kind: Boolean, onAction: () -> Any?, changed: Int, composer: P.m_2, force: Int): Any =
    q_2(q_2.real(composer)).draw { EmptyState(PaddingValues(0.dp), kind) { onAction() } }

/** The add-contact dialog's button: the chat with that login is started, then opened. */
object `ChatComponentsKt$StartChatButton` {
    @JvmStatic fun startChat(vm: ChatViewModel, peer: String, onOpen: (Any?, Any?, Any?) -> Any?): Any =
        vm.startChat(peer) { conv, title, uid -> onOpen(conv, title, uid) }
}

/** The top bar's search button: closing the search also clears the query. */
object `ChatComponentsKt$TopBar$Content$Actions` {
    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    fun toggleSearch(searchOpen: MutableState<*>, searchText: MutableState<*>): Any {
        if (searchOpen.value == true) (searchText as MutableState<Any?>).value = ""
        (searchOpen as MutableState<Any?>).value = searchOpen.value != true
        return Unit
    }
}

/** The contact menu's rows: the chat's card, deleting the contact; both close the menu first. */
object `ChatComponentsKt$ContactMenu` {
    @JvmStatic fun openCard(vm: ChatViewModel, chat: LocalChat, menu: MutableState<*>): Any {
        close(menu)
        return vm.openChatCard(chat)
    }

    @JvmStatic fun deleteContact(vm: ChatViewModel, chat: LocalChat, menu: MutableState<*>): Any {
        close(menu)
        return vm.deleteContact(chat.conv)
    }

    @Suppress("UNCHECKED_CAST")
    private fun close(menu: MutableState<*>) { (menu as MutableState<Any?>).value = null }
}

/** The side menu's actions: each closes the drawer; the three with a flag also open their dialog. */
object `ChatComponentsKt$SideMenuSheet$Content` {
    @JvmStatic fun closeDrawer(scope: CoroutineScope, drawer: M.X_2): Any =
        scope.launch { drawer.a.close() }

    @JvmStatic fun `SideMenuSheetContent$lambda$124$lambda$123$lambda$119$lambda$116`(scope: CoroutineScope, drawer: M.X_2, flag: MutableState<*>): Any =
        open(scope, drawer, flag)

    @JvmStatic fun `SideMenuSheetContent$lambda$124$lambda$123$lambda$121$lambda$118`(scope: CoroutineScope, drawer: M.X_2, flag: MutableState<*>): Any =
        open(scope, drawer, flag)

    @JvmStatic fun `SideMenuSheetContent$lambda$124$lambda$123$lambda$122$lambda$117`(scope: CoroutineScope, drawer: M.X_2, flag: MutableState<*>): Any =
        open(scope, drawer, flag)

    @Suppress("UNCHECKED_CAST")
    private fun open(scope: CoroutineScope, drawer: M.X_2, flag: MutableState<*>) {
        scope.launch { drawer.a.close() }
        (flag as MutableState<Any?>).value = true
    }
}

/** The top bar's menu button: the drawer opens. */
object `ChatComponentsKt$TopBar$Content$Navigation` {
    @JvmStatic fun openDrawer(scope: CoroutineScope, drawer: M.X_2): Any =
        scope.launch { drawer.a.open() }
}

// ---- Под именами, которыми их зовут ActionDispatcher, SwitchAction и Switched* ----

/** The chat list's card dialog closes. */
fun closePeerCard(vm: ChatViewModel): Any = vm.closePeerCard()

/** Settings close: the card opened there goes too, then the screen's own onClose. */
fun closeSettingsScreen(onClose: () -> Any?, vm: ChatViewModel): Any? {
    vm.closeSettings()
    return onClose()
}

/** A flag of the chats screen: off at first. */
@JvmName("initialState") fun chatsFlagState() = mutableStateOf(false)

/** The add-contact dialog opens without an old error. */
fun onAddContact(vm: ChatViewModel, dialog: MutableState<in Boolean>): Any = run { vm.clearError(); dialog.value = true }

fun onSearchChange(query: MutableState<in String>, value: String): Any = run { query.value = value }

/** The contact menu closes. */
fun onDismiss(menu: MutableState<in LocalChat?>): Any = run { menu.value = null }

fun onAction(action: () -> Any?): Any? = action()
fun onConfirm(action: () -> Any?): Any? = action()
fun onCancel(action: () -> Any?): Any? = action()

fun menuRow(icon: o0.e_2, label: String, onClick: () -> Any?, flags: Int, composer: P.m_2, changed: Int): Any =
    q_2(q_2.real(composer)).draw { MenuRow(icon.v, label) { onClick() } }

fun basicTextFieldInBar(value: String, onChange: (Any?) -> Any?, placeholder: String, flags: Int, composer: P.m_2, changed: Int): Any =
    q_2(q_2.real(composer)).draw { BasicTextFieldInBar(value, { onChange(it) }, placeholder) }

object `ChatComponentsKt$ChatsScreen$AddButton` {
    @JvmStatic fun onClick(addContact: MutableState<in Boolean>): Any = run { addContact.value = true }
}

/** The top bar's search button: search mode on. */
object `ChatComponentsKt$ChatsScreen$TopBar` {
    @JvmStatic fun onClick(searching: MutableState<in Boolean>): Any = run { searching.value = true }
}

object `ChatComponentsKt$ChatsScreen$Content$SearchField` {
    @JvmStatic fun onValueChange(query: MutableState<in String>, value: String): Any = onSearchChange(query, value)
}

object `ChatComponentsKt$ContactSheet` {
    @JvmStatic fun onDismiss(sheet: MutableState<in Boolean>): Any = run { sheet.value = false }
}
