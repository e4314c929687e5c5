/*
 * Renders a chat screen's bottom composer: an optional reply preview, a recording timer, then one
 * row with an attach menu, a text field of up to five lines, a retention chip and a single action
 * button. The caller creates every piece of state and passes it in as a Compose State holder or
 * activity-result launcher. Reading those holders during composition makes the UI recompose when
 * they change. Writes go back through small companion helpers that set MutableState values or
 * forward to ChatViewModel and VoiceRecorder. Calling the instance as a function inside a
 * composable draws the whole bar.
 */
package com.pridario.app.ui

import android.content.Context
import android.net.Uri
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.compose.animation.AnimatedVisibility
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.imePadding
import androidx.compose.foundation.layout.navigationBarsPadding
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicTextField
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AttachFile
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Mic
import androidx.compose.material.icons.filled.Send
import androidx.compose.material.icons.outlined.LocalFireDepartment
import androidx.compose.material.icons.outlined.Timer
import androidx.compose.material3.DropdownMenu
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.material3.FilledIconButton
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.IconButtonDefaults
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.SolidColor
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.pridario.app.data.LocalMessage
import com.pridario.app.data.VoiceRecorder
import com.pridario.app.ui.theme.AppColors
import X.slot

/**
 * The only state created here is the attach-menu flag remembered inside invoke. text, ttlMenu and
 * videoTarget are caller-owned MutableState that this class may write, while the State parameters
 * are only read.
 */
internal class ChatScreenBody(
    private val replyMsg: State<LocalMessage?>,
    private val vm: ChatViewModel,
    private val recording: State<Boolean>,
    private val recPulse: State<Float>,
    private val recordMs: State<Long>,
    private val recorder: VoiceRecorder,
    private val context: Context,
    private val micPermission: ManagedActivityResultLauncher<String, Boolean>,
    private val pickImage: ManagedActivityResultLauncher<String, Uri?>,
    private val pickVideo: ManagedActivityResultLauncher<String, Uri?>,
    private val pickFile: ManagedActivityResultLauncher<String, Uri?>,
    private val takeVideo: ManagedActivityResultLauncher<Uri, Boolean>,
    private val videoTarget: MutableState<Uri?>,
    private val text: MutableState<String>,
    private val ttlMenu: MutableState<Boolean>,
    private val ttl: State<Long>
) {
    @Composable
    operator fun invoke() {
        Column {
            // Reading replyMsg.value subscribes this Column to it. When clearReply sets the reply
            // to null, the preview bar drops out on the next recomposition.
            val reply = replyMsg.value
            if (reply != null) {
                ReplyPreviewBar(reply, { clearReply(vm) })
            }

            // recording decides whether the indicator is shown, with an animation each time the
            // flag flips. The pulse and elapsed time are handed down as State holders so the
            // ticking values are read inside the indicator, not here.
            AnimatedVisibility(visible = recording.value) {
                RecordingIndicatorContent(recPulse, recordMs)
            }

            // Bottom alignment keeps the buttons on the last text line as the field grows. The
            // navigation-bar and IME padding lift the row above the system bar and the keyboard.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 6.dp)
                    .navigationBarsPadding()
                    .imePadding(),
                verticalAlignment = Alignment.Bottom
            ) {
                // This flag is remembered in composition rather than passed in, so the attach
                // menu's open state belongs to this row alone. It resets to closed if the row
                // leaves composition.
                val attachMenu = remember { mutableStateOf(false) }
                Box {
                    IconButton(onClick = { showAttachMenu(attachMenu) }, modifier = Modifier.size(44.dp), content = slot(ChatComposableSingletons.INSTANCE.`getLambda_22$app_release`()))
                    // Wrapping the menu in the same Box as the icon anchors the dropdown to the
                    // attach button. Dismissing it by tapping outside goes through hideAttachMenu.
                    DropdownMenu(
                        expanded = attachMenu.value,
                        onDismissRequest = { hideAttachMenu(attachMenu) },
                        containerColor = AppColors.SurfaceAlt
                    ) {
                        AttachMenuContent(attachMenu)
                    }
                }

                // The field is fully controlled: each edit goes through updateText into the
                // caller's text state, and the shown value is read back from text.value.
                // weight(1f) gives it all the width left over after the fixed-size buttons and the
                // chip.
                BasicTextField(
                    value = text.value,
                    onValueChange = { updateText(text, it) },
                    modifier = Modifier
                        .weight(1f)
                        .clip(RoundedCornerShape(24.dp))
                        .background(AppColors.SurfaceAlt)
                        .border(1.dp, SolidColor(AppColors.Divider), RoundedCornerShape(24.dp))
                        .padding(horizontal = 18.dp, vertical = 13.dp),
                    textStyle = MaterialTheme.typography.bodyLarge.copy(color = AppColors.TextPrimary),
                    maxLines = 5,
                    cursorBrush = SolidColor(AppColors.Accent),
                    decorationBox = { innerTextField ->
                        Box(contentAlignment = Alignment.CenterStart) {
                            ChatInputPlaceholder(text).invoke(innerTextField)
                        }
                    }
                )

                // TTL chip with its selection menu
                Box {
                    Row(
                        modifier = Modifier
                            .clip(RoundedCornerShape(16.dp))
                            .clickable { openTtlMenu(ttlMenu) }
                            .padding(horizontal = 6.dp, vertical = 8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // The icon depends on ttl.value. -1 shows the fire icon and every other
                        // value shows the timer icon. Only 0 gets the muted tint; the label below
                        // follows the same 0-versus-other rule for its colour.
                        Icon(
                            if (ttl.value == -1L) Icons.Outlined.LocalFireDepartment else Icons.Outlined.Timer,
                            contentDescription = "Срок хранения",
                            modifier = Modifier.size(15.dp),
                            tint = if (ttl.value == 0L) AppColors.TextMuted else AppColors.Accent
                        )
                        Spacer(Modifier.width(2.dp))
                        Text(
                            ttlLabel(ttl.value),
                            color = if (ttl.value == 0L) AppColors.TextMuted else AppColors.Accent,
                            fontSize = 12.sp
                        )
                    }
                    // The menu gets the open flag, the current value and the option list from vm
                    // on each recomposition. Choosing an option goes through selectTtl, which
                    // stores it in vm and then closes the menu. Dismissing only closes it.
                    TtlMenu(
                        ttlMenu.value,
                        ttl.value,
                        vm.ttlOptions,
                        { selectTtl(vm, ttlMenu, it) },
                        { closeTtlMenu(ttlMenu) }
                    )
                }

                // This picks one branch of three. While recording, two buttons show: cancel and
                // send. When not recording and the text is blank, the mic shows. Otherwise the
                // send-text button shows.
                if (recording.value) {
                    // Cancel talks to the recorder directly and does not pass through vm.
                    FilledIconButton(
                        onClick = { cancelRecording(recorder) },
                        modifier = Modifier.size(44.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = MaterialTheme.colorScheme.errorContainer,
                            contentColor = MaterialTheme.colorScheme.onErrorContainer
                        ),
                        content = slot(ChatComposableSingletons.INSTANCE.`getLambda_31$app_release`())
                    )
                    Spacer(Modifier.width(6.dp))
                    // During recording, the send button calls the same toggleRecording that the
                    // mic button uses. One toggle both starts a recording from the mic and ends it
                    // from here.
                    FilledIconButton(
                        onClick = { startOrStopRecording(recorder, vm, context, micPermission) },
                        modifier = Modifier.size(44.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = AppColors.Accent,
                            contentColor = Color.White
                        ),
                        content = slot(ChatComposableSingletons.INSTANCE.`getLambda_32$app_release`())
                    )
                } else if (text.value.isBlank()) {
                    FilledIconButton(
                        onClick = { toggleRecordingFromMenu(recorder, vm, context, micPermission) },
                        modifier = Modifier.size(48.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = AppColors.SurfaceAlt,
                            contentColor = AppColors.TextPrimary
                        ),
                        content = slot(ChatComposableSingletons.INSTANCE.`getLambda_33$app_release`())
                    )
                } else {
                    // Tapping send goes through sendMessage. That clears the field, so on the next
                    // recomposition the blank text brings the mic button back.
                    FilledIconButton(
                        onClick = { sendMessage(vm, text) },
                        modifier = Modifier.size(48.dp),
                        colors = IconButtonDefaults.filledIconButtonColors(
                            containerColor = AppColors.Accent,
                            contentColor = Color.White
                        ),
                        content = slot(ChatComposableSingletons.INSTANCE.`getLambda_34$app_release`())
                    )
                }
            }
        }
    }

    /**
     * This takes the State holders rather than their values, so reading recPulse and recordMs
     * happens within this composable's scope.
     */
    @Composable
    private fun RecordingIndicatorContent(recPulse: State<Float>, recordMs: State<Long>) {
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 16.dp, vertical = 6.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // recPulse.value is used directly as the dot's alpha. Values in 0 to 1 fade the red
            // dot in and out.
            Box(
                Modifier
                    .size(10.dp)
                    .alpha(recPulse.value)
                    .clip(CircleShape)
                    .background(Color.Red)
            )
            Spacer(Modifier.width(8.dp))
            // Integer division drops partial seconds. For example, recordMs = 125400 gives
            // totalSeconds = 125, which formats as "2:05"; 59999 gives "0:59".
            val totalSeconds = recordMs.value / 1000
            Text(
                "%d:%02d".format(totalSeconds / 60, totalSeconds % 60),
                color = AppColors.TextPrimary,
                fontSize = 14.sp
            )
        }
    }

    /**
     * Each item closes the menu before launching its picker, so the dropdown is gone when the
     * picker returns. Fixed MIME filters ask for images, videos or any file.
     */
    @Composable
    private fun AttachMenuContent(attachMenu: MutableState<Boolean>) {
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_23$app_release`()), leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_24$app_release`()),
            onClick = {
                hideAttachMenu(attachMenu)
                pickImage.launch("image/*")
            }
        )
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_25$app_release`()), leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_26$app_release`()),
            onClick = {
                hideAttachMenu(attachMenu)
                pickVideo.launch("video/*")
            }
        )
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_27$app_release`()), leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_28$app_release`()),
            onClick = {
                hideAttachMenu(attachMenu)
                pickFile.launch("*/*")
            }
        )
        // recordVideo puts a new target Uri in videoTarget before the camera is launched.
        DropdownMenuItem(
            text = slot(ChatComposableSingletons.INSTANCE.`getLambda_29$app_release`()), leadingIcon = slot(ChatComposableSingletons.INSTANCE.`getLambda_30$app_release`()),
            onClick = {
                hideAttachMenu(attachMenu)
                recordVideo(videoTarget, takeVideo, context)
            }
        )
    }

    /**
     * The helpers receive every dependency as a parameter and read no instance fields. They can be
     * called from any lambda without holding this instance.
     */
    companion object {
        /**
         * This and toggleRecordingFromMenu both forward the same four arguments to
         * toggleRecording. The in-recording send button and the mic button therefore share one
         * start/stop path.
         */
        fun startOrStopRecording(
            recorder: VoiceRecorder,
            vm: ChatViewModel,
            context: Context,
            micPermission: ManagedActivityResultLauncher<String, Boolean>
        ) {
            toggleRecording(recorder, vm, context, micPermission)
        }

        /**
         * The text is captured before the field is cleared, so the value passed to vm.sendText is
         * what the user typed. Clearing first swaps the send button for the mic on the next
         * recomposition.
         */
        fun sendMessage(vm: ChatViewModel, text: MutableState<String>) {
            val value = text.value
            text.value = ""
            vm.sendText(value)
        }

        /**
         * Passing null to setReply is what removes the reply preview, because invoke shows the bar
         * only for a non-null replyMsg.
         */
        fun clearReply(vm: ChatViewModel) {
            vm.setReply(null)
        }

        /** The reply preview's cancel, under the name ActionDispatcher calls. */
        @JvmStatic fun cancelReply(vm: ChatViewModel): Any = clearReply(vm)

        fun cancelRecording(recorder: VoiceRecorder) {
            recorder.cancel()
        }

        fun toggleRecordingFromMenu(
            recorder: VoiceRecorder,
            vm: ChatViewModel,
            context: Context,
            micPermission: ManagedActivityResultLauncher<String, Boolean>
        ) {
            toggleRecording(recorder, vm, context, micPermission)
        }

        fun hideAttachMenu(attachMenu: MutableState<Boolean>) {
            attachMenu.value = false
        }

        /**
         * The new value goes to vm first and then the menu closes. The chip reads ttl, which the
         * caller supplies, so the label updates only if that State reflects vm's value.
         */
        fun selectTtl(vm: ChatViewModel, ttlMenu: MutableState<Boolean>, ttl: Long) {
            vm.setTtl(ttl)
            ttlMenu.value = false
        }

        fun openTtlMenu(ttlMenu: MutableState<Boolean>) {
            ttlMenu.value = true
        }

        fun closeTtlMenu(ttlMenu: MutableState<Boolean>) {
            ttlMenu.value = false
        }

        fun showAttachMenu(attachMenu: MutableState<Boolean>) {
            attachMenu.value = true
        }

        /**
         * Every keystroke is stored as is, with no trimming or length limit. Any filtering would
         * have to happen here or in vm.sendText.
         */
        fun updateText(text: MutableState<String>, value: String) {
            text.value = value
        }
    }
}
