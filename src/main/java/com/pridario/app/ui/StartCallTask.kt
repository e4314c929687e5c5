/*
 * The call manager's callbacks bound in ChatViewModel.startCalls, under the names the Java
 * dispatchers call them by (ValueDispatcher 1–4, SwitchedOneArgFunction mode 1).
 */
package com.pridario.app.ui

import com.pridario.app.data.CallManager
import org.json.JSONObject

object StartCallTask {
    /** onIncomingKeyRequired: ключ звонка по uid собеседника. */
    @JvmStatic fun callKeyFor(vm: ChatViewModel, peerUid: String): Any? = vm.callKeyFor(peerUid)
    /** onRemoteSdp */
    @JvmStatic fun onRemoteSdp(vm: ChatViewModel, sdp: String): Any? = vm.callRtc.value?.onRemoteDescription(sdp)
    /** onRemoteIce */
    @JvmStatic fun onRemoteIce(vm: ChatViewModel, ice: JSONObject): Any? = vm.callRtc.value?.onRemoteIce(ice)
    /** onMicMute */
    @JvmStatic fun setMicMuted(vm: ChatViewModel, muted: Boolean): Any? = vm.callRtc.value?.setMicMuted(muted)
}

/** onStartRtc: поднять медиа звонка (true — мы звонящий). */
object `ChatViewModel$Signaling` {
    @JvmStatic fun startRtc(vm: ChatViewModel, cm: CallManager, isCaller: Boolean): Any = vm.startRtcForCall(cm, isCaller)
}
